/*
 * Wires activity_homework to a HomeworkViewModel and a ClickProxy. The constructor maps ten slots,
 * clears tags on slots 0 to 5 and gives slots 1 to 5 click callbacks numbered by slot. bindAll
 * observes the add visibility and the arrow icon and applies them to slots 2 and 3.
 * onCallbackClick maps each source to one ClickProxy method.
 */
package com.privera.kingergarten.campus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import callback.ClickCallback;
import com.privera.kingergarten.campus.BR;
import com.privera.kingergarten.campus.R;
import com.privera.kingergarten.campus.activity.HomeworkActivity;
import com.privera.kingergarten.campus.viewmodel.state.HomeworkViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds activity_homework to a HomeworkViewModel (the add button, the arrow icon) and a
 * ClickProxy: sources 1 back, 2 add, 3 fold or unfold, 4 type 1, 5 type 2.
 */
public class ActivityHomeworkBindingImpl extends ActivityHomeworkBinding implements ClickCallback.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.homework_recycler_view, 6);
        sViewsWithIds.put(R.id.homework_type_recycler_view, 7);
        sViewsWithIds.put(R.id.smart_refresh, 8);
        sViewsWithIds.put(R.id.title_layout, 9);
    }

    private final View addButton;
    private final ImageView arrow;

    public ActivityHomeworkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityHomeworkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots, for the add visibility and the arrow icon, matching the two
        // registrations in bindAll.
        super(bindingComponent, root, 2
                , (RecyclerView) bindings[6]
                , (RecyclerView) bindings[7]
                , (SmartRefreshLayout) bindings[8]
                , (LinearLayout) bindings[9]
        );
        // Each slot from 1 to 5 reports its own index as sourceId, so adding a clickable view
        // means extending both this range and the switch below.
        for (int i = 0; i <= 5; i++) {
            ((View) bindings[i]).setTag(null);
            if (i > 0) {
                ((View) bindings[i]).setOnClickListener(new ClickCallback(this, i));
            }
        }
        addButton = (View) bindings[2];
        // The arrow serves as click source 3, the fold toggle, and as the image the view model
        // picks.
        arrow = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.click == variableId) {
            setClick((HomeworkActivity.ClickProxy) variable);
        } else if (BR.vm == variableId) {
            setVm((HomeworkViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClick(@Nullable HomeworkActivity.ClickProxy click) {
        this.click = click;
        notifyPropertyChanged(BR.click);
    }

    @Override
    public void setVm(@Nullable HomeworkViewModel vm) {
        this.vm = vm;
        notifyPropertyChanged(BR.vm);
        // Replacing the view model redoes every binding, so both fields are registered again on
        // the new instance.
        invalidateAll();
    }

    @Override
    protected void bindAll() {
        HomeworkViewModel vm = this.vm;
        if (vm != null) {
            updateRegistration(0, vm.getAddVisible());
            updateRegistration(1, vm.getArrowIcon());
            addButton.setVisibility(vm.getAddVisible().get());
            // The field holds a drawable resource id; because it is observed, changing it swaps
            // the icon in place.
            arrow.setImageResource(vm.getArrowIcon().get());
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        HomeworkActivity.ClickProxy click = this.click;
        // A null proxy drops the click.
        if (click == null) {
            return;
        }
        // Source 4 calls onRefreshClick, and the default, reached by source 5, calls
        // onReloadClick; any index outside 1 to 5 would also end up in onReloadClick.
        switch (sourceId) {
            case 1: click.onBackClick(); break;
            case 2: click.onAddClick(); break;
            case 3: click.onToggleExpandClick(); break;
            case 4: click.onRefreshClick(); break;
            default: click.onReloadClick(); break;
        }
    }
}
