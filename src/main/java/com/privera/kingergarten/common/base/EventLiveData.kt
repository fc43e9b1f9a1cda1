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

/** Homework events: homework was added or changed. */
class HomeworkEvents {
    private val refresh = EventLiveData<Boolean>()
    fun refreshEvent() = refresh
}

/** Subject events: the homework subjects changed. */
class SubjectEvents {
    private val refresh = EventLiveData<Boolean>()
    fun refreshEvent() = refresh
}

/** Collection events: a story was collected or uncollected. */
class CollectEvents {
    private val collectChanged = EventLiveData<Boolean>()
    fun collectChangedEvent() = collectChanged
}
