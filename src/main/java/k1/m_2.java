package k1;

/** Minified name of Volley's Response.ErrorListener. */
public interface m_2 {
    void c(o_2 error);
}
