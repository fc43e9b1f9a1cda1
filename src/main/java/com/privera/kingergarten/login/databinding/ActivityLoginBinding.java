package com.privera.kingergarten.login.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.privera.kingergarten.login.activity.LoginActivity;
import com.privera.kingergarten.login.viewmodel.state.LoginViewModel;

/** The binding of activity_login, as the data binding compiler would generate it. */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull public final TextView tvLogin;
    @NonNull public final Guideline guideline;
    @NonNull public final Guideline guidelineLeft;
    @NonNull public final Guideline guidelineRight;
    @NonNull public final EditText etPassword;
    @NonNull public final EditText etName;
    @NonNull public final TextView tvDismiss;
    @NonNull public final TextView tvProtocol;

    @Bindable
    protected LoginActivity.LoginActions clickProxy;
    @Bindable
    protected LoginViewModel viewModel;

    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvLogin, Guideline guideline, Guideline guidelineLeft, Guideline guidelineRight,
            EditText etPassword, EditText etName, TextView tvDismiss, TextView tvProtocol) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvLogin = tvLogin;
        this.guideline = guideline;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.etPassword = etPassword;
        this.etName = etName;
        this.tvDismiss = tvDismiss;
        this.tvProtocol = tvProtocol;
    }

    public abstract void setClickProxy(@Nullable LoginActivity.LoginActions clickProxy);

    @Nullable
    public LoginActivity.LoginActions getClickProxy() {
        return clickProxy;
    }

    public abstract void setViewModel(@Nullable LoginViewModel viewModel);

    @Nullable
    public LoginViewModel getViewModel() {
        return viewModel;
    }
}
