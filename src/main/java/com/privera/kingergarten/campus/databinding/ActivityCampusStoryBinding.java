/*
 * Declares the handles for the campus news screen: the included comment input, the news list, its
 * pull-to-refresh container, the root and the title bar, plus two bindable variables. A subclass
 * passes the views to the constructor and implements both setters. The getters read the protected
 * fields those setters fill.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.privera.kingergarten.campus.activity.CampusStoryActivity;
import com.privera.kingergarten.campus.viewmodel.state.StoryViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** The binding of activity_campus_story, as the data binding compiler would generate it. */
public abstract class ActivityCampusStoryBinding extends RebindAllBinding {
    /**
     * The comment input is its own binding object, so its inner views are reached through it
     * rather than through this class.
     */
    @NonNull public final CampusCommentInputBinding includeLayout;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final LinearLayout rootLayout;
    @NonNull public final SmartRefreshLayout smartRefresh;
    @NonNull public final FrameLayout titleBar;

    /**
     * Stays null until setClick runs; while it is null, clicks do nothing in the subclass.
     */
    @Bindable
    protected CampusStoryActivity.Navigation click;
    /**
     * Set through setViewModel; the subclass reads the publish button's visibility from it.
     */
    @Bindable
    protected StoryViewModel viewModel;

    protected ActivityCampusStoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CampusCommentInputBinding includeLayout, RecyclerView recyclerView, LinearLayout rootLayout,
            SmartRefreshLayout smartRefresh, FrameLayout titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeLayout = includeLayout;
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.smartRefresh = smartRefresh;
        this.titleBar = titleBar;
    }

    public abstract void setClick(@Nullable CampusStoryActivity.Navigation click);

    @Nullable
    public CampusStoryActivity.Navigation getClick() {
        return click;
    }

    public abstract void setViewModel(@Nullable StoryViewModel viewModel);

    @Nullable
    public StoryViewModel getViewModel() {
        return viewModel;
    }
}
