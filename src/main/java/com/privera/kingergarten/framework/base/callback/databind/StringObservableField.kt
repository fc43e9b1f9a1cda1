package com.privera.kingergarten.framework.base.callback.databind

import androidx.databinding.ObservableField

/** An observable text for data binding that never reads as null. */
class StringObservableField(value: String = "") : ObservableField<String>(value) {
    override fun get(): String = super.get() ?: ""
}
