/*
 * Declares the handles for the homework detail screen, a top bar and a scrolling body, and three
 * variables: a click handler, the homework shown and a HomeworkViewModel. The subclass implements
 * the three setters and fills the protected fields, and the getters return them unchanged.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;
import com.privera.kingergarten.campus.activity.HomeworkDetailActivity;
import com.privera.kingergarten.campus.bean.CampusHomeworkBean;
import com.privera.kingergarten.campus.viewmodel.state.HomeworkViewModel;

/** The binding of activity_homework_detail, as the data binding compiler would generate it. */
public abstract class ActivityHomeworkDetailBinding extends RebindAllBinding {
    @NonNull public final LinearLayout llTopBar;
    @NonNull public final ScrollView nested;

    @Bindable
    protected HomeworkDetailActivity.ClickHandler clickProxy;
    /**
     * The homework whose title, class name, text and pictures the subclass writes into the views;
     * null leaves the views as they were.
     */
    @Bindable
    protected CampusHomeworkBean homework;
    /**
     * The subclass takes only the edit button's visibility from it.
     */
    @Bindable
    protected HomeworkViewModel viewmodel;

    protected ActivityHomeworkDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llTopBar, ScrollView nested) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llTopBar = llTopBar;
        this.nested = nested;
    }

    public abstract void setClickProxy(@Nullable HomeworkDetailActivity.ClickHandler clickProxy);

    @Nullable
    public HomeworkDetailActivity.ClickHandler getClickProxy() {
        return clickProxy;
    }

    public abstract void setHomework(@Nullable CampusHomeworkBean homework);

    @Nullable
    public CampusHomeworkBean getHomework() {
        return homework;
    }

    public abstract void setViewmodel(@Nullable HomeworkViewModel viewmodel);

    @Nullable
    public HomeworkViewModel getViewmodel() {
        return viewmodel;
    }
}
