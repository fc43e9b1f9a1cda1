/*
 * Drives activity_food_list from a FoodListViewModel and a click handler. The constructor maps
 * eight slots, binds the included search bar from slot 5, clears tags on slots 0 to 3 and attaches
 * click callbacks to slots 1 and 3 only. bindAll registers the title and the edit visibility as
 * observed slots 0 and 1 and copies them into the title text and the add button. Clicks go through
 * onCallbackClick.
 */
package com.privera.kingergarten.campus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import callback.ClickCallback;
import com.privera.kingergarten.campus.BR;
import com.privera.kingergarten.campus.R;
import com.privera.kingergarten.campus.activity.FoodListActivity;
import com.privera.kingergarten.campus.viewmodel.state.FoodListViewModel;
import com.privera.kingergarten.campus.widget.SwipeMenuRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds activity_food_list to a FoodListViewModel (the title and the add button's visibility)
 * and a ClickHandler: sources 1 back, 3 add.
 */
public class ActivityFoodListBindingImpl extends ActivityFoodListBinding implements ClickCallback.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.status_bar_view, 4);
        sViewsWithIds.put(R.id.search_layout, 5);
        sViewsWithIds.put(R.id.smart_refresh, 6);
        sViewsWithIds.put(R.id.recyclerview, 7);
    }

    private final TextView title;
    private final View addButton;

    public ActivityFoodListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivityFoodListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots are reserved, one each for the title and the edit visibility.
        super(bindingComponent, root, 2, (SwipeMenuRecyclerView) bindings[7], CampusSearchLayoutBinding.bind((View) bindings[5]),
                (SmartRefreshLayout) bindings[6], (FrameLayout) bindings[4]);
        // Slot 2, the title text, gets its tag cleared like the others but no click listener.
        for (int i = 0; i <= 3; i++) {
            ((View) bindings[i]).setTag(null);
        }
        ((View) bindings[1]).setOnClickListener(new ClickCallback(this, 1));
        ((View) bindings[3]).setOnClickListener(new ClickCallback(this, 3));
        title = (TextView) bindings[2];
        // Slot 3 is both the add click target and the view whose visibility follows the view
        // model.
        addButton = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.click == variableId) {
            setClick((FoodListActivity.ClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((FoodListViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClick(@Nullable FoodListActivity.ClickHandler click) {
        this.click = click;
        notifyPropertyChanged(BR.click);
    }

    @Override
    public void setViewModel(@Nullable FoodListViewModel viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        // A new view model means new observables, so every binding is redone and registered again.
        invalidateAll();
    }

    @Override
    protected void bindAll() {
        FoodListViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            // Registering both fields lets a later change to either one update the screen without
            // another setViewModel call.
            updateRegistration(0, viewModel.getTitle());
            updateRegistration(1, viewModel.getEditVisibility());
            title.setText(viewModel.getTitle().get());
            addButton.setVisibility(viewModel.getEditVisibility().get());
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        FoodListActivity.ClickHandler click = this.click;
        // A click that arrives before setClick, or after the handler is set to null, is ignored.
        if (click == null) {
            return;
        }
        // Only two sources exist, so everything but 1, that is slot 3, is the add button.
        if (sourceId == 1) {
            click.onBackClick();
        } else {
            click.onAddClick();
        }
    }
}
