package com.privera.kingergarten.framework.base.callback.databind

import androidx.databinding.ObservableField

/** An observable number for data binding that never reads as null. */
class IntObservableField(value: Int = 0) : ObservableField<Int>(value) {
    override fun get(): Int = super.get() ?: 0
}
