/*
 * Handles MainActivity's refresh gesture and the replies to its two requests, the daily trailer
 * list and the excel export, choosing behaviour by the kind fixed at construction. The list reply
 * fills activity.trailerList, the four counters and a fresh adapter; the export reply queues a
 * system download of the report file. One instance per request is created with a matching kind,
 * since the same onResponse and onErrorResponse serve every request.
 */
package app.seltato;

import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.mammutqa.MainActivity;

/**
 * MainActivity's pull-to-refresh (kind 0) and network callbacks, split by which request:
 * kind 1 = daily trailer list, 2 = daily trailer list failure, 3 = excel
 * export, 4 = excel export failure.
 */
public final class MainCallback implements SwipeRefreshLayout.OnRefreshListener, Response.Listener, Response.ErrorListener {
    /**
     * Selects the branch in each callback; values that no case handles fall to the default
     * branches.
     */
    public final int kind;
    public final MainActivity activity;

    public MainCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /** Kind 0: pull to refresh loads the list again and stops the spinner. */
    @Override
    public void onRefresh() {
        activity.fetchTrailers();
        // The spinner is cleared as soon as fetchTrailers() returns.
        activity.mySwiper.setRefreshing(false);
    }

    @Override
    public void onResponse(Object response) {
        switch (kind) {
            case 1: {
                // Parse errors are rethrown unchecked. Trailers added before the failure stay in
                // activity.trailerList, and the counters are not updated.
                org.json.JSONObject object = (org.json.JSONObject) response;
                try {
                    org.json.JSONArray array = object.getJSONArray("trailers");
                    int index = 0;
                    while (index < array.length()) {
                        org.json.JSONObject trailerJson = array.getJSONObject(index);
                        Trailer trailer = new Trailer();
                        trailer.id = trailerJson.getInt("id");
                        trailer.vin = trailerJson.getString("vin");
                        trailer.color = trailerJson.getString("color");
                        trailer.brake = trailerJson.getString("brake");
                        trailer.product = trailerJson.getString("product");
                        trailer.approved = trailerJson.getString("approved");
                        trailer.rejected = trailerJson.getString("rejected");
                        // The value is discarded, but reading it makes firstcheck a required key:
                        // a trailer without it throws and stops the parse.
                        trailerJson.getString("firstcheck");
                        // Appends to the list. This method never clears activity.trailerList.
                        activity.trailerList.add(trailer);
                        index++;
                    }
                    org.json.JSONObject report = object.getJSONObject("report");
                    // Counters are set only after every trailer has parsed, from the report
                    // object's all, approved, rejected and under values.
                    activity.tvVisited.setText(report.getString("all"));
                    activity.tvApproved.setText(report.getString("approved"));
                    activity.tvRejected.setText(report.getString("rejected"));
                    activity.tvBeingChecked.setText(report.getString("under"));
                    // A new adapter and layout manager are set on every successful reply, built
                    // over the whole accumulated trailerList.
                    MixedListAdapter adapter = new MixedListAdapter(activity.trailerList, 0);
                    activity.rvVinList.setAdapter(adapter);
                    activity.rvVinList.setLayoutManager(new LinearLayoutManager(activity));
                    // The toast names the date held in activity.persianDate when the reply
                    // arrives.
                    Toast.makeText(activity.getApplicationContext(), "لیست شاسی های مورخ " + activity.persianDate, Toast.LENGTH_SHORT).show();
                    return;
                } catch (org.json.JSONException exception) {
                    throw new RuntimeException(exception);
                }
            }
            // Any kind other than 1, including 2, runs the export download on success.
            default:
            case 3: {
                String source = (String) response;
                // The file is always fetched from this fixed address, whatever the response text
                // holds.
                android.net.Uri uri = android.net.Uri.parse("https://www.trailer-service.example/v1/report_qa.xlsx");
                android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri);
                request.setDescription("Downloading QA report for given date.");
                request.setTitle("فایل اکسل دانلود شد");
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                MainActivity act = activity;
                // Slashes in the Persian date become underscores for the file name: 1404/01/05
                // gives QA_1404_01_05.xlsx in Downloads.
                String filename = "QA_" + act.persianDate.replaceAll("/", "_") + ".xlsx";
                request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, filename);
                ((android.app.DownloadManager) act.getSystemService(android.content.Context.DOWNLOAD_SERVICE)).enqueue(request);
                Toast.makeText(act.getApplicationContext(), "DownLoad done.", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Kind 2 shows a fixed no-connection message and logs the error; every other kind toasts
        // the error's text for longer.
        switch (kind) {
            // Kind 4, the export error callback from MainClickListener, lands here.
            default:
            case 3:
                Toast.makeText(activity.getApplicationContext(), error.toString(), Toast.LENGTH_LONG).show();
                return;
            case 2:
                Toast.makeText(activity.getApplicationContext(), "دسترسی به اینترنت وجود ندارد", Toast.LENGTH_SHORT).show();
                android.util.Log.i("devlog", error.toString());
                return;
        }
    }
}
