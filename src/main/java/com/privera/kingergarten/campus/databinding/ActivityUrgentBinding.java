/*
 * Abstract base of the urgent-message screen's binding. It holds the container, the list and the
 * refresh layout, together with the bindable click proxy and view model. The concrete subclass
 * looks up the views from its bindings array, passes them up through the constructor and
 * implements both setters. The getters only read the protected fields, which stay null until set.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import com.privera.kingergarten.campus.activity.UrgentActivity;
import com.privera.kingergarten.campus.viewmodel.state.UrgentViewModel;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** The binding of activity_urgent, as the data binding compiler would generate it. */
public abstract class ActivityUrgentBinding extends RebindAllBinding {
    /**
     * Slot 0 of the subclass's bindings array, which is also one of the tagged views that have
     * their tag cleared.
     */
    @NonNull public final LinearLayout llContainer;
    @NonNull public final RecyclerView recyclerview;
    @NonNull public final SmartRefreshLayout smartRefresh;

    /**
     * Set only through setClick. The subclass reads it at each tap, so while it is null taps do
     * nothing.
     */
    @Bindable
    protected UrgentActivity.ClickProxy click;
    @Bindable
    protected UrgentViewModel viewModel;

    /**
     * The subclass passes a local field count and the three views already taken from its array.
     */
    protected ActivityUrgentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llContainer, RecyclerView recyclerview, SmartRefreshLayout smartRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llContainer = llContainer;
        this.recyclerview = recyclerview;
        this.smartRefresh = smartRefresh;
    }

    public abstract void setClick(@Nullable UrgentActivity.ClickProxy click);

    @Nullable
    public UrgentActivity.ClickProxy getClick() {
        return click;
    }

    public abstract void setViewModel(@Nullable UrgentViewModel viewModel);

    @Nullable
    public UrgentViewModel getViewModel() {
        return viewModel;
    }
}
