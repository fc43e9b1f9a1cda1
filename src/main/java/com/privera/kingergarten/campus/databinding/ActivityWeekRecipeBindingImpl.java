/*
 * Connects the week-recipe layout to its view model and click handler. The constructor maps the
 * layout into a six-slot array, hands the three id-mapped views to the base class and wires slots
 * 1 and 2 to ClickCallback. Setting the view model invalidates the binding; bindAll then registers
 * the add button's visibility field and applies it. Taps return through onCallbackClick, which
 * chooses back or add from the slot number.
 */
package com.privera.kingergarten.campus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import callback.ClickCallback;
import com.privera.kingergarten.campus.BR;
import com.privera.kingergarten.campus.R;
import com.privera.kingergarten.campus.activity.WeekRecipeActivity;
import com.privera.kingergarten.campus.viewmodel.state.RecipeViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds activity_week_recipe to a RecipeViewModel (the add button's visibility) and a
 * ClickHandler: sources 1 back, 2 add.
 */
public class ActivityWeekRecipeBindingImpl extends ActivityWeekRecipeBinding implements ClickCallback.Listener {
    /**
     * Layout ids mapped to slots 3 to 5; slots 0 to 2 are the tagged views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.recyclerview, 4);
        sViewsWithIds.put(R.id.smart_refresh, 5);
    }

    private final View addButton;

    public ActivityWeekRecipeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: three tagged views and three id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityWeekRecipeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1, for the one registration in bindAll. The slots are passed in the
        // order 4, 5, 3 to fit the base constructor.
        super(bindingComponent, root, 1, (RecyclerView) bindings[4], (SmartRefreshLayout) bindings[5], (FrameLayout) bindings[3]);
        // Clears the tags of slots 0 to 2. Slots 1 and 2 each get a ClickCallback carrying their
        // slot as the source id.
        for (int i = 0; i <= 2; i++) {
            ((View) bindings[i]).setTag(null);
            if (i > 0) {
                ((View) bindings[i]).setOnClickListener(new ClickCallback(this, i));
            }
        }
        addButton = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.click == variableId) {
            setClick((WeekRecipeActivity.ClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((RecipeViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClick(@Nullable WeekRecipeActivity.ClickHandler click) {
        this.click = click;
        // Does not invalidate, since the handler is read only at click time.
        notifyPropertyChanged(BR.click);
    }

    @Override
    public void setViewModel(@Nullable RecipeViewModel viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        // Rebinds so the new model's visibility field is registered and applied.
        invalidateAll();
    }

    @Override
    protected void bindAll() {
        RecipeViewModel viewModel = this.viewModel;
        // While the view model is null, the add button keeps its current visibility.
        if (viewModel != null) {
            // Local id 0 fits the count of 1 given to the constructor, and a change to the field
            // triggers a rebind.
            updateRegistration(0, viewModel.getAddVisibility());
            addButton.setVisibility(viewModel.getAddVisibility().get());
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        WeekRecipeActivity.ClickHandler click = this.click;
        // Taps made while no handler is set are ignored.
        if (click == null) {
            return;
        }
        if (sourceId == 1) {
            click.onBackClick();
        } else {
            click.onAddClick();
        }
    }
}
