/*
 * Exercises New_Qa_Check against the server held by ServerTest. It covers loading a trailer and
 * its defects, status long presses and their colours, spinner changes that are sent only after a
 * touch, and adding, editing and deleting defects. It also covers the reload broadcast. Each test
 * opens the screen through an intent extra, as the main or search screen would. It then waits on
 * the server's stored JSON or on the latest toast, because requests finish on other threads.
 */
package com.example.mammutqa;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import util.VolleyHelper;

public class New_Qa_CheckTest extends ServerTest {
    /**
     * The colour the OK label takes when approved; unset labels are Color.GRAY.
     */
    static final int OK_GREEN = Color.parseColor("#3BB440");

    /** Opens the inspection of a trailer, as a row of the main screen does, and waits until it shows its defects. */
    New_Qa_Check open(String id) {
        // vinIdFromMain is the extra a main-screen row sends; the search screen's VinIdFromSearch
        // is used in aLoadErrorIsShown.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), New_Qa_Check.class).putExtra("vinIdFromMain", id);
        New_Qa_Check activity = Robolectric.buildActivity(New_Qa_Check.class, intent).setup().get();
        // Waits until every loaded defect has a bound row, so row checks see the whole list.
        waitFor(() -> activity.rvDefects.getAdapter() != null
                && activity.rvDefects.getChildCount() == activity.defects.size());
        return activity;
    }

    JSONObject trailer(int id) {
        return server.trailers.get(id);
    }

    void touch(android.view.View view) {
        // A single ACTION_DOWN at (1,1) is what the spinner tests use to mark a view as touched.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void loadsTheTrailerAndClearsTheForm() {
        New_Qa_Check activity = open("1");
        assertEquals("N5FMW2400117", activity.tvActiveVIN.getText().toString());
        assertEquals("Flatbed 3-axle", activity.tvProduct.getText().toString());
        assertEquals(MainActivity.trailerTypeName("N5FMW2400117"), activity.tvBrand.getText().toString());
        assertEquals(VolleyHelper.formatPersian(LocalDate.now()), activity.tvFirstSeen.getText().toString());
        // An unset rejection or approval shows as a dash.
        assertEquals("-", activity.tvRejection.getText().toString());
        assertEquals("-", activity.tvApproved.getText().toString());
        assertEquals("0", activity.tvInformed.getText().toString());
        // Trailer 1's colour and brake both load as position 2 of their lists.
        assertEquals(List.of(2, 2), List.of(activity.spnColor.getSelectedItemPosition(), activity.spnBrake.getSelectedItemPosition()));
        assertEquals(List.of(Color.GRAY, Color.GRAY), List.of(activity.tvOK.getCurrentTextColor(), activity.tvNotOK.getCurrentTextColor()));
        assertEquals(List.of("1", "\u062c\u0648\u0634", "3", "Weld crack at the king pin plate"), rows(activity.rvDefects).get(0));
        assertEquals(2, rows(activity.rvDefects).size());
        // The form starts cleared: first defect type, zero stars, empty description.
        assertEquals(List.of(0, 0f, ""), List.of(activity.spnDefectType.getSelectedItemPosition(),
                activity.rbSeverity.getRating(), activity.etDefectDesc.getText().toString()));
    }

    @Test
    public void loadsApprovedAndRejectedStatus() {
        New_Qa_Check approved = open("2");
        assertEquals(VolleyHelper.formatPersian(LocalDate.parse("2026-01-10")), approved.tvApproved.getText().toString());
        assertEquals("1", approved.tvInformed.getText().toString());
        assertEquals(List.of(OK_GREEN, Color.GRAY), List.of(approved.tvOK.getCurrentTextColor(), approved.tvNotOK.getCurrentTextColor()));
        New_Qa_Check rejected = open("3");
        assertEquals(VolleyHelper.formatPersian(LocalDate.parse("2026-01-09")), rejected.tvRejection.getText().toString());
        assertEquals(0, rejected.spnColor.getSelectedItemPosition());
        assertEquals(List.of(Color.GRAY, Color.RED), List.of(rejected.tvOK.getCurrentTextColor(), rejected.tvNotOK.getCurrentTextColor()));
        // A long press on OK for a rejected trailer sends an approval; the test waits until the
        // server has stored it.
        rejected.tvOK.performLongClick();
        waitFor(() -> !trailer(3).isNull("approved"));
        // The broadcast reloads the trailer, which then shows the approval date and the OK colour.
        LocalBroadcastManager.getInstance(rejected).sendBroadcast(new Intent("delete-this-defect"));
        waitFor(() -> !rejected.tvApproved.getText().toString().equals("-"));
        assertEquals(List.of(OK_GREEN, Color.GRAY), List.of(rejected.tvOK.getCurrentTextColor(), rejected.tvNotOK.getCurrentTextColor()));
    }

    @Test
    public void aColourTheListLacksLeavesThePrompt() throws Exception {
        // Set before opening, so the first load meets a colour the list lacks.
        trailer(1).put("color", "Purple");
        New_Qa_Check activity = open("1");
        // The colour spinner stays on position 0 while the brake still loads.
        assertEquals(0, activity.spnColor.getSelectedItemPosition());
        assertEquals(2, activity.spnBrake.getSelectedItemPosition());
    }

    @Test
    public void aLoadErrorIsShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), New_Qa_Check.class).putExtra("VinIdFromSearch", "99");
        Robolectric.buildActivity(New_Qa_Check.class, intent).setup();
        waitFor(() -> "\u062e\u0637\u0627 \u062f\u0631 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0634\u0627\u0633\u06cc"
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPickedBrakeOrColourIsSentOnlyAfterATouch() throws Exception {
        New_Qa_Check activity = open("1");
        // No touch comes first, so this selection must not be sent.
        activity.spnBrake.setSelection(3);
        // Lets the main looper run the pending selection callback before the colour spinner is
        // touched.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        touch(activity.spnColor);
        activity.spnColor.setSelection(4);
        waitFor(() -> activity.colors.get(4).equals(trailer(1).optString("color")));
        waitFor(() -> "trailer 1 color saved".equals(ShadowToast.getTextOfLatestToast()));
        // The server still holds the brake at position 2, the one loaded.
        assertEquals(activity.brakeTypes.get(2), trailer(1).getString("brake"));
    }

    @Test
    public void longPressesSendApprovedRejectedAndNeutral() throws Exception {
        // Stored before opening, so the status requests carry 2025-11-02 rather than today.
        RuntimeEnvironment.getApplication().getSharedPreferences("qaPrefs", 0).edit().putString("activeDate", "2025-11-02").commit();
        New_Qa_Check activity = open("1");
        activity.tvOK.performLongClick();
        // The colours change at once, before the server answers.
        assertEquals(List.of(OK_GREEN, Color.GRAY), List.of(activity.tvOK.getCurrentTextColor(), activity.tvNotOK.getCurrentTextColor()));
        waitFor(() -> "2025-11-02".equals(trailer(1).opt("approved")));
        activity.tvNotOK.performLongClick();
        assertEquals(List.of(Color.GRAY, Color.RED), List.of(activity.tvOK.getCurrentTextColor(), activity.tvNotOK.getCurrentTextColor()));
        // A rejection also clears the approval on the server.
        waitFor(() -> "2025-11-02".equals(trailer(1).opt("rejected")) && trailer(1).isNull("approved"));
        // A second long press on the same label returns the trailer to neutral.
        activity.tvNotOK.performLongClick();
        assertEquals(List.of(Color.GRAY, Color.GRAY), List.of(activity.tvOK.getCurrentTextColor(), activity.tvNotOK.getCurrentTextColor()));
        waitFor(() -> trailer(1).isNull("rejected"));
    }

    @Test
    public void notOkWinsTheColoursButOkWinsWhatIsSent() {
        New_Qa_Check activity = open("1");
        // Both flags are set by hand to see which one each method favours.
        activity.okChecked = true;
        activity.notOkChecked = true;
        New_Qa_Check.applyStatusColors(activity);
        assertEquals(List.of(Color.GRAY, Color.RED), List.of(activity.tvOK.getCurrentTextColor(), activity.tvNotOK.getCurrentTextColor()));
        // With both flags set, applyDefectStatus shows OK green and sends an approval.
        New_Qa_Check.applyDefectStatus(activity);
        assertEquals(List.of(OK_GREEN, Color.GRAY), List.of(activity.tvOK.getCurrentTextColor(), activity.tvNotOK.getCurrentTextColor()));
        waitFor(() -> !trailer(1).isNull("approved"));
    }

    @Test
    public void addSendsTheFormAsANewDefect() throws Exception {
        New_Qa_Check activity = open("1");
        // Position 4 of defectTypes and two stars.
        activity.spnDefectType.setSelection(4);
        activity.rbSeverity.setRating(2);
        activity.etDefectDesc.setText("Mudguard bent");
        activity.btnAdd.performClick();
        // The server gives the new defect id 4, after the three it holds.
        waitFor(() -> "defect 4 added".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject defect = server.defects.get(4);
        assertEquals(List.of(1, 2, activity.defectTypes.get(4), "Mudguard bent"), List.of(defect.getInt("vinid"),
                defect.getInt("severity"), defect.getString("type"), defect.getString("description")));
    }

    @Test
    public void editLoadsARowAndAddSendsItAsAnUpdate() throws Exception {
        New_Qa_Check activity = open("1");
        // Row 1's edit button loads defect 2 into the form and marks it for update.
        activity.rvDefects.getChildAt(1).findViewById(R.id.ibEdit).performClick();
        assertEquals(2, activity.selectedDefectId);
        assertEquals(List.of("\u0631\u0646\u06af", 1f, "Paint run on the left side rail"), List.of(
                activity.spnDefectType.getSelectedItem(), activity.rbSeverity.getRating(), activity.etDefectDesc.getText().toString()));
        activity.etDefectDesc.setText("Paint run sanded");
        activity.btnAdd.performClick();
        // Checked right after the click: the id is reset when the update is queued, not when it is
        // answered.
        assertEquals(-1, activity.selectedDefectId);
        waitFor(() -> "Defect Update Done.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Paint run sanded", server.defects.get(2).getString("description"));
        waitFor(() -> rows(activity.rvDefects).get(1).get(3).equals("Paint run sanded"));
        // Still three defects, so the update did not add one.
        assertEquals(3, server.defects.size());
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnYes() {
        New_Qa_Check activity = open("1");
        activity.rvDefects.getChildAt(0).findViewById(R.id.ibDelete).performClick();
        // Answering no must leave the list and the server untouched.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs pending main-thread work, so any removal would show before the count check.
        shadowOf(getMainLooper()).idle();
        assertEquals(2, activity.defects.size());
        activity.rvDefects.getChildAt(0).findViewById(R.id.ibDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The row leaves the list once the dialog closes; the server's reply is awaited separately
        // through the toast.
        waitFor(() -> !dialog.isShowing());
        assertEquals(1, activity.defects.size());
        waitFor(() -> "defect 1 deleted".equals(ShadowToast.getTextOfLatestToast()));
        // Only defect 1 is gone on the server.
        assertEquals(List.of(2, 3), List.copyOf(server.defects.keySet()));
    }

    @Test
    public void withoutATrailerEveryActionOnlyWarns() {
        // No extra is given, so no trailer is chosen.
        New_Qa_Check activity = Robolectric.buildActivity(New_Qa_Check.class).setup().get();
        activity.tvOK.performLongClick();
        touch(activity.spnBrake);
        activity.btnAdd.performClick();
        // Each of the three actions shows only a warning toast.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u06cc\u06a9 \u0634\u0645\u0627\u0631\u0647 \u0634\u0627\u0633\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f",
                ShadowToast.getTextOfLatestToast());
        // The long press set no status, and the touch left the spinner marked untouched.
        assertFalse(activity.okChecked);
        assertTrue(activity.spinnerUntouched);
    }

    @Test
    public void deleteThisDefectBroadcastReloadsTheDefects() {
        New_Qa_Check activity = open("1");
        // Removed on the server only, so a smaller list can come only from a reload.
        server.defects.remove(1);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("delete-this-defect"));
        waitFor(() -> activity.defects.size() == 1);
    }
}
