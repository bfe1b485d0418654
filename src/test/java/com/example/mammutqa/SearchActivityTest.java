package com.example.mammutqa;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchActivityTest extends ServerTest {
    @Test
    public void opens() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertNotNull(activity.ibVINSearchButton);
    }
}
