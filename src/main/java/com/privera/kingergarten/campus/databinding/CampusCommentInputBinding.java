/*
 * Wraps an already inflated comment row: the layout serves as the root, and its text field and
 * send button are looked up under it once, at construction. The constructor is package-private, so
 * only code in this package can build one.
 */
package com.privera.kingergarten.campus.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.privera.kingergarten.campus.R;

/** The comment input at the foot of the news page. */
public final class CampusCommentInputBinding implements ViewBinding {
    @NonNull public final LinearLayout commentLayout;
    @NonNull public final EditText circleEt;
    @NonNull public final TextView sendBtn;

    CampusCommentInputBinding(@NonNull LinearLayout commentLayout) {
        this.commentLayout = commentLayout;
        // Both lookups search only this layout's descendants. A view added later is not picked up,
        // because the fields are final.
        this.circleEt = commentLayout.findViewById(R.id.circleEt);
        this.sendBtn = commentLayout.findViewById(R.id.sendBtn);
    }

    @NonNull
    @Override
    public View getRoot() {
        return commentLayout;
    }
}
