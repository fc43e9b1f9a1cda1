/*
 * Abstract base of the introduction screen's binding. It holds the three views that are reached
 * only by id (banner, nest and topbar) and the two bindable variables, the click handler and the
 * view model. The concrete subclass finds the views, passes them up through the constructor and
 * implements both setters. The getters only read the protected fields, which stay null until a
 * setter runs.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import com.privera.kingergarten.campus.activity.IntroductionActivity;
import com.privera.kingergarten.campus.viewmodel.state.IntroductionViewModel;
import com.privera.kingergarten.campus.widget.CampusBanner;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;

/** The binding of activity_introduction, as the data binding compiler would generate it. */
public abstract class ActivityIntroductionBinding extends RebindAllBinding {
    @NonNull public final CampusBanner banner;
    @NonNull public final ScrollView nest;
    @NonNull public final LinearLayout topbar;

    /**
     * Filled only by setClickhandler; the subclass reads it at each click rather than when
     * binding, so a null here makes taps do nothing.
     */
    @Bindable
    protected IntroductionActivity.ActionHandler clickhandler;
    @Bindable
    protected IntroductionViewModel viewmodel;

    /**
     * The subclass passes the count of observable fields it registers, along with the views it has
     * already looked up from its bindings array.
     */
    protected ActivityIntroductionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CampusBanner banner, ScrollView nest, LinearLayout topbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.nest = nest;
        this.topbar = topbar;
    }

    public abstract void setClickhandler(@Nullable IntroductionActivity.ActionHandler clickhandler);

    @Nullable
    public IntroductionActivity.ActionHandler getClickhandler() {
        return clickhandler;
    }

    public abstract void setViewmodel(@Nullable IntroductionViewModel viewmodel);

    @Nullable
    public IntroductionViewModel getViewmodel() {
        return viewmodel;
    }
}
