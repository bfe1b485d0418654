package l1;

import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import k1.m_2;
import k1.n_2;
import k1.o_2;

/** Minified name of Volley's JsonObjectRequest. */
public class f_2 extends JsonObjectRequest {
    public f_2(int method, String url, JSONObject body, n_2 listener, m_2 errorListener) {
        super(method, url, body, listener::b, error -> errorListener.c(new o_2(error)));
    }
}
