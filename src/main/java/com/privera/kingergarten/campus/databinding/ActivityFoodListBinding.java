/*
 * Declares the handles for the food list screen: a swipe-menu list inside a pull-to-refresh
 * container, an included search bar and a status bar spacer, along with a click handler and a view
 * model variable. The subclass supplies the views and implements the setters. The getters return
 * the stored fields, which may be null.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import com.privera.kingergarten.campus.activity.FoodListActivity;
import com.privera.kingergarten.campus.viewmodel.state.FoodListViewModel;
import com.privera.kingergarten.campus.widget.SwipeMenuRecyclerView;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** The binding of activity_food_list, as the data binding compiler would generate it. */
public abstract class ActivityFoodListBinding extends RebindAllBinding {
    @NonNull public final SwipeMenuRecyclerView recyclerview;
    /**
     * The search bar is a separate binding over its own included layout.
     */
    @NonNull public final CampusSearchLayoutBinding searchLayout;
    @NonNull public final SmartRefreshLayout smartRefresh;
    @NonNull public final FrameLayout statusBarView;

    /**
     * Filled by setClick in the subclass and read on each click rather than bound into views.
     */
    @Bindable
    protected FoodListActivity.ClickHandler click;
    /**
     * The subclass takes the title text and the add button's visibility from this view model.
     */
    @Bindable
    protected FoodListViewModel viewModel;

    protected ActivityFoodListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SwipeMenuRecyclerView recyclerview, CampusSearchLayoutBinding searchLayout, SmartRefreshLayout smartRefresh,
            FrameLayout statusBarView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerview = recyclerview;
        this.searchLayout = searchLayout;
        this.smartRefresh = smartRefresh;
        this.statusBarView = statusBarView;
    }

    public abstract void setClick(@Nullable FoodListActivity.ClickHandler click);

    @Nullable
    public FoodListActivity.ClickHandler getClick() {
        return click;
    }

    public abstract void setViewModel(@Nullable FoodListViewModel viewModel);

    @Nullable
    public FoodListViewModel getViewModel() {
        return viewModel;
    }
}
