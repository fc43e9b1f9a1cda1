package com.privera.kingergarten.campus;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.privera.kingergarten.campus.databinding.ActivityCampusStoryBindingImpl;
import java.util.Collections;
import java.util.List;

/** Maps the campus module's layouts to their binding classes, as the data binding compiler would. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_campus_story) {
            if (!"layout/activity_campus_story_0".equals(view.getTag())) {
                throw new IllegalArgumentException("The tag for activity_campus_story is invalid. Received: " + view.getTag());
            }
            return new ActivityCampusStoryBindingImpl(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/activity_campus_story_0".equals(tag) ? R.layout.activity_campus_story : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return localId == BR._all ? "_all" : localId == BR.click ? "click" : localId == BR.viewModel ? "viewModel" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
