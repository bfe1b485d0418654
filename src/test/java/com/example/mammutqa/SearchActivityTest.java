/*
 * Tests SearchActivity's VIN search against the server held by ServerTest. It checks that the
 * button and the Enter key start a search and that each search replaces the last one's results. It
 * also covers the opens-only filter, the error shown when the server is down, and a result opening
 * its inspection. Each test starts from a fresh activity built in open.
 */
package com.example.mammutqa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SearchActivityTest extends ServerTest {
    SearchActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Waits until the results list shows exactly these VINs, and gives its rows. */
    List<List<String>> waitForVins(String... vins) {
        // Compares both the VIN column and the item count, so an empty vins waits for an empty
        // list and a row left from an earlier search fails the wait.
        waitFor(() -> activity.rvResultList.getAdapter() != null
                && rows(activity.rvResultList).stream().map(row -> row.get(1)).toList().equals(List.of(vins))
                && activity.rvResultList.getAdapter().getItemCount() == vins.length);
        return rows(activity.rvResultList);
    }

    @Test
    public void searchByButtonOrEnterListsOnlyThatSearchsVins() {
        activity.edVINsearch.setText("N5F");
        activity.ibVINSearchButton.performClick();
        List<List<String>> rows = waitForVins("N5FMW2400117", "N5FSL2400342");
        assertEquals(List.of("1", "N5FMW2400117", "Flatbed 3-axle", MainActivity.trailerTypeName("N5FMW2400117")), rows.get(0));
        assertEquals(MainActivity.trailerTypeName("N5FSL2400342"), rows.get(1).get(3));

        activity.edVINsearch.setText("14CM");
        // Enter is sent as key down then key up, as a keyboard would send it.
        activity.edVINsearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.edVINsearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Only 14CM0518 remains, so the two earlier N5F results are gone.
        waitForVins("14CM0518");

        activity.edVINsearch.setText("ZZZ");
        activity.ibVINSearchButton.performClick();
        waitForVins();
    }

    @Test
    public void onlyOpensLeavesApprovedTrailersOut() {
        // With opens only checked, the approved trailer N5FSL2400342 drops out.
        activity.cbOpensOnly.setChecked(true);
        activity.edVINsearch.setText("N5F");
        activity.ibVINSearchButton.performClick();
        waitForVins("N5FMW2400117");
    }

    @Test
    public void searchWithTheServerDownShowsTheError() {
        server.stop();
        activity.edVINsearch.setText("N5F");
        activity.ibVINSearchButton.performClick();
        // The null check covers the time before any toast has been shown.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("NoConnectionError"));
    }

    @Test
    public void resultOpensItsInspectionAndClosesTheSearch() {
        activity.edVINsearch.setText("2TP");
        activity.ibVINSearchButton.performClick();
        waitForVins("2TP0077");
        activity.rvResultList.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(New_Qa_Check.class.getName(), next.getComponent().getClassName());
        // The result passes its trailer id, 5 for 2TP0077, as VinIdFromSearch.
        assertEquals("5", next.getStringExtra("VinIdFromSearch"));
        assertTrue(activity.isFinishing());
    }
}
