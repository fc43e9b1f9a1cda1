package com.privera.kingergarten.login.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.privera.kingergarten.login.activity.SettingsActivity;
import com.privera.kingergarten.login.viewmodel.state.SettingsViewModel;

/** The binding of activity_settings, as the data binding compiler would generate it. */
public abstract class ActivitySettingsBinding extends ViewDataBinding {
    @NonNull public final LinearLayout llUserInfo;
    @NonNull public final LinearLayout llNameChange;
    @NonNull public final LinearLayout llPasswordChange;
    @NonNull public final LinearLayout llLogout;
    @NonNull public final LinearLayout llAccountSecurity;
    @NonNull public final FrameLayout settingFrgTopNameLayout;
    @NonNull public final TextView tvBuildVersionUpdate;
    @NonNull public final TextView tvName;
    @NonNull public final TextView tvAbout;
    @NonNull public final TextView tvPwd;

    @Bindable
    protected SettingsActivity.SettingsClickHandler clickProxy;
    @Bindable
    protected SettingsViewModel viewModel;

    protected ActivitySettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout llUserInfo, LinearLayout llNameChange, LinearLayout llPasswordChange,
            LinearLayout llLogout, LinearLayout llAccountSecurity, FrameLayout settingFrgTopNameLayout,
            TextView tvBuildVersionUpdate, TextView tvName, TextView tvAbout, TextView tvPwd) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llUserInfo = llUserInfo;
        this.llNameChange = llNameChange;
        this.llPasswordChange = llPasswordChange;
        this.llLogout = llLogout;
        this.llAccountSecurity = llAccountSecurity;
        this.settingFrgTopNameLayout = settingFrgTopNameLayout;
        this.tvBuildVersionUpdate = tvBuildVersionUpdate;
        this.tvName = tvName;
        this.tvAbout = tvAbout;
        this.tvPwd = tvPwd;
    }

    public abstract void setClickProxy(@Nullable SettingsActivity.SettingsClickHandler clickProxy);

    @Nullable
    public SettingsActivity.SettingsClickHandler getClickProxy() {
        return clickProxy;
    }

    public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

    @Nullable
    public SettingsViewModel getViewModel() {
        return viewModel;
    }
}
