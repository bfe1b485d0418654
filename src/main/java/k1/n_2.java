package k1;

/** Minified name of Volley's Response.Listener. */
public interface n_2 {
    void b(Object response);
}
