/*
 * Wires the alter-info layout. The constructor takes thirteen tagged views and schedules a bind.
 * bindAll sets click callbacks once, registers seven observables, copies five strings into text
 * views, loads the avatar and enables the rows. onCallbackClick maps a source id to a handler
 * method.
 */
package com.privera.kingergarten.login.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickCallback;
import com.bumptech.glide.Glide;
import com.privera.kingergarten.framework.base.callback.databind.StringObservableField;
import com.privera.kingergarten.login.BR;
import com.privera.kingergarten.login.activity.AlterInfoActivity;
import com.privera.kingergarten.login.viewmodel.state.AlterInfoViewModel;

/**
 * Binds activity_alter_info to an AlterInfoViewModel and a ClickHandler. Sources: 1 close,
 * 2 preview the avatar, 3 avatar, 4 nickname, 5 sex, 6 region, 7 child. The rows take taps only
 * while the view model's enable is set. Any change rebinds every view.
 */
public class ActivityAlterInfoBindingImpl extends ActivityAlterInfoBinding implements ClickCallback.Listener {
    /**
     * Click callbacks are attached on the first bind only, even if no view model is set yet.
     */
    private boolean mListenersSet = false;

    public ActivityAlterInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There is no id map, so all thirteen views come from layout tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, null));
    }

    private ActivityAlterInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is the six string fields plus enable. Slot order differs from parameter order:
        // slot 1 is ivBack, slot 2 ivAvatar, and slot 11 llChild.
        super(bindingComponent, root, 7
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[9]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[10]
                , (TextView) bindings[12]
                , (TextView) bindings[8]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
        );
        // Clears the tags the bindings were found by; setRootTag then links the root back to this
        // binding.
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.clickProxy == variableId) {
            setClickProxy((AlterInfoActivity.ClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((AlterInfoViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickProxy(@Nullable AlterInfoActivity.ClickHandler clickProxy) {
        this.clickProxy = clickProxy;
        notifyPropertyChanged(BR.clickProxy);
    }

    @Override
    public void setViewModel(@Nullable AlterInfoViewModel viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        invalidateAll();
    }

    @Override
    protected void bindAll() {
        // Array order fixes source ids at index + 1: ivBack 1, ivAvatar 2, llAvatar 3, up to
        // llChild 7, matching onCallbackClick.
        View[] clickable = {ivBack, ivAvatar, llAvatar, llNick, llSex, llRegion, llChild};
        if (!mListenersSet) {
            mListenersSet = true;
            for (int i = 0; i < clickable.length; i++) {
                clickable[i].setOnClickListener(new ClickCallback(this, i + 1));
            }
        }
        AlterInfoViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        // Each index is the field's local id: avatar 0, nickname 1, sex 2, mobile 3, area 4,
        // haveChild 5.
        StringObservableField[] fields = {viewModel.getAvatar(), viewModel.getNickName(), viewModel.getSex(),
                viewModel.getMobile(), viewModel.getArea(), viewModel.getHaveChild()};
        // Aligned with fields. The avatar has no text view, so its null entry skips it.
        TextView[] texts = {null, tvNickName, tvSex, tvMobile, tvArea, tvHaveChild};
        for (int i = 0; i < fields.length; i++) {
            updateRegistration(i, fields[i]);
            if (texts[i] != null) {
                TextViewBindingAdapter.setText(texts[i], fields[i].get());
            }
        }
        ObservableBoolean enable = viewModel.getEnable();
        // Id 6, the seventh local field counted in the constructor.
        updateRegistration(6, enable);
        // Starts at 2, so back and the avatar image stay tappable while the five rows follow
        // enable.
        for (int i = 2; i < clickable.length; i++) {
            clickable[i].setEnabled(enable.get());
        }
        String avatar = viewModel.getAvatar().get();
        // An empty avatar skips loading and leaves the current image.
        if (!avatar.isEmpty()) {
            Glide.with(ivAvatar).load(avatar).into(ivAvatar);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        // The handler is read at tap time, so one set after binding still receives taps; with none
        // set, taps are ignored.
        AlterInfoActivity.ClickHandler clickProxy = this.clickProxy;
        if (clickProxy == null) {
            return;
        }
        switch (sourceId) {
            case 1: clickProxy.close(); break;
            case 2: clickProxy.onAvatarPreview(); break;
            case 3: clickProxy.onAvatarClick(); break;
            case 4: clickProxy.onNickClick(); break;
            case 5: clickProxy.onSexClick(); break;
            case 6: clickProxy.onRegionClick(); break;
            // The default covers 7 and any id outside 1 to 6.
            default: clickProxy.onChildClick(); break;
        }
    }
}
