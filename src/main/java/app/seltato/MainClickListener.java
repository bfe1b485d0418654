/*
 * Dispatches MainActivity's button clicks by the kind given at construction: opening a Persian
 * date picker dialog, starting SearchActivity, or requesting the excel report for the active
 * Gregorian date. The picker views are stored on the activity so DatePickerConfirmListener can
 * read their values back through this listener when OK is pressed.
 */
package app.seltato;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.mammutqa.MainActivity;
import com.example.mammutqa.R;
import com.example.mammutqa.SearchActivity;

import util.VolleyHelper;

/**
 * MainActivity's button handlers: 0 = open the date picker, 1 = open the
 * search activity, any other kind = request the excel report.
 */
public final class MainClickListener implements View.OnClickListener {
    /**
     * Chosen per button when the listener is created; kinds 0 and 1 are special, and every other
     * value requests the report.
     */
    public final int kind;
    public final MainActivity activity;

    public MainClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                MainActivity act = activity;
                LayoutInflater inflater = act.getLayoutInflater();
                // The layout is inflated anew on each click, so each dialog gets fresh pickers and
                // the activity fields point at the latest ones.
                View layout = inflater.inflate(R.layout.date_picker, null);
                act.yearPicker = layout.findViewById(R.id.npYear);
                act.monthPicker = layout.findViewById(R.id.npMonth);
                act.dayPicker = layout.findViewById(R.id.npDay);
                // Years are limited to 1404 through 1408, and days to 1 through 31 whatever month
                // is chosen.
                act.yearPicker.setMinValue(1404);
                act.yearPicker.setMaxValue(1408);
                act.yearPicker.setValue(act.year);
                act.monthPicker.setMinValue(1);
                act.monthPicker.setMaxValue(12);
                act.monthPicker.setValue(act.month);
                act.dayPicker.setMinValue(1);
                act.dayPicker.setMaxValue(31);
                act.dayPicker.setValue(act.day);
                // The activity's shared builder is reused; setView and setPositiveButton replace
                // what an earlier click set.
                AlertDialog.Builder builder = act.dialogBuilder;
                builder.setTitle("لطفا تاریخ را انتخاب کنید");
                builder.setView(layout);
                DatePickerConfirmListener listener = new DatePickerConfirmListener(this);
                builder.setPositiveButton("OK", listener);
                builder.create().show();
                return;
            }
            case 1: {
                MainActivity context = activity;
                Intent intent = new Intent(context, SearchActivity.class);
                context.startActivity(intent);
                return;
            }
            default:
            case 2: {
                MainActivity act = activity;
                RequestQueue queue = VolleyHelper.getQueue(act);
                // Uses activity.gregorianDate as it stands at click time, such as 2025-03-21.
                String url = "https://www.trailer-service.example/v1/get_excel.php?date=" + act.gregorianDate;
                // Kind 3 queues the download on success; kind 4 reaches MainCallback's default
                // error toast.
                MainCallback success = new MainCallback(act, 3);
                MainCallback error = new MainCallback(act, 4);
                StringRequest request = new StringRequest(Request.Method.GET, url, success, error);
                queue.add(request);
                return;
            }
        }
    }
}
