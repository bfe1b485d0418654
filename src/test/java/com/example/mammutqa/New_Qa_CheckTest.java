package com.example.mammutqa;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class New_Qa_CheckTest extends ServerTest {
    @Test
    public void loads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), New_Qa_Check.class).putExtra("vinIdFromMain", "1");
        New_Qa_Check activity = Robolectric.buildActivity(New_Qa_Check.class, intent).setup().get();
        waitFor(() -> activity.defects.size() == 2);
        assertEquals("N5FMW2400117", activity.tvActiveVIN.getText().toString());
    }
}
