/*
 * Maps the campus module's layout ids to binding classes through their root view tags.
 * getDataBinder checks the root's tag against tagOf before choosing a class, and getLayoutId runs
 * the same tag table backward. convertBrIdToString reads variable names from an array ordered like
 * BR. Binding from a view array is not supported and yields null, and the base adapters' mapper is
 * declared as the one dependency.
 */
package com.privera.kingergarten.campus;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.privera.kingergarten.campus.databinding.ActivityBabyDetailBindingImpl;
import com.privera.kingergarten.campus.databinding.ActivityCampusStoryBindingImpl;
import com.privera.kingergarten.campus.databinding.ActivityFoodListBindingImpl;
import com.privera.kingergarten.campus.databinding.ActivityHomeworkBindingImpl;
import com.privera.kingergarten.campus.databinding.ActivityHomeworkDetailBindingImpl;
import com.privera.kingergarten.campus.databinding.ActivityIntroductionBindingImpl;
import com.privera.kingergarten.campus.databinding.ActivityStarBabyBindingImpl;
import com.privera.kingergarten.campus.databinding.ActivityUrgentBindingImpl;
import com.privera.kingergarten.campus.databinding.ActivityWeekRecipeBindingImpl;
import java.util.Collections;
import java.util.List;

/** Maps the campus module's layouts to their binding classes, as the data binding compiler would. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Indexed by the BR ids: position 5 holds "viewModel" because BR.viewModel is 5, so reordering
     * either table breaks the name lookup.
     */
    private static final String[] BR_NAMES = {"_all", "click", "clickProxy", "clickhandler", "homework", "viewModel", "viewmodel", "vm"};

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout this module does not know has no tag, so the result is a null binding and the
        // caller can try another mapper.
        String name = tagOf(layoutId);
        if (name == null) {
            return null;
        }
        // The root must carry the tag its layout was compiled with; a view inflated from another
        // layout throws here instead of binding the wrong fields.
        if (!name.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + view.getTag());
        }
        if (layoutId == R.layout.activity_campus_story) {
            return new ActivityCampusStoryBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_homework) {
            return new ActivityHomeworkBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_homework_detail) {
            return new ActivityHomeworkDetailBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_urgent) {
            return new ActivityUrgentBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_star_baby) {
            return new ActivityStarBabyBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_baby_detail) {
            return new ActivityBabyDetailBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_week_recipe) {
            return new ActivityWeekRecipeBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_food_list) {
            return new ActivityFoodListBindingImpl(component, view);
        }
        // Only activity_introduction passes the tag check without matching a branch above, so it
        // is the one layout that reaches this line.
        return new ActivityIntroductionBindingImpl(component, view);
    }

    /**
     * Returns the expected root tag, "layout/<name>_0", for each of the nine layouts, or null for
     * any other id.
     */
    private static String tagOf(int layoutId) {
        if (layoutId == R.layout.activity_campus_story) {
            return "layout/activity_campus_story_0";
        } else if (layoutId == R.layout.activity_homework) {
            return "layout/activity_homework_0";
        } else if (layoutId == R.layout.activity_homework_detail) {
            return "layout/activity_homework_detail_0";
        } else if (layoutId == R.layout.activity_urgent) {
            return "layout/activity_urgent_0";
        } else if (layoutId == R.layout.activity_introduction) {
            return "layout/activity_introduction_0";
        } else if (layoutId == R.layout.activity_star_baby) {
            return "layout/activity_star_baby_0";
        } else if (layoutId == R.layout.activity_baby_detail) {
            return "layout/activity_baby_detail_0";
        } else if (layoutId == R.layout.activity_week_recipe) {
            return "layout/activity_week_recipe_0";
        } else if (layoutId == R.layout.activity_food_list) {
            return "layout/activity_food_list_0";
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root layouts are not mapped here, so this always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Linear search over the same nine ids that tagOf knows. An unknown tag returns 0, and so
        // does a null tag, because equals(null) is false.
        for (int layoutId : new int[]{R.layout.activity_campus_story, R.layout.activity_homework, R.layout.activity_homework_detail,
                R.layout.activity_urgent, R.layout.activity_introduction, R.layout.activity_star_baby, R.layout.activity_baby_detail,
                R.layout.activity_week_recipe, R.layout.activity_food_list}) {
            if (tagOf(layoutId).equals(tag)) {
                return layoutId;
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0..7, for example 8 or -1, return null instead of throwing.
        return localId >= 0 && localId < BR_NAMES.length ? BR_NAMES[localId] : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }
}
