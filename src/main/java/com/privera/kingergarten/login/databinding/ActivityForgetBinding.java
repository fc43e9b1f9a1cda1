/*
 * Holds the views of the activity_forget layout and its two binding variables, the click handler
 * and the view model, on top of RebindAllBinding's single dirty flag. A concrete subclass supplies
 * the setters and bindAll, and the getters read back the fields those setters store.
 */
package com.privera.kingergarten.login.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import com.privera.kingergarten.framework.base.callback.databind.RebindAllBinding;
import com.privera.kingergarten.login.activity.ForgetActivity;
import com.privera.kingergarten.login.viewmodel.state.ForgetViewModel;

/** The binding of activity_forget, as the data binding compiler would generate it. */
public abstract class ActivityForgetBinding extends RebindAllBinding {
    /**
     * Each view field is final and set once in the constructor.
     */
    @NonNull public final EditText etConfirmPassword;
    @NonNull public final TextView tvGetCode;
    @NonNull public final EditText etMsgCode;
    @NonNull public final EditText etPassword;
    @NonNull public final TextView tvSubmit;
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView toolbarTitle;
    @NonNull public final EditText etUsername;

    /**
     * The BR ids of these variables are clickProxy (1) and viewModel (2) in this module's BR.
     */
    @Bindable
    protected ForgetActivity.ClickHandler clickProxy;
    @Bindable
    protected ForgetViewModel viewModel;

    /**
     * _localFieldCount goes unchanged to ViewDataBinding, which sizes its table of observed fields
     * by it.
     */
    protected ActivityForgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EditText etConfirmPassword, TextView tvGetCode, EditText etMsgCode, EditText etPassword,
            TextView tvSubmit, Toolbar toolbar, TextView toolbarTitle, EditText etUsername) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etConfirmPassword = etConfirmPassword;
        this.tvGetCode = tvGetCode;
        this.etMsgCode = etMsgCode;
        this.etPassword = etPassword;
        this.tvSubmit = tvSubmit;
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
        this.etUsername = etUsername;
    }

    public abstract void setClickProxy(@Nullable ForgetActivity.ClickHandler clickProxy);

    /**
     * Returns null until a subclass's setClickProxy has stored a handler.
     */
    @Nullable
    public ForgetActivity.ClickHandler getClickProxy() {
        return clickProxy;
    }

    public abstract void setViewModel(@Nullable ForgetViewModel viewModel);

    /**
     * Returns null until setViewModel has stored a view model.
     */
    @Nullable
    public ForgetViewModel getViewModel() {
        return viewModel;
    }
}
