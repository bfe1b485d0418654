/*
 * Serves as both listeners of a Volley request and turns either outcome into a toast on the given
 * context; longToast sets the duration for both.
 */
package app.seltato;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Shows a request's answer, or its error, as a toast. */
public final class ToastCallback implements Response.Listener, Response.ErrorListener {
    public final Context context;
    public final boolean longToast;

    public ToastCallback(Context context, boolean longToast) {
        this.context = context;
        this.longToast = longToast;
    }

    @Override
    public void onResponse(Object response) {
        // String.valueOf shows a JSON reply as its text and a null reply as the word null.
        Toast.makeText(context, String.valueOf(response), longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(context, error.toString(), longToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
