/*
 * Sets up a VIN search screen. It binds the search field, an opens-only checkbox and the results
 * list, then hands the search button to FormClickListener mode 6 and the field's key events to
 * EnterKeyListener.
 */
package com.example.mammutqa;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;

import app.seltato.EnterKeyListener;
import app.seltato.FormClickListener;
import app.seltato.MixedListAdapter;

import java.util.ArrayList;


public class SearchActivity extends AppCompatActivity {

    public ArrayList searchResults;
    public MixedListAdapter searchAdapter;

    public String apiBaseUrl;
    public CheckBox cbOpensOnly;
    public EditText edVINsearch;
    public ImageButton ibVINSearchButton;
    public RecyclerView rvResultList;
    public RequestQueue searchQueue;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Created before any listener is attached, so the list is already non-null when the button
        // or key listener can first fire.
        searchResults = new ArrayList<>();

        // Same base URL string as the other two activities in this document.
        this.apiBaseUrl = "https://www.inspection-portal.example/v1/API.php?apicall=";
        this.cbOpensOnly = findViewById(R.id.cbOnlyOpens);
        this.edVINsearch = findViewById(R.id.edVINSearch);
        this.ibVINSearchButton = findViewById(R.id.ibVINSearchButton);
        this.rvResultList = findViewById(R.id.rvVINs);

        this.ibVINSearchButton.setOnClickListener( new FormClickListener(6,this) );

        this.edVINsearch.setOnKeyListener(new EnterKeyListener(this));
    }
}
