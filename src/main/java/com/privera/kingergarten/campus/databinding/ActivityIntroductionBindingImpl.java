/*
 * Connects the introduction layout to its view model and click handler. The constructor maps the
 * layout into a nine-slot array, takes the id-mapped views for the base class and the tagged views
 * for itself, and wires slots 1 to 3 to ClickCallback. Setting the view model invalidates the
 * binding, so bindAll registers its four observable fields and copies their values into the views.
 * Taps return through onCallbackClick, which picks a handler method from the slot number.
 */
package com.privera.kingergarten.campus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import callback.ClickCallback;
import com.privera.kingergarten.campus.BR;
import com.privera.kingergarten.campus.R;
import com.privera.kingergarten.campus.activity.IntroductionActivity;
import com.privera.kingergarten.campus.viewmodel.state.IntroductionViewModel;
import com.privera.kingergarten.campus.widget.CampusBanner;

/**
 * Binds activity_introduction to an IntroductionViewModel (title, text, which button shows) and an
 * ActionHandler: sources 1 back, 2 publish, 3 edit.
 */
public class ActivityIntroductionBindingImpl extends ActivityIntroductionBinding implements ClickCallback.Listener {
    /**
     * Layout ids mapped to array slots 6 to 8; slots 0 to 5 are the tagged views bound by
     * expression.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.banner, 6);
        sViewsWithIds.put(R.id.nest, 7);
        sViewsWithIds.put(R.id.topbar, 8);
    }

    private final View publishButton;
    private final View editButton;
    private final TextView title;
    private final TextView description;

    public ActivityIntroductionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, 0 to 8, cover the six tagged views and the three id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ActivityIntroductionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the local field count, matching the registration ids 0 to 3 used in bindAll.
        super(bindingComponent, root, 4, (CampusBanner) bindings[6], (ScrollView) bindings[7], (LinearLayout) bindings[8]);
        // Clears each tagged view's tag. Slots 1, 2 and 3 get a ClickCallback whose source id is
        // their own slot, so slot 2 (the publish button) later arrives as sourceId 2 and calls
        // onPublish.
        for (int i = 0; i <= 5; i++) {
            ((View) bindings[i]).setTag(null);
            if (i > 0 && i < 4) {
                ((View) bindings[i]).setOnClickListener(new ClickCallback(this, i));
            }
        }
        publishButton = (View) bindings[2];
        editButton = (View) bindings[3];
        title = (TextView) bindings[4];
        description = (TextView) bindings[5];
        setRootTag(root);
        // Marks everything dirty so the first pass of bindAll runs once the variables are set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any variable id this layout does not declare, which lets a caller know
        // the value was not taken.
        if (BR.clickhandler == variableId) {
            setClickhandler((IntroductionActivity.ActionHandler) variable);
        } else if (BR.viewmodel == variableId) {
            setViewmodel((IntroductionViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickhandler(@Nullable IntroductionActivity.ActionHandler clickhandler) {
        // No invalidation here: the handler is read only when a tap arrives, not while binding.
        this.clickhandler = clickhandler;
        notifyPropertyChanged(BR.clickhandler);
    }

    @Override
    public void setViewmodel(@Nullable IntroductionViewModel viewmodel) {
        this.viewmodel = viewmodel;
        notifyPropertyChanged(BR.viewmodel);
        // Rebinds so the new model's fields get registered and copied into the views.
        invalidateAll();
    }

    @Override
    protected void bindAll() {
        IntroductionViewModel viewmodel = this.viewmodel;
        // With a null view model nothing is registered or written, so the views keep whatever they
        // last showed.
        if (viewmodel != null) {
            // Registers each observable field under local id 0 to 3, so a change to one of them
            // triggers another rebind.
            updateRegistration(0, viewmodel.getPublishBtnVisibility());
            updateRegistration(1, viewmodel.getEditBtnVisibility());
            updateRegistration(2, viewmodel.getTitle());
            updateRegistration(3, viewmodel.getDescription());
            publishButton.setVisibility(viewmodel.getPublishBtnVisibility().get());
            editButton.setVisibility(viewmodel.getEditBtnVisibility().get());
            title.setText(viewmodel.getTitle().get());
            description.setText(viewmodel.getDescription().get());
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        IntroductionActivity.ActionHandler clickhandler = this.clickhandler;
        // Taps made before a handler is set, or after it is cleared, are dropped.
        if (clickhandler == null) {
            return;
        }
        // Any id other than 1 and 2 reaches onEdit; of the wired slots, only 3 does.
        if (sourceId == 1) {
            clickhandler.onBack();
        } else if (sourceId == 2) {
            clickhandler.onPublish();
        } else {
            clickhandler.onEdit();
        }
    }
}
