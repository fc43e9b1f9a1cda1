/*
 * A single instance from getInstance tracks the most recently resumed activity. That activity
 * stays current through pause and stop until another activity resumes or it is destroyed.
 */
package com.privera.kingergarten.common.third.skip

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Knows the screen in front, for helpers that need an activity; the application registers it. */
class SkipManager private constructor() : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null
        private set

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check keeps a newer resumed activity when an older one is destroyed
        // afterwards.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        /**
         * Created eagerly; the private constructor leaves this as the only instance.
         */
        private val instance = SkipManager()

        fun getInstance() = instance
    }
}
