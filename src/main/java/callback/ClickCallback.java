package callback;

import android.view.View;

/**
 * A click listener of a binding: it hands the click to the binding with the id of its source.
 */
public final class ClickCallback implements View.OnClickListener {
    public interface Listener {
        void onCallbackClick(int sourceId, View view);
    }

    private final Listener listener;
    private final int sourceId;

    public ClickCallback(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onCallbackClick(sourceId, view);
    }
}
