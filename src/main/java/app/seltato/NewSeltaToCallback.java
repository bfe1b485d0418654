/*
 * Receives the replies to New_Qa_Check's requests and updates that screen according to the kind
 * fixed at construction. Kind 4 loads a trailer: its text fields, three status dates converted to
 * Persian, spinner positions, OK/Not-OK flags and the defect list are rewritten and the entry form
 * is reset. Kind 2 replaces the defect list in place from a reply and refreshes mAdapter. Activity
 * fields such as defects, okChecked and rawDate are shared with the activity and its other
 * listeners.
 */
package app.seltato;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.mammutqa.New_Qa_Check;

import util.VolleyHelper;

/**
 * New_Qa_Check's network callbacks. On success, kind 2 reloads the defect
 * list, kind 4 fills the screen with the loaded trailer and its defects, and
 * every other kind shows the response text. On error, a message is chosen by
 * kind.
 */
public final class NewSeltaToCallback implements Response.Listener, Response.ErrorListener {
    /**
     * Success kinds 2 and 4 expect a JSONObject reply and all others a String; error kinds 1, 3
     * and 5 have their own messages.
     */
    public final int kind;
    public final New_Qa_Check activity;

    public NewSeltaToCallback(New_Qa_Check activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        switch (kind) {
            // Used by every kind except 2 and 4, so plain-text server replies are shown as they
            // are.
            case 0:
            default: {
                String text = (String) response;
                android.content.Context context = activity.getApplicationContext();
                android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            case 4: {
                org.json.JSONObject data = (org.json.JSONObject) response;
                New_Qa_Check act = activity;
                try {
                    org.json.JSONObject trailer = data.getJSONObject("trailer");
                    org.json.JSONArray arrayDefects = data.getJSONArray("defects");
                    act.tvActiveVIN.setText(trailer.getString("vin"));
                    act.tvProduct.setText(trailer.getString("product"));
                    // The brand label is derived from the VIN through
                    // MainActivity.trailerTypeName, not read from the reply.
                    act.tvBrand.setText(com.example.mammutqa.MainActivity.trailerTypeName(trailer.getString("vin")));
                    String firstCheckRaw = trailer.getString("firstcheck");
                    // rawDate is reused as scratch for each of the three raw dates in turn.
                    act.rawDate = firstCheckRaw;
                    // A JSON null read with getString comes back as the text null, which marks a
                    // missing date and is shown as a dash.
                    if (firstCheckRaw.equals("null")) {
                        act.firstSeenDate = "-";
                    } else {
                        // Only the first ten characters are parsed, so a timestamp like 2025-03-21
                        // 10:15:00 becomes 2025-03-21 before the Persian conversion; shorter text
                        // throws.
                        String substr = act.rawDate.substring(0, 10);
                        java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd");
                        java.time.LocalDate date = java.time.LocalDate.parse(substr, formatter);
                        act.firstSeenDate = VolleyHelper.formatPersian(date);
                    }
                    String rejectedRaw = trailer.getString("rejected");
                    act.rawDate = rejectedRaw;
                    if (rejectedRaw.equals("null")) {
                        act.rejectedDate = "-";
                    } else {
                        // Same conversion as the first-seen date, applied to the rejection
                        // timestamp.
                        String substr = act.rawDate.substring(0, 10);
                        java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd");
                        java.time.LocalDate date = java.time.LocalDate.parse(substr, formatter);
                        act.rejectedDate = VolleyHelper.formatPersian(date);
                    }
                    String approvedRaw = trailer.getString("approved");
                    act.rawDate = approvedRaw;
                    if (approvedRaw.equals("null")) {
                        act.approvedDate = "-";
                    } else {
                        // Same conversion again for the approval timestamp.
                        String substr = act.rawDate.substring(0, 10);
                        java.time.format.DateTimeFormatter formatter = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd");
                        java.time.LocalDate date = java.time.LocalDate.parse(substr, formatter);
                        act.approvedDate = VolleyHelper.formatPersian(date);
                    }
                    act.tvFirstSeen.setText(act.firstSeenDate);
                    act.tvRejection.setText(act.rejectedDate);
                    act.tvApproved.setText(act.approvedDate);
                    // A null color selects the first spinner entry; a color absent from act.colors
                    // gives indexOf's -1.
                    if (trailer.getString("color").equals("null")) {
                        act.colorIndex = 0;
                    } else {
                        int foundIndex = act.colors.indexOf(trailer.getString("color"));
                        act.colorIndex = foundIndex;
                    }
                    if (trailer.getString("brake").equals("null")) {
                        act.brakeIndex = 0;
                    } else {
                        // Brake type follows the same rule, looked up in act.brakeTypes.
                        int findIndexInList = act.brakeTypes.indexOf(trailer.getString("brake"));
                        act.brakeIndex = findIndexInList;
                    }
                    act.spnColor.setSelection(act.colorIndex);
                    act.spnBrake.setSelection(act.brakeIndex);
                    // Approved takes priority over rejected. Each branch sets both flags, so a
                    // trailer loaded again keeps nothing of its earlier status.
                    if (!trailer.getString("approved").equals("null")) {
                        act.okChecked = Boolean.TRUE;
                        act.notOkChecked = Boolean.FALSE;
                    } else if (!trailer.getString("rejected").equals("null")) {
                        act.okChecked = Boolean.FALSE;
                        act.notOkChecked = Boolean.TRUE;
                    } else {
                        act.okChecked = Boolean.FALSE;
                        act.notOkChecked = Boolean.FALSE;
                    }
                    // Called after both flags are final, so the status colors match the loaded
                    // trailer.
                    New_Qa_Check.applyStatusColors(act);
                    // tvInformed holds 1 when the informed field has any value and 0 when it is
                    // null.
                    if (!trailer.getString("informed").equals("null")) {
                        act.tvInformed.setText("1");
                    } else {
                        act.tvInformed.setText("0");
                    }
                    // The new-defect entry fields are cleared so nothing typed for a previous
                    // trailer carries over.
                    act.spnDefectType.setSelection(0);
                    act.rbSeverity.setRating(0.0f);
                    act.etDefectDesc.setText("");
                    // Cleared before refilling, so loading the same trailer twice does not
                    // duplicate rows.
                    act.defects.clear();
                    int index = 0;
                    while (index < arrayDefects.length()) {
                        org.json.JSONObject defJson = arrayDefects.getJSONObject(index);
                        int id = defJson.getInt("id");
                        int severity = defJson.getInt("severity");
                        String type = defJson.getString("type");
                        String description = defJson.getString("description");
                        // Each entry needs integer id and severity plus type and description; a
                        // missing or ill-typed key throws and leaves the list partly filled.
                        act.defects.add(new Defect(id, severity, type, description));
                        index++;
                    }
                    // A fresh layout manager is attached on every load, after mAdapter is set.
                    act.rvDefects.setAdapter(act.mAdapter);
                    RecyclerView list = act.rvDefects;
                    android.content.Context ctx = act.getApplicationContext();
                    RecyclerView.LayoutManager lm = new LinearLayoutManager(ctx);
                    list.setLayoutManager(lm);
                    return;
                } catch (org.json.JSONException je) {
                    // JSON errors become unchecked exceptions; screen fields set before the
                    // failure keep their new values.
                    throw new RuntimeException(je);
                }
            }
            // Expects a defects array and replaces the whole list from it rather than patching
            // single rows.
            case 2: {
                org.json.JSONObject data = (org.json.JSONObject) response;
                New_Qa_Check act = activity;
                android.content.Context ctx = act.getApplicationContext();
                java.util.ArrayList list = act.defects;
                // The toast is shown before parsing, so it appears even when the reply cannot be
                // read.
                android.widget.Toast.makeText(ctx, "Defect Update Done.", android.widget.Toast.LENGTH_SHORT).show();
                try {
                    org.json.JSONArray arr = data.getJSONArray("defects");
                    // Cleared only after the array is found, so a reply without defects keeps the
                    // old list.
                    list.clear();
                    int index = 0;
                    while (index < arr.length()) {
                        org.json.JSONObject defJson = arr.getJSONObject(index);
                        int id = defJson.getInt("id");
                        int severity = defJson.getInt("severity");
                        String type = defJson.getString("type");
                        String description = defJson.getString("description");
                        list.add(new Defect(id, severity, type, description));
                        index++;
                    }
                    // The list is refilled in place, so mAdapter is told everything changed
                    // instead of being replaced.
                    act.mAdapter.notifyDataSetChanged();
                    return;
                } catch (org.json.JSONException je) {
                    throw new RuntimeException(je);
                }
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Kinds with no case of their own, such as 0, 2 and 4, share the default message.
        switch (kind) {
            default: {
                android.content.Context ctx = activity.getApplicationContext();
                android.widget.Toast.makeText(ctx, "خطا در به روز رسانی اطلاعات شاسی", android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            case 1: {
                android.content.Context ctx = activity.getApplicationContext();
                android.widget.Toast.makeText(ctx, "خطا در ثبت ایراد جدید", android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            case 3: {
                android.content.Context ctx = activity.getApplicationContext();
                android.widget.Toast.makeText(ctx, "خطا در به روز رسانی ایراد", android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
            case 5: {
                android.content.Context ctx = activity.getApplicationContext();
                String msg = "خطا در دریافت اطلاعات شاسی";
                android.widget.Toast.makeText(ctx, msg, android.widget.Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
