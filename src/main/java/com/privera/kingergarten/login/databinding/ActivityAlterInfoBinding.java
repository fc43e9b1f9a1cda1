/*
 * Abstract base for the alter-info binding. It holds twelve views passed in by the subclass and a
 * click handler and a view model as bindable variables; its getters return whatever the abstract
 * setters last stored.
 */
package com.privera.kingergarten.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;
import com.privera.kingergarten.login.activity.AlterInfoActivity;
import com.privera.kingergarten.login.viewmodel.state.AlterInfoViewModel;

/** The binding of activity_alter_info, as the data binding compiler would generate it. */
public abstract class ActivityAlterInfoBinding extends RebindAllBinding {
    @NonNull public final ImageView ivAvatar;
    @NonNull public final ImageView ivBack;
    @NonNull public final LinearLayout llAvatar;
    @NonNull public final LinearLayout llChild;
    @NonNull public final LinearLayout llNick;
    @NonNull public final LinearLayout llRegion;
    @NonNull public final LinearLayout llSex;
    @NonNull public final TextView tvArea;
    @NonNull public final TextView tvHaveChild;
    @NonNull public final TextView tvMobile;
    @NonNull public final TextView tvNickName;
    @NonNull public final TextView tvSex;

    /**
     * The handler for taps, which the subclass looks up at tap time.
     */
    @Bindable
    protected AlterInfoActivity.ClickHandler clickProxy;
    @Bindable
    protected AlterInfoViewModel viewModel;

    /**
     * Parameters run alphabetically by field name, not in layout order, so the subclass must pass
     * each view in its slot. Swapping two views of the same type would still compile.
     */
    protected ActivityAlterInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView ivAvatar, ImageView ivBack, LinearLayout llAvatar, LinearLayout llChild, LinearLayout llNick,
            LinearLayout llRegion, LinearLayout llSex, TextView tvArea, TextView tvHaveChild, TextView tvMobile,
            TextView tvNickName, TextView tvSex) {
        // _localFieldCount is how many observables the subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAvatar = ivAvatar;
        this.ivBack = ivBack;
        this.llAvatar = llAvatar;
        this.llChild = llChild;
        this.llNick = llNick;
        this.llRegion = llRegion;
        this.llSex = llSex;
        this.tvArea = tvArea;
        this.tvHaveChild = tvHaveChild;
        this.tvMobile = tvMobile;
        this.tvNickName = tvNickName;
        this.tvSex = tvSex;
    }

    public abstract void setClickProxy(@Nullable AlterInfoActivity.ClickHandler clickProxy);

    /**
     * Null until a handler is set.
     */
    @Nullable
    public AlterInfoActivity.ClickHandler getClickProxy() {
        return clickProxy;
    }

    /**
     * The subclass setter also schedules a rebind.
     */
    public abstract void setViewModel(@Nullable AlterInfoViewModel viewModel);

    @Nullable
    public AlterInfoViewModel getViewModel() {
        return viewModel;
    }
}
