/*
 * Abstract base of the star-baby screen's binding. It holds the list, the refresh layout and the
 * title frame, which are reached only by id, along with the bindable click handler and view model.
 * The concrete subclass looks up the views from its bindings array, passes them up through the
 * constructor and implements both setters. The getters only read the protected fields, which stay
 * null until set.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import com.privera.kingergarten.campus.activity.StarBabyActivity;
import com.privera.kingergarten.campus.viewmodel.state.StarBabyViewModel;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** The binding of activity_star_baby, as the data binding compiler would generate it. */
public abstract class ActivityStarBabyBinding extends RebindAllBinding {
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final SmartRefreshLayout smartRefresh;
    @NonNull public final FrameLayout titleLayout;

    /**
     * Set only through setClick; the subclass reads it when a tap arrives, so while it is null
     * taps do nothing.
     */
    @Bindable
    protected StarBabyActivity.ActionHandler click;
    @Bindable
    protected StarBabyViewModel viewModel;

    /**
     * The parameter order here (list, refresh, title) is not the order of the array slots the
     * subclass takes them from.
     */
    protected ActivityStarBabyBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, SmartRefreshLayout smartRefresh, FrameLayout titleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.smartRefresh = smartRefresh;
        this.titleLayout = titleLayout;
    }

    public abstract void setClick(@Nullable StarBabyActivity.ActionHandler click);

    @Nullable
    public StarBabyActivity.ActionHandler getClick() {
        return click;
    }

    public abstract void setViewModel(@Nullable StarBabyViewModel viewModel);

    @Nullable
    public StarBabyViewModel getViewModel() {
        return viewModel;
    }
}
