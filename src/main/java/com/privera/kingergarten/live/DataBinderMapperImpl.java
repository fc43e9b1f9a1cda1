/*
 * Resolves only activity_live: the layout id or its root tag selects ActivityLiveBindingImpl, and
 * BR ids map to names by index. Other layouts fall through to the base adapters mapper, which it
 * lists as a dependency.
 */
package com.privera.kingergarten.live;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.privera.kingergarten.live.databinding.ActivityLiveBindingImpl;
import java.util.Collections;
import java.util.List;

/** Maps the live module's layout to its binding class, as the data binding compiler would. */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String TAG = "layout/activity_live_0";
    private static final String[] BR_NAMES = {"_all", "click", "viewModel"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout returns null, leaving it to other mappers.
        if (layoutId != R.layout.activity_live) {
            return null;
        }
        // The root must carry exactly this tag; a missing tag fails too.
        if (!TAG.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for activity_live is invalid. Received: " + view.getTag());
        }
        return new ActivityLiveBindingImpl(component, view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here binds several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return TAG.equals(tag) ? R.layout.activity_live : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // The index order must match BR: 2 gives "viewModel", while 3 or -1 give null.
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
