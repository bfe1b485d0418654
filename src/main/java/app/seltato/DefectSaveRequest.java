package app.seltato;

import com.android.volley.toolbox.StringRequest;
import com.example.mammutqa.New_Qa_Check;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST request that sends a defect's fields, read from a JSONObject,
 * together with the stored active date.
 */
public final class DefectSaveRequest extends StringRequest {
    public final New_Qa_Check activity;
    public final JSONObject defect;

    public DefectSaveRequest(New_Qa_Check activity, String url, NewSeltaToCallback successListener,
                             NewSeltaToCallback errorListener, JSONObject defect) {
        super(Method.POST, url, successListener, errorListener);
        this.activity = activity;
        this.defect = defect;
    }

    @Override
    public final Map getParams() {
        // Keys are read each time the params are built, so every key must be present. getString
        // turns numbers into text, for example severity 3 becomes "3".
        JSONObject defect = this.defect;
        Map params = new HashMap();
        try {
            params.put("vinid", defect.getString("vinid"));
            params.put("severity", defect.getString("severity"));
            params.put("type", defect.getString("type"));
            params.put("description", defect.getString("description"));
            params.put("active_date", activity.sharedPrefs.getString("activeDate", String.valueOf(LocalDate.now())));
            return params;
        } catch (JSONException exception) {
            // A missing key surfaces here as an unchecked exception from getParams() instead of a params
            // map.
            throw new RuntimeException(exception);
        }
    }
}
