/*
 * Builds a POST body of one field name, its new value and the active date; New_Qa_Check's
 * NewSeltaToCallback instances receive the server's reply or error.
 */
package app.seltato;

import com.android.volley.toolbox.StringRequest;
import com.example.mammutqa.New_Qa_Check;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/**
 * POST request that sends one field/value pair together with the
 * stored active date.
 */
public final class FieldUpdateRequest extends StringRequest {
    public final New_Qa_Check activity;
    public final String field;
    public final String value;

    public FieldUpdateRequest(New_Qa_Check activity, String url, NewSeltaToCallback successListener,
                              NewSeltaToCallback errorListener, String field, String value) {
        super(Method.POST, url, successListener, errorListener);
        this.activity = activity;
        this.field = field;
        this.value = value;
    }

    @Override
    public final Map getParams() {
        Map params = new HashMap();
        params.put("field", field);
        params.put("value", value);
        // Read when Volley builds the body, so the date stored at send time is used; with none
        // stored it falls back to today's ISO date, such as 2025-03-21.
        params.put("active_date", activity.sharedPrefs.getString("activeDate", String.valueOf(LocalDate.now())));
        return params;
    }
}
