package app.seltato;

import android.view.View;

import com.example.mammutqa.New_Qa_Check;

/**
 * Long-press handlers for the status buttons. Kind 0 toggles the OK state;
 * any other kind clears OK and toggles Not-OK. Nothing changes when
 * New_Qa_Check.warnIfNoVin() returns true.
 */
public final class ToggleLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final New_Qa_Check activity;

    public ToggleLongClickListener(New_Qa_Check activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0: {
                New_Qa_Check act = activity;
                if (!act.warnIfNoVin()) {
                    // okChecked must be non-null, because unboxing a null Boolean throws. Only OK
                    // flips here, and notOkChecked is left as it is.
                    act.okChecked = Boolean.valueOf(!act.okChecked.booleanValue());
                    New_Qa_Check.applyDefectStatus(act);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
            default: {
                New_Qa_Check act = activity;
                if (!act.warnIfNoVin()) {
                    // OK is cleared first, so after this branch okChecked is always false.
                    act.okChecked = Boolean.FALSE;
                    act.notOkChecked = Boolean.valueOf(!act.notOkChecked.booleanValue());
                    New_Qa_Check.applyDefectStatus(act);
                }
                return false;
            }
        }
    }
}
