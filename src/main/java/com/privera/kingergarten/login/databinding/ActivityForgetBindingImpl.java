package com.privera.kingergarten.login.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickCallback;
import com.privera.kingergarten.framework.base.callback.databind.StringObservableField;
import com.privera.kingergarten.login.BR;
import com.privera.kingergarten.login.R;
import com.privera.kingergarten.login.activity.ForgetActivity;
import com.privera.kingergarten.login.viewmodel.state.ForgetViewModel;

/**
 * Binds activity_forget to a ForgetViewModel (two-way on the four inputs) and a ClickHandler:
 * source 1 asks for the SMS code, 2 submits. Any change rebinds every view.
 */
public class ActivityForgetBindingImpl extends ActivityForgetBinding implements ClickCallback.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 7);
        sViewsWithIds.put(R.id.toolbar_title, 8);
    }

    private final View.OnClickListener mCallback1 = new ClickCallback(this, 1);
    private final View.OnClickListener mCallback2 = new ClickCallback(this, 2);
    private boolean mListenersSet = false;

    public ActivityForgetBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ActivityForgetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 6
                , (EditText) bindings[4]
                , (TextView) bindings[5]
                , (EditText) bindings[2]
                , (EditText) bindings[3]
                , (TextView) bindings[6]
                , (Toolbar) bindings[7]
                , (TextView) bindings[8]
                , (EditText) bindings[1]
        );
        ((View) bindings[0]).setTag(null);
        for (int i = 1; i <= 6; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.clickProxy == variableId) {
            setClickProxy((ForgetActivity.ClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ForgetViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickProxy(@Nullable ForgetActivity.ClickHandler clickProxy) {
        this.clickProxy = clickProxy;
        notifyPropertyChanged(BR.clickProxy);
    }

    @Override
    public void setViewModel(@Nullable ForgetViewModel viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        invalidateAll();
    }

    /** A two-way half: typed text goes into [field]. */
    private void watch(EditText view, StringObservableField field) {
        TextViewBindingAdapter.setTextWatcher(view, null, null, null, () -> field.set(TextViewBindingAdapter.getTextString(view)));
    }

    @Override
    protected void bindAll() {
        ForgetViewModel viewModel = this.viewModel;
        if (!mListenersSet) {
            mListenersSet = true;
            tvGetCode.setOnClickListener(mCallback1);
            tvSubmit.setOnClickListener(mCallback2);
        }
        if (viewModel == null) {
            return;
        }
        StringObservableField[] fields = {viewModel.getUsername(), viewModel.getMsgCode(), viewModel.getPassword(),
                viewModel.getConfirmPassword(), viewModel.getCountDown()};
        EditText[] inputs = {etUsername, etMsgCode, etPassword, etConfirmPassword};
        for (int i = 0; i < fields.length; i++) {
            updateRegistration(i, fields[i]);
        }
        ObservableBoolean enabled = viewModel.getValidateAccountEnable();
        updateRegistration(5, enabled);
        for (int i = 0; i < inputs.length; i++) {
            TextViewBindingAdapter.setText(inputs[i], fields[i].get());
            watch(inputs[i], fields[i]);
        }
        TextViewBindingAdapter.setText(tvGetCode, viewModel.getCountDown().get());
        tvGetCode.setEnabled(enabled.get());
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        ForgetActivity.ClickHandler clickProxy = this.clickProxy;
        if (clickProxy == null) {
            return;
        }
        if (sourceId == 1) {
            clickProxy.requestVerifyCode();
        } else {
            clickProxy.submit();
        }
    }
}
