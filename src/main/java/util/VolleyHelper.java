/*
 * Keeps one lazily started Volley queue for every screen and converts Gregorian dates to Jalali
 * ones by counting days from a fixed base. toPersian estimates the year from the day count,
 * corrects it with leapYearsBefore, then finds the month through MONTH_DAYS. The two formatters
 * build on toPersian.
 */
package util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * The app's one request queue, and the Jalali (Persian) dates the screens show.
 */
public final class VolleyHelper {
    /** Gregorian day before 1352/01/01, the base DatePickerConfirmListener counts from. */
    public static final LocalDate BASE_DATE = LocalDate.parse("1973-03-20");
    /** Days before each month, as DatePickerConfirmListener counts them. */
    public static final int[] MONTH_DAYS = {0, 31, 62, 93, 124, 155, 186, 216, 246, 276, 306, 336};
    public static final String[] MONTH_NAMES = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /** Monday first, as java.time numbers the days. */
    public static final String[] WEEKDAY_NAMES = {"دوشنبه", "سه‌شنبه", "چهارشنبه", "پنجشنبه", "جمعه",
            "شنبه", "یکشنبه"};

    /**
     * Null until the first getQueue call, after which every caller gets this same queue.
     */
    public static RequestQueue queue;

    /**
     * The queue, started on first use. With the system property qa.server set (for example
     * http://127.0.0.1:8080), each URL's scheme and host are replaced by it.
     */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            HurlStack stack = new HurlStack(url -> {
                String server = System.getProperty("qa.server");
                // The property is read on each request, and the anchored pattern replaces only the
                // scheme and host with port, keeping path and query.
                return server == null ? url : url.replaceFirst("^[a-z]+://[^/]+", server);
            });
            // NoCache means every request goes to the network.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(stack));
            queue.start();
        }
        return queue;
    }

    /** How many years from 1352 to year - 1 are Jalali leap years: those where (25 * y + 11) % 33 < 8, as 1403 and 1408. */
    public static int leapYearsBefore(int year) {
        // For example, 1404 gives 11253 / 33 = 341, minus 328 for 1352, which is 13. 1403 gives
        // 340 - 328 = 12, so 1403 is counted once 1404 is reached.
        return (8 * year + 21) / 33 - (8 * 1352 + 21) / 33;
    }

    /** {year, month, day} of the Jalali date that DatePickerConfirmListener turns into this date. */
    public static int[] toPersian(LocalDate date) {
        int totalDays = (int) ChronoUnit.DAYS.between(BASE_DATE, date);
        int dx = (totalDays - 1) / 365;
        // For 2026-03-20, totalDays is 19358 and the estimate is 53. But 53 * 365 + 13 = 19358 is
        // not below 19358, so dx drops to 52; the >= keeps a day 0 out, so a year's last day stays
        // in that year.
        while (dx * 365 + leapYearsBefore(1352 + dx) >= totalDays) {
            dx--;
        }
        int dayOfYear = totalDays - dx * 365 - leapYearsBefore(1352 + dx);
        int month = 12;
        // Continuing the example: 19358 - 18980 - 13 = 365, and 336 < 365 keeps month 12. Day 29
        // gives 1404/12/29, and the next day gives dx 53, day 1, which is 1405/01/01.
        while (MONTH_DAYS[month - 1] >= dayOfYear) {
            month--;
        }
        return new int[] {1352 + dx, month, dayOfYear - MONTH_DAYS[month - 1]};
    }

    /** The Jalali date as yyyy/MM/dd. */
    public static String formatPersian(LocalDate date) {
        int[] persian = toPersian(date);
        // Month and day are padded to two digits; the year is not.
        return persian[0] + "/" + String.format("%02d", persian[1]) + "/" + String.format("%02d", persian[2]);
    }

    /** The Jalali date in words: weekday, day, month name, year. */
    public static String formatPersianLong(LocalDate date) {
        int[] persian = toPersian(date);
        // java.time numbers Monday as 1, hence the - 1 to index WEEKDAY_NAMES.
        return WEEKDAY_NAMES[date.getDayOfWeek().getValue() - 1] + " " + persian[2] + " "
                + MONTH_NAMES[persian[1] - 1] + " " + persian[0];
    }
}
