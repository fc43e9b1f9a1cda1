package com.kingja.loadsir.core;

import android.view.View;
import com.kingja.loadsir.callback.Callback;

/** Stand-in for LoadSir, which no registry here serves: registers a view for state pages. */
public final class LoadSir {
    private static final LoadSir DEFAULT = new LoadSir();

    public static LoadSir getDefault() {
        return DEFAULT;
    }

    public <T> LoadService<T> register(View target, Callback.OnReloadListener onReload) {
        return new LoadService<>(target, onReload);
    }
}
