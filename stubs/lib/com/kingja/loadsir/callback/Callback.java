package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for LoadSir, which no registry here serves: a state page (loading, empty, error)
 * that a LoadService lays over its target.
 */
public abstract class Callback {
    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The view that shows this state. */
    public abstract View onCreateView(Context context);

    /** Whether a tap on this state's view reloads. */
    public boolean onReloadEvent() {
        return false;
    }
}
