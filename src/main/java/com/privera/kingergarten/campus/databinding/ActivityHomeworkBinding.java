/*
 * Declares the handles for the homework screen: one list for the homework entries, one for the
 * subject tabs, a pull-to-refresh container and the title row, plus a ClickProxy and a
 * HomeworkViewModel variable. The subclass passes these views to the constructor and implements
 * the setters. The getters return whatever those setters stored, null included.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.privera.kingergarten.campus.activity.HomeworkActivity;
import com.privera.kingergarten.campus.viewmodel.state.HomeworkViewModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/** The binding of activity_homework, as the data binding compiler would generate it. */
public abstract class ActivityHomeworkBinding extends RebindAllBinding {
    @NonNull public final RecyclerView homeworkRecyclerView;
    @NonNull public final RecyclerView homeworkTypeRecyclerView;
    @NonNull public final SmartRefreshLayout smartRefresh;
    @NonNull public final LinearLayout titleLayout;

    /**
     * The subclass reads this only at click time, and setting it does not cause a rebind there.
     */
    @Bindable
    protected HomeworkActivity.ClickProxy click;
    /**
     * Source of the add button's visibility and the arrow's image in the subclass.
     */
    @Bindable
    protected HomeworkViewModel vm;

    protected ActivityHomeworkBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView homeworkRecyclerView, RecyclerView homeworkTypeRecyclerView, SmartRefreshLayout smartRefresh,
            LinearLayout titleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.homeworkRecyclerView = homeworkRecyclerView;
        this.homeworkTypeRecyclerView = homeworkTypeRecyclerView;
        this.smartRefresh = smartRefresh;
        this.titleLayout = titleLayout;
    }

    public abstract void setClick(@Nullable HomeworkActivity.ClickProxy click);

    @Nullable
    public HomeworkActivity.ClickProxy getClick() {
        return click;
    }

    public abstract void setVm(@Nullable HomeworkViewModel vm);

    @Nullable
    public HomeworkViewModel getVm() {
        return vm;
    }
}
