/*
 * Checks under Robolectric that ThemeOverlayUtils.wrapContext applies a materialThemeOverlay named
 * in the attributes, and does so only once. It also checks that a context without one is returned
 * as it is.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;

import com.example.mammutqa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayUtilsTest {
    static int isLightTheme(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.isLightTheme, value, true);
        // The raw data of the resolved boolean attribute; 0 means false, so a dark theme is in
        // effect.
        return value.data;
    }

    @Test
    public void wrapsOnceWithTheDeclaredOverlay() {
        Context context = RuntimeEnvironment.getApplication();
        // A light base theme makes the 0 check below show that the overlay took effect.
        context.setTheme(R.style.Theme_AppCompat_Light);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context wrapped = ThemeOverlayUtils.wrapContext(context, attrs, 0, 0);
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark, ((ContextThemeWrapper) wrapped).getThemeResId());
        assertEquals(0, isLightTheme(wrapped));
        // Wrapping the wrapped context again returns the same object, so the overlay is not
        // stacked.
        assertSame(wrapped, ThemeOverlayUtils.wrapContext(wrapped, attrs, 0, 0));
    }

    @Test
    public void leavesAContextWithoutAnOverlayAsItIs() {
        Context context = RuntimeEnvironment.getApplication();
        assertSame(context, ThemeOverlayUtils.wrapContext(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
