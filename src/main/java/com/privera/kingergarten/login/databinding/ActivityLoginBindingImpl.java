/*
 * Binds the login screen's views to a LoginViewModel and a LoginActivity.LoginActions click
 * handler. Setters and observable-field callbacks each OR a bit into mDirtyFlags and ask for a
 * rebind. executeBindings later takes and clears those bits, and pushes only the affected
 * view-model values into the views. The two EditText watchers carry data the other way, copying
 * typed text into the view model's account and password fields. Clicks on three views arrive
 * through ClickCallback source ids 1 to 3 and go to whichever handler is set when the click
 * happens.
 */
package com.privera.kingergarten.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.privera.kingergarten.framework.base.callback.databind.IntObservableField;
import com.privera.kingergarten.framework.base.callback.databind.StringObservableField;
import com.privera.kingergarten.login.BR;
import com.privera.kingergarten.login.R;
import com.privera.kingergarten.login.activity.LoginActivity;
import com.privera.kingergarten.login.viewmodel.state.LoginViewModel;

import callback.ClickCallback;

/**
 * Implements ClickCallback.Listener so that one onCallbackClick method serves all three click
 * listeners, which it tells apart by their source id.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts views that have an id but no binding expression into fixed slots 6 to 9 of the bindings
     * array. The bound views take slots 0 to 5.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Slot 0 is the root view; it is kept only so its tag can be cleared.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Slot 4 has no id of its own, so it is held here rather than in the superclass; callback 2 is
     * attached to it.
     */
    @NonNull
    private final TextView mboundView4;
    /**
     * Each callback wraps this binding with a source id. This one carries id 3 and is attached to
     * tvLogin, where it leads to onLoginClick.
     */
    @Nullable
    private final View.OnClickListener mCallback3;

    /**
     * Carries id 1 and is attached to tvDismiss, where it leads to onDismiss.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    /**
     * Carries id 2 and is attached to mboundView4, where it leads to gotoForgetPassword.
     */
    @Nullable
    private final View.OnClickListener mCallback2;

    /**
     * Attached to etName as a text watcher in executeBindings. It runs on each text change and
     * writes the whole current text into accountField. If either the view model or its field is
     * null, the typed text is not stored anywhere.
     */
    private InverseBindingListener etNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.accountField.get()
            //         is viewModel.accountField.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etName);
            // localize variables for thread safety
            // viewModel
            LoginViewModel viewModel = ActivityLoginBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.accountField
            StringObservableField viewModelAccountField = null;
            // viewModel.accountField != null
            boolean viewModelAccountFieldJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelAccountField = viewModel.getAccountField();

                viewModelAccountFieldJavaLangObjectNull = (viewModelAccountField) != (null);
                if (viewModelAccountFieldJavaLangObjectNull) {

                    viewModelAccountField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same scheme as the etName watcher, but it reads etPassword and writes into passwordField.
     */
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.passwordField.get()
            //         is viewModel.passwordField.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(etPassword);
            // localize variables for thread safety
            // viewModel
            LoginViewModel viewModel = ActivityLoginBindingImpl.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.passwordField != null
            boolean viewModelPasswordFieldJavaLangObjectNull = false;
            // viewModel.passwordField
            StringObservableField viewModelPasswordField = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPasswordField = viewModel.getPasswordField();

                viewModelPasswordFieldJavaLangObjectNull = (viewModelPasswordField) != (null);
                if (viewModelPasswordFieldJavaLangObjectNull) {

                    viewModelPasswordField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Bit layout: 0x1 visibilityField, 0x2 passwordField, 0x4 accountField, 0x8 clickProxy, 0x10
     * viewModel, 0x20 full rebind. The field starts as -1L, with every bit set, until the
     * constructor's invalidateAll narrows it to 0x20. All reads and writes happen under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // The ids here are tvLogin's siblings that mapBindings must still find. Their slot numbers
        // must match the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guideline, 6);
        sViewsWithIds.put(R.id.guideline_left, 7);
        sViewsWithIds.put(R.id.guideline_right, 8);
        sViewsWithIds.put(R.id.tv_protocol, 9);
    }

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the total number of slots (0 to 9) that mapBindings fills from the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable fields this binding can watch, as local ids 0 to 2. The
        // casts must follow the order of the superclass constructor's parameters.
        super(bindingComponent, root, 3
                , (android.widget.TextView) bindings[5]
                , (androidx.constraintlayout.widget.Guideline) bindings[6]
                , (androidx.constraintlayout.widget.Guideline) bindings[7]
                , (androidx.constraintlayout.widget.Guideline) bindings[8]
                , (android.widget.EditText) bindings[2]
                , (android.widget.EditText) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[9]
        );
        // Clears the tag that marked each bound view during mapping.
        this.tvLogin.setTag(null);
        this.etName.setTag(null);
        this.etPassword.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvDismiss.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickCallback(this, 2);
        mCallback1 = new ClickCallback(this, 1);
        mCallback3 = new ClickCallback(this, 3);
        // Starts the first pass with bit 0x20, so that pass attaches all listeners and reads every
        // field.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 alone passes every mask that executeBindings
            // tests. 0x37, 0x31, 0x32, 0x34 and 0x20 all contain it.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including one for a clickProxy change, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Unknown variable ids return false. This layout takes its view model under BR.vm, so
        // BR.viewModel would not be accepted here.
        boolean variableSet = true;
        if (BR.clickProxy == variableId) {
            setClickProxy((LoginActivity.LoginActions) variable);
        } else if (BR.vm == variableId) {
            setViewModel((LoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickProxy(@Nullable LoginActivity.LoginActions ClickProxy) {
        // No mask in executeBindings contains bit 0x8. The click stubs read this.clickProxy at
        // click time, so a new handler takes effect without any view being updated.
        this.clickProxy = ClickProxy;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clickProxy);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LoginViewModel ViewModel) {
        // Bit 0x10 is in the 0x31, 0x32 and 0x34 masks. A new view model therefore re-reads and
        // re-registers all three fields.
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the first argument that executeBindings gave updateRegistration: 0 is
        // visibility, 1 is password, 2 is account. Any other id returns false, so no rebind is
        // requested.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelVisibilityField((IntObservableField) object, fieldId);
            case 1:
                return onChangeViewModelPasswordField((StringObservableField) object, fieldId);
            case 2:
                return onChangeViewModelAccountField((StringObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelVisibilityField(IntObservableField ViewModelVisibilityField, int fieldId) {
        // Only a BR._all notification, meaning the whole value changed, marks the visibility bit.
        // Any other property id returns false, and the change is ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPasswordField(StringObservableField ViewModelPasswordField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelAccountField(StringObservableField ViewModelAccountField, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one locked step. A change that arrives during the pass sets
        // new bits and causes another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = this.viewModel;
        java.lang.String viewModelPasswordFieldGet = null;
        StringObservableField viewModelPasswordField = null;
        StringObservableField viewModelAccountField = null;
        IntObservableField viewModelVisibilityField = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityFieldGet = 0;
        java.lang.String viewModelAccountFieldGet = null;

        // 0x37 is any field bit, the view model bit or a full rebind. When only clickProxy changed
        // (0x8), every read is skipped.
        if ((dirtyFlags & 0x37L) != 0) {

            // 0x31 is visibility, view model or full rebind. For example, after setViewModel the
            // flags are 0x10; 0x10 & 0x31 is nonzero, so this block runs.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.visibilityField
                    viewModelVisibilityField = viewModel.getVisibilityField();
                }
                // Registers the field as local id 0. When the view model is null, null is passed,
                // which drops the old registration so the old field's changes no longer mark this
                // binding. safeUnbox then turns a null field or null value into 0, which is
                // View.VISIBLE.
                updateRegistration(0, viewModelVisibilityField);

                // read viewModel.visibilityField.get()
                androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityFieldGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelVisibilityField != null ? viewModelVisibilityField.get() : null);
            }
            if ((dirtyFlags & 0x32L) != 0) {

                // Without a view model, viewModelPasswordField stays null, and so does the text
                // read from it.
                if (viewModel != null) {
                    // read viewModel.passwordField
                    viewModelPasswordField = viewModel.getPasswordField();
                }
                updateRegistration(1, viewModelPasswordField);

                if (viewModelPasswordField != null) {
                    // read viewModel.passwordField.get()
                    viewModelPasswordFieldGet = viewModelPasswordField.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.accountField
                    viewModelAccountField = viewModel.getAccountField();
                }
                // Local id 2 must match case 2 in onFieldChange, or account changes would mark the
                // wrong bit.
                updateRegistration(2, viewModelAccountField);

                if (viewModelAccountField != null) {
                    // read viewModel.accountField.get()
                    viewModelAccountFieldGet = viewModelAccountField.get();
                }
            }
        }
        // Only invalidateAll sets 0x20. Listeners and watchers are therefore attached once per
        // full invalidation, not on each field change.
        if ((dirtyFlags & 0x20L) != 0) {

            this.tvLogin.setOnClickListener(mCallback3);
            this.mboundView4.setOnClickListener(mCallback2);
            this.tvDismiss.setOnClickListener(mCallback1);
            // Only the last argument is set: the inverse listener that copies typed text back into
            // the view model.
            TextViewBindingAdapter.setTextWatcher(this.etName, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.etNameandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.etPassword, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.etPasswordandroidTextAttrChanged);
        }
        // Uses the same mask as the read above. viewModelAccountFieldGet is written only when it
        // was freshly read in this pass.
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.etName, viewModelAccountFieldGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.etPassword, viewModelPasswordFieldGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // A visibilityField value of View.GONE hides tvDismiss. A null view model or null
            // field gives 0, so tvDismiss shows.
            this.tvDismiss.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelVisibilityFieldGet);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onCallbackClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId)
        {
            // Comes from mCallback1 on tvDismiss. With no handler set, the click does nothing.
            case 1: {
                // clickProxy
                com.privera.kingergarten.login.activity.LoginActivity.LoginActions clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.onDismiss();
                }
                break;
            }
            // Comes from mCallback2 on mboundView4.
            case 2: {
                // clickProxy
                com.privera.kingergarten.login.activity.LoginActivity.LoginActions clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.gotoForgetPassword();
                }
                break;
            }
            // Comes from mCallback3 on tvLogin.
            case 3: {
                // clickProxy
                com.privera.kingergarten.login.activity.LoginActivity.LoginActions clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.onLoginClick();
                }
                break;
            }
        }
    }
}
