/*
 * Edits the inspection record of one trailer, named by the numeric id string in activeVINid, which
 * stays "0" until an intent extra supplies one. onCreate fills the three spinner lists and
 * registers a ReloadReceiver for "delete-this-defect" local broadcasts. When an id arrives, it
 * requests the complete record through loadDefects. Later edits go through sendTrailerUpdate, one
 * field and value per request: brake and color from spinner selections, and approved, rejected or
 * neutral from applyDefectStatus. warnIfNoVin shows a toast and blocks the touch, status and
 * update paths while no id is set, and spinnerUntouched stops spinner events that come without a
 * user touch from being sent.
 */
package com.example.mammutqa;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;

import app.seltato.FieldUpdateRequest;
import app.seltato.FormClickListener;
import app.seltato.MixedListAdapter;
import app.seltato.NewSeltaToCallback;
import app.seltato.NoOpLongClickListener;
import app.seltato.ReloadReceiver;
import app.seltato.ToggleLongClickListener;

import java.util.ArrayList;

import util.VolleyHelper;

public class New_Qa_Check extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

    public String apiBaseUrl;
    public RequestQueue queue;
    public SharedPreferences sharedPrefs;

    public TextView tvOK;
    public TextView tvNotOK;
    public Button btnAdd;
    public EditText etDefectDesc;
    public Spinner spnBrake;
    public Spinner spnDefectType;
    public Spinner spnColor;
    public RecyclerView rvDefects;
    public TextView tvActiveVIN;
    public TextView tvBrand;
    public TextView tvProduct;
    public TextView tvFirstSeen;
    public TextView tvRejection;
    public TextView tvApproved;
    public TextView tvInformed;
    public RatingBar rbSeverity;

    /**
     * Read by applyStatusColors and applyDefectStatus; starting at false keeps their unboxing from
     * throwing NullPointerException.
     */
    public Boolean okChecked = false;
    public Boolean notOkChecked = false;
    public Boolean isInformed = false;

    /**
     * onItemSelected ignores position 0 of the brake and color spinners, so the first entry of
     * those lists is never sent to the server.
     */
    public final ArrayList<String> colors = new ArrayList<String>();
    public final ArrayList<String> brakeTypes = new ArrayList<String>();
    public final ArrayList<String> defectTypes = new ArrayList<String>();

    public int colorIndex = 0;
    public int brakeIndex = 0;
    public int selectedPositionC = 0;
    /**
     * Kept as a string because it is concatenated into URLs, but parsed as an int for the zero
     * check. A non-numeric or null id therefore makes warnIfNoVin and onItemSelected throw
     * NumberFormatException. "0" is the value those checks treat as having no trailer.
     */
    public String activeVINid = "0";
    public String selectedDefectType = "-";
    public String selectedBrakeType;
    public String selectedColor;
    public String rawDate;
    public String firstSeenDate;
    public String rejectedDate;
    public String approvedDate;

    public int selectedDefectId = -1;

    /**
     * This same list object becomes mAdapter.items in onCreate, so any change to defects is what
     * the adapter holds.
     */
    public final ArrayList defects = new ArrayList<>();
    public MixedListAdapter mAdapter;

    /**
     * Shared by both spinners and never set back to true here, so one touch on either spinner
     * enables sends from both.
     */
    public boolean spinnerUntouched = true;

    public final ReloadReceiver receiver = new ReloadReceiver(1, this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_qa_check);
        this.apiBaseUrl = "https://www.inspection-portal.example/v1/API.php?apicall=";

        this.sharedPrefs = getSharedPreferences("qaPrefs", Context.MODE_PRIVATE);

        String activeDate = this.sharedPrefs.getString("activeDate", "Not set");
        Log.i("devlog","active date is: " + activeDate);


        this.defectTypes.add("\u0646\u0648\u0639 \u0627\u06cc\u0631\u0627\u062f");
        this.defectTypes.add("\u0639\u0645\u0644\u06a9\u0631\u062f\u06cc");
        this.defectTypes.add("\u062c\u0648\u0634");
        this.defectTypes.add("\u0631\u0646\u06af");
        this.defectTypes.add("\u06a9\u0633\u0631\u06cc");
        this.defectTypes.add("\u0633\u0627\u06cc\u0631");

        // List order is the spinner position order, so inserting an entry shifts the position of
        // every entry after it.
        this.colors.add("\u0627\u0646\u062a\u062e\u0627\u0628 \u0631\u0646\u06af");
        this.colors.add("--");
        this.colors.add("\u0642\u0631\u0645\u0632");
        this.colors.add("\u0633\u0641\u06cc\u062f");
        this.colors.add("\u0645\u0634\u06a9\u06cc");
        this.colors.add("\u0637\u0648\u0633\u06cc");
        this.colors.add("\u0622\u0628\u06cc");
        this.colors.add("\u0646\u0627\u0631\u0646\u062c\u06cc");
        this.colors.add("\u0633\u0627\u06cc\u0631");

        this.brakeTypes.add("\u0627\u0646\u062a\u062e\u0627\u0628 \u062a\u0631\u0645\u0632");
        this.brakeTypes.add("--");
        this.brakeTypes.add("\u06a9\u0646\u0648\u0631");
        this.brakeTypes.add("\u0648\u0627\u0628\u06a9\u0648");
        this.brakeTypes.add("\u0647\u0627\u0644\u062f\u06a9\u0633");
        this.brakeTypes.add("\u0641\u0627\u0642\u062f \u062a\u0631\u0645\u0632");


        // Register the receiver for "delete-this-defect" local broadcasts
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter("delete-this-defect");
        broadcastManager.registerReceiver(receiver, filter);



        this.rvDefects = this.findViewById(R.id.rvDefects);
        this.tvActiveVIN = this.findViewById(R.id.tvActiveVIN);
        this.tvBrand = this.findViewById(R.id.tvBrand);
        this.tvProduct = this.findViewById(R.id.tvProduct);
        this.tvFirstSeen = this.findViewById(R.id.tvFirstSeen);
        this.tvRejection = this.findViewById(R.id.tvRejection);
        this.tvApproved = this.findViewById(R.id.tvApproved);
        this.tvInformed = this.findViewById(R.id.tvInformed);
        mAdapter = new MixedListAdapter();
        mAdapter.items = this.defects;
        this.rbSeverity = this.findViewById(R.id.rbSeverity);

        this.etDefectDesc = this.findViewById(R.id.etDefectDesc);

        this.spnBrake = this.findViewById(R.id.spnBrake);
        this.spnDefectType  = this.findViewById(R.id.spnDefectType);
        this.spnColor = this.findViewById(R.id.spnColor);

        // All three spinners use the custom myspinners layout for the closed view and the support
        // library's simple dropdown layout for the open list.
        ArrayAdapter<String> spnColorsAdapter = new ArrayAdapter<String>(this, R.layout.myspinners, colors);
        ArrayAdapter<String> spnBrakesAdapter = new ArrayAdapter<String>(this, R.layout.myspinners, brakeTypes);
        ArrayAdapter<String> spnDefectsAdapter = new ArrayAdapter<String>(this, R.layout.myspinners, defectTypes);

        spnColorsAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spnBrakesAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spnDefectsAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);

        this.spnColor.setAdapter(spnColorsAdapter);
        this.spnBrake.setAdapter(spnBrakesAdapter);
        this.spnDefectType.setAdapter(spnDefectsAdapter);

        // The defect type spinner also reports here, but onItemSelected has no branch for its id,
        // so its selections are never sent. It also gets no touch listener.
        spnDefectType.setOnItemSelectedListener(this);
        spnBrake.setOnItemSelectedListener(this);
        spnColor.setOnItemSelectedListener(this);

        spnBrake.setOnTouchListener(this);
        spnColor.setOnTouchListener(this);


        Intent intent = this.getIntent();
        // Extra keys are case-sensitive and checked in this order, so vinIdFromMain wins if both
        // are present. With neither extra, activeVINid stays "0" and nothing is loaded.
        if (intent.hasExtra("vinIdFromMain")) {
            this.activeVINid = intent.getStringExtra("vinIdFromMain");
            this.loadDefects(this.activeVINid);
        }
        else if (intent.hasExtra("VinIdFromSearch")) {
            this.activeVINid = intent.getStringExtra("VinIdFromSearch");
            this.loadDefects(this.activeVINid);
        }

        this.tvOK = this.findViewById(R.id.tvOK);
        this.tvOK.setOnLongClickListener(new ToggleLongClickListener(this,0));
        this.tvNotOK = this.findViewById(R.id.tvNotOK);
        this.tvNotOK.setOnLongClickListener(new ToggleLongClickListener(this,1));

        this.btnAdd = this.findViewById(R.id.btnAdd);
        this.btnAdd.setOnClickListener(new FormClickListener(5,this));

        TextView tvGoToSearch = this.findViewById(R.id.tvGoToSearchVIN);
        tvGoToSearch.setOnLongClickListener(new NoOpLongClickListener());
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // Spinners report their initial selection through this listener during layout, without any
        // user action, and the spinnerUntouched check drops those calls. The value sent is the
        // item text, not its index: choosing position 3 of spnColor sends colors.get(3).
        if (Integer.parseInt(activeVINid) != 0 && !(this.spinnerUntouched) ) {
            if (adapterView.getId() == R.id.spnBrake && position != 0) {
                this.sendTrailerUpdate(activeVINid, "brake", adapterView.getItemAtPosition(position).toString());
            }

            if (adapterView.getId() == R.id.spnColor && position != 0) {
                this.sendTrailerUpdate(activeVINid, "color", adapterView.getItemAtPosition(position).toString());
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false in both cases leaves the event for the spinner, so it still opens. With
        // no id, the flag stays true and later selections are dropped.
        if (warnIfNoVin()) return false;
        // Only selections made after a real touch are sent to the server
        this.spinnerUntouched = false;
        return false;
    }

    /**
     * Sends the given value as the key query parameter. By Volley's listener order,
     * NewSeltaToCallback mode 4 handles the response and mode 5 handles errors.
     */
    public final void loadDefects(String vin) {
        this.queue = VolleyHelper.getQueue(this);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, this.apiBaseUrl + "getcompletedata&key=" + vin, null,
                new NewSeltaToCallback(this,4),
                new NewSeltaToCallback(this,5));
        queue.add(request);
    }

    /**
     * Returns true, after a short toast, only when activeVINid parses to 0; each caller returns
     * early on true.
     */
    public final boolean warnIfNoVin() {
        if (Integer.parseInt(this.activeVINid) == 0) {
            Toast.makeText(getApplicationContext(), "\u0644\u0637\u0641\u0627 \u0627\u0628\u062a\u062f\u0627 \u06cc\u06a9 \u0634\u0645\u0627\u0631\u0647 \u0634\u0627\u0633\u06cc \u0627\u0646\u062a\u062e\u0627\u0628 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }


    /**
     * Only updates colors and sends nothing. If both flags are true, notOkChecked is checked first, so
     * red wins.
     */
    public static void applyStatusColors(New_Qa_Check activity) {

        // With no id, the labels keep whatever colors they already had.
        if (activity.warnIfNoVin()) return;

        if (activity.notOkChecked) {
            activity.tvNotOK.setTextColor(Color.RED);
            activity.tvOK.setTextColor(Color.GRAY);
        }
        else if (activity.okChecked) {
            // #3BB440 is the green that both status methods use for the OK label.
            activity.tvOK.setTextColor(Color.parseColor("#3BB440"));

            activity.tvNotOK.setTextColor(Color.GRAY);

        } else {
            activity.tvOK.setTextColor(Color.GRAY);
            activity.tvNotOK.setTextColor(Color.GRAY);
        }
    }

    /**
     * Sets the colors and sends the matching status, "approved", "rejected" or "neutral", with an
     * empty value. Here okChecked is checked first.
     */
    public static void applyDefectStatus(New_Qa_Check activity) {

        if (activity.warnIfNoVin()) return;

        if (activity.okChecked) {
            activity.tvOK.setTextColor(Color.parseColor("#3BB440"));
            activity.tvNotOK.setTextColor(Color.GRAY);

            activity.sendTrailerUpdate(activity.activeVINid, "approved", "");

        }
        else if (activity.notOkChecked) {



            activity.tvNotOK.setTextColor(Color.RED);
            activity.tvOK.setTextColor(Color.GRAY);

            activity.sendTrailerUpdate(activity.activeVINid, "rejected", "");
        }
        else {

             activity.tvNotOK.setTextColor(Color.GRAY);
             activity.tvOK.setTextColor(Color.GRAY);

             activity.sendTrailerUpdate(activity.activeVINid, "neutral", "");
        }
    }


    public final void sendTrailerUpdate(String trailerID, String field, String field_value) {

        // Checked again here because the method is public and can be called directly. With no id,
        // nothing is queued.
        if (warnIfNoVin()) return;



        queue = VolleyHelper.getQueue(this);
        // One request per field: the field name and value go to FieldUpdateRequest, the id goes
        // into the URL as key, and NewSeltaToCallback modes 6 and 7 are passed as its two
        // callbacks.
        FieldUpdateRequest request = new FieldUpdateRequest(this,
                this.apiBaseUrl + "updatetrailer&key=" + trailerID,
                new NewSeltaToCallback(this,6),
                new NewSeltaToCallback(this,7),
                field,
                field_value);
        queue.add(request);
    }
}
