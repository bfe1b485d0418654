package i;

import android.content.Context;

import androidx.appcompat.view.ContextThemeWrapper;

/** Minified name of AppCompat's ContextThemeWrapper; {@link #a} is the theme it wraps with. */
public class d_2 extends ContextThemeWrapper {
    public final int a;

    public d_2(Context base, int themeResId) {
        super(base, themeResId);
        this.a = themeResId;
    }
}
