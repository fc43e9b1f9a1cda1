/*
 * Binds the password-change screen to an UpdatePwdViewModel and an
 * UpdatePwdActivity.UpdatePwdClickHandler. Three EditTexts are bound both ways to the old, new and
 * confirm password fields. executeBindings pushes field values into the views. Inverse text
 * watchers copy typed text back into the fields. Two clickable views forward clicks through
 * ClickCallback ids 1 and 2 to back and confirm. Changes set bits in mDirtyFlags, and each pass
 * applies only what those bits select.
 */
package com.privera.kingergarten.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.privera.kingergarten.framework.base.callback.databind.StringObservableField;
import com.privera.kingergarten.login.BR;
import com.privera.kingergarten.login.R;
import com.privera.kingergarten.login.activity.UpdatePwdActivity;
import com.privera.kingergarten.login.viewmodel.state.UpdatePwdViewModel;

import callback.ClickCallback;

/**
 * One onCallbackClick serves both click listeners, told apart by source id.
 */
public class ActivityUpdatePwdBindingImpl extends ActivityUpdatePwdBinding implements ClickCallback.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Slot 0 is the root view; it is held only to clear its tag.
     */
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Slot 1; mCallback5 (source id 1, back) is attached to it.
     */
    @NonNull
    private final ImageView mboundView1;
    /**
     * Slot 2; mCallback6 (source id 2, confirm) is attached to it.
     */
    @NonNull
    private final TextView mboundView2;
    /**
     * Carries source id 2, not 6. onCallbackClick switches on the id, not on the field name.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    /**
     * Carries source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Watcher on confirmPwd. Each text change writes the whole current text into confirmPwdField.
     * The text is dropped when the view model or the field is null.
     */
    private InverseBindingListener confirmPwdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.confirmPwdField.get()
            //         is viewModel.confirmPwdField.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(confirmPwd);
            // localize variables for thread safety
            // viewModel.confirmPwdField != null
            boolean viewModelConfirmPwdFieldJavaLangObjectNull = false;
            // viewModel
            UpdatePwdViewModel viewModel = ActivityUpdatePwdBindingImpl.this.viewModel;
            // viewModel.confirmPwdField
            StringObservableField viewModelConfirmPwdField = null;

            if (viewModel != null) {

                viewModelConfirmPwdField = viewModel.getConfirmPwdField();

                viewModelConfirmPwdFieldJavaLangObjectNull = (viewModelConfirmPwdField) != (null);
                if (viewModelConfirmPwdFieldJavaLangObjectNull) {

                    viewModelConfirmPwdField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Watcher on newPwd. It writes into newPwdField under the same null rules.
     */
    private InverseBindingListener newPwdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.newPwdField.get()
            //         is viewModel.newPwdField.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(newPwd);
            // localize variables for thread safety
            // viewModel
            UpdatePwdViewModel viewModel = ActivityUpdatePwdBindingImpl.this.viewModel;
            // viewModel.newPwdField != null
            boolean viewModelNewPwdFieldJavaLangObjectNull = false;
            // viewModel.newPwdField
            StringObservableField viewModelNewPwdField = null;

            if (viewModel != null) {

                viewModelNewPwdField = viewModel.getNewPwdField();

                viewModelNewPwdFieldJavaLangObjectNull = (viewModelNewPwdField) != (null);
                if (viewModelNewPwdFieldJavaLangObjectNull) {

                    viewModelNewPwdField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Watcher on oldPwd. It writes into oldPwdField under the same null rules.
     */
    private InverseBindingListener oldPwdandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.oldPwdField.get()
            //         is viewModel.oldPwdField.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(oldPwd);
            // localize variables for thread safety
            // viewModel.oldPwdField
            StringObservableField viewModelOldPwdField = null;
            // viewModel
            UpdatePwdViewModel viewModel = ActivityUpdatePwdBindingImpl.this.viewModel;
            // viewModel.oldPwdField != null
            boolean viewModelOldPwdFieldJavaLangObjectNull = false;

            if (viewModel != null) {

                viewModelOldPwdField = viewModel.getOldPwdField();

                viewModelOldPwdFieldJavaLangObjectNull = (viewModelOldPwdField) != (null);
                if (viewModelOldPwdFieldJavaLangObjectNull) {

                    viewModelOldPwdField.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * These EditTexts are held here because the superclass constructor receives only the slot-6
     * layout.
     */
    @NonNull
    private final EditText confirmPwd;
    @NonNull
    private final EditText newPwd;
    @NonNull
    private final EditText oldPwd;
    /**
     * Bit layout: 0x1 oldPwdField, 0x2 confirmPwdField, 0x4 newPwdField, 0x8 clickProxy, 0x10
     * viewModel, 0x20 full rebind. The field starts at -1L until invalidateAll sets 0x20.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slot 6 is the only view with an id but no binding expression. Slots 0 to 5 are bound
        // views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.update_frg_top_name_layout, 6);
    }

    public ActivityUpdatePwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the total number of slots (0 to 6).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityUpdatePwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable fields watched, as local ids 0 to 2.
        super(bindingComponent, root, 3
                , (FrameLayout) bindings[6]
        );
        // Clears the marker tags on all bound views so that they no longer carry them after
        // mapping.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.confirmPwd = (android.widget.EditText) bindings[3];
        this.confirmPwd.setTag(null);
        this.newPwd = (android.widget.EditText) bindings[4];
        this.newPwd.setTag(null);
        this.oldPwd = (android.widget.EditText) bindings[5];
        this.oldPwd.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new ClickCallback(this, 1);
        mCallback6 = new ClickCallback(this, 2);
        // The first pass runs with 0x20, which attaches the listeners and reads all three fields.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 lies in every mask tested (0x37, 0x31, 0x32, 0x34, 0x20), so assigning it
            // triggers every step.
            mDirtyFlags = 0x20L;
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
        // Accepts BR.clickProxy and BR.viewModel. Any other id returns false.
        boolean variableSet = true;
        if (BR.clickProxy == variableId) {
            setClickProxy((UpdatePwdActivity.UpdatePwdClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((UpdatePwdViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickProxy(@Nullable UpdatePwdActivity.UpdatePwdClickHandler ClickProxy) {
        this.clickProxy = ClickProxy;
        synchronized (this) {
            // No mask contains 0x8. The click stubs read this.clickProxy at click time.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.clickProxy);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable UpdatePwdViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x10 is in all three field masks. A new view model re-reads and re-registers every
            // password field.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids follow registration order, not screen order: 0 is old, 1 is confirm, 2 is
        // new.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelOldPwd((StringObservableField) object, fieldId);
            case 1:
                return onChangeViewModelConfirmPwd((StringObservableField) object, fieldId);
            case 2:
                return onChangeViewModelNewPwd((StringObservableField) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelOldPwd(StringObservableField ViewModelOldPwd, int fieldId) {
        // Only a BR._all notification marks the bit. Any other property id returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelConfirmPwd(StringObservableField ViewModelConfirmPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelNewPwd(StringObservableField ViewModelNewPwd, int fieldId) {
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
        // Takes and clears the bits under the lock. A change during the pass sets bits for another
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UpdatePwdViewModel viewModel = this.viewModel;
        java.lang.String viewModelConfirmPwdFieldGet = null;
        java.lang.String viewModelNewPwdFieldGet = null;
        com.privera.kingergarten.framework.base.callback.databind.StringObservableField viewModelConfirmPwdField = null;
        com.privera.kingergarten.framework.base.callback.databind.StringObservableField viewModelNewPwdField = null;
        com.privera.kingergarten.framework.base.callback.databind.StringObservableField viewModelOldPwdField = null;
        java.lang.String viewModelOldPwdFieldGet = null;

        // 0x37 covers the three field bits, the view model and full rebind. A clickProxy-only
        // change (0x8) skips all reads.
        if ((dirtyFlags & 0x37L) != 0) {

            // 0x31 is old, view model or full rebind. For example, a change to oldPwdField sets
            // 0x1; 0x1 & 0x31 is nonzero, while 0x1 & 0x32 and 0x1 & 0x34 are zero, so only oldPwd
            // is re-read and re-set.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.oldPwdField
                    viewModelOldPwdField = viewModel.getOldPwdField();
                }
                // Local id 0 must match case 0 in onFieldChange. Passing null drops the previous
                // registration.
                updateRegistration(0, viewModelOldPwdField);

                if (viewModelOldPwdField != null) {
                    // read viewModel.oldPwdField.get()
                    viewModelOldPwdFieldGet = viewModelOldPwdField.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.confirmPwdField
                    viewModelConfirmPwdField = viewModel.getConfirmPwdField();
                }
                // Local id 1 matches case 1, confirm.
                updateRegistration(1, viewModelConfirmPwdField);

                if (viewModelConfirmPwdField != null) {
                    // read viewModel.confirmPwdField.get()
                    viewModelConfirmPwdFieldGet = viewModelConfirmPwdField.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.newPwdField
                    viewModelNewPwdField = viewModel.getNewPwdField();
                }
                // Local id 2 matches case 2, new.
                updateRegistration(2, viewModelNewPwdField);

                if (viewModelNewPwdField != null) {
                    // read viewModel.newPwdField.get()
                    viewModelNewPwdFieldGet = viewModelNewPwdField.get();
                }
            }
        }
        // Only invalidateAll sets 0x20, so the listeners and watchers are attached once per full
        // invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            this.mboundView1.setOnClickListener(mCallback5);
            this.mboundView2.setOnClickListener(mCallback6);
            // Only the after-change slot for the inverse listener is set. The before, on and after
            // text callbacks stay null.
            TextViewBindingAdapter.setTextWatcher(this.confirmPwd, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.confirmPwdandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.newPwd, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.newPwdandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.oldPwd, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, this.oldPwdandroidTextAttrChanged);
        }
        // Uses the same mask as the read of confirmPwdField, so the value set is the one read in
        // this pass.
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.confirmPwd, viewModelConfirmPwdFieldGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.newPwd, viewModelNewPwdFieldGet);
        }
        // When the view model is null, the text read stays null and is passed to setText as null.
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.oldPwd, viewModelOldPwdFieldGet);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onCallbackClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId)
        {
            // From mboundView1. With no handler set, the click is ignored.
            case 1: {
                // clickProxy
                com.privera.kingergarten.login.activity.UpdatePwdActivity.UpdatePwdClickHandler clickProxy = this.clickProxy;
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.back();
                }
                break;
            }
            // From mboundView2.
            case 2: {
                // clickProxy != null
                boolean clickProxyJavaLangObjectNull = false;
                // clickProxy
                com.privera.kingergarten.login.activity.UpdatePwdActivity.UpdatePwdClickHandler clickProxy = this.clickProxy;

                clickProxyJavaLangObjectNull = (clickProxy) != (null);
                if (clickProxyJavaLangObjectNull) {

                    clickProxy.confirm();
                }
                break;
            }
        }
    }
}
