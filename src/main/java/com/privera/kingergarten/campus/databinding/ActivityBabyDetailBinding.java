/*
 * Declares the typed view handles and the two variables of the baby detail screen's binding. A
 * subclass supplies the views through the constructor and implements the setters, which store into
 * the protected fields that the getters read.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;
import com.privera.kingergarten.campus.activity.BabyDetailActivity;
import com.privera.kingergarten.campus.viewmodel.state.StarBabyViewModel;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;

/** The binding of activity_baby_detail, as the data binding compiler would generate it. */
public abstract class ActivityBabyDetailBinding extends RebindAllBinding {
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final FrameLayout titleLayout;

    /**
     * Holds the handler set through setClick; getClick returns it as it is, possibly null.
     */
    @Bindable
    protected BabyDetailActivity.ClickHandler click;
    /**
     * Holds the view model whose teacher visibility decides the edit button's visibility in the
     * subclass.
     */
    @Bindable
    protected StarBabyViewModel vm;

    /**
     * _localFieldCount is the number of observable slots the subclass registers; it goes straight
     * to RebindAllBinding.
     */
    protected ActivityBabyDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView, FrameLayout titleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.titleLayout = titleLayout;
    }

    public abstract void setClick(@Nullable BabyDetailActivity.ClickHandler click);

    @Nullable
    public BabyDetailActivity.ClickHandler getClick() {
        return click;
    }

    public abstract void setVm(@Nullable StarBabyViewModel vm);

    @Nullable
    public StarBabyViewModel getVm() {
        return vm;
    }
}
