/*
 * Turns a search reply into VinItem rows and shows them in SearchActivity's result list, and
 * toasts the error text when the request fails.
 */
package app.seltato;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.mammutqa.SearchActivity;

/**
 * Binds the returned trailers to the search results list; errors are shown
 * as a toast.
 */
public final class SearchResultCallback implements Response.Listener, Response.ErrorListener {
    public final SearchActivity activity;

    public SearchResultCallback(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        org.json.JSONObject obj = (org.json.JSONObject) response;
        SearchActivity act = activity;
        try {
            org.json.JSONArray arr = obj.getJSONArray("trailers");
            int index = 0;
            while (index < arr.length()) {
                org.json.JSONObject item = arr.getJSONObject(index);
                VinItem vin = new VinItem();
                // The id is kept as the server's text rather than parsed to a number.
                vin.vinId = item.getString("id");
                vin.vinNumber = item.getString("vin");
                vin.product = item.getString("product");
                // Results are appended; searchResults is not cleared here.
                act.searchResults.add(vin);
                index++;
            }
            java.util.ArrayList results = act.searchResults;
            // A new adapter of kind 1 is built over the whole results list on each reply and
            // stored on the activity before being attached.
            MixedListAdapter adapter = new MixedListAdapter(results, 1);
            act.searchAdapter = adapter;
            RecyclerView list = act.rvResultList;
            android.content.Context ctx = act.getApplicationContext();
            RecyclerView.LayoutManager lm = new LinearLayoutManager(ctx);
            list.setLayoutManager(lm);
            act.rvResultList.setAdapter(act.searchAdapter);
        } catch (org.json.JSONException je) {
            // A JSON error is rethrown unchecked; rows added before it stay in searchResults but
            // no new adapter is attached for them.
            throw new RuntimeException(je);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        android.content.Context ctx = activity.getApplicationContext();
        android.widget.Toast.makeText(ctx, error.toString(), android.widget.Toast.LENGTH_LONG).show();
    }
}
