/*
 * Builds from the tagged layout: the constructor pulls ten views out of the inflated tree,
 * attaches click callbacks to three of them and schedules a full bind. bindAll registers the view
 * model's six observables and copies their values to the views. onCallbackClick forwards taps to
 * the current click handler.
 */
package com.privera.kingergarten.live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import callback.ClickCallback;
import com.privera.kingergarten.live.BR;
import com.privera.kingergarten.live.R;
import com.privera.kingergarten.live.activity.LiveActivity;
import com.privera.kingergarten.live.viewmodel.state.LiveViewModel;
import com.privera.kingergarten.live.widget.LiveWebView;
import smarttable.SmartTable;

/**
 * Binds activity_live to a LiveViewModel (the live view's visibility and address, the closed tip
 * and its play times, the VIP and more buttons) and a LiveActivityClickHandler: sources 1 close,
 * 2 VIP, 4 more online users.
 */
public class ActivityLiveBindingImpl extends ActivityLiveBinding implements ClickCallback.Listener {
    /**
     * Slots 5 to 9 of the bindings array hold views found by these ids, and slots 0 to 4 hold
     * tagged views, ten in all.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 5);
        sViewsWithIds.put(R.id.monitor_frg, 6);
        sViewsWithIds.put(R.id.live_web_view, 7);
        sViewsWithIds.put(R.id.monitor_recycler, 8);
        sViewsWithIds.put(R.id.online_user_table, 9);
    }

    private final View vipButton;
    private final TextView tip;
    private final View moreButton;
    /**
     * The last address handed to the web view, so that a rebind with the same address does not
     * reload the page.
     */
    private String loadedUrl = "";

    public ActivityLiveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityLiveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 matches the six observables registered in bindAll.
        super(bindingComponent, root, 6, (LiveWebView) bindings[7], (FrameLayout) bindings[6], (RecyclerView) bindings[8],
                (SmartTable<?>) bindings[9], (FrameLayout) bindings[5]);
        for (int i = 0; i <= 4; i++) {
            ((View) bindings[i]).setTag(null);
            // Slot 3 is the tip text, which takes no taps. Slots 1, 2 and 4 become sources 1, 2
            // and 4.
            if (i > 0 && i != 3) {
                ((View) bindings[i]).setOnClickListener(new ClickCallback(this, i));
            }
        }
        vipButton = (View) bindings[2];
        tip = (TextView) bindings[3];
        moreButton = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.click == variableId) {
            setClick((LiveActivity.LiveActivityClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((LiveViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClick(@Nullable LiveActivity.LiveActivityClickHandler click) {
        this.click = click;
        notifyPropertyChanged(BR.click);
    }

    @Override
    public void setViewModel(@Nullable LiveViewModel viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        // A new view model rebinds everything. setClick needs no rebind because onCallbackClick
        // reads the handler at tap time.
        invalidateAll();
    }

    @Override
    protected void bindAll() {
        LiveViewModel vm = this.viewModel;
        if (vm == null) {
            return;
        }
        // Local ids 0 to 5 tie each observable to this binding, so its changes reach it.
        updateRegistration(0, vm.getLiveStatus());
        updateRegistration(1, vm.getLiveUrl());
        updateRegistration(2, vm.getTipVisible());
        updateRegistration(3, vm.getPlayTimeText());
        updateRegistration(4, vm.getRelationVisible());
        updateRegistration(5, vm.getMoreVisible());
        Integer status = vm.getLiveStatus().get();
        // liveStatus starts empty, so the view keeps its layout visibility until a status is set.
        if (status != null) {
            liveWebView.setVisibility(status);
        }
        String url = vm.getLiveUrl().get();
        // For example, "a" then "a" loads once, "a" then "b" loads twice, and an empty address
        // loads nothing.
        if (!url.isEmpty() && !url.equals(loadedUrl)) {
            loadedUrl = url;
            liveWebView.loadUrl(url);
        }
        tip.setVisibility(vm.getTipVisible().get());
        tip.setText(vm.getPlayTimeText().get());
        vipButton.setVisibility(vm.getRelationVisible().get());
        moreButton.setVisibility(vm.getMoreVisible().get());
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        LiveActivity.LiveActivityClickHandler click = this.click;
        if (click == null) {
            return;
        }
        if (sourceId == 1) {
            click.closeActivity();
        } else if (sourceId == 2) {
            click.openRemoteMonitorVip();
        } else {
            click.openOnlineUsers();
        }
    }
}
