/*
 * Holds the application context and the app-wide state. Each event holder is created once here.
 * The user and child accessors read the shared appViewModel.
 */
package com.privera.kingergarten.common.base

import android.app.Application
import android.content.Context

/**
 * The application context and the app-wide state, reachable from anywhere.
 */
object AppContext {
    /**
     * Set by CommonApplication.onCreate; getContext called before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var application: Application

    @JvmStatic
    fun getInstance() = this

    @JvmStatic
    fun getContext(): Context = application

    @JvmStatic
    fun getAppViewModel() = appViewModel

    private val storyEvents = StoryEvents()
    private val collectEvents = CollectEvents()

    /**
     * Homework and subjects each get their own holder, so a refresh of one never fires the other.
     */
    private val homeworkEvents = RefreshEvents()
    private val subjectEvents = RefreshEvents()

    @JvmStatic
    fun storyEvents() = storyEvents

    @JvmStatic
    fun homeworkEvents() = homeworkEvents

    @JvmStatic
    fun subjectEvents() = subjectEvents

    @JvmStatic
    fun childInfo() = appViewModel.childInfo

    @JvmStatic
    fun collectEvents() = collectEvents

    fun getUserInfoLiveData() = appViewModel.userInfo

    fun getChildInfoLiveData() = appViewModel.childInfoList

    fun getCityDataLiveData() = appViewModel.cityData
}
