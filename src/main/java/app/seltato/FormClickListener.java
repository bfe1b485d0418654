/*
 * Handles button clicks on three screens through one class: kind picks the branch, and target is
 * cast to the type that branch needs. The edit and add branches share
 * New_Qa_Check.selectedDefectId. An edit sets it to the row's id; the add branch reads it to
 * choose between creating and updating, then resets it to -1. Requests go onto the shared queue
 * from VolleyHelper.getQueue, and replies go to callback objects built for each request.
 */
package app.seltato;

import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.example.mammutqa.New_Qa_Check;
import com.example.mammutqa.SearchActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import util.VolleyHelper;

/**
 * Click handlers: kind 4 = a defect row's edit button (target is its DefectViewHolder), 5 =
 * New_Qa_Check's add button, 6 = SearchActivity's search button.
 */
public final class FormClickListener implements View.OnClickListener {
    /**
     * Any value other than 4 or 5 reaches the search branch, since that branch is the default.
     */
    public final int kind;
    /**
     * Cast without a check at click time, so a kind paired with the wrong target type throws
     * ClassCastException.
     */
    public final Object target;

    public FormClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Loads the row's defect into the form; the add button then sends it as an update.
            case 4: {
                DefectViewHolder holder = (DefectViewHolder) target;
                // The activity comes from the clicked view's context because target here is the
                // row holder, not the screen.
                New_Qa_Check act = (New_Qa_Check) view.getContext();
                // The row's id and severity texts must be plain integers, or parseInt throws
                // NumberFormatException.
                act.selectedDefectId = Integer.parseInt(holder.idText.getText().toString());
                act.spnDefectType.setSelection(act.defectTypes.indexOf(holder.typeText.getText().toString()));
                act.rbSeverity.setRating(Integer.parseInt(holder.severityText.getText().toString()));
                act.etDefectDesc.setText(holder.descriptionText.getText());
                return;
            }
            // Sends the form as a new defect, or as an update of the defect chosen for editing.
            case 5: {
                New_Qa_Check act = (New_Qa_Check) target;
                if (act.warnIfNoVin()) return;
                try {
                    JSONObject defect = new JSONObject();
                    // The float rating is cast down, so a rating of 2.5 would go out as 2.
                    defect.put("severity", (int) act.rbSeverity.getRating());
                    defect.put("type", act.spnDefectType.getSelectedItem().toString());
                    defect.put("description", act.etDefectDesc.getText().toString());
                    act.queue = VolleyHelper.getQueue(act);
                    if (act.selectedDefectId == -1) {
                        // Only a new defect carries vinid; an update names its defect by the key
                        // in the URL.
                        defect.put("vinid", act.activeVINid);
                        act.queue.add(new DefectSaveRequest(act, act.apiBaseUrl + "adddefect",
                                new NewSeltaToCallback(act, 0), new NewSeltaToCallback(act, 1), defect));
                    } else {
                        // For example, editing defect 2 posts to apiBaseUrl followed by
                        // updatedefect&key=2.
                        act.queue.add(new JsonObjectRequest(Request.Method.POST, act.apiBaseUrl + "updatedefect&key=" + act.selectedDefectId,
                                defect, new NewSeltaToCallback(act, 2), new NewSeltaToCallback(act, 3)));
                        // Reset as soon as the update is queued, before any reply, so the next add
                        // creates a new defect whatever the update's outcome.
                        act.selectedDefectId = -1;
                    }
                    return;
                } catch (JSONException exception) {
                    // onClick cannot declare checked exceptions, so JSONException is rethrown
                    // unchecked.
                    throw new RuntimeException(exception);
                }
            }
            // Searches the VINs containing the typed text; a new list holds only this search's results.
            default: {
                SearchActivity act = (SearchActivity) target;
                act.searchResults = new ArrayList<>();
                act.searchQueue = VolleyHelper.getQueue(act);
                // One callback object serves as both the success and the error listener.
                SearchResultCallback callback = new SearchResultCallback(act);
                // For example, typing N5F with only opens checked asks for
                // searchvin&key=N5F&opens=1.
                act.searchQueue.add(new JsonObjectRequest(Request.Method.GET, act.apiBaseUrl + "searchvin&key=" + act.edVINsearch.getText()
                        + "&opens=" + (act.cbOpensOnly.isChecked() ? 1 : 0), null, callback, callback));
            }
        }
    }
}
