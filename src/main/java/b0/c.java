package b0;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Minified name of ContextCompat. */
public class c extends ContextCompat {
    /** The colour of the given resource id. */
    public static int a(Context context, int id) {
        return getColor(context, id);
    }
}
