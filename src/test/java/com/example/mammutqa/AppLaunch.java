/*
 * Builds MainActivity through its full lifecycle and waits until every list item is bound to a
 * child view. It then prints the date line, the four counters and each row's texts, and asserts
 * nothing.
 */
package com.example.mammutqa;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start: MainActivity under Robolectric against the stand-in server, printing what the
 * main screen shows. Run it with mvn -q test -Dtest=AppLaunch; the plain test run leaves it out.
 */
public class AppLaunch extends ServerTest {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.rvVinList;
        // The adapter check guards the count comparison; equal counts mean every row is bound, so
        // rows sees the whole list.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        System.out.println("Date: " + activity.txtDate.getText());
        System.out.println("All: " + activity.tvVisited.getText() + "  Approved: " + activity.tvApproved.getText()
                + "  Rejected: " + activity.tvRejected.getText() + "  Under check: " + activity.tvBeingChecked.getText());
        for (List<String> row : rows(list)) {
            System.out.println(String.join(" | ", row));
        }
    }
}
