package androidx.emoji2.text;

import android.content.Context;
import android.widget.Toast;

import k1.m_2;
import k1.n_2;
import k1.o_2;

/** Shows a request's answer, or its error, as a toast. */
public final class p_2 implements n_2, m_2 {
    public final Context context;
    public final boolean longToast;

    public p_2(Context context, boolean longToast) {
        this.context = context;
        this.longToast = longToast;
    }

    @Override
    public void b(Object response) {
        Toast.makeText(context, String.valueOf(response), longToast ? 1 : 0).show();
    }

    @Override
    public void c(o_2 error) {
        Toast.makeText(context, error.toString(), longToast ? 1 : 0).show();
    }
}
