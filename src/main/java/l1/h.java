package l1;

import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import k1.m_2;
import k1.n_2;
import k1.o_2;

/** Minified name of Volley's StringRequest; subclasses give their POST parameters in {@link #g}. */
public class h extends StringRequest {
    public h(int method, String url, n_2 listener, m_2 errorListener) {
        super(method, url, listener::b, error -> errorListener.c(new o_2(error)));
    }

    /** The POST parameters; none by default. */
    public Map g() {
        return null;
    }

    @Override
    protected Map<String, String> getParams() {
        return g();
    }
}
