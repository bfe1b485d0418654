package app.seltato;

import android.view.View;

/** Long-press handler that does nothing and leaves the event unconsumed. */
public final class NoOpLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        return false;
    }
}
