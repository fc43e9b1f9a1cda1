/*
 * Abstract base for the live page binding. It holds the views found by id and the two bindable
 * variables, while the generated subclass supplies the setters that store a variable and notify
 * its change.
 */
package com.privera.kingergarten.live.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;
import com.privera.kingergarten.live.activity.LiveActivity;
import com.privera.kingergarten.live.bean.OnlineUserBean;
import com.privera.kingergarten.live.viewmodel.state.LiveViewModel;
import com.privera.kingergarten.live.widget.LiveWebView;
import smarttable.SmartTable;

/** The binding of activity_live, as the data binding compiler would generate it. */
public abstract class ActivityLiveBinding extends RebindAllBinding {
    @NonNull public final LiveWebView liveWebView;
    @NonNull public final FrameLayout monitorFrg;
    @NonNull public final RecyclerView monitorRecycler;
    @NonNull public final SmartTable<OnlineUserBean> onlineUserTable;
    @NonNull public final FrameLayout titleBar;

    /**
     * Read through getClick and set only through setVariable or setClick.
     */
    @Bindable
    protected LiveActivity.LiveActivityClickHandler click;
    @Bindable
    protected LiveViewModel viewModel;

    /**
     * The table arrives with a wildcard type, and erasure makes the cast below unchecked, so a
     * table of another row type is not caught here.
     */
    @SuppressWarnings("unchecked")
    protected ActivityLiveBinding(Object _bindingComponent, View _root, int _localFieldCount, LiveWebView liveWebView,
            FrameLayout monitorFrg, RecyclerView monitorRecycler, SmartTable<?> onlineUserTable, FrameLayout titleBar) {
        // _localFieldCount is the number of observables the subclass registers.
        super(_bindingComponent, _root, _localFieldCount);
        this.liveWebView = liveWebView;
        this.monitorFrg = monitorFrg;
        this.monitorRecycler = monitorRecycler;
        this.onlineUserTable = (SmartTable<OnlineUserBean>) onlineUserTable;
        this.titleBar = titleBar;
    }

    public abstract void setClick(@Nullable LiveActivity.LiveActivityClickHandler click);

    /**
     * Returns the last handler set, or null before any.
     */
    @Nullable
    public LiveActivity.LiveActivityClickHandler getClick() {
        return click;
    }

    public abstract void setViewModel(@Nullable LiveViewModel viewModel);

    @Nullable
    public LiveViewModel getViewModel() {
        return viewModel;
    }
}
