/*
 * Reloads the defects of the trailer a New_Qa_Check shows whenever a broadcast arrives; the
 * intent's action and extras are not read, and kinds other than 1 do nothing.
 */
package app.seltato;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.mammutqa.New_Qa_Check;

/** Broadcast receiver; kind 1 reloads the trailer shown by its New_Qa_Check. */
public final class ReloadReceiver extends BroadcastReceiver {
    public final int kind;
    public final Object target;

    public ReloadReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind == 1) {
            New_Qa_Check act = (New_Qa_Check) target;
            // activeVINid is read at receive time, so the reload follows whichever trailer the
            // screen shows then.
            act.loadDefects(act.activeVINid);
        }
    }
}
