package app.seltato;

import android.content.DialogInterface;
import android.util.Log;

import com.example.mammutqa.MainActivity;

import util.VolleyHelper;

import java.time.LocalDate;

/**
 * The OK button of the date picker MainClickListener opens: stores the picked
 * Persian date, converts it to a Gregorian date, saves that as the active
 * date, updates the date text and reloads the screen.
 */
public final class DatePickerConfirmListener implements DialogInterface.OnClickListener {
    public final MainClickListener picker;

    public DatePickerConfirmListener(MainClickListener picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainActivity activity = picker.activity;
        // Built as YYYY/MM/DD with zero-padded month and day, for example 1404, 3, 7 gives
        // "1404/03/07". The substring offsets below depend on this exact layout.
        activity.persianDate = picker.activity.yearPicker.getValue() + "/"
                + String.format("%02d", picker.activity.monthPicker.getValue()) + "/"
                + String.format("%02d", picker.activity.dayPicker.getValue());
        String chosenPersian = activity.persianDate;

        // The offsets 0–4, 5–7 and 8–10 skip the slashes. A year without exactly four digits
        // shifts them and breaks the parse.
        int py = Integer.parseInt(chosenPersian.substring(0, 4));
        int pm = Integer.parseInt(chosenPersian.substring(5, 7));
        int pd = Integer.parseInt(chosenPersian.substring(8, 10));

        // Days since the start of 1352, with the leap days of the Jalali 33-year cycle.
        int dx = py - 1352;
        // Leap years from 1352 to py - 1: 1404 gives 13 (1354 ... 1370, 1375 ... 1403), 1408 gives 13.
        int leapDays = VolleyHelper.leapYearsBefore(py);
        // Example: year 1404, day 1 gives 52 * 365 + 13 + 1 = 18994.
        int yearDays = dx * 365 + leapDays + pd;

        int monthDays = 0;
        // These are the cumulative days before each month: 31 for each of months 1–6 and 30 for
        // months 7–11. Any other value counts as month 1.
        switch (pm) {
            case 1: default:     monthDays = 0;   break;
            case 2:              monthDays = 31;  break;
            case 3:              monthDays = 62;  break;
            case 4:              monthDays = 93;  break;
            case 5:              monthDays = 124; break;
            case 6:              monthDays = 155; break;
            case 7:              monthDays = 186; break;
            case 8:              monthDays = 216; break;
            case 9:              monthDays = 246; break;
            case 10:             monthDays = 276; break;
            case 11:             monthDays = 306; break;
            case 12:             monthDays = 336; break;
        }

        int totalDays = yearDays + monthDays;
        // Year 1352, month 1, day 1 gives totalDays 1, which is one day after this base.
        LocalDate baseDate = LocalDate.parse("1973-03-20");
        activity.gregorianDate = baseDate.plusDays(totalDays).toString();
        Log.i("devlog", "today: " + activity.persianDate + " today_e: " + activity.gregorianDate);

        // Committed synchronously before fetchTrailers(), so requests built afterwards send the new
        // activeDate.
        picker.activity.editor.putString("activeDate", picker.activity.gregorianDate);
        picker.activity.editor.commit();

        // Parsed back from gregorianDate, which LocalDate.toString wrote as yyyy-MM-dd.
        activity.longDateText = VolleyHelper.formatPersianLong(
                LocalDate.parse(picker.activity.gregorianDate));

        activity.dateTitle = picker.activity.persianDate + "   " + picker.activity.longDateText;

        picker.activity.txtDate.setText(picker.activity.dateTitle);
        picker.activity.fetchTrailers();
        dialog.cancel();
    }
}
