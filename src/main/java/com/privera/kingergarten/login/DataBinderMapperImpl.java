/*
 * Maps the login module's five layout resources to their generated binding classes. getDataBinder
 * turns a layout resource id into a small local id, checks the root view's tag against the
 * expected "layout/<name>_0" string and builds the matching binding. getLayoutId does the reverse,
 * from tag to resource id, and convertBrIdToString names the binding variable ids.
 * collectDependencies lists the mappers of four other modules, which the data-binding library
 * consults as well for layouts outside this one.
 */
package com.privera.kingergarten.login;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.privera.kingergarten.login.databinding.ActivityAlterInfoBindingImpl;
import com.privera.kingergarten.login.databinding.ActivityForgetBindingImpl;
import com.privera.kingergarten.login.databinding.ActivityLoginBindingImpl;
import com.privera.kingergarten.login.databinding.ActivitySettingsBindingImpl;
import com.privera.kingergarten.login.databinding.ActivityUpdatePwdBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means "not a
   * layout of this module".
   */
  private static final int LAYOUT_ACTIVITYALTERINFO = 1;

  private static final int LAYOUT_ACTIVITYFORGET = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYSETTINGS = 4;

  private static final int LAYOUT_ACTIVITYUPDATEPWD = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privera.kingergarten.login.R.layout.activity_alter_info, LAYOUT_ACTIVITYALTERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privera.kingergarten.login.R.layout.activity_forget, LAYOUT_ACTIVITYFORGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privera.kingergarten.login.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privera.kingergarten.login.R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.privera.kingergarten.login.R.layout.activity_update_pwd, LAYOUT_ACTIVITYUPDATEPWD);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, the resource id of activity_login gives 3, while an id from another module
    // gives 0 and the method returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A layout of this module whose root view has no tag throws here instead of falling through
      // to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYALTERINFO: {
          // Only the exact "_0" tag is accepted; any other tag for this layout throws
          // IllegalArgumentException.
          if ("layout/activity_alter_info_0".equals(tag)) {
            return new ActivityAlterInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_alter_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFORGET: {
          if ("layout/activity_forget_0".equals(tag)) {
            return new ActivityForgetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATEPWD: {
          if ("layout/activity_update_pwd_0".equals(tag)) {
            return new ActivityUpdatePwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update_pwd is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; none of the five layouts has a multi-view case, so a
      // tagged view still ends in null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/activity_login_0" gives R.layout.activity_login; an unknown tag unboxes
    // nothing and returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 3 return null, since SparseArray.get gives null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.privera.kingergarten.common.DataBinderMapperImpl());
    result.add(new com.privera.kingergarten.framework.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "clickProxy");
      sKeys.put(2, "viewModel");
      sKeys.put(3, "vm");
    }

    /**
     * The private constructor leaves this holder with static members only.
     */
    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_alter_info_0", com.privera.kingergarten.login.R.layout.activity_alter_info);
      sKeys.put("layout/activity_forget_0", com.privera.kingergarten.login.R.layout.activity_forget);
      sKeys.put("layout/activity_login_0", com.privera.kingergarten.login.R.layout.activity_login);
      sKeys.put("layout/activity_settings_0", com.privera.kingergarten.login.R.layout.activity_settings);
      sKeys.put("layout/activity_update_pwd_0", com.privera.kingergarten.login.R.layout.activity_update_pwd);
    }

    private InnerLayoutIdLookup() {}
  }
}
