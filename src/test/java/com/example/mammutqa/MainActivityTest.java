/*
 * Drives MainActivity under Robolectric against the server held by ServerTest. It checks the day's
 * list with its counters and colours, date picking, pull to refresh, the report export and
 * navigation to other screens. Replies arrive on Volley's threads, so open and pick wait on
 * conditions rather than fixed delays. rows and counts turn the screen into plain string lists for
 * comparison.
 */
package com.example.mammutqa;

import static com.example.mammutqa.MainActivity.trailerTypeName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import util.VolleyHelper;

public class MainActivityTest extends ServerTest {
    /** Opens the main screen and waits until it shows the day's list. */
    MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Equal child and item counts mean every row is bound, so later row checks see the full
        // list.
        waitFor(() -> activity.rvVinList.getAdapter() != null
                && activity.rvVinList.getChildCount() == activity.rvVinList.getAdapter().getItemCount());
        return activity;
    }

    /**
     * Counter texts in order: all visited, approved, rejected, under check.
     */
    List<String> counts(MainActivity activity) {
        return List.of(activity.tvVisited.getText().toString(), activity.tvApproved.getText().toString(),
                activity.tvRejected.getText().toString(), activity.tvBeingChecked.getText().toString());
    }

    /** Picks a Jalali date in the date dialog and waits until the screen has taken it. */
    void pick(MainActivity activity, int year, int month, int day) {
        // Clicking the date opens the picker dialog; its pickers are set before confirming.
        activity.txtDate.performClick();
        activity.yearPicker.setValue(year);
        activity.monthPicker.setValue(month);
        activity.dayPicker.setValue(day);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void opensOnTodayWithItsTrailersAndCounts() {
        MainActivity activity = open();
        LocalDate today = LocalDate.now();
        String persian = VolleyHelper.formatPersian(today);
        // The date line joins the short and long Jalali forms with three spaces.
        assertEquals(persian + "   " + VolleyHelper.formatPersianLong(today), activity.txtDate.getText().toString());
        // The chosen day is kept in qaPrefs under activeDate as an ISO date.
        assertEquals(today.toString(), activity.getSharedPreferences("qaPrefs", 0).getString("activeDate", null));
        // Today has three trailers: one approved, one rejected, one under check.
        assertEquals(List.of("3", "1", "1", "1"), counts(activity));
        List<List<String>> rows = rows(activity.rvVinList);
        assertEquals(List.of("3", "14CM0518", "Compressor room", "-", "\u0647\u0627\u0644\u062f\u06a9\u0633",
                "\u0645\u0631\u062f\u0648\u062f"), rows.get(2));
        // Rows 0 to 2 show the status colours blue, green and red.
        assertEquals(Color.BLUE, status(activity, 0).getCurrentTextColor());
        assertEquals(Color.parseColor("#2D8F31"), status(activity, 1).getCurrentTextColor());
        assertEquals(Color.RED, status(activity, 2).getCurrentTextColor());
        // The load toast ends with the day's short Jalali date.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(persian));
    }

    TextView status(MainActivity activity, int row) {
        return activity.rvVinList.getChildAt(row).findViewById(R.id.tvConfirmation);
    }

    @Test
    public void pullToRefreshLoadsTheListAgainWithoutDoubling() throws Exception {
        MainActivity activity = open();
        // Trailer 4 gets today as its first check, so a refresh must pick it up.
        server.trailers.get(4).put("firstcheck", LocalDate.now().toString());
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        activity.mySwiper.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.mySwiper)).onRefresh();
        // The listener itself clears the refreshing flag.
        assertFalse(activity.mySwiper.isRefreshing());
        // Four rows, not the old three plus four, show that the list is replaced rather than
        // appended.
        waitFor(() -> rows(activity.rvVinList).size() == 4);
        // The newly added trailer counts as under check.
        assertEquals(List.of("4", "1", "1", "2"), counts(activity));
    }

    @Test
    public void pickedDateListsThatDay() {
        MainActivity activity = open();
        activity.txtDate.performClick();
        // The pickers open on the screen's current year, month and day.
        assertEquals(List.of(activity.year, activity.month, activity.day), List.of(activity.yearPicker.getValue(),
                activity.monthPicker.getValue(), activity.dayPicker.getValue()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).dismiss();
        pick(activity, 1404, 8, 11);
        // Jalali 1404/08/11 is stored as 2025-11-02.
        assertEquals("2025-11-02", activity.getSharedPreferences("qaPrefs", 0).getString("activeDate", null));
        assertTrue(activity.txtDate.getText().toString().startsWith("1404/08/11   "));
        waitFor(() -> rows(activity.rvVinList).size() == 2);
        assertEquals("N47TK2300981", rows(activity.rvVinList).get(0).get(1));
        assertEquals(List.of("2", "1", "0", "1"), counts(activity));
    }

    @Test
    public void aShownDateComesBackAsItselfAcrossTheYearsTurn() {
        MainActivity activity = open();
        List<String> days = List.of("2026-03-20", "2026-03-21", "2029-03-19", "2029-03-20", "2030-03-20");
        // The cases straddle the Jalali new year, including 1408, a leap year that ends on
        // 1408/12/30.
        List<String> persians = List.of("1404/12/29", "1405/01/01", "1407/12/29", "1408/01/01", "1408/12/30");
        for (String day : days) {
            String persian = VolleyHelper.formatPersian(LocalDate.parse(day));
            assertEquals(persians.get(days.indexOf(day)), persian);
            pick(activity, Integer.parseInt(persian.substring(0, 4)), Integer.parseInt(persian.substring(5, 7)),
                    Integer.parseInt(persian.substring(8, 10)));
            // Picking each shown date must give back the Gregorian day it came from; the failure
            // message names the Jalali date.
            assertEquals(persian, day, activity.gregorianDate);
        }
    }

    @Test
    public void exportRequestsTheDaysReport() {
        MainActivity activity = open();
        activity.findViewById(R.id.btnEmail).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Waits for the single download request the button leads to.
        waitFor(() -> downloads.getRequestCount() == 1);
        // The report asked of the server is for the active day.
        assertEquals(LocalDate.now().toString(), server.reportDate);
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertEquals("/v1/report_qa.xlsx", request.getUri().getPath());
        // The file is named from persianDate with slashes turned into underscores, for example
        // QA_1404_08_11.xlsx.
        assertTrue(request.getDestination().getPath().endsWith("/QA_" + activity.persianDate.replace('/', '_') + ".xlsx"));
        assertEquals("DownLoad done.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWithTheServerDownShowsTheError() {
        MainActivity activity = open();
        server.stop();
        activity.findViewById(R.id.btnEmail).performClick();
        // With the server stopped, the Volley error's text appears as a toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
        // No download is queued after the failed request.
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    @Test
    public void newButtonOpensTheSearch() {
        // Built without waiting for the list, since the test needs only the button.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnNew).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void trailerRowOpensItsInspection() {
        MainActivity activity = open();
        // Row 1 holds trailer 2.
        activity.rvVinList.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(New_Qa_Check.class.getName(), next.getComponent().getClassName());
        New_Qa_Check check = Robolectric.buildActivity(New_Qa_Check.class, next).setup().get();
        assertEquals("2", check.activeVINid);
        // The VIN appears only after the inspection screen's own load finishes.
        waitFor(() -> check.tvActiveVIN.getText().toString().equals("N5FSL2400342"));
    }

    @Test
    public void trailerTypeNameTakesTheFirstMatch() {
        assertNotEquals(trailerTypeName("N5FMW1"), trailerTypeName("N5F1"));
        // 14CMCH gets 14CM's name rather than 14CH's, so the first prefix to match wins.
        assertEquals(trailerTypeName("14CMCH"), trailerTypeName("14CM"));
        assertNotEquals(trailerTypeName("14CM"), trailerTypeName("14CH"));
        assertNotEquals(trailerTypeName("2TP"), trailerTypeName("2FB"));
        assertEquals(trailerTypeName("N99"), trailerTypeName("2XX"));
        assertNotEquals(trailerTypeName("N99"), trailerTypeName("N47"));
    }
}
