/*
 * Wraps a search layout whose single text field is looked up under the given root. The static bind
 * method is the only way to construct one, since the constructor is private.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.privera.kingergarten.campus.R;

/** The view binding of campus_search_layout, as the build would generate it. */
public final class CampusSearchLayoutBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final EditText searchEt;

    private CampusSearchLayoutBinding(@NonNull View rootView, @NonNull EditText searchEt) {
        this.rootView = rootView;
        this.searchEt = searchEt;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CampusSearchLayoutBinding bind(@NonNull View rootView) {
        // The field is found by id beneath rootView, once, at the time bind is called.
        return new CampusSearchLayoutBinding(rootView, rootView.findViewById(R.id.search_et));
    }
}
