/*
 * Connects activity_campus_story to a StoryViewModel and a Navigation handler. Construction maps
 * seven slots, wraps slot 3 as the comment input binding, treats slot 0 as the root layout and
 * gives slots 1 and 2 click callbacks. bindAll observes the publish visibility and applies it to
 * slot 2's view. Clicks read the handler only when they happen, so swapping the handler needs no
 * rebind.
 */
package com.privera.kingergarten.campus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import callback.ClickCallback;
import com.privera.kingergarten.campus.BR;
import com.privera.kingergarten.campus.R;
import com.privera.kingergarten.campus.activity.CampusStoryActivity;
import com.privera.kingergarten.campus.viewmodel.state.StoryViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds activity_campus_story to a StoryViewModel (the publish button's visibility) and a
 * Navigation: source 1 closes, 2 opens the publish screen.
 */
public class ActivityCampusStoryBindingImpl extends ActivityCampusStoryBinding implements ClickCallback.Listener {
    /**
     * Slot numbers are positions in the seven-entry array from mapBindings; the comment box is
     * found by R.id.commentLayout and lands in slot 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.commentLayout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.smart_refresh, 5);
        sViewsWithIds.put(R.id.title_bar, 6);
    }

    private final View mboundView1;
    private final View mboundView2;

    public ActivityCampusStoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityCampusStoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, matching the single updateRegistration call in bindAll.
        super(bindingComponent, root, 1
                , new CampusCommentInputBinding((LinearLayout) bindings[3])
                , (RecyclerView) bindings[4]
                , (LinearLayout) bindings[0]
                , (SmartRefreshLayout) bindings[5]
                , (FrameLayout) bindings[6]
        );
        // Clearing the tags keeps the layout's binding markers from staying on the views after
        // mapping.
        rootLayout.setTag(null);
        mboundView1 = (View) bindings[1];
        mboundView1.setTag(null);
        // Slot 1 reports sourceId 1, which onCallbackClick turns into closeActivity.
        mboundView1.setOnClickListener(new ClickCallback(this, 1));
        mboundView2 = (View) bindings[2];
        mboundView2.setTag(null);
        // Slot 2 is both the publish click target and the view whose visibility bindAll sets.
        mboundView2.setOnClickListener(new ClickCallback(this, 2));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.click == variableId) {
            setClick((CampusStoryActivity.Navigation) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((StoryViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClick(@Nullable CampusStoryActivity.Navigation click) {
        this.click = click;
        notifyPropertyChanged(BR.click);
    }

    @Override
    public void setViewModel(@Nullable StoryViewModel viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        // Unlike setClick, a new view model must redraw, since the publish button's visibility
        // comes from it.
        invalidateAll();
    }

    @Override
    protected void bindAll() {
        StoryViewModel viewModel = this.viewModel;
        // With no view model, the button keeps whatever visibility it last had or the layout gave
        // it.
        if (viewModel != null) {
            updateRegistration(0, viewModel.getPublishVisibility());
            mboundView2.setVisibility(viewModel.getPublishVisibility().get());
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        CampusStoryActivity.Navigation click = this.click;
        if (click == null) {
            return;
        }
        // Every source other than 1 opens the publish screen.
        if (sourceId == 1) {
            click.closeActivity();
        } else {
            click.navigateToCreateStory();
        }
    }
}
