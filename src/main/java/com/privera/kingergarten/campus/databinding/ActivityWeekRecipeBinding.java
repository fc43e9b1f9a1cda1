/*
 * Abstract base of the week-recipe screen's binding. It holds the list, the refresh layout and the
 * title bar, along with the bindable click handler and view model. The concrete subclass looks up
 * the views from its bindings array, passes them up through the constructor and implements both
 * setters. The getters only read the protected fields, which stay null until set.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import com.privera.kingergarten.campus.activity.WeekRecipeActivity;
import com.privera.kingergarten.campus.viewmodel.state.RecipeViewModel;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** The binding of activity_week_recipe, as the data binding compiler would generate it. */
public abstract class ActivityWeekRecipeBinding extends RebindAllBinding {
    @NonNull public final RecyclerView recyclerview;
    @NonNull public final SmartRefreshLayout smartRefresh;
    @NonNull public final FrameLayout titleBar;

    /**
     * Set only through setClick. The subclass reads it at each tap, so while it is null taps do
     * nothing.
     */
    @Bindable
    protected WeekRecipeActivity.ClickHandler click;
    @Bindable
    protected RecipeViewModel viewModel;

    /**
     * The parameter order here (list, refresh, title bar) differs from the order of the array
     * slots the subclass takes them from.
     */
    protected ActivityWeekRecipeBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerview, SmartRefreshLayout smartRefresh, FrameLayout titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerview = recyclerview;
        this.smartRefresh = smartRefresh;
        this.titleBar = titleBar;
    }

    public abstract void setClick(@Nullable WeekRecipeActivity.ClickHandler click);

    @Nullable
    public WeekRecipeActivity.ClickHandler getClick() {
        return click;
    }

    public abstract void setViewModel(@Nullable RecipeViewModel viewModel);

    @Nullable
    public RecipeViewModel getViewModel() {
        return viewModel;
    }
}
