/*
 * Binds the settings screen to a SettingsViewModel and a SettingsActivity.SettingsClickHandler.
 * One observable string from the view model is shown in tvName. Eight clickable views each carry a
 * ClickCallback with ids 1 to 8, and onCallbackClick maps each id to one handler method. Setters
 * and the field callback OR bits into mDirtyFlags and request a rebind. executeBindings then
 * applies only the parts those bits select.
 */
package com.privera.kingergarten.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.privera.kingergarten.framework.base.callback.databind.StringObservableField;
import com.privera.kingergarten.login.BR;
import com.privera.kingergarten.login.R;
import com.privera.kingergarten.login.activity.SettingsActivity;
import com.privera.kingergarten.login.viewmodel.state.SettingsViewModel;

import callback.ClickCallback;

/**
 * One onCallbackClick serves all eight click listeners, told apart by their source id.
 */
public class ActivitySettingsBindingImpl extends ActivitySettingsBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Slot 0 is the root view; it is held only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Slot 1 is held here, not in the superclass; callback 1 (back) is attached to it.
     */
    @NonNull
    private final ImageView mboundView1;
    /**
     * Carries id 8 and is attached to tvAbout, where it leads to openPrivacyPolicy.
     */
    @Nullable
    private final View.OnClickListener mCallback8;
    /**
     * Slot 8 is held here; callback 7 (checkUpdate) is attached to it.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    @Nullable
    private final android.view.View.OnClickListener mCallback7;

    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Bit layout: 0x1 the observed string field (local id 0), 0x2 clickProxy, 0x4 viewModel, 0x8
     * full rebind. The field starts at -1L until the constructor's invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 10 to 12 hold views that have ids but no binding expressions, after the bound
        // views in slots 0 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.setting_frg_top_name_layout, 10);
        sViewsWithIds.put(R.id.tv_pwd, 11);
        sViewsWithIds.put(R.id.tv_build_version_update, 12);
    }

    public ActivitySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the total number of slots (0 to 12).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observable fields watched (local id 0 only). The casts follow the
        // order of the superclass constructor's parameters.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[6]
                , (FrameLayout) bindings[10]
                , (TextView) bindings[12]
                , (TextView) bindings[4]
                , (TextView) bindings[9]
                , (TextView) bindings[11]
        );
        this.llUserInfo.setTag(null);
        this.llNameChange.setTag(null);
        this.llPasswordChange.setTag(null);
        this.llLogout.setTag(null);
        this.llAccountSecurity.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView8 = (android.widget.LinearLayout) bindings[8];
        this.mboundView8.setTag(null);
        this.tvName.setTag(null);
        this.tvAbout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new ClickCallback(this, 8);
        mCallback6 = new ClickCallback(this, 6);
        mCallback4 = new ClickCallback(this, 4);
        mCallback2 = new ClickCallback(this, 2);
        mCallback1 = new ClickCallback(this, 1);
        mCallback3 = new ClickCallback(this, 3);
        mCallback7 = new ClickCallback(this, 7);
        mCallback5 = new ClickCallback(this, 5);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 passes both the 0xd and 0x8 masks, so one bit triggers every step of
            // executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout accepts its view model under BR.viewModel. Other ids return false.
        boolean variableSet = true;
        if (BR.clickProxy == variableId) {
            setClickProxy((SettingsActivity.SettingsClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((SettingsViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickProxy(@Nullable SettingsActivity.SettingsClickHandler ClickProxy) {
        this.clickProxy = ClickProxy;
        synchronized (this) {
            // Bit 0x2 is in no mask of executeBindings. The click stubs read this.clickProxy when
            // a click happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.clickProxy);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SettingsViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // Bit 0x4 is in mask 0xd, so a new view model re-reads the string and re-registers it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0 exists. Anything else returns false and requests no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelName((StringObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelName(StringObservableField ViewModelName, int fieldId) {
        // Only a BR._all notification marks the bit. Other property ids are ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step, so changes during the pass start a new
        // one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsViewModel viewModel = this.viewModel;
        com.privera.kingergarten.framework.base.callback.databind.StringObservableField viewModelName = null;
        java.lang.String viewModelNameGet = null;

        // 0xd = 0x1 | 0x4 | 0x8. For example, setViewModel alone leaves 0x4, and 0x4 & 0xd is
        // nonzero.
        if ((dirtyFlags & 0xdL) != 0) {

            // The value read is viewModel.getCacheSize(), kept under the local name viewModelName.
            // It is registered as local id 0, and its text goes into tvName.
            if (viewModel != null) {
                // read viewModel.name
                viewModelName = viewModel.getCacheSize();
            }
            // Passing null when there is no view model drops the previous registration.
            updateRegistration(0, viewModelName);

            if (viewModelName != null) {
                // read viewModel.name.get()
                viewModelNameGet = viewModelName.get();
            }
        }
        // Only invalidateAll sets 0x8, so listeners are attached once per full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            // Wiring: llUserInfo 3, llNameChange 4, llPasswordChange 6, llLogout 2,
            // llAccountSecurity 5, mboundView1 1, mboundView8 7, tvAbout 8. Each number selects
            // the case in onCallbackClick.
            this.llUserInfo.setOnClickListener(mCallback3);
            this.llNameChange.setOnClickListener(mCallback4);
            this.llPasswordChange.setOnClickListener(mCallback6);
            this.llLogout.setOnClickListener(mCallback2);
            this.llAccountSecurity.setOnClickListener(mCallback5);
            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView8.setOnClickListener(mCallback7);
            this.tvAbout.setOnClickListener(mCallback8);
        }
        // Same mask as the read, so viewModelNameGet is set only in the same pass that uses it.
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.tvName, viewModelNameGet);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onCallbackClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId)
        {
            // From mboundView1. A null handler turns this and every case below into a no-op.
            case 1: {
                // clickProxy
                com.privera.kingergarten.login.activity.SettingsActivity.SettingsClickHandler clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.back();
                }
                break;
            }
            // From llLogout.
            case 2: {
                // clickProxy
                com.privera.kingergarten.login.activity.SettingsActivity.SettingsClickHandler clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.logout();
                }
                break;
            }
            // From llUserInfo.
            case 3: {
                // clickProxy
                com.privera.kingergarten.login.activity.SettingsActivity.SettingsClickHandler clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.openUserAgreement();
                }
                break;
            }
            // From llNameChange.
            case 4: {
                // clickProxy
                com.privera.kingergarten.login.activity.SettingsActivity.SettingsClickHandler clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.clearCache();
                }
                break;
            }
            // From llAccountSecurity.
            case 5: {
                // clickProxy
                com.privera.kingergarten.login.activity.SettingsActivity.SettingsClickHandler clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.deactivateAccount();
                }
                break;
            }
            // From llPasswordChange.
            case 6: {
                // clickProxy
                com.privera.kingergarten.login.activity.SettingsActivity.SettingsClickHandler clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.updatePassword();
                }
                break;
            }
            // From mboundView8.
            case 7: {
                // clickProxy
                com.privera.kingergarten.login.activity.SettingsActivity.SettingsClickHandler clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.checkUpdate();
                }
                break;
            }
            // From tvAbout.
            case 8: {
                // clickProxy
                com.privera.kingergarten.login.activity.SettingsActivity.SettingsClickHandler clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.openPrivacyPolicy();
                }
                break;
            }
        }
    }
}
