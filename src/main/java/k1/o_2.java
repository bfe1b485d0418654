package k1;

import com.android.volley.VolleyError;

/** Minified name of VolleyError; it carries the error Volley reported as its cause. */
public class o_2 extends VolleyError {
    public o_2(VolleyError cause) {
        super(cause);
    }
}
