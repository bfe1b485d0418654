package com.example.mammutqa;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends ServerTest {
    @Test
    public void opensOnToday() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.rvVinList.getAdapter() != null);
        assertEquals("3", activity.tvVisited.getText().toString());
    }
}
