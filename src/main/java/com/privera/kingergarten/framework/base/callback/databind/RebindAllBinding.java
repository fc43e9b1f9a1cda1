package com.privera.kingergarten.framework.base.callback.databind;

import android.view.View;
import androidx.databinding.ViewDataBinding;

/**
 * A hand-written binding that keeps one dirty flag instead of one per expression: any variable or
 * observed field that changes marks it, and the next pass rebinds every view in {@link #bindAll}.
 */
public abstract class RebindAllBinding extends ViewDataBinding {
    /** BR._all: the id a whole-object change notifies with, 0 in every module's BR. */
    private static final int ALL = 0;

    private boolean dirty = true;

    protected RebindAllBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /** Sets every view from the current variables; registers the observed fields. */
    protected abstract void bindAll();

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (fieldId != ALL) {
            return false;
        }
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            if (!dirty) {
                return;
            }
            dirty = false;
        }
        bindAll();
    }
}
