/*
 * Connects the urgent-message layout to its view model and click proxy. The constructor maps the
 * layout into a seven-slot array, passes the container and the two id-mapped views to the base
 * class and wires slots 1 to 4 to ClickCallback. Setting the view model invalidates the binding;
 * bindAll then registers the emergency field and applies it to the tab. Taps return through
 * onCallbackClick, which chooses one of four proxy methods from the slot number.
 */
package com.privera.kingergarten.campus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import callback.ClickCallback;
import com.privera.kingergarten.campus.BR;
import com.privera.kingergarten.campus.R;
import com.privera.kingergarten.campus.activity.UrgentActivity;
import com.privera.kingergarten.campus.viewmodel.state.UrgentViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds activity_urgent to an UrgentViewModel (the emergency tab's visibility) and a ClickProxy:
 * sources 1 close, 2 normal, 3 emergency, 4 publish.
 */
public class ActivityUrgentBindingImpl extends ActivityUrgentBinding implements ClickCallback.Listener {
    /**
     * Only the list and the refresh layout are mapped by id, to slots 5 and 6. Slots 0 to 4 are
     * tagged, with slot 0 being the container.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.recyclerview, 5);
        sViewsWithIds.put(R.id.smart_refresh, 6);
    }

    private final View emergencyTab;

    public ActivityUrgentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: five tagged views and two id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityUrgentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 covers the single registration in bindAll. The container comes from slot 0 rather
        // than from an id mapping.
        super(bindingComponent, root, 1, (LinearLayout) bindings[0], (RecyclerView) bindings[5], (SmartRefreshLayout) bindings[6]);
        // Clears the tags of slots 0 to 4. Slots 1 to 4 each get a ClickCallback carrying their
        // slot number, so a tap on slot 3, the emergency tab, arrives as sourceId 3.
        for (int i = 0; i <= 4; i++) {
            ((View) bindings[i]).setTag(null);
            if (i > 0) {
                ((View) bindings[i]).setOnClickListener(new ClickCallback(this, i));
            }
        }
        emergencyTab = (View) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.click == variableId) {
            setClick((UrgentActivity.ClickProxy) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((UrgentViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClick(@Nullable UrgentActivity.ClickProxy click) {
        this.click = click;
        // Does not invalidate, since the proxy is read only when a tap comes in.
        notifyPropertyChanged(BR.click);
    }

    @Override
    public void setViewModel(@Nullable UrgentViewModel viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        // Rebinds so the new model's emergency field is registered and applied.
        invalidateAll();
    }

    @Override
    protected void bindAll() {
        UrgentViewModel viewModel = this.viewModel;
        // While the view model is null, the tab keeps its current visibility.
        if (viewModel != null) {
            // Registered under local id 0, so changing the field's value rebinds and updates the
            // tab.
            updateRegistration(0, viewModel.getEmergency());
            emergencyTab.setVisibility(viewModel.getEmergency().get());
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        UrgentActivity.ClickProxy click = this.click;
        // Taps made while no proxy is set are dropped.
        if (click == null) {
            return;
        }
        switch (sourceId) {
            case 1: click.onCloseClick(); break;
            case 2: click.onNormalClick(); break;
            case 3: click.onEmergencyClick(); break;
            // Any id other than 1, 2 and 3 falls through to onShowDialogClick; of the wired slots,
            // only 4 does.
            default: click.onShowDialogClick(); break;
        }
    }
}
