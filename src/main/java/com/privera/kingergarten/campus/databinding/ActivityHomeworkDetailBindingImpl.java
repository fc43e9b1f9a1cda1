/*
 * Shows one homework in activity_homework_detail and routes the back and edit clicks. The
 * constructor maps nine slots, clears tags on slots 0 to 6, attaches callbacks to slots 1 and 2
 * and keeps slots 3 to 6 as the text views and the picture grid. bindAll observes the view model's
 * right-button visibility and copies the homework's fields into the views, splitting its
 * comma-joined picture addresses into the list the grid shows.
 */
package com.privera.kingergarten.campus.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import callback.ClickCallback;
import com.privera.kingergarten.campus.BR;
import com.privera.kingergarten.campus.R;
import com.privera.kingergarten.campus.activity.HomeworkDetailActivity;
import com.privera.kingergarten.campus.bean.CampusHomeworkBean;
import com.privera.kingergarten.campus.viewmodel.state.HomeworkViewModel;
import com.privera.kingergarten.campus.widget.MultiImageView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Binds activity_homework_detail to a homework (title, class, text, pictures), a
 * HomeworkViewModel (the edit button) and a ClickHandler: source 1 back, 2 edit.
 */
public class ActivityHomeworkDetailBindingImpl extends ActivityHomeworkDetailBinding implements ClickCallback.Listener {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_top_bar, 7);
        sViewsWithIds.put(R.id.nested, 8);
    }

    private final View editButton;
    private final TextView title;
    private final TextView className;
    private final TextView description;
    private final MultiImageView pictures;

    public ActivityHomeworkDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ActivityHomeworkDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, for the edit button's visibility. The homework bean
        // itself is not observed, so changes to its fields only show after setHomework or another
        // invalidation.
        super(bindingComponent, root, 1, (LinearLayout) bindings[7], (ScrollView) bindings[8]);
        for (int i = 0; i <= 6; i++) {
            ((View) bindings[i]).setTag(null);
        }
        ((View) bindings[1]).setOnClickListener(new ClickCallback(this, 1));
        editButton = (View) bindings[2];
        // Source 2; onCallbackClick sends every source other than 1 to onEdit.
        editButton.setOnClickListener(new ClickCallback(this, 2));
        title = (TextView) bindings[3];
        className = (TextView) bindings[4];
        description = (TextView) bindings[5];
        pictures = (MultiImageView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.clickProxy == variableId) {
            setClickProxy((HomeworkDetailActivity.ClickHandler) variable);
        } else if (BR.homework == variableId) {
            setHomework((CampusHomeworkBean) variable);
        } else if (BR.viewmodel == variableId) {
            setViewmodel((HomeworkViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setClickProxy(@Nullable HomeworkDetailActivity.ClickHandler clickProxy) {
        this.clickProxy = clickProxy;
        notifyPropertyChanged(BR.clickProxy);
    }

    @Override
    public void setHomework(@Nullable CampusHomeworkBean homework) {
        this.homework = homework;
        notifyPropertyChanged(BR.homework);
        // Setting a new homework redoes all bindings, including the visibility registration.
        invalidateAll();
    }

    @Override
    public void setViewmodel(@Nullable HomeworkViewModel viewmodel) {
        this.viewmodel = viewmodel;
        notifyPropertyChanged(BR.viewmodel);
        invalidateAll();
    }

    @Override
    protected void bindAll() {
        HomeworkViewModel viewmodel = this.viewmodel;
        if (viewmodel != null) {
            updateRegistration(0, viewmodel.getDisplayRightBtn());
            editButton.setVisibility(viewmodel.getDisplayRightBtn().get());
        }
        CampusHomeworkBean homework = this.homework;
        // A null homework skips every text and picture update, leaving the previous values on
        // screen.
        if (homework != null) {
            title.setText(homework.getTitle());
            className.setText(homework.getClassAndGradeName());
            description.setText(homework.getDescription());
            List<String> urls = new ArrayList<>();
            // String.valueOf turns a null picture into the text "null", so the split always has
            // something to walk. For "a.jpg,,b.jpg" it yields a.jpg, an empty entry and b.jpg;
            // split already drops trailing empty entries.
            for (String url : Arrays.asList(String.valueOf(homework.getPicture()).split(","))) {
                // Empty entries are skipped, and the null check drops the "null" entry that a
                // missing picture produces. So "a.jpg,,b.jpg" gives [a.jpg, b.jpg], and both ""
                // and null give an empty list.
                if (!url.isEmpty() && homework.getPicture() != null) {
                    urls.add(url);
                }
            }
            // Whenever a homework is set, the grid receives a list, possibly empty, never null.
            pictures.setUrlList(urls);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, View view) {
        HomeworkDetailActivity.ClickHandler clickProxy = this.clickProxy;
        if (clickProxy == null) {
            return;
        }
        if (sourceId == 1) {
            clickProxy.onBack();
        } else {
            clickProxy.onEdit();
        }
    }
}
