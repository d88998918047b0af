/*
 * Lets the user search feeder records by code, name, grid or city, lists the matches, and on a tap
 * fetches that feeder's schedule data and hands it to LoadSheddingInfoActivity. onCreate fills the
 * list from a JSON string in the starting intent, restores the last typed code and name from
 * SharedPreferences, and loads autocomplete suggestions from the UserDbHelper table. The submit
 * button posts the chosen search type and keyword through AsynchronousTaskForTrackingComplaint,
 * which rebuilds the parallel feeder arrays and the list. Tapping a row copies that row's codes
 * into fields that AsynchronousTaskForGettingLoadManagementData reads when it calls three services
 * and turns their replies into intent extras. The home image, the breadcrumb text and the back key
 * each return to Ref_LoadSheddingInfo and finish this screen.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnItemSelectedListener so the spinner can use the activity itself as its listener.
 * The fields below are shared by onCreate, the click handlers and both inner tasks, and these run
 * on the main thread except the tasks' doInBackground methods.
 */
public class Ref_searchBy_Act extends AppCompatActivity implements AdapterView.OnItemSelectedListener{
    private Button btn_search_submit;
    private ImageView btn_home2;
    private LinearLayout linlayout_searchResults;
    private TextView tv_searchBy_ref;
    private TextView tv_searchResults;
    private Spinner search_by;
    private RelativeLayout rel_cityName;
    private RelativeLayout rel_gridName;
    private RelativeLayout rel_feederName;
    private RelativeLayout rel_feederCode;
    private AutoCompleteTextView edt_cityName;
    private AutoCompleteTextView edt_gridName;
    private AutoCompleteTextView edt_feederCode;
    private AutoCompleteTextView edt_feederName;
    /**
     * Spinner entries. Position 0 is the SEARCH BY prompt, and every other entry starts with the
     * digit of its search type, which the submit handler sends to the server via substring(0, 1).
     */
    private List<String> search_by_list;
    private ArrayAdapter<String> dataAdapter;
    /**
     * Trimmed label of the current spinner choice. It is null until the spinner first reports a
     * selection, and the submit handler compares it with the exact labels, including the runs of
     * inner spaces.
     */
    private String selected_searchBy;
    private ListView listview_feederslist;
    /**
     * USER_NAME and USER_ADDRESS, along with Ref_No, are set only just before the load task starts
     * the next screen. They carry the feeder city, the fixed text "---" and the company name under
     * the user-style extra keys.
     */
    private String USER_ADDRESS;
    private String USER_NAME;
    /**
     * Set by a list tap from the tapped row's position. The load task's doInBackground reads
     * FEEDER_CODE and COMPANY_CODE to build its request addresses, and COMPANY_NAME and
     * FEEDER_CITY, set at the same time, go into the result extras.
     */
    private String FEEDER_CODE;
    private String COMPANY_CODE;
    /**
     * Parallel arrays: index i in each array holds one field of the i-th search hit, in the same
     * order as the list rows, so a tapped row's position picks the matching codes. onCreate and
     * the search task each allocate all six together at the hit count before filling them.
     */
    private String[] FEEDER_CODES;
    private String[] FEEDER_NAMES;
    private String[] GRID_NAMES;
    private String[] DISCOS_CODES;
    private String[] DISCOS_NAMES;
    private String[] CITIES;
    private String COMPANY_NAME;
    private String FEEDER_CITY;
    static {
        // Runs when the class is first loaded, so the native library behind the four getters below
        // is present before any of them is called.
        System.loadLibrary("keys");
    }
    /**
     * Each native getter returns Base64 text, which the tasks decode into a base request address
     * and then extend with query values.
     */
    public native String getSearchFeeders();
    public native String getGAXLAXY_LOADSHEDDING_DATA();
    public native String getPlannedSchedule();
    public native String getFeedersIntervals();
    /**
     * Shared by both tasks. Each onPreExecute creates and shows a new non-cancelable dialog here,
     * and the matching onPostExecute dismisses it on each outcome it handles.
     */
    ProgressDialog progressDialog;
    AlertDialog.Builder builder;
    /**
     * Holds the first reply fetched by the load task's doInBackground; that task is the only code
     * that touches it.
     */
    String jsonStr;
    /**
     * Filled first with feeder-code history. The ArrayAdapter built from it keeps that same list
     * object after the field is pointed at a new one.
     */
    List<String> hist_ref = new ArrayList<>();
    ArrayAdapter<String> arrayAdapter5;
    ArrayAdapter<String> arrayAdapter6;
    /**
     * Reused for both history queries and closed after each one. sqlite and db end up holding the
     * second helper, which stays open for the submit handler's history writes.
     */
    Cursor cursor;
    SQLiteDatabase sqlite;
    UserDbHelper db;
    String Ref_No;
    /**
     * Sent unchanged as the ACTIVITY_FLAG extra with every feeder result this screen starts.
     */
    String ACTIVITY_FLAG="SEARCH_BY";
    String Grid;
    String Feeder;
    /**
     * Running sums built in the load task's onPostExecute and reset to zero in its onPreExecute.
     * The actual sums come from today's live values, and AM_Total_Actual_Time is the one of the
     * pair the live loop adds to.
     */
    double AM_Total_Actual_Time=0,  PM_Total_Actual_Time=0;
    int Total_Actual_Loadshedding_Time=0;
    /**
     * Planned sums count hour slots marked "OFF", one per slot, so they hold whole numbers stored
     * as doubles until they are added and cast to an int.
     */
    double AM_Total_Planned_Time=0,  PM_Total_Planned_Time=0;
    int Total_Planned_Loadshedding_Time=0;
    /**
     * Twenty-four hour-slot labels, sent as a single String array extra under "Interval".
     */
    String[] Intervals;
    SearchResultsAdapterClass searchResultsAdapterClass;
    SearchResultsDataProviderClass searchResultsDataProviderClass;

    /**
     * Builds the screen in this order: the initial result list from the intent, the saved code and
     * name, the two history suggestion lists, the handlers, and finally the spinner entries. The
     * spinner adapter is set only after every view that onItemSelected changes has been looked up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ref_search_by_);
        btn_home2 = findViewById(R.id.btn_home2);
        // Leaves for Ref_LoadSheddingInfo and finishes this screen, in the same way as the
        // breadcrumb text and the back key.
        btn_home2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ref_searchBy_Act.this, Ref_LoadSheddingInfo.class);
                startActivity(intent);
                finish();
            }
        });
        listview_feederslist = findViewById(R.id.listview_feederslist);
        // Starts with no adapter, so the list is empty if the intent JSON below cannot be parsed.
        listview_feederslist.setAdapter(null);
        try {
            // String.valueOf turns a missing JSON_STRING extra into the text "null", which
            // JSONObject rejects. The catch then leaves the list empty and the six arrays unset. A
            // reply of {"search":[]} instead gives six empty arrays and an empty list.
            JSONObject jsonObject = new JSONObject(String.valueOf(getIntent().getStringExtra("JSON_STRING")));
            JSONArray jsonArray = jsonObject.getJSONArray("search");
            FEEDER_CODES = new String[jsonArray.length()];
            FEEDER_NAMES = new String[jsonArray.length()];
            GRID_NAMES = new String[jsonArray.length()];
            CITIES = new String[jsonArray.length()];
            DISCOS_NAMES = new String[jsonArray.length()];
            DISCOS_CODES = new String[jsonArray.length()];
            // Every hit must carry all six keys. A missing key makes getString throw, which ends
            // the fill at that entry, skips the adapter setup and leaves the list empty.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject JO = jsonArray.getJSONObject(i);
                FEEDER_CODES[i] = JO.getString("feeder_code").trim();
                FEEDER_NAMES[i] = JO.getString("feeder_name").trim();
                GRID_NAMES[i] = JO.getString("grid").trim();
                CITIES[i] = JO.getString("city").trim();
                DISCOS_NAMES[i] = JO.getString("disco_name").trim();
                DISCOS_CODES[i] = JO.getString("disco_code").trim();
            }
            searchResultsAdapterClass = new SearchResultsAdapterClass(getApplication(), R.layout.searchresults_row_layout);
            listview_feederslist.setAdapter(searchResultsAdapterClass);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Row numbers shown to the user start at 1, so the hit at array index i is
                // labelled i + 1. It is added in index order, which keeps each row's position
                // equal to its array index.
                searchResultsDataProviderClass = new SearchResultsDataProviderClass((i + 1) + "", FEEDER_CODES[i], FEEDER_NAMES[i], GRID_NAMES[i], CITIES[i],DISCOS_NAMES[i]);
                searchResultsAdapterClass.add(searchResultsDataProviderClass);
            }
            listview_feederslist.setAdapter(searchResultsAdapterClass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        edt_cityName = findViewById(R.id.edt_cityName);
        edt_feederCode = findViewById(R.id.edt_feederCode);
        SharedPreferences sharedPreferences = getSharedPreferences("Ref_SearchBy", Context.MODE_PRIVATE);
        // "0" is the default meaning that no code has been saved. A saved code is put back in the
        // field so that a repeat search needs no retyping. A code saved as the literal text "0"
        // would look the same as no code.
        String Feeder_Code = sharedPreferences.getString("Feeder_Code", "0");
        if (!Feeder_Code.equals("0")) {
            edt_feederCode.setText(Feeder_Code);
        }
        db = new UserDbHelper(getApplicationContext());
        sqlite = db.getWritableDatabase();
        cursor = db.getinformation(sqlite);
        // moveToFirst returns false on an empty table, so the loop is skipped and the suggestion
        // list stays empty. Otherwise the do-while reads column 1 of every row, starting with the
        // first.
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                hist_ref.add(cursor.getString(1));
                Log.w("TraceCur", cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        arrayAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hist_ref);
        // Suggestions from the history list appear only after the user has typed at least 2
        // characters.
        edt_feederCode.setThreshold(2);
        edt_feederCode.setAdapter(arrayAdapter5);

        edt_feederName = findViewById(R.id.edt_feederName);
        SharedPreferences sharedPreferences2 = getSharedPreferences("Ref_SearchBy2", Context.MODE_PRIVATE);
        // Same "0" sentinel as the code preference, but kept in the separate Ref_SearchBy2
        // preference file.
        String Feeder_Name = sharedPreferences2.getString("Feeder_Name", "0");
        if (!Feeder_Name.equals("0")) {
            edt_feederName.setText(Feeder_Name);
        }
        // Closes the first helper and opens a fresh one for the second query. This second helper
        // and its database stay open because the submit handler later writes history rows through
        // db and sqlite.
        db.close();
        db = new UserDbHelper(getApplicationContext());
        sqlite = db.getWritableDatabase();
        cursor = db.getinformation(sqlite);
        // Feeder names get a list of their own, apart from the feeder codes above.
        hist_ref = new ArrayList<>();
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                // Reads column 2 of each history row for the name suggestions, where the code list
                // above read column 1.
                hist_ref.add(cursor.getString(2));
                Log.w("TraceCur", cursor.getString(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        arrayAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hist_ref);
        edt_feederName.setThreshold(2);
        edt_feederName.setAdapter(arrayAdapter6);
        edt_gridName = findViewById(R.id.edt_gridName);
        tv_searchResults = findViewById(R.id.tv_searchResults);
        // The heading comes from the intent that opened the screen, and a search replaces it with
        // "Search Results for" and the typed text.
        tv_searchResults.setText(getIntent().getStringExtra("SEARCH_RESULT_TEXT"));
        tv_searchBy_ref = findViewById(R.id.tv_searchBy_ref);
        tv_searchBy_ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ref_searchBy_Act.this, Ref_LoadSheddingInfo.class);
                startActivity(intent);
                finish();
            }
        });

        // position indexes the parallel arrays directly, which holds because each row was added in
        // array order. The four values go into fields rather than task parameters because
        // execute() is called with no arguments and the task reads the fields itself.
        listview_feederslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FEEDER_CODE = FEEDER_CODES[position];
                COMPANY_CODE = DISCOS_CODES[position];
                COMPANY_NAME = DISCOS_NAMES[position];
                FEEDER_CITY = CITIES[position];
                // Without an active connected network, the tap only shows a toast and starts no
                // request.
                if (isNetworkAvailable() == true) {
                    new AsynchronousTaskForGettingLoadManagementData(Ref_searchBy_Act.this).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Internet Connection Failed\nTurn ON your WiFi or Data Connection", Toast.LENGTH_LONG).show();

                }
            }
        });
        linlayout_searchResults = findViewById(R.id.linlayout_searchResults);
        btn_search_submit = findViewById(R.id.btn_search_submit);
        // Hides the keyboard, then acts on the chosen search type. Code and name searches save the
        // input to SharedPreferences and to the history table before searching, grid searches save
        // nothing, and city searches add only a history row. Each accepted input starts a search
        // task with the label's first character as the type.
        btn_search_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(Ref_searchBy_Act.this);
                if (selected_searchBy.equals("1. FEEDER CODE")) {

                    // A code is accepted only at exactly 6 characters, counted on the raw field
                    // text, while the text saved and sent afterwards is trimmed.
                    if (edt_feederCode.length() != 6) {
                        Toast.makeText(Ref_searchBy_Act.this, "Enter Correct Feeder Code First", Toast.LENGTH_LONG).show();
                    } else {
                        SharedPreferences sharedPreferences = getSharedPreferences("Ref_SearchBy", Context.MODE_PRIVATE);
                        SharedPreferences.Editor Editor = sharedPreferences.edit();
                        Editor.putString("Feeder_Code", edt_feederCode.getText().toString().trim());
                        // commit() writes the preference synchronously, so the saved code is in
                        // place before the search starts.
                        Editor.commit();
                        // The code goes in as the second argument, with "0" in the other three
                        // positions.
                        db.addinformation("0",edt_feederCode.getText().toString().trim(),"0","0",sqlite);

                            // For the label "1. FEEDER CODE", substring(0, 1) is "1", so the
                            // server gets type 1 with the trimmed code as the keyword.
                            new AsynchronousTaskForTrackingComplaint(Ref_searchBy_Act.this).execute(selected_searchBy.substring(0, 1), edt_feederCode.getText().toString().trim());
                        // The heading quotes the field text as typed, without trimming.
                        tv_searchResults.setText("Search Results for \"" + edt_feederCode.getText() + "\"");
                    }
                } else if (selected_searchBy.equals("2. FEEDER NAME")) {
                    if (edt_feederName.getText().toString().trim().equals("")) {
                        Toast.makeText(Ref_searchBy_Act.this, "Enter Feeder Name First", Toast.LENGTH_LONG).show();
                    } else {
                        SharedPreferences sharedPreferences = getSharedPreferences("Ref_SearchBy2", Context.MODE_PRIVATE);
                        SharedPreferences.Editor Editor = sharedPreferences.edit();
                        Editor.putString("Feeder_Name",edt_feederName.getText().toString().trim());
                        Editor.commit();
                        // Name searches pass the name as the third argument. The city branch below
                        // uses the same position.
                        db.addinformation("0","0",edt_feederName.getText().toString().trim(),"0",sqlite);
                        new AsynchronousTaskForTrackingComplaint(Ref_searchBy_Act.this).execute(selected_searchBy.substring(0, 1), edt_feederName.getText().toString().trim());

                        tv_searchResults.setText("Search Results for \"" + edt_feederName.getText() + "\"");
                    }
                } else if (selected_searchBy.equals("3.      GRID NAME")) {
                    if (edt_gridName.getText().toString().trim().equals("")) {
                        Toast.makeText(Ref_searchBy_Act.this, "Enter Grid Name First", Toast.LENGTH_LONG).show();
                    } else {
                        // Grid searches go straight to the server, without a history row or a
                        // saved preference.
                        new AsynchronousTaskForTrackingComplaint(Ref_searchBy_Act.this).execute(selected_searchBy.substring(0, 1), edt_gridName.getText().toString().trim());

                        tv_searchResults.setText("Search Results for \"" + edt_gridName.getText() + "\"");
                    }
                } else if (selected_searchBy.equals("4.      CITY NAME")) {
                    if (edt_cityName.getText().toString().trim().equals("")) {
                        Toast.makeText(Ref_searchBy_Act.this, "Enter City Name First", Toast.LENGTH_LONG).show();
                    } else {
                        // The city text goes in the third argument position, the same one the name
                        // branch uses.
                        db.addinformation("0","0",edt_cityName.getText().toString().trim(),"0",sqlite);
                        new AsynchronousTaskForTrackingComplaint(Ref_searchBy_Act.this).execute(selected_searchBy.substring(0, 1), edt_cityName.getText().toString().trim());
                        tv_searchResults.setText("Search Results for \"" + edt_cityName.getText() + "\"");
                    }
                }
            }
        });
        rel_cityName = findViewById(R.id.rel_cityName);
        rel_gridName = findViewById(R.id.rel_gridName);
        rel_feederName = findViewById(R.id.rel_feederName);
        rel_feederCode = findViewById(R.id.rel_feederCode);
        search_by = findViewById(R.id.search_by);
        search_by.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected_searchBy = parent.getItemAtPosition(position).toString().trim();
                if (selected_searchBy.trim().equals("1. FEEDER CODE")) {
                    rel_cityName.setVisibility(View.GONE);
                    rel_gridName.setVisibility(View.GONE);
                    rel_feederName.setVisibility(View.GONE);
                    rel_feederCode.setVisibility(View.VISIBLE);
                    btn_search_submit.setVisibility(View.VISIBLE);
                    linlayout_searchResults.setVisibility(View.GONE);
                } else if (selected_searchBy.trim().equals("2. FEEDER NAME")) {
                    rel_gridName.setVisibility(View.GONE);
                    rel_cityName.setVisibility(View.GONE);
                    rel_feederName.setVisibility(View.VISIBLE);
                    rel_feederCode.setVisibility(View.INVISIBLE);
                    btn_search_submit.setVisibility(View.VISIBLE);
                    linlayout_searchResults.setVisibility(View.GONE);
                } else if (selected_searchBy.trim().equals("3.      GRID NAME")) {
                    rel_feederName.setVisibility(View.GONE);
                    rel_feederCode.setVisibility(View.GONE);
                    rel_gridName.setVisibility(View.VISIBLE);
                    rel_cityName.setVisibility(View.GONE);
                    btn_search_submit.setVisibility(View.VISIBLE);
                    linlayout_searchResults.setVisibility(View.GONE);
                } else if (selected_searchBy.trim().equals("4.      CITY NAME")) {
                    rel_feederCode.setVisibility(View.GONE);
                    rel_feederName.setVisibility(View.GONE);
                    Log.w("Trace4", "City Name");
                    rel_gridName.setVisibility(View.GONE);
                    rel_cityName.setVisibility(View.VISIBLE);
                    btn_search_submit.setVisibility(View.VISIBLE);
                } else if (selected_searchBy.equals("SEARCH BY")) {
                    rel_feederCode.setVisibility(View.GONE);
                    rel_feederName.setVisibility(View.GONE);
                    rel_gridName.setVisibility(View.GONE);
                    rel_cityName.setVisibility(View.GONE);
                    btn_search_submit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // These labels must match the strings compared in onItemSelected and the submit handler
        // character for character, including the inner runs of spaces, because every comparison
        // uses equals.
        search_by_list = new ArrayList<>();
        search_by_list.add("SEARCH BY");
        search_by_list.add("1. FEEDER CODE");
        search_by_list.add("2. FEEDER NAME");
        search_by_list.add("3.      GRID NAME");
        search_by_list.add("4.      CITY NAME");
        dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout, R.id.tv_selectitem, search_by_list);
        search_by.setAdapter(dataAdapter);
        search_by.setOnItemSelectedListener(this);
    }

    /**
     * Shows only the input row for the chosen search type plus the submit button, and hides the
     * previous results for any of the four search types. The label is trimmed first, so the
     * variants with a trailing space that the search task puts into the spinner still match.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selected_searchBy = parent.getItemAtPosition(position).toString().trim();
        if (selected_searchBy.equals("1. FEEDER CODE")) {
            rel_cityName.setVisibility(View.GONE);
            rel_gridName.setVisibility(View.GONE);
            rel_feederName.setVisibility(View.GONE);
            rel_feederCode.setVisibility(View.VISIBLE);
            btn_search_submit.setVisibility(View.VISIBLE);
            linlayout_searchResults.setVisibility(View.GONE);
        } else if (selected_searchBy.equals("2. FEEDER NAME")) {
            rel_gridName.setVisibility(View.GONE);
            rel_cityName.setVisibility(View.GONE);
            rel_feederName.setVisibility(View.VISIBLE);
            // INVISIBLE hides the code row but keeps its space in the layout, whereas the other
            // rows use GONE and take up no space.
            rel_feederCode.setVisibility(View.INVISIBLE);
            btn_search_submit.setVisibility(View.VISIBLE);
            linlayout_searchResults.setVisibility(View.GONE);
        } else if (selected_searchBy.equals("3.      GRID NAME")) {
            rel_feederName.setVisibility(View.GONE);
            rel_feederCode.setVisibility(View.GONE);
            rel_gridName.setVisibility(View.VISIBLE);
            rel_cityName.setVisibility(View.GONE);
            btn_search_submit.setVisibility(View.VISIBLE);
            linlayout_searchResults.setVisibility(View.GONE);
        } else if (selected_searchBy.equals("4.      CITY NAME")) {
            rel_feederCode.setVisibility(View.GONE);
            rel_feederName.setVisibility(View.GONE);
            Log.w("Trace4", "City Name");
            rel_gridName.setVisibility(View.GONE);
            rel_cityName.setVisibility(View.VISIBLE);
            btn_search_submit.setVisibility(View.VISIBLE);
            linlayout_searchResults.setVisibility(View.GONE);
        } else if (selected_searchBy.equals("SEARCH BY")) {
            // The SEARCH BY prompt hides every input row and the submit button but leaves the
            // results layout as it is, so results from a finished search remain visible.
            rel_feederCode.setVisibility(View.GONE);
            rel_feederName.setVisibility(View.GONE);
            rel_gridName.setVisibility(View.GONE);
            rel_cityName.setVisibility(View.GONE);
            btn_search_submit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Ref_searchBy_Act.this, Ref_LoadSheddingInfo.class);
        startActivity(intent);
        finish();
    }

    /**
     * Asks the input method service to hide the keyboard attached to the window of the view that
     * currently has focus. The flag 0 adds no extra conditions to the hide request.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Returns true only when there is an active network and it reports itself as connected. No
     * active network gives null, which counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Fetches three replies for the tapped feeder in doInBackground and joins them with "|".
     * onPostExecute splits them apart, works out today's and yesterday's keys, sums the outage
     * values and starts LoadSheddingInfoActivity with the results as extras. The String parameters
     * are not read; the inputs are the FEEDER_CODE, COMPANY_CODE, COMPANY_NAME and FEEDER_CITY
     * fields set by the list tap.
     */
    public class AsynchronousTaskForGettingLoadManagementData extends AsyncTask<String, Void, String> {
        private Context ctx;

        /**
         * ctx is used only for its application context, both for the toasts and for the intent
         * that opens the next screen.
         */
        public AsynchronousTaskForGettingLoadManagementData(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(Ref_searchBy_Act.this);
            progressDialog = new ProgressDialog(Ref_searchBy_Act.this);
            progressDialog.setTitle("Loading Schedule ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            // Because the dialog cannot be cancelled, the back key cannot close it, and it stays
            // up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Each feeder's totals start from zero, also after a result that kept this screen open.
            AM_Total_Actual_Time = PM_Total_Actual_Time = AM_Total_Planned_Time = PM_Total_Planned_Time = 0;
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                HttpHandler sh = new HttpHandler();

                // new URL parses the decoded base address, and its string form is then
                // concatenated with the feeder code and the company code, so a malformed base
                // throws into the catch before any request is made.
                String url = new URL(new String(Base64.decode(getGAXLAXY_LOADSHEDDING_DATA(), Base64.DEFAULT)))
                        + FEEDER_CODE + "&disco_code[]=" + COMPANY_CODE;
                // Making a request to url and getting response
                jsonStr = sh.makeServiceCall(url);
                Log.w("TraceGalaxyData", jsonStr);
                String plannedUrl = new String(Base64.decode(getPlannedSchedule(), Base64.DEFAULT)) + FEEDER_CODE + "&disco_code=" + COMPANY_CODE;
                String plannedJsonStr = new HttpHandler().makeServiceCall(plannedUrl);
                String intervalsUrl = new String(Base64.decode(getFeedersIntervals(), Base64.DEFAULT)) + COMPANY_CODE;
                String plannedIntervalsJsonStr = new HttpHandler().makeServiceCall(intervalsUrl);
                Log.w("TraceJsonInterval", plannedIntervalsJsonStr);
                // The three bodies are joined with "|" so that one String can reach onPostExecute.
                // The split there works only while none of the bodies contains a "|" itself.
                return jsonStr + "|" + plannedJsonStr + "|" + plannedIntervalsJsonStr;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // split takes a regular expression, so the pipe is escaped. Unescaped, "|" would
                // match the empty string and split the result between every character.
                String[] jsonResult = result.split("\\|");
                String GALAXY_JSON = jsonResult[0];

                if (GALAXY_JSON != null) {
                    // A first part equal to the text "0" is treated as no data for this feeder;
                    // anything else goes on to parsing.
                    if (GALAXY_JSON.equals("0")) {
                        progressDialog.dismiss();
                        Toast.makeText(ctx.getApplicationContext(), "Sorry! Data Not Found. Please try again", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            // The first reply is read as an array whose first element holds
                            // response.data, and only the first entry of data, the feeder record,
                            // is used.
                            JSONArray jo = new JSONArray(result);
                            JSONObject jsonObject = jo.getJSONObject(0);
                            JSONObject responseObject = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = responseObject.getJSONArray("data");
                            JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                            Grid = jsonObject2.getString("grid");
                            Feeder = jsonObject2.getString("feeder_code") + "-" + jsonObject2.getString("feeder");
                            String strPTWStatus = " ";
                            String CurrentStatus = jsonObject2.getString("current_status");
                            String Current_DateTime = jsonObject2.getString("cdate");
                            // cdate is read by fixed positions: characters 0 to 3 hold the year, 5
                            // to 6 the month, 8 to 9 the day and 11 to 12 the hour. The value must
                            // follow that layout, with a time after the date.
                            String Current_Hour = Current_DateTime.substring(11, 13);
                            Log.w("TraceCurrent_Hour", Current_Hour);
                            String LAST_HISDATE = Current_DateTime.substring(8, 10).trim();

                            String MONTH = Current_DateTime.substring(5, 7);
                            String YEAR = Current_DateTime.substring(0, 4);
                            int Last_Day;
                            // Work out the previous day's year, month and day
                            if (Current_DateTime.substring(5, 7).equals("01") && LAST_HISDATE.equals("01")) {
                                // The 1st of January steps back to the 31st of December of the
                                // year before, so a cdate year of N gives YEAR N - 1 and MONTH 12.
                                int Cal_Year = Integer.parseInt(Current_DateTime.substring(0, 4)) - 1;
                                YEAR = Cal_Year + "";
                                MONTH = 12 + "";
                                Last_Day = 31;
                            } else if (Current_DateTime.substring(5, 7).equals("02") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "01";
                                Last_Day = 31;
                            } else if (Current_DateTime.substring(5, 7).equals("03") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "02";
                                int year = Integer.parseInt(Current_DateTime.substring(0, 4));
                                // February's length depends only on divisibility by 4: a year
                                // divisible by 4 gives 29 and any other year gives 28.
                                if (year % 4 == 0) {
                                    Last_Day = 29;
                                } else {
                                    Last_Day = 28;
                                }

                            } else if (Current_DateTime.substring(5, 7).equals("04") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "03";
                                Last_Day = 31;
                            } else if (Current_DateTime.substring(5, 7).equals("05") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "04";
                                Last_Day = 30;
                            } else if (Current_DateTime.substring(5, 7).equals("06") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "05";
                                Last_Day = 31;
                            } else if (Current_DateTime.substring(5, 7).equals("07") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "06";
                                Last_Day = 30;
                            } else if (Current_DateTime.substring(5, 7).equals("08") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "07";
                                Last_Day = 31;
                            } else if (Current_DateTime.substring(5, 7).equals("09") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "08";
                                Last_Day = 31;
                            } else if (Current_DateTime.substring(5, 7).equals("10") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "09";
                                Last_Day = 30;
                            } else if (Current_DateTime.substring(5, 7).equals("11") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "10";
                                Last_Day = 31;
                            } else if (Current_DateTime.substring(5, 7).equals("12") && LAST_HISDATE.equals("01")) {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = "11";
                                Last_Day = 30;
                            } else {
                                YEAR = Current_DateTime.substring(0, 4);
                                MONTH = Current_DateTime.substring(5, 7);
                                Last_Day = Integer.parseInt(LAST_HISDATE) - 1;

                            }
                            String LastDay;
                            // Pads days 1 to 9 to two digits so that the key keeps the two-digit
                            // day width. For example, 7 becomes "07", while 28 stays "28".
                            if (Last_Day == 1 || Last_Day == 2 || Last_Day == 3 || Last_Day == 4 || Last_Day == 5 || Last_Day == 6 || Last_Day == 7 || Last_Day == 8 || Last_Day == 9) {
                                LastDay = "0" + Last_Day;
                            } else {
                                LastDay = Last_Day + "";
                            }
                            Log.w("TraceLast_Day", Last_Day + "");
                            // Both keys are "dt_" followed by year, month and day with no
                            // separators. Today's key uses cdate's own digits and yesterday's uses
                            // the values worked out above, so month 03, day 01 of a year divisible
                            // by 4 gives a yesterday key ending in 0229.
                            String current_Date = "dt_" + Current_DateTime.substring(0, 4) + Current_DateTime.substring(5, 7) + LAST_HISDATE;
                            String hist_date = "dt_" + YEAR + MONTH + LastDay;

                            Log.w("TraceGrid", Grid);
                            Log.w("TraceFeeder", Feeder);
                            Log.w("TraceCurrent_status", CurrentStatus);

                            // history_data must contain both day keys. If either is missing,
                            // getJSONArray throws, and the catch shows the connection-failed toast
                            // instead of opening the next screen.
                            JSONObject history_data_date = jsonObject2.getJSONObject("history_data");
                            JSONArray current_history_data = history_data_date.getJSONArray(current_Date);
                            JSONArray hist_date_data = history_data_date.getJSONArray(hist_date);
                            JSONArray maintenance_sch = jsonObject2.getJSONArray("maintenance_sch");
                            Log.w("TraceJ5", maintenance_sch + "");
                            JSONObject MaintSchedule = jsonObject2.getJSONObject("maintenance_data");
                            // Picking by position depends on keys() returning the keys in the
                            // order they appear in the reply. With fewer than five keys, the
                            // unmatched schedule stays an empty array, and its first getString
                            // below throws into the catch.
                            Iterator<String> keys = MaintSchedule.keys();
                            int i = 0;
                            JSONArray NextDay_Schedule = new JSONArray();
                            JSONArray YesterDay_Schedule = new JSONArray();
                            // The third key holds yesterday's maintenance, the fifth tomorrow's
                            while (keys.hasNext()) {
                                String key = keys.next();
                                if (i == 2) {
                                    YesterDay_Schedule = MaintSchedule.getJSONArray(key);
                                } else if (i == 4) {
                                    NextDay_Schedule = MaintSchedule.getJSONArray(key);
                                }
                                i++;
                            }
                            Log.w("TraceNext", NextDay_Schedule + "");
                            Log.w("TraceYestMaintenance", YesterDay_Schedule + "");


                            String Actual_Live[] = new String[24];
                            // Today's live array must have at least 24 entries, and they are taken
                            // in order as hour slots 0 to 23.
                            for (int X = 0; X < 24; X++) {
                                Actual_Live[X] = current_history_data.getString(X);
                            }
                            for (int X = 0; X < 24; X++) {
                                // Entries that trim to "0" or "-" are skipped, and every other
                                // entry is parsed as a number and added. For example, "15", "-"
                                // and "30" add 45 to the total.
                                if (Actual_Live[X].trim().equals("0") || Actual_Live[X].trim().equals("-")) {

                                } else {
                                    AM_Total_Actual_Time = AM_Total_Actual_Time + Double.parseDouble(Actual_Live[X]);
                                }
                            }
                            // Only slots 12 to 23 and 36 to 47 are filled. Yesterday's first
                            // twelve values go to 12 to 23 and the next twelve to 36 to 47,
                            // matching the AM_ACTUAL and PM_ACTUAL extras that read exactly those
                            // slots.
                            String Actual_Data[] = new String[48];
                            Actual_Data[12] = hist_date_data.getString(0);
                            Actual_Data[13] = hist_date_data.getString(1);
                            Actual_Data[14] = hist_date_data.getString(2);
                            Actual_Data[15] = hist_date_data.getString(3);
                            Actual_Data[16] = hist_date_data.getString(4);
                            Actual_Data[17] = hist_date_data.getString(5);
                            Actual_Data[18] = hist_date_data.getString(6);
                            Actual_Data[19] = hist_date_data.getString(7);
                            Actual_Data[20] = hist_date_data.getString(8);
                            Actual_Data[21] = hist_date_data.getString(9);
                            Actual_Data[22] = hist_date_data.getString(10);
                            Actual_Data[23] = hist_date_data.getString(11);
                            Log.w("TraceTimeAMActual", "" + AM_Total_Actual_Time);
                            Actual_Data[36] = hist_date_data.getString(12);
                            Actual_Data[37] = hist_date_data.getString(13);
                            Actual_Data[38] = hist_date_data.getString(14);
                            Actual_Data[39] = hist_date_data.getString(15);
                            Actual_Data[40] = hist_date_data.getString(16);
                            Actual_Data[41] = hist_date_data.getString(17);
                            Actual_Data[42] = hist_date_data.getString(18);
                            Actual_Data[43] = hist_date_data.getString(19);
                            Actual_Data[44] = hist_date_data.getString(20);
                            Actual_Data[45] = hist_date_data.getString(21);
                            Actual_Data[46] = hist_date_data.getString(22);
                            Actual_Data[47] = hist_date_data.getString(23);

                            // Both display dates are day-month-year joined with dashes. DATE_LIVE
                            // uses cdate's digits and DATE01 uses the values for the day before.
                            String DATE_LIVE = LAST_HISDATE + "-" + Current_DateTime.substring(5, 7) + "-" + Current_DateTime.substring(0, 4);
                            String DATE01 = LastDay + "-" + MONTH + "-" + YEAR;
                            // Company name, city and a fixed "---" are carried under the
                            // reference-number, name and address extras of the next screen.
                            Ref_No = COMPANY_NAME;
                            USER_NAME = FEEDER_CITY;
                            Log.w("TraceName", USER_NAME);
                            USER_ADDRESS = "---";
                            Log.w("TraceAddress", USER_ADDRESS);
                            //The % modulus division operator produces the remainder of an integer division.
                            Total_Actual_Loadshedding_Time = (int) (AM_Total_Actual_Time + PM_Total_Actual_Time) / 60;
                            int minutesRemaining = (int) (AM_Total_Actual_Time + PM_Total_Actual_Time) % 60;
                            Intervals = new String[24];
                            // The intervals reply holds an INTERVALS array. Its first object's
                            // DISCO_FOUND says whether the company was found, and only when that
                            // is "TRUE" does its second object supply labels inv_1 to inv_24.
                            if (jsonResult[2] != null) {

                                JSONObject JO = new JSONObject(jsonResult[2]);
                                JSONArray items = JO.getJSONArray("INTERVALS");
                                JSONObject jsonObject1 = items.getJSONObject(0);
                                if (jsonObject1.getString("DISCO_FOUND").trim().equals("TRUE")) {
                                    JSONObject IntervalObject = items.getJSONObject(1);

                                    Intervals[0] = IntervalObject.getString("inv_1");
                                    Intervals[1] = IntervalObject.getString("inv_2");
                                    Intervals[2] = IntervalObject.getString("inv_3");
                                    Intervals[3] = IntervalObject.getString("inv_4");
                                    Intervals[4] = IntervalObject.getString("inv_5");
                                    Intervals[5] = IntervalObject.getString("inv_6");
                                    Intervals[6] = IntervalObject.getString("inv_7");
                                    Intervals[7] = IntervalObject.getString("inv_8");
                                    Intervals[8] = IntervalObject.getString("inv_9");
                                    Intervals[9] = IntervalObject.getString("inv_10");
                                    Intervals[10] = IntervalObject.getString("inv_11");
                                    Intervals[11] = IntervalObject.getString("inv_12");
                                    Intervals[12] = IntervalObject.getString("inv_13");
                                    Intervals[13] = IntervalObject.getString("inv_14");
                                    Intervals[14] = IntervalObject.getString("inv_15");
                                    Intervals[15] = IntervalObject.getString("inv_16");
                                    Intervals[16] = IntervalObject.getString("inv_17");
                                    Intervals[17] = IntervalObject.getString("inv_18");
                                    Intervals[18] = IntervalObject.getString("inv_19");
                                    Intervals[19] = IntervalObject.getString("inv_20");
                                    Intervals[20] = IntervalObject.getString("inv_21");
                                    Intervals[21] = IntervalObject.getString("inv_22");
                                    Intervals[22] = IntervalObject.getString("inv_23");
                                    Intervals[23] = IntervalObject.getString("inv_24");
                                    Log.w("TraceIntervals", IntervalObject + "");

                                } else {
                                    // Without a company match, the labels fall back to a fixed
                                    // twelve-hour clock that runs from 12:00 to 11:00 twice.
                                    Intervals[0] = "12:00";
                                    Intervals[1] = "01:00";
                                    Intervals[2] = "02:00";
                                    Intervals[3] = "03:00";
                                    Intervals[4] = "04:00";
                                    Intervals[5] = "05:00";
                                    Intervals[6] = "06:00";
                                    Intervals[7] = "07:00";
                                    Intervals[8] = "08:00";
                                    Intervals[9] = "09:00";
                                    Intervals[10] = "10:00";
                                    Intervals[11] = "11:00";
                                    Intervals[12] = "12:00";
                                    Intervals[13] = "01:00";
                                    Intervals[14] = "02:00";
                                    Intervals[15] = "03:00";
                                    Intervals[16] = "04:00";
                                    Intervals[17] = "05:00";
                                    Intervals[18] = "06:00";
                                    Intervals[19] = "07:00";
                                    Intervals[20] = "08:00";
                                    Intervals[21] = "09:00";
                                    Intervals[22] = "10:00";
                                    Intervals[23] = "11:00";
                                }
                            }
                            if (jsonResult[1] != null) {
                                // The planned reply's server_response array supplies its first
                                // object. A Status of "FALSE" ends with a toast and no new screen,
                                // while any other value continues.
                                JSONObject serverdataobj = new JSONObject(jsonResult[1]);
                                JSONArray serverObjectArray = serverdataobj.getJSONArray("server_response");
                                JSONObject server_response = serverObjectArray.getJSONObject(0);
                                String Status = server_response.getString("Status");
                                String Planned_Hour_Key = "";
                                if (Status.equals("FALSE")) {
                                    progressDialog.dismiss();
                                    Toast.makeText(ctx.getApplicationContext(), "Data Not Found. (Planned)", Toast.LENGTH_LONG).show();
                                } else {
                                    // Planned_Data uses slots 0 to 11 for the morning hours and 24
                                    // to 35 for the evening hours, and leaves 12 to 23 empty. The
                                    // sums and the extras below read only those two ranges.
                                    String Planned_Data[] = new String[48];
                                    for (int y = 0; y < 24; y++) {
                                        if (y < 12) {
                                            // A maintenance_sch value of "0" marks the hour "ON",
                                            // which is then replaced by the server's planned value
                                            // for that hour. Any other value leaves the slot as
                                            // "OFF".
                                            if (maintenance_sch.getString(y).equals("0")) {
                                                Planned_Data[y] = "ON";
                                            } else {
                                                Planned_Data[y] = "OFF";
                                            }
                                            if (Planned_Data[y].equals("OFF")) {
                                            } else {

                                                // Morning keys are padded to two digits: y = 0 reads
                                                // AM_PLANNED01, y = 8 reads AM_PLANNED09, and y = 9
                                                // reads AM_PLANNED10.
                                                if (y < 9) {
                                                    Planned_Hour_Key = "0" + (y + 1);
                                                } else {
                                                    Planned_Hour_Key = "" + (y + 1);
                                                }
                                                Planned_Data[y] = server_response.getString("AM_PLANNED" + Planned_Hour_Key);

                                            }
                                        } else {
                                            // For y from 12 to 23, the slot is y + 12, which runs
                                            // from 24 to 35. The key number y + 1 is already two
                                            // digits, so y = 12 reads PM_PLANNED13 into slot 24.
                                            Planned_Data[y + 12] = maintenance_sch.getString(y);

                                            if (maintenance_sch.getString(y).equals("0")) {
                                                Planned_Data[y + 12] = "ON";
                                            } else {
                                                Planned_Data[y + 12] = "OFF";
                                            }
                                            if (Planned_Data[y + 12].equals("OFF")) {
                                            } else {
                                                Planned_Data[y + 12] = server_response.getString("PM_PLANNED" + (y + 1));
                                            }
                                        }
                                    }
                                    // Planned_Tomorrow must be copied before the loop below writes
                                    // "OFF" into Planned_Yesterday, so that it keeps the raw server
                                    // values.
                                    String Planned_Tomorrow[] = new String[24];
                                    // Takes the server's planned values for all 24 hours in order:
                                    // twelve AM keys numbered 01 to 12 and twelve PM keys numbered
                                    // 13 to 24.
                                    String Planned_Yesterday[] = new String[]{server_response.getString("AM_PLANNED01"), server_response.getString("AM_PLANNED02"), server_response.getString("AM_PLANNED03"), server_response.getString("AM_PLANNED04"), server_response.getString("AM_PLANNED05"), server_response.getString("AM_PLANNED06"), server_response.getString("AM_PLANNED07"), server_response.getString("AM_PLANNED08"), server_response.getString("AM_PLANNED09"), server_response.getString("AM_PLANNED10"), server_response.getString("AM_PLANNED11"), server_response.getString("AM_PLANNED12")
                                            , server_response.getString("PM_PLANNED13"), server_response.getString("PM_PLANNED14"), server_response.getString("PM_PLANNED15"), server_response.getString("PM_PLANNED16"), server_response.getString("PM_PLANNED17"), server_response.getString("PM_PLANNED18"), server_response.getString("PM_PLANNED19"), server_response.getString("PM_PLANNED20"), server_response.getString("PM_PLANNED21"), server_response.getString("PM_PLANNED22"), server_response.getString("PM_PLANNED23"), server_response.getString("PM_PLANNED24")};
                                    for (int y = 0; y < 24; y++) {
                                        Planned_Tomorrow[y] = Planned_Yesterday[y];
                                    }
                                    for (int y = 0; y < 24; y++) {
                                        // Yesterday's maintenance entries must number at least 24.
                                        // Any hour whose entry is not "0" shows "OFF" in
                                        // yesterday's plan, and a "0" keeps the server value.
                                        if (YesterDay_Schedule.getString(y).equals("0")) {
                                        } else {
                                            Planned_Yesterday[y] = "OFF";
                                        }
                                    }

                                    // Counts slots whose trimmed text is "OFF", whether
                                    // maintenance forced them or the server sent that text. For
                                    // example, three OFF morning slots and two OFF evening slots
                                    // give 5.
                                    for (int X = 0; X < 12; X++) {

                                        if (Planned_Data[X].trim().equals("OFF")) {
                                            AM_Total_Planned_Time = AM_Total_Planned_Time + 1;
                                        } else {

                                        }
                                    }
                                    for (int X = 24; X < 36; X++) {
                                        if (Planned_Data[X].trim().equals("OFF")) {
                                            PM_Total_Planned_Time = PM_Total_Planned_Time + 1;
                                        } else {

                                        }
                                    }
                                    String FEEDER_CATEGORY = server_response.getString("Feeder_Category");
                                    String Percentage_Loss = server_response.getString("Percentage_Loss");
                                    // The planned total is a plain count of hour slots, with no
                                    // minutes part, unlike the actual total.
                                    Total_Planned_Loadshedding_Time = (int) (AM_Total_Planned_Time + PM_Total_Planned_Time);
                                    // The dialog is dismissed before the next screen starts, so it
                                    // is not left attached to a finished activity.
                                    progressDialog.dismiss();
                                    Intent intent = new Intent(ctx.getApplicationContext(), LoadSheddingInfoActivity.class);
                                    // The extra's key ends with a space, so any reader has to use
                                    // exactly the same string.
                                    intent.putExtra("Total_Planned_Loadshedding_Time ", Total_Planned_Loadshedding_Time + "");
                                    // Sent as whole sixties, a colon and the remainder, with no
                                    // zero padding. For example, 135 becomes "2:15" and 125
                                    // becomes "2:5".
                                    intent.putExtra("Total_Actual_Loadshedding_Time", Total_Actual_Loadshedding_Time + ":" + minutesRemaining);
                                    intent.putExtra("grid", Grid);
                                    intent.putExtra("feeder", Feeder);

                                    intent.putExtra("AM_PLANNED01", Planned_Data[0]);
                                    intent.putExtra("AM_PLANNED02", Planned_Data[1]);
                                    intent.putExtra("AM_PLANNED03", Planned_Data[2]);
                                    intent.putExtra("AM_PLANNED04", Planned_Data[3]);
                                    intent.putExtra("AM_PLANNED05", Planned_Data[4]);
                                    intent.putExtra("AM_PLANNED06", Planned_Data[5]);
                                    intent.putExtra("AM_PLANNED07", Planned_Data[6]);
                                    intent.putExtra("AM_PLANNED08", Planned_Data[7]);
                                    intent.putExtra("AM_PLANNED09", Planned_Data[8]);
                                    intent.putExtra("AM_PLANNED10", Planned_Data[9]);
                                    intent.putExtra("AM_PLANNED11", Planned_Data[10]);
                                    intent.putExtra("AM_PLANNED12", Planned_Data[11]);
                                    intent.putExtra("PM_PLANNED13", Planned_Data[24]);
                                    intent.putExtra("PM_PLANNED14", Planned_Data[25]);
                                    intent.putExtra("PM_PLANNED15", Planned_Data[26]);
                                    intent.putExtra("PM_PLANNED16", Planned_Data[27]);
                                    intent.putExtra("PM_PLANNED17", Planned_Data[28]);
                                    intent.putExtra("PM_PLANNED18", Planned_Data[29]);
                                    intent.putExtra("PM_PLANNED19", Planned_Data[30]);
                                    intent.putExtra("PM_PLANNED20", Planned_Data[31]);
                                    intent.putExtra("PM_PLANNED21", Planned_Data[32]);
                                    intent.putExtra("PM_PLANNED22", Planned_Data[33]);
                                    intent.putExtra("PM_PLANNED23", Planned_Data[34]);
                                    intent.putExtra("PM_PLANNED24", Planned_Data[35]);
                                    intent.putExtra("YESTERDAY_PLANNED01", Planned_Yesterday[0]);

                                    intent.putExtra("YESTERDAY_PLANNED02", Planned_Yesterday[1]);

                                    intent.putExtra("YESTERDAY_PLANNED03", Planned_Yesterday[2]);

                                    intent.putExtra("YESTERDAY_PLANNED04", Planned_Yesterday[3]);

                                    intent.putExtra("YESTERDAY_PLANNED05", Planned_Yesterday[4]);

                                    intent.putExtra("YESTERDAY_PLANNED06", Planned_Yesterday[5]);

                                    intent.putExtra("YESTERDAY_PLANNED07", Planned_Yesterday[6]);

                                    intent.putExtra("YESTERDAY_PLANNED08", Planned_Yesterday[7]);

                                    intent.putExtra("YESTERDAY_PLANNED09", Planned_Yesterday[8]);

                                    intent.putExtra("YESTERDAY_PLANNED10", Planned_Yesterday[9]);

                                    intent.putExtra("YESTERDAY_PLANNED11", Planned_Yesterday[10]);

                                    intent.putExtra("YESTERDAY_PLANNED12", Planned_Yesterday[11]);

                                    intent.putExtra("YESTERDAY_PLANNED13", Planned_Yesterday[12]);

                                    intent.putExtra("YESTERDAY_PLANNED14", Planned_Yesterday[13]);

                                    intent.putExtra("YESTERDAY_PLANNED15", Planned_Yesterday[14]);

                                    intent.putExtra("YESTERDAY_PLANNED16", Planned_Yesterday[15]);

                                    intent.putExtra("YESTERDAY_PLANNED17", Planned_Yesterday[16]);

                                    intent.putExtra("YESTERDAY_PLANNED18", Planned_Yesterday[17]);

                                    intent.putExtra("YESTERDAY_PLANNED19", Planned_Yesterday[18]);

                                    intent.putExtra("YESTERDAY_PLANNED20", Planned_Yesterday[19]);

                                    intent.putExtra("YESTERDAY_PLANNED21", Planned_Yesterday[20]);

                                    intent.putExtra("YESTERDAY_PLANNED22", Planned_Yesterday[21]);

                                    intent.putExtra("YESTERDAY_PLANNED23", Planned_Yesterday[22]);

                                    intent.putExtra("YESTERDAY_PLANNED24", Planned_Yesterday[23]);
                                    intent.putExtra("AM_ACTUAL01", Actual_Data[12]);
                                    intent.putExtra("AM_ACTUAL02", Actual_Data[13]);
                                    intent.putExtra("AM_ACTUAL03", Actual_Data[14]);
                                    intent.putExtra("AM_ACTUAL04", Actual_Data[15]);
                                    intent.putExtra("AM_ACTUAL05", Actual_Data[16]);
                                    intent.putExtra("AM_ACTUAL06", Actual_Data[17]);
                                    intent.putExtra("AM_ACTUAL07", Actual_Data[18]);
                                    intent.putExtra("AM_ACTUAL08", Actual_Data[19]);
                                    intent.putExtra("AM_ACTUAL09", Actual_Data[20]);
                                    intent.putExtra("AM_ACTUAL10", Actual_Data[21]);
                                    intent.putExtra("AM_ACTUAL11", Actual_Data[22]);
                                    intent.putExtra("AM_ACTUAL12", Actual_Data[23]);
                                    intent.putExtra("PM_ACTUAL01", Actual_Data[36]);
                                    intent.putExtra("PM_ACTUAL02", Actual_Data[37]);
                                    intent.putExtra("PM_ACTUAL03", Actual_Data[38]);
                                    intent.putExtra("PM_ACTUAL04", Actual_Data[39]);
                                    intent.putExtra("PM_ACTUAL05", Actual_Data[40]);
                                    intent.putExtra("PM_ACTUAL06", Actual_Data[41]);
                                    intent.putExtra("PM_ACTUAL07", Actual_Data[42]);
                                    intent.putExtra("PM_ACTUAL08", Actual_Data[43]);
                                    intent.putExtra("PM_ACTUAL09", Actual_Data[44]);
                                    intent.putExtra("PM_ACTUAL10", Actual_Data[45]);
                                    intent.putExtra("PM_ACTUAL11", Actual_Data[46]);
                                    intent.putExtra("PM_ACTUAL12", Actual_Data[47]);
                                    intent.putExtra("AM_ACTUAL01_LIVE", Actual_Live[0]);
                                    intent.putExtra("AM_ACTUAL02_LIVE", Actual_Live[1]);
                                    intent.putExtra("AM_ACTUAL03_LIVE", Actual_Live[2]);
                                    intent.putExtra("AM_ACTUAL04_LIVE", Actual_Live[3]);
                                    intent.putExtra("AM_ACTUAL05_LIVE", Actual_Live[4]);
                                    intent.putExtra("AM_ACTUAL06_LIVE", Actual_Live[5]);
                                    intent.putExtra("AM_ACTUAL07_LIVE", Actual_Live[6]);
                                    intent.putExtra("AM_ACTUAL08_LIVE", Actual_Live[7]);
                                    intent.putExtra("AM_ACTUAL09_LIVE", Actual_Live[8]);
                                    intent.putExtra("AM_ACTUAL10_LIVE", Actual_Live[9]);
                                    intent.putExtra("AM_ACTUAL11_LIVE", Actual_Live[10]);
                                    intent.putExtra("AM_ACTUAL12_LIVE", Actual_Live[11]);
                                    intent.putExtra("PM_ACTUAL13_LIVE", Actual_Live[12]);
                                    intent.putExtra("PM_ACTUAL14_LIVE", Actual_Live[13]);
                                    intent.putExtra("PM_ACTUAL15_LIVE", Actual_Live[14]);
                                    intent.putExtra("PM_ACTUAL16_LIVE", Actual_Live[15]);
                                    intent.putExtra("PM_ACTUAL17_LIVE", Actual_Live[16]);
                                    intent.putExtra("PM_ACTUAL18_LIVE", Actual_Live[17]);
                                    intent.putExtra("PM_ACTUAL19_LIVE", Actual_Live[18]);
                                    intent.putExtra("PM_ACTUAL20_LIVE", Actual_Live[19]);
                                    intent.putExtra("PM_ACTUAL21_LIVE", Actual_Live[20]);
                                    intent.putExtra("PM_ACTUAL22_LIVE", Actual_Live[21]);
                                    intent.putExtra("PM_ACTUAL23_LIVE", Actual_Live[22]);
                                    intent.putExtra("PM_ACTUAL24_LIVE", Actual_Live[23]);
                                    // Sent as a single String array, with the server's planned
                                    // values before any maintenance override, unlike the per-hour
                                    // extras above.
                                    intent.putExtra("Planned_Tomorrow", Planned_Tomorrow);
                                    // Tomorrow's maintenance array must have 24 entries. A shorter
                                    // or empty array throws into the catch before the screen is
                                    // started.
                                    intent.putExtra("TomorrowMaintenance01", NextDay_Schedule.getString(0));
                                    intent.putExtra("TomorrowMaintenance02", NextDay_Schedule.getString(1));
                                    intent.putExtra("TomorrowMaintenance03", NextDay_Schedule.getString(2));
                                    intent.putExtra("TomorrowMaintenance04", NextDay_Schedule.getString(3));
                                    intent.putExtra("TomorrowMaintenance05", NextDay_Schedule.getString(4));
                                    intent.putExtra("TomorrowMaintenance06", NextDay_Schedule.getString(5));
                                    intent.putExtra("TomorrowMaintenance07", NextDay_Schedule.getString(6));
                                    intent.putExtra("TomorrowMaintenance08", NextDay_Schedule.getString(7));
                                    intent.putExtra("TomorrowMaintenance09", NextDay_Schedule.getString(8));
                                    intent.putExtra("TomorrowMaintenance10", NextDay_Schedule.getString(9));
                                    intent.putExtra("TomorrowMaintenance11", NextDay_Schedule.getString(10));
                                    intent.putExtra("TomorrowMaintenance12", NextDay_Schedule.getString(11));
                                    intent.putExtra("TomorrowMaintenance13", NextDay_Schedule.getString(12));
                                    intent.putExtra("TomorrowMaintenance14", NextDay_Schedule.getString(13));
                                    intent.putExtra("TomorrowMaintenance15", NextDay_Schedule.getString(14));
                                    intent.putExtra("TomorrowMaintenance16", NextDay_Schedule.getString(15));
                                    intent.putExtra("TomorrowMaintenance17", NextDay_Schedule.getString(16));
                                    intent.putExtra("TomorrowMaintenance18", NextDay_Schedule.getString(17));
                                    intent.putExtra("TomorrowMaintenance19", NextDay_Schedule.getString(18));
                                    intent.putExtra("TomorrowMaintenance20", NextDay_Schedule.getString(19));
                                    intent.putExtra("TomorrowMaintenance21", NextDay_Schedule.getString(20));
                                    intent.putExtra("TomorrowMaintenance22", NextDay_Schedule.getString(21));
                                    intent.putExtra("TomorrowMaintenance23", NextDay_Schedule.getString(22));
                                    intent.putExtra("TomorrowMaintenance24", NextDay_Schedule.getString(23));



                                    intent.putExtra("ACTIVITY_FLAG", ACTIVITY_FLAG);
                                    // Intervals goes out as one String array, holding either the
                                    // company labels or the fixed clock fallback.
                                    intent.putExtra("Interval", Intervals);
                                    intent.putExtra("DATE_LIVE", DATE_LIVE);
                                    intent.putExtra("DATE01", DATE01);

                                    intent.putExtra("User_ReferenceNo", Ref_No);
                                    intent.putExtra("User_Name", USER_NAME);
                                    intent.putExtra("User_Address", USER_ADDRESS);
                                    intent.putExtra("Current_status", CurrentStatus);
                                    intent.putExtra("Current_Hour", Current_Hour);
                                    intent.putExtra("PTW_Status", strPTWStatus);
                                    intent.putExtra("Feeder_Cat", FEEDER_CATEGORY);
                                    intent.putExtra("Percent_Loss", Percentage_Loss);
                                    startActivity(intent);
                                    // Removes this search screen from the back stack once the next
                                    // screen has been started.
                                    finish();
                                }
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(ctx.getApplicationContext(), "Data Not Found. (Planned2)", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // Any missing key, short array or unparsable reply in the branch above
                            // ends up here, so parsing problems show the same connection-failed
                            // message as network trouble.
                            Log.w("TraceJsonObjectError", e);
                            progressDialog.dismiss();
                            Toast.makeText(ctx.getApplicationContext(), "Sorry! Internet connection failed. Please try again.", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(ctx.getApplicationContext(), "Sorry! Internet connection failed. Please try again", Toast.LENGTH_LONG).show();
                }
            } else {
                // A null result means doInBackground caught an exception during one of the three
                // calls.
                progressDialog.dismiss();
                Toast.makeText(ctx.getApplicationContext(), "Sorry! Data Not Found. Please try again", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Posts the search type and keyword as a form to the search address, then parses the reply's
     * search array into the six parallel arrays and rebuilds the list and the spinner. The submit
     * handler constructs it on the main thread, so its constructor can clear the list straight
     * away.
     */
    public class AsynchronousTaskForTrackingComplaint extends AsyncTask<String, Void, String> {
        private Context ctx;

        public AsynchronousTaskForTrackingComplaint(Context ctx) {
            this.ctx = ctx;
            // Clearing the list here, before the request starts, means a stale row cannot be
            // tapped while the search runs.
            listview_feederslist.setAdapter(null);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(Ref_searchBy_Act.this);
            progressDialog = new ProgressDialog(Ref_searchBy_Act.this);
            progressDialog.setTitle("Searching Feeder ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            String type = params[0];
            String keyword = params[1];
            try {
                URL url = new URL(new String(Base64.decode(getSearchFeeders(), Base64.DEFAULT)));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Both names and values are URL-encoded, so a keyword of "ABC GRID" is sent as
                // keyword=ABC+GRID.
                String data = URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(type, "UTF-8") + "&" +
                        URLEncoder.encode("keyword", "UTF-8") + "=" + URLEncoder.encode(keyword, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                // Reading the input stream completes the request and waits for the reply, so the
                // body must already be fully written and closed by this point.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                StringBuilder result = new StringBuilder();
                // Lines are read one at a time and rejoined with "\n", and the final trim removes
                // the trailing newline.
                while ((line = bufferedReader.readLine()) != null) {
                    result.append(line + "\n");
                }
                httpURLConnection.disconnect();
                Log.w("TraceString", result + "");
                return result.toString().trim();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On failure the method returns the text "Failed" instead of null. onPostExecute
            // cannot parse it as JSON, so the user sees the not-found toast from its catch.
            return "Failed";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                listview_feederslist.setAdapter(null);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("search");
                    FEEDER_CODES = new String[jsonArray.length()];
                    FEEDER_NAMES = new String[jsonArray.length()];
                    GRID_NAMES = new String[jsonArray.length()];
                    CITIES = new String[jsonArray.length()];
                    DISCOS_NAMES = new String[jsonArray.length()];
                    DISCOS_CODES = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject JO = jsonArray.getJSONObject(i);
                        FEEDER_CODES[i] = JO.getString("feeder_code").trim();
                        FEEDER_NAMES[i] = JO.getString("feeder_name").trim();
                        GRID_NAMES[i] = JO.getString("grid").trim();
                        CITIES[i] = JO.getString("city").trim();
                        DISCOS_NAMES[i] = JO.getString("disco_name").trim();
                        DISCOS_CODES[i] = JO.getString("disco_code").trim();
                    }
                    searchResultsAdapterClass = new SearchResultsAdapterClass(getApplication(), R.layout.searchresults_row_layout);
                    listview_feederslist.setAdapter(searchResultsAdapterClass);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        searchResultsDataProviderClass = new SearchResultsDataProviderClass((i + 1) + "", FEEDER_CODES[i], FEEDER_NAMES[i], GRID_NAMES[i], CITIES[i],DISCOS_NAMES[i]);
                        searchResultsAdapterClass.add(searchResultsDataProviderClass);
                    }
                    // Hides the submit button and every input row and shows the results layout, so
                    // only the new matches remain on screen.
                    btn_search_submit.setVisibility(View.GONE);
                    linlayout_searchResults.setVisibility(View.VISIBLE);

                    rel_cityName.setVisibility(View.GONE);
                    rel_gridName.setVisibility(View.GONE);
                    rel_feederName.setVisibility(View.GONE);
                    rel_feederCode.setVisibility(View.GONE);
                    listview_feederslist.setAdapter(null);
                    listview_feederslist.setAdapter(searchResultsAdapterClass);

                    // Two labels here end with a space. onItemSelected trims the label before
                    // comparing, so these entries still select the code and name inputs.
                    search_by_list = new ArrayList<>();
                    search_by_list.add("SEARCH BY");
                    search_by_list.add("1. FEEDER CODE ");
                    search_by_list.add("2. FEEDER NAME ");
                    search_by_list.add("3.      GRID NAME");
                    search_by_list.add("4.      CITY NAME");
                    dataAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_layout, R.id.tv_selectitem, search_by_list);
                    // Setting a fresh adapter moves the spinner back to its first entry, SEARCH
                    // BY. That branch of onItemSelected hides the inputs and the button but leaves
                    // the results layout visible.
                    search_by.setAdapter(null);
                    search_by.setAdapter(dataAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(Ref_searchBy_Act.this, "Sorry! Data not found. Please try again.", Toast.LENGTH_LONG).show();
                }
                Log.w("TraceSearch", result);
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                Toast.makeText(Ref_searchBy_Act.this, "Sorry! Data not found. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
