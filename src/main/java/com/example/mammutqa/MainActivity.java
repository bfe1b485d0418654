/*
 * Shows today's date and requests today's trailer list. onCreate stores today's ISO date in the
 * "qaPrefs" preferences under "activeDate", then shows today's Jalali date and splits it into
 * year, month and day. It connects the date label and two buttons to MainClickListener instances
 * and the pull-to-refresh control to a MainCallback, and ends by calling fetchTrailers.
 * fetchTrailers sends a GET request whose response and error go to MainCallback modes 1 and 2.
 * trailerTypeName maps a VIN to a display label through ordered prefix and substring checks.
 */
package com.example.mammutqa;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import app.seltato.MainCallback;
import app.seltato.MainClickListener;

import util.VolleyHelper;

import java.time.LocalDate;
import java.util.ArrayList;


public class MainActivity extends AppCompatActivity {

    public String apiBaseUrl;
    /**
     * Editor for the "qaPrefs" file, the same file from which New_Qa_Check reads "activeDate".
     */
    public SharedPreferences.Editor editor;
    public RecyclerView rvVinList;
    public AlertDialog.Builder dialogBuilder;
    /**
     * Raw list that each fetchTrailers call replaces with a new empty list.
     */
    public ArrayList trailerList;
    public RequestQueue queue;

    public int day;
    public int month;
    public int year;
    public String persianDate;
    public String longDateText;
    public String gregorianDate;
    public String dateTitle;

    public NumberPicker yearPicker;
    public NumberPicker monthPicker;
    public NumberPicker dayPicker;

    public TextView txtDate;
    public TextView tvVisited;
    public TextView tvApproved;
    public TextView tvRejected;
    public TextView tvBeingChecked;
    public SwipeRefreshLayout mySwiper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // Each request URL is this base followed by an apicall name and its query parameters.
        this.apiBaseUrl = "https://www.inspection-portal.example/v1/API.php?apicall=";


        SharedPreferences settings = getSharedPreferences("qaPrefs", Context.MODE_PRIVATE);
        this.editor = settings.edit();


        this.tvVisited = findViewById(R.id.tvVisited);
        this.tvApproved = findViewById(R.id.tvApproved);
        this.tvRejected = findViewById(R.id.tvRejected);
        this.tvBeingChecked = findViewById(R.id.tvBeingChecked);


        this.mySwiper = findViewById(R.id.refresh);
        this.mySwiper.setOnRefreshListener(new MainCallback(this,0));


        this.dialogBuilder = new AlertDialog.Builder(MainActivity.this);

        this.txtDate = this.findViewById(R.id.txtDate);
        // Jalali date (yyyy/mm/dd) followed by its long form
        this.persianDate = VolleyHelper.formatPersian(LocalDate.now());
        this.longDateText = VolleyHelper.formatPersianLong(LocalDate.now());
        this.dateTitle = persianDate + "   " + longDateText;
        // LocalDate's toString gives ISO yyyy-MM-dd text, and fetchTrailers sends this same string
        // as its date parameter.
        this.gregorianDate = String.valueOf(LocalDate.now());
        // commit writes synchronously, so "activeDate" is already stored when this call returns.
        editor.putString("activeDate", this.gregorianDate);
        editor.commit();
        Log.i("devlog","what today_e save an shared_preff: " + this.gregorianDate);



        txtDate.setText(dateTitle);
        // These offsets rely on persianDate being fixed-width yyyy/mm/dd: year is 0-4, month 5-7
        // and day 8-10. A shorter string throws StringIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException.
        this.year = Integer.parseInt(persianDate.substring(0, 4));
        this.month = Integer.parseInt(persianDate.substring(5, 7));
        this.day = Integer.parseInt(persianDate.substring(8, 10));

        txtDate.setOnClickListener( new MainClickListener(this,0) );

        this.rvVinList = this.findViewById(R.id.rvTrailers);
        // Must run after gregorianDate is set, because the request URL embeds it; called earlier,
        // the query would contain the text "null".
        this.fetchTrailers();

        Button btnNew = this.findViewById(R.id.btnNew);
        btnNew.setOnClickListener(new MainClickListener(this,1));

        Button btnEmail = this.findViewById(R.id.btnEmail);
        btnEmail.setOnClickListener(new MainClickListener(this,2));
    }

    /**
     * The checks run in order and the first match wins, so the N5FMW test must stay ahead of the
     * plain N5F test, or those VINs would get the N5F label. A VIN that starts with "14" and
     * contains both CM and CH gets the CM label. An empty string falls through to the last label,
     * and a null vin throws NullPointerException.
     */
    public static String trailerTypeName(String vin) {
        if (vin.startsWith("N5F") && vin.startsWith("N5FMW")) {
            return "\u062a\u0631\u06cc\u0644\u0631 \u0631\u0648\u0633\u06cc\u0647";
        }
        if (vin.startsWith("N5F")) {
            return "\u062f\u0646\u06cc\u0627\u06cc \u0645\u0627\u0645\u0648\u062a";
        }
        else if (vin.startsWith("N47")) {
            return "\u067e\u06cc\u0644\u0633\u0627\u0646";
        }
        else if (vin.startsWith("NBG")) {
            return "\u0645\u0627\u06cc\u0627\u0646";
        }
        else if (vin.startsWith("14") && vin.contains("CM")) {
            return "\u0627\u062a\u0627\u0642 \u06a9\u0645\u067e\u0631\u0633\u06cc";
        }
        else if (vin.startsWith("14") && vin.contains("CH")) {
            return "\u0627\u062a\u0627\u0642 \u0686\u0627\u062f\u0631\u06cc";
        }
        else if (vin.startsWith("2") && vin.contains("TP")) {
            return "\u06a9\u0645\u067e\u0631\u0633\u06cc \u0635\u0627\u062f\u0631\u0627\u062a\u06cc";
        }
        else if (vin.startsWith("2") && vin.contains("FB")) {
            return "\u06a9\u0641\u06cc \u0635\u0627\u062f\u0631\u0627\u062a\u06cc";
        }
        return "\u0645\u062a\u0641\u0631\u0642\u0647";
    }

    public final void fetchTrailers() {
        trailerList = new ArrayList<>();
        queue = VolleyHelper.getQueue(this);
        // Volley's JsonObjectRequest takes the response listener before the error listener, so
        // MainCallback mode 1 receives the parsed JSON and mode 2 receives failures; the null body
        // makes this a plain GET.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, this.apiBaseUrl + "gettrailers&date=" + this.gregorianDate, null,
                new MainCallback(this,1),
                new MainCallback(this,2)
        );
        queue.add(request);
    }
}
