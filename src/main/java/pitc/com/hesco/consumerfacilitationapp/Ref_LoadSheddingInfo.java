/*
 * Lets a user look up load-shedding information in two ways: by a consumer reference number of at
 * least 14 characters, handed to BackGroundTask with the method "LOAD_SHEDDING_DATA", or by a
 * feeder search. For the feeder search, a spinner dialog picks one of four criteria and shows the
 * matching input row. The inner AsyncTask then posts the criterion's digit and the typed keyword
 * to a URL supplied by a native library, and passes the reply to Ref_searchBy_Act. onCreate
 * restores earlier entries from SharedPreferences and fills the autocomplete lists from columns of
 * a local SQLite table, reopening the database for each list. State shared across callbacks:
 * selected_searchBy and search_results_text are set by click handlers and read later, and
 * progressDialog is shown in onPreExecute and dismissed in onPostExecute.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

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
import java.util.List;

public class Ref_LoadSheddingInfo extends AppCompatActivity {

    private Button btn_ref_submit,btn_logout,btn_search_submit;
    private ImageView btn_home;
    private TextView tv_title,tv_searchBy;
    TextView tv_instructions;
    /**
     * The four feeder-search inputs; the chosen criterion decides which one is visible and which
     * one supplies the keyword.
     */
    private AutoCompleteTextView edt_gridName,edt_cityName,edt_feederName,edt_feederCode;
    private AutoCompleteTextView  edt_consumer_referenceNo_value;
    /**
     * selected_searchBy holds the full label picked in the spinner dialog and stays null until a
     * pick is made; search_results_text is built on submit and sent on as the results heading.
     */
    private String selected_searchBy,search_results_text;
    private SpinnerDialog spinnerDialog;
    private ArrayList<String> search_by_list;
    /**
     * Wrapper rows around the four search inputs, shown and hidden as a group by the spinner
     * listener.
     */
    private RelativeLayout rel_cityName,rel_gridName,rel_feederName,rel_feederCode;

    private int len;

    static {
        // Runs once when the class is initialised, so the library behind getFeederSearch is loaded
        // before any instance can call that native method.
        System.loadLibrary("keys");
    }

    /* Native method returning the Base64-encoded feeder search URL */
    public native String getFeederSearch();

    private LinearLayout linlayout_searchResults;

    SQLiteDatabase sqlite; /*Databse Class Variable*/
    UserDbHelper db; /*Databse Class Variable*/
    Cursor cursor; /*Databse Class Variable*/

    ArrayAdapter<String> arrayAdapter5; /* Autocomplete Text Adaptor Variable For Feeder Code */
    ArrayAdapter<String> arrayAdapter6; /* Autocomplete Text Adaptor Variable For Feeder Name */
    /**
     * Refilled once per autocomplete field. It is reassigned to a new list rather than cleared,
     * because each ArrayAdapter keeps the list it was given and clearing would empty the earlier
     * field's suggestions.
     */
    List<String> hist_ref = new ArrayList<String>(); /* History Variable List<String> */

    /**
     * Filled by doInBackground with the response lines, each followed by a newline; the trailing
     * newline is removed by trim() on return.
     */
    StringBuilder stringBuilder;

    AlertDialog.Builder builder;


    /* -----------------------------------   Internet Connection Check Start   -----------------  */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo() returns null and this yields false
        // instead of throwing; a network that exists but is not connected also gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /* -----------------------------------   Internet Connection Check End    -----------------  */

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ref__load_shedding_info);


        // -------------------------SearchBy section Variables -------------------------------------------------------
        btn_search_submit = findViewById(R.id.btn_search_submit);
        rel_cityName = findViewById(R.id.rel_cityName);
        rel_gridName = findViewById(R.id.rel_gridName);
        rel_feederName = findViewById(R.id.rel_feederName);
        rel_feederCode = findViewById(R.id.rel_feederCode);

        edt_cityName = findViewById(R.id.edt_cityName);
        SharedPreferences saved_city_name = getSharedPreferences("Ref_City", MODE_PRIVATE);
        // "0" is the default that marks a value as never saved, so a stored value of exactly "0"
        // is also left unrestored.
        String city_name = saved_city_name.getString("City_Name", "0");
        if (!city_name.equals("0")) {
            edt_cityName.setText(city_name);
        }

        edt_feederCode = findViewById(R.id.edt_feederCode);
        SharedPreferences saved_feeder_code = getSharedPreferences("Ref_SearchBy",MODE_PRIVATE);
        String feeder_code = saved_feeder_code.getString("Feeder_Code","0");
        if (!feeder_code.equals("0")){
            edt_feederCode.setText(feeder_code);
        }
        /* History Region of AutoComplete Texbox Started */
        sqlite = (db = new UserDbHelper(getApplicationContext())).getWritableDatabase();
        // Cursor over the local history table; column 1 of each row becomes a feeder-code
        // suggestion.
        cursor = db.getinformation(sqlite);
        // moveToFirst() returns false on an empty table, so the loop is skipped and the list stays
        // empty; the second call only repositions the cursor on the same first row.
        if (cursor.moveToFirst()){
            cursor.moveToFirst();
            do {
                hist_ref.add(cursor.getString(1));
                Log.w("SamCur", cursor.getString(1));
            }while (cursor.moveToNext());

        }
        // Closed before the helper is reopened below, so no cursor outlives its database.
        cursor.close();

        arrayAdapter5 = new ArrayAdapter<>(Ref_LoadSheddingInfo.this, android.R.layout.simple_dropdown_item_1line,hist_ref);
        // Suggestions appear only after two characters have been typed.
        edt_feederCode.setThreshold(2);
        edt_feederCode.setAdapter(arrayAdapter5);
        /* History Region of AutoComplete Texbox Ended */

        edt_feederName = findViewById(R.id.edt_feederName);
        SharedPreferences saved_feeder_name = getSharedPreferences("Ref_SearchBy2",MODE_PRIVATE);
        String feeder_name = saved_feeder_name.getString("Feeder_Name","0");
        if (!feeder_name.equals("0")){
            edt_feederName.setText(feeder_name);
        }
        /* History Region of AutoComplete Texbox Started */
        db.close();
        // A new helper and writable database replace the one closed above. The last one opened in
        // onCreate stays open and is the one addinformation writes to when a reference number is
        // submitted.
        sqlite = (db = new UserDbHelper(getApplicationContext())).getWritableDatabase();
        cursor = db.getinformation(sqlite);
        // Each field suggests from a list of its own.
        hist_ref = new ArrayList<String>();
        if (cursor.moveToFirst()){
            cursor.moveToFirst();
            do {
                // Column 2 supplies the feeder-name suggestions; the grid and city fields get no
                // suggestion list.
                hist_ref.add(cursor.getString(2));
                Log.w("SamCur", cursor.getString(2));
            }while (cursor.moveToNext());

        }
        cursor.close();

        arrayAdapter6 = new ArrayAdapter<>(Ref_LoadSheddingInfo.this, android.R.layout.simple_dropdown_item_1line,hist_ref);
        edt_feederName.setThreshold(2);
        edt_feederName.setAdapter(arrayAdapter6);
        /* History Region of AutoComplete Texbox Ended */

        edt_gridName = findViewById(R.id.edt_gridName);
        // The grid name is restored from its own preference file; the city name is restored the
        // same way further up.
        SharedPreferences saved_grid_name = getSharedPreferences("Ref_SearchByGrid",MODE_PRIVATE);
        String grid_name = saved_grid_name.getString("Grid_Name","0");
        if (!grid_name.equals("0")){
            edt_gridName.setText(grid_name);
        }
        //--------------------------------------------------------------------------------------------------------

        tv_searchBy = findViewById(R.id.tv_searchBy);
        tv_searchBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // spinnerDialog is assigned later in onCreate, but a click can only arrive after
                // onCreate returns, so it is set by then.
                spinnerDialog.showSpinerDialog();
            }
        });

        search_by_list = new ArrayList<>();
        // The leading digit of each label is what the submit handler sends as the search type.
        // Renaming or reordering these must keep "1" to "4" tied to code, feeder name, grid and
        // city.
        search_by_list.add("1. FEEDER CODE");
        search_by_list.add("2. FEEDER NAME");
        search_by_list.add("3. GRID NAME");
        search_by_list.add("4. CITY NAME");


        spinnerDialog = new SpinnerDialog(Ref_LoadSheddingInfo.this, search_by_list, "SEARCH BY");
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Kept for the submit handler, which reads both the keyword field and the type
                // digit from this label.
                selected_searchBy = item;
                // Each branch shows one input row and the submit button and hides the others; for
                // example, choosing "3. GRID NAME" leaves only rel_gridName visible.
                if (item.toString().trim().equals("1. FEEDER CODE")) {
                    rel_cityName.setVisibility(View.GONE);
                    rel_gridName.setVisibility(View.GONE);
                    rel_feederName.setVisibility(View.GONE);
                    rel_feederCode.setVisibility(View.VISIBLE);
                    btn_search_submit.setVisibility(View.VISIBLE);
                } else {
                    if(item.toString().trim().equals("2. FEEDER NAME")){
                        rel_gridName.setVisibility(View.GONE);
                        rel_cityName.setVisibility(View.GONE);
                        rel_feederName.setVisibility(View.VISIBLE);
                        // The feeder-code row is made INVISIBLE rather than GONE here, so it keeps
                        // its layout space while hidden.
                        rel_feederCode.setVisibility(View.INVISIBLE);
                        btn_search_submit.setVisibility(View.VISIBLE);
                    }
                    else{
                        if(item.toString().trim().equals("3. GRID NAME")){

                            rel_feederName.setVisibility(View.GONE);
                            rel_feederCode.setVisibility(View.GONE);
                            rel_gridName.setVisibility(View.VISIBLE);
                            rel_cityName.setVisibility(View.GONE);
                            btn_search_submit.setVisibility(View.VISIBLE);
                        }
                        else{
                            if(item.toString().trim().equals("4. CITY NAME")){

                                rel_feederCode.setVisibility(View.GONE);
                                rel_feederName.setVisibility(View.GONE);
                                Log.w("Sam4","City Name");
                                rel_gridName.setVisibility(View.GONE);
                                rel_cityName.setVisibility(View.VISIBLE);
                                btn_search_submit.setVisibility(View.VISIBLE);
                            }
                            else{
                                if (item.equals("SEARCH BY")){

                                    rel_feederCode.setVisibility(View.GONE);
                                    rel_feederName.setVisibility(View.GONE);
                                    rel_gridName.setVisibility(View.GONE);
                                    rel_cityName.setVisibility(View.GONE);
                                    btn_search_submit.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        });

        btn_search_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /* -------------------------------------   Keubord Code -------------------------------- */
                hideSoftKeyboard(Ref_LoadSheddingInfo.this);
                /* -------------------------------------   Keubord Code -------------------------------- */

                // The digit that starts the chosen label is the search type, and the field that label
                // shows holds the keyword.
                AutoCompleteTextView keyword = selected_searchBy.startsWith("1") ? edt_feederCode : selected_searchBy.startsWith("2") ? edt_feederName : selected_searchBy.startsWith("3") ? edt_gridName : edt_cityName;
                // Example: with "3. GRID NAME" chosen and the grid field holding " ABC ", the
                // heading becomes Search Results for "ABC".
                search_results_text = "Search Results for \"" + keyword.getText().toString().trim() + "\"";
                // The task receives the parameters in the order type, keyword; for example "2.
                // FEEDER NAME" yields type "2" and the trimmed feeder-name text.
                new AsynchronousTaskForTrackingComplaint(Ref_LoadSheddingInfo.this).execute(selected_searchBy.substring(0, 1), keyword.getText().toString().trim());
            }
        });

        // End SearchBy section Variables -------------------------------------------------------------------


        //-----------------------------------------------------------------------------------------------------
        /* History Region of AutoComplete Texbox Started */
        db.close();
        // Reopened once more; column 0 of the history rows supplies the reference-number
        // suggestions.
        sqlite = (db = new UserDbHelper(getApplicationContext())).getWritableDatabase();
        // A local cursor that shadows the field of the same name; only this local one is used and
        // closed here.
        Cursor cursor = db.getinformation(sqlite);
        hist_ref = new ArrayList<String>();
        if (cursor.moveToFirst()){
            cursor.moveToFirst();
            do {
                hist_ref.add(cursor.getString(0));
            }while (cursor.moveToNext());

        }
        cursor.close();
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(Ref_LoadSheddingInfo.this, android.R.layout.simple_dropdown_item_1line,hist_ref);
        edt_consumer_referenceNo_value = findViewById(R.id.edt_refNo1);
        edt_consumer_referenceNo_value.setThreshold(2);
        edt_consumer_referenceNo_value.setAdapter(arrayAdapter);
        /* History Region of AutoComplete Texbox Ended */
        //-----------------------------------------------------------------------------------------------------



        tv_title = findViewById(R.id.tv_title);


        tv_instructions = findViewById(R.id.tv_instructions);




        // Restores the last reference number that passed validation; the submit handler writes it
        // under the same file and key.
        SharedPreferences saved_ref_val = getSharedPreferences("Ref_Loadshedding",MODE_PRIVATE);
        String ref_value = saved_ref_val.getString("Ref_load","0");
        if (!ref_value.equals("0")){
            edt_consumer_referenceNo_value.setText(ref_value);
        }

        btn_home = findViewById(R.id.btn_home1);
        // Opens the dashboard with the string "false" for firsttimerun_flag, then finishes so this
        // screen is not left under it.
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Ref_LoadSheddingInfo.this, DashboardActivity.class);
                intent.putExtra("firsttimerun_flag", "false");
                startActivity(intent);
                finish();
            }
        });


        btn_ref_submit = findViewById(R.id.btn_ref_submit);
        btn_ref_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /* -------------------------------------   Keubord Code -------------------------------- */
                hideSoftKeyboard(Ref_LoadSheddingInfo.this);
                /* -------------------------------------   Keubord Code -------------------------------- */

                String consumer_refno = edt_consumer_referenceNo_value.getText().toString().replaceAll("\\s", "");

                // Whitespace has already been stripped, so spaced input is measured without
                // spaces. Example: "0137 1234 567890" becomes "01371234567890", which is 14
                // characters and passes.
                if (consumer_refno.trim().equals("") | consumer_refno.trim().equals(null) | consumer_refno.trim().length() < 14) {
                    Toast.makeText(Ref_LoadSheddingInfo.this.getApplicationContext(), "Please Enter Corrent Reference No.", Toast.LENGTH_LONG).show();

                } else {
                    // The raw text, spaces included, is saved and added to history before the
                    // network check, so it is kept even when the lookup cannot run.
                    SharedPreferences save_ref_val = getSharedPreferences("Ref_Loadshedding", MODE_PRIVATE);
                    SharedPreferences.Editor editor = save_ref_val.edit();
                    editor.putString("Ref_load", edt_consumer_referenceNo_value.getText().toString());
                    // commit() writes synchronously, so the value is on disk before the request
                    // starts.
                    editor.commit();

                    // Adds a history row with the reference number in the first column and "0" in
                    // the other three.
                    db.addinformation(edt_consumer_referenceNo_value.getText().toString(),"0","0","0",sqlite); //Adding to database

                    /* -------------------------------------   Internet Connection   -------------------------------- */
                    if (isNetworkAvailable()) {
                        // The length check above guarantees at least 14 characters, so
                        // substring(2, 4) cannot go out of range. In the example, characters at
                        // index 2 and 3 are "37", so the request is sent; any other pair only
                        // shows a toast.
                        if (consumer_refno.substring(2, 4).equals("37")) {
                            //type
                            String method="LOAD_SHEDDING_DATA";
                            // Runs the lookup in BackGroundTask with the method name first and the
                            // whitespace-free number second.
                            BackGroundTask backgroundTA = new BackGroundTask(Ref_LoadSheddingInfo.this);
                            backgroundTA.execute(method,consumer_refno);

                        } else {
                            Toast.makeText(Ref_LoadSheddingInfo.this, "Sorry this facility is only for HESCO customers. Thank You!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(Ref_LoadSheddingInfo.this.getApplicationContext(), "Internet Connection Failed.", Toast.LENGTH_LONG).show();
                    }
                    /* -------------------------------------   Internet Connection   -------------------------------- */
                }

            }
        });

        edt_consumer_referenceNo_value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }/* -----------------------------  onCreate() end ---------------------------------------- */



    //-----------------------------------   AsynchronousTaskForTrackingComplaint Class Start---------------------------------------------
    public class AsynchronousTaskForTrackingComplaint extends AsyncTask<String, Void, String> {

        private Context ctx;
        public AsynchronousTaskForTrackingComplaint(Context ctx) {
            this.ctx = ctx;
        }


        /**
         * Runs on the UI thread before doInBackground. The dialog cannot be cancelled, so the
         * screen stays blocked until onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(Ref_LoadSheddingInfo.this);
            progressDialog = new ProgressDialog(Ref_LoadSheddingInfo.this);

            progressDialog.setTitle("Searching Feeder ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Parameters arrive in the order the submit handler passes them: the type digit first,
            // then the keyword.
            String type = params[0];
            String keyword = params[1];

            try {
                // The native string is Base64 text; decoding it yields the URL the search is
                // posted to.
                String urlRM = new String(Base64.decode(getFeederSearch(), Base64.DEFAULT));
                URL url = new URL(urlRM);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // A POST with output and input enabled, so the form body can be written and the
                // reply read on the same connection.
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);

                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                // Builds a form-encoded body such as "type=3&keyword=ABC"; URLEncoder turns spaces
                // into "+", so "AB C" is sent as "AB+C".
                String data = URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(type, "UTF-8") + "&" +
                        URLEncoder.encode("keyword", "UTF-8") + "=" + URLEncoder.encode(keyword, "UTF-8");

                bufferedWriter.write(data);


                // The writer and stream are flushed and closed before getInputStream(), which
                // sends the request and waits for the reply.
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                // For an HTTP error status, getInputStream() throws, and control goes to the catch
                // block.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line + "\n");

                }
                httpURLConnection.disconnect();

                Log.w("SamString", "" + stringBuilder);

                return stringBuilder.toString().trim();

            } catch (Exception e) {
                e.printStackTrace();
                Log.w("Error_", e);
                Log.w("Error_", e.getMessage());
                Log.w("Error_", e.getCause());
            }

            // Reached only after an exception; it returns whatever text the builder holds at that
            // point.
            return stringBuilder.toString().trim();
        }

        /**
         * Runs on the UI thread with doInBackground's return value. Only the exact text "[]"
         * counts as no results; any other reply is passed on unparsed.
         */
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            Log.w("ResponseString", result);

            if (null != result && result.equals("[]")) {
                progressDialog.dismiss();
                Toast.makeText(Ref_LoadSheddingInfo.this, "Sorry! Data not found. Please try again.", Toast.LENGTH_LONG).show();
            } else {
                /* -----------------   JSON_String Fetched from Server Start  -------------- */

                /* Put Variables */
                progressDialog.dismiss();
                // The results screen receives the raw reply and the heading built on submit;
                // finish() removes this screen from the back stack.
                Intent result_transfer = new Intent(Ref_LoadSheddingInfo.this, Ref_searchBy_Act.class);
                result_transfer.putExtra("JSON_STRING", result);
                result_transfer.putExtra("SEARCH_RESULT_TEXT", search_results_text);
                startActivity(result_transfer);
                finish();
            }
        }
    }
    //-----------------------------------   AsynchronousTaskForTrackingComplaint Class Ended---------------------------------------------


    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and the dashboard is then opened the same
        // way as from the home button.
        super.onBackPressed();
        Intent intent = new Intent(Ref_LoadSheddingInfo.this, DashboardActivity.class);
        intent.putExtra("firsttimerun_flag", "false");
        startActivity(intent);
        finish();
    }




    //----------------------------- Keubord Hide Code ---------------------------------------------------

    public void hideSoftKeyboard(Activity activity) {
        // The keyboard is hidden for the view that currently has focus; with no focused view
        // nothing happens.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }


    //------------------------------ Keubord Hide Code --------------------------------------------------
}
