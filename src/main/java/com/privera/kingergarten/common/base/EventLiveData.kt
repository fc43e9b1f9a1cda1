package com.privera.kingergarten.common.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * An app-wide event: an observer gets only what is posted after it starts observing, never an
 * earlier event again.
 */
class EventLiveData<T> : MutableLiveData<T>() {
    private var posts = 0

    override fun setValue(value: T?) {
        posts++
        super.setValue(value)
    }

    fun observeEvent(owner: LifecycleOwner, onEvent: (T) -> Unit) {
        val postsBefore = posts
        observe(owner, Observer { if (posts > postsBefore) onEvent(it) })
    }
}

/** Campus news events: a story was published. */
class StoryEvents {
    private val refreshStory = EventLiveData<Boolean>()
    fun refreshStoryEvent() = refreshStory
}

/** A list's "changed, reload" event: homework was saved, or the homework subjects changed. */
class RefreshEvents {
    private val refresh = EventLiveData<Boolean>()
    fun refreshEvent() = refresh
}

/** Collection events: a story was collected or uncollected. */
class CollectEvents {
    private val collectChanged = EventLiveData<Boolean>()
    fun collectChangedEvent() = collectChanged
}
