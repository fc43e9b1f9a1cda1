package com.privera.kingergarten.common.dialog

class DialogCallbacks {
    interface ConfirmCallback {
        fun onConfirm()
        fun onCancel()
    }
}
