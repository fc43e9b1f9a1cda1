package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.kingja.loadsir.callback.Callback;

/**
 * Stand-in for LoadSir, which no registry here serves: it puts its target into a frame and lays
 * one state page at a time over it; showSuccess shows the target alone.
 */
public class LoadService<T> {
    private final FrameLayout frame;
    private final View target;
    private final Callback.OnReloadListener onReload;
    private Class<? extends Callback> current;

    LoadService(View target, Callback.OnReloadListener onReload) {
        this.target = target;
        this.onReload = onReload;
        frame = new FrameLayout(target.getContext());
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(frame, index, params);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void showSuccess() {
        current = null;
        removeState();
        target.setVisibility(View.VISIBLE);
    }

    public void showCallback(Class<? extends Callback> callback) {
        removeState();
        try {
            // The stub builds a new state page from the class on each call, with no registration;
            // LoadSir itself shows only callbacks added through its builder and throws for any
            // other.
            Callback state = callback.getDeclaredConstructor().newInstance();
            View view = state.onCreateView(frame.getContext());
            if (state.onReloadEvent() && onReload != null) {
                view.setOnClickListener(onReload::onReload);
            }
            frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(callback + " needs a no-argument constructor", e);
        }
        target.setVisibility(View.INVISIBLE);
        current = callback;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return current;
    }

    private void removeState() {
        while (frame.getChildCount() > 1) {
            frame.removeViewAt(1);
        }
    }
}
