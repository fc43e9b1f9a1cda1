/*
 * Wires activity_baby_detail's views to a StarBabyViewModel and a click handler. The constructor
 * maps the layout into a five-slot array, attaches click callbacks to slots 1 and 2, and
 * invalidates. bindAll then observes the view model's teacher visibility and applies it to the
 * edit button. Clicks go through onCallbackClick to whichever handler is set at that moment.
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
import com.privera.kingergarten.campus.activity.BabyDetailActivity;
import com.privera.kingergarten.campus.viewmodel.state.StarBabyViewModel;

/**
 * Binds activity_baby_detail to a StarBabyViewModel (the edit button's visibility) and a
 * ClickHandler: sources 1 back, 2 edit.
 */
public class ActivityBabyDetailBindingImpl extends ActivityBabyDetailBinding implements ClickCallback.Listener {
    /**
     * Slots for views reached only by id, not by expressions: the title bar goes in slot 3 and the
     * list in slot 4 of the array that mapBindings fills.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.title_layout, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
    }

    private final View editButton;

    public ActivityBabyDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivityBabyDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (RecyclerView) bindings[4], (FrameLayout) bindings[3]);
        // Slots 0 to 2 have their layout tags cleared, and only 1 and 2 get a ClickCallback. The
        // index given to the callback comes back as sourceId in onCallbackClick.
        for (int i = 0; i <= 2; i++) {
            ((View) bindings[i]).setTag(null);
            if (i > 0) {
                ((View) bindings[i]).setOnClickListener(new ClickCallback(this, i));
            }
        }
        editButton = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.click == variableId) {
            setClick((BabyDetailActivity.ClickHandler) variable);
        } else if (BR.vm == variableId) {
            setVm((StarBabyViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClick(@Nullable BabyDetailActivity.ClickHandler click) {
        // No invalidateAll here, because the handler is only read when a click arrives and nothing
        // on screen depends on it.
        this.click = click;
        notifyPropertyChanged(BR.click);
    }

    @Override
    public void setVm(@Nullable StarBabyViewModel vm) {
        this.vm = vm;
        notifyPropertyChanged(BR.vm);
        invalidateAll();
    }

    @Override
    protected void bindAll() {
        StarBabyViewModel vm = this.vm;
        if (vm != null) {
            // Slot 0 observes the visibility field, so a later change reaches the button without
            // calling setVm again.
            updateRegistration(0, vm.getTeacherVisibility());
            editButton.setVisibility(vm.getTeacherVisibility().get());
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        BabyDetailActivity.ClickHandler click = this.click;
        if (click == null) {
            return;
        }
        // Any source other than 1, which here means slot 2, runs onCreateClick.
        if (sourceId == 1) {
            click.onBack();
        } else {
            click.onCreateClick();
        }
    }
}
