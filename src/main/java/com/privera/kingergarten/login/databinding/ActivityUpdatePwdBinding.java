package com.privera.kingergarten.login.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.privera.kingergarten.login.activity.UpdatePwdActivity;
import com.privera.kingergarten.login.viewmodel.state.UpdatePwdViewModel;

/** The binding of activity_update_pwd, as the data binding compiler would generate it. */
public abstract class ActivityUpdatePwdBinding extends ViewDataBinding {
    @NonNull public final FrameLayout updateFrgTopNameLayout;

    @Bindable
    protected UpdatePwdActivity.UpdatePwdClickHandler clickProxy;
    @Bindable
    protected UpdatePwdViewModel viewModel;

    protected ActivityUpdatePwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout updateFrgTopNameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.updateFrgTopNameLayout = updateFrgTopNameLayout;
    }

    public abstract void setClickProxy(@Nullable UpdatePwdActivity.UpdatePwdClickHandler clickProxy);

    @Nullable
    public UpdatePwdActivity.UpdatePwdClickHandler getClickProxy() {
        return clickProxy;
    }

    public abstract void setViewModel(@Nullable UpdatePwdViewModel viewModel);

    @Nullable
    public UpdatePwdViewModel getViewModel() {
        return viewModel;
    }
}
