package app.seltato;

import android.view.KeyEvent;
import android.view.View;

import com.example.mammutqa.SearchActivity;

/** Clicks the search button when the Enter key is released. */
public final class EnterKeyListener implements View.OnKeyListener {
    public final SearchActivity activity;

    public EnterKeyListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Each Enter press triggers one search, on release.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            activity.ibVINSearchButton.performClick();
            // Returns false in both cases, so the key event is never consumed.
            return false;
        }
        return false;
    }
}
