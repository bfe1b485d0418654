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
        // 66 is KEYCODE_ENTER and 1 is ACTION_UP, so each Enter press triggers one search, on
        // release.
        if (keyCode == 66 && event.getAction() == 1) {
            activity.ibVINSearchButton.performClick();
            // Returns false in both cases, so the key event is never consumed.
            return false;
        }
        return false;
    }
}
