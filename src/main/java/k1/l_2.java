package k1;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

/** Minified name of Volley's RequestQueue. */
public class l_2 extends RequestQueue {
    public l_2(Cache cache, Network network) {
        super(cache, network);
    }

    /** Adds a request to the queue. */
    public Request a(Request request) {
        return add(request);
    }
}
