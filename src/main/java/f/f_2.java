package f;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Minified name of AppCompat's AlertDialog.Builder; its parameters are set through {@link #b}. */
public class f_2 extends AlertDialog.Builder {
    public final b_2 b = new b_2();

    public f_2(Context context) {
        super(context);
    }

    /** Builds the dialog from {@link #b}. */
    public AlertDialog a() {
        setTitle(b.d);
        setView(b.k);
        setPositiveButton(b.f, b.g);
        return create();
    }
}
