/*
 * Collects bill-estimate inputs for one tariff and phase, posts them to a server and opens a
 * result screen with the returned charges. onCreate reads TARIFF and PHASE from the launching
 * intent, shows only the input rows that tariff uses, and wires the buttons and the TV-set
 * spinner. The calculate click copies the form into activity fields, checks the tariff's required
 * fields and network state, then starts AsynchronousTaskForGettingEstimatedBill with ten strings
 * in a fixed order. The task sends them as a form-encoded POST off the main thread. On the main
 * thread it parses the JSON reply and forwards the charges, plus some of the inputs, to
 * BillEstimatorResponseActivity.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the spinner's selection listener, but the chosen TV-set count is read
 * straight from the spinner when calculate is clicked.
 */
public class BillEstimator_SubmitActivity extends AppCompatActivity
                                        implements AdapterView.OnItemSelectedListener {

    private TextView tv_title,tv_offPeak_units,tv_meter_rent,tv_service_rent,tv_noTVsets,tv_peak_units,tv_loadInKWH;
    private Button btn_home,btn_back,btn_calculate;
    private EditText ed_offPeak_Units,ed_Peak_Units,ed_Load_In_KWH,ed_meter_rent,ed_service_rent;
    private CheckBox Ch_ED_Exempt,Ch_GST_Exempt;
    private Spinner spinner_TVSets;
    private View view2,view3;
    private LinearLayout linLayout_LoadInKWH,linLayout_PeakUnits;

    /**
     * Created in the task's onPreExecute and never shown; progressDialog is also replaced on each
     * run, so only the latest task's dialog is dismissed by onPostExecute.
     */
    AlertDialog.Builder builder;
    ProgressDialog progressDialog;
    /**
     * Form values held as strings and shared by the click handler and the background task.
     * Peak_Units and Load_In_KWH are refreshed only in the tariff branches that read them;
     * otherwise they keep their last value and are sent that way.
     */
    private String TARIFF,PHASE,OffPeak_Units="",Peak_Units="",Load_In_KWH="",Meter_Rent="",Service_Rent="",GST_Exempt="",
            ED_Exempt="",Total_NoOf_TVSets="";
    /**
     * Assigned inside doInBackground on every run; shared by all task instances.
     */
    URL url=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_estimator__submit);

        // Replaces the default action bar content with a custom title layout; getSupportActionBar
        // must be non-null here, or the next call throws.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.titlebarbillestimator2);
        // Zeroing the toolbar's insets and padding lets the custom title view span the full bar
        // width.
        Toolbar parent = (Toolbar)actionBar.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0,0);
        parent.getContentInsetEnd();
        parent.setPadding(0,0,0,0);

        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        tv_title = findViewById(R.id.tv_title);
        tv_offPeak_units = findViewById(R.id.tv_offPeak_units);
        tv_meter_rent = findViewById(R.id.tv_meter_rent);
        tv_service_rent = findViewById(R.id.tv_service_rent);
        tv_noTVsets = findViewById(R.id.tv_noTVsets);
        tv_peak_units = findViewById(R.id.tv_peak_units);
        tv_loadInKWH = findViewById(R.id.tv_loadInKWH);

        btn_home = findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BillEstimator_SubmitActivity.this,DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // Back starts a fresh BillEstimatorActivity and finishes this screen, the same route
        // onBackPressed takes.
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BillEstimator_SubmitActivity.this,BillEstimatorActivity.class);
                startActivity(intent);
                finish();
            }
        });

        linLayout_LoadInKWH = findViewById(R.id.linLayout_LoadInKWH);
        linLayout_PeakUnits = findViewById(R.id.linLayout_PeakUnits);

        // The launching screen must supply both TARIFF and PHASE extras: trim() is called on them
        // directly, so a missing extra or a missing extras bundle throws here and the screen fails
        // to open.
        TARIFF = getIntent().getExtras().getString("TARIFF").trim();
        Log.w("SamTariff",TARIFF);

        PHASE = getIntent().getExtras().getString("PHASE").trim();
        Log.w("SamPhase",PHASE);

        // Show the extra input rows that the selected tariff needs
        if(TARIFF.equals("3"))
        {
            // Tariff 3 adds a peak-units row and relabels the base field as off-peak; tariff 5
            // adds load; tariff 6 adds both. Other tariffs keep the layout's defaults.
            tv_offPeak_units.setText("Units (Off Peak)");
            linLayout_PeakUnits.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
        }

        else if (TARIFF.equals("5"))
        {
            linLayout_LoadInKWH.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
        }

        else if (TARIFF.equals("6"))
        {
            tv_offPeak_units.setText("Units (Off Peak)");
            linLayout_LoadInKWH.setVisibility(View.VISIBLE);
            linLayout_PeakUnits.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view3.setVisibility(View.VISIBLE);
        }

        btn_calculate = findViewById(R.id.btn_calculate);
        ed_Load_In_KWH = findViewById(R.id.ed_Load_In_KWH);
        ed_offPeak_Units = findViewById(R.id.ed_offPeak_Units);
        ed_Peak_Units = findViewById(R.id.ed_Peak_Units);
        ed_meter_rent = findViewById(R.id.ed_meter_rent);
        ed_service_rent = findViewById(R.id.ed_service_rent);

        Ch_ED_Exempt = findViewById(R.id.Ch_ED_Exempt);
        Ch_GST_Exempt = findViewById(R.id.Ch_GST_Exempt);

        // Tariffs 1 and 4 need off-peak units, meter rent and service rent; 3 also needs peak
        // units, 5 also needs load, 6 needs both. A tariff value outside 1, 3, 4, 5 and 6 matches
        // no branch, so the click does nothing.
        btn_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so a field holding only spaces counts as empty in the checks
                // below.
                OffPeak_Units = ed_offPeak_Units.getText().toString().trim();
                Meter_Rent = ed_meter_rent.getText().toString().trim();
                Service_Rent = ed_service_rent.getText().toString().trim();
                // spinner_TVSets is assigned later in onCreate; this line runs only on click,
                // after onCreate has finished, so the reference is set by then.
                Total_NoOf_TVSets = spinner_TVSets.getSelectedItem().toString().trim();

                // Checkbox states go to the server as "1" for checked and "0" for unchecked.
                if (Ch_ED_Exempt.isChecked())
                {
                    ED_Exempt = "1";
                }
                else
                {
                    ED_Exempt = "0";
                }

                if (Ch_GST_Exempt.isChecked())
                {
                    GST_Exempt = "1";
                }
                else
                {
                    GST_Exempt = "0";
                }

                Log.w("SamOffPeakUnits",OffPeak_Units);

                if (TARIFF.equals("1") || TARIFF.equals("4"))
                {
                    if (OffPeak_Units.equals("") || Meter_Rent.equals("") || Service_Rent.equals(""))
                    {
                        Toast.makeText(BillEstimator_SubmitActivity.this,"Please fill all fields",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Checked before starting the task, so with no active connection no dialog
                        // appears and only a toast is shown.
                        boolean networkAvailable = isNetworkAvailable();
                        if (networkAvailable == true)
                        {
                            AsynchronousTaskForGettingEstimatedBill asynchronousTaskForEstimatingBill = new
                                    BillEstimator_SubmitActivity.AsynchronousTaskForGettingEstimatedBill(BillEstimator_SubmitActivity.this);
                            // The argument order is a contract with doInBackground, which reads
                            // params[0] to params[9] by position; reordering either side swaps the
                            // values sent.
                            asynchronousTaskForEstimatingBill.execute(TARIFF,OffPeak_Units,Peak_Units,Load_In_KWH,Meter_Rent,Service_Rent,
                                    Total_NoOf_TVSets,ED_Exempt,GST_Exempt, PHASE);
                        }
                        else
                        {
                            Toast.makeText(BillEstimator_SubmitActivity.this,"Internet Connection Failed",Toast.LENGTH_LONG).show();
                        }
                    }
                }

                else if (TARIFF.equals("3"))
                {
                    // Read here, not at the top of the handler, so tariffs without a peak row
                    // never pick up this field.
                    Peak_Units = ed_Peak_Units.getText().toString().trim();
                    if (Peak_Units.equals("") || OffPeak_Units.equals("") || Meter_Rent.equals("") || Service_Rent.equals(""))
                    {
                        Toast.makeText(BillEstimator_SubmitActivity.this,"Please first fill all fields",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        boolean networkAvailable = isNetworkAvailable();
                        if (networkAvailable == true)
                        {
                            AsynchronousTaskForGettingEstimatedBill asynchronousTaskForEstimatingBill = new
                                    BillEstimator_SubmitActivity.AsynchronousTaskForGettingEstimatedBill(BillEstimator_SubmitActivity.this);
                            asynchronousTaskForEstimatingBill.execute(TARIFF,OffPeak_Units,Peak_Units,Load_In_KWH,Meter_Rent,Service_Rent,
                                    Total_NoOf_TVSets,ED_Exempt,GST_Exempt, PHASE);
                        }
                        else
                        {
                            Toast.makeText(BillEstimator_SubmitActivity.this,"Internet Connection Failed",Toast.LENGTH_LONG).show();
                        }
                    }
                }

                else if (TARIFF.equals("5"))
                {
                    // Load is read only for tariffs 5 and 6, the two that show the load row.
                    Load_In_KWH = ed_Load_In_KWH.getText().toString().trim();
                    if (Load_In_KWH.equals("") || OffPeak_Units.equals("") || Meter_Rent.equals("") || Service_Rent.equals(""))
                    {
                        Toast.makeText(BillEstimator_SubmitActivity.this,"Please first fill all fields",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        boolean networkAvailable = isNetworkAvailable();
                        if (networkAvailable == true)
                        {
                            AsynchronousTaskForGettingEstimatedBill asynchronousTaskForEstimatingBill = new
                                    BillEstimator_SubmitActivity.AsynchronousTaskForGettingEstimatedBill(BillEstimator_SubmitActivity.this);
                            asynchronousTaskForEstimatingBill.execute(TARIFF,OffPeak_Units,Peak_Units,Load_In_KWH,Meter_Rent,Service_Rent,
                                    Total_NoOf_TVSets,ED_Exempt,GST_Exempt, PHASE);
                        }
                        else
                        {
                            Toast.makeText(BillEstimator_SubmitActivity.this,"Internet Connection Failed",Toast.LENGTH_LONG).show();
                        }
                    }
                }

                else if (TARIFF.equals("6"))
                {
                    // Tariff 6 shows both extra rows, so both are read and both are required.
                    Load_In_KWH = ed_Load_In_KWH.getText().toString().trim();
                    Peak_Units = ed_Peak_Units.getText().toString().trim();
                    if (Peak_Units.equals("") || Load_In_KWH.equals("") || OffPeak_Units.equals("") || Meter_Rent.equals("")
                            || Service_Rent.equals(""))
                    {
                        Toast.makeText(BillEstimator_SubmitActivity.this,"Please first fill all fields",Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        boolean networkAvailable = isNetworkAvailable();
                        if (networkAvailable == true)
                        {
                            AsynchronousTaskForGettingEstimatedBill asynchronousTaskForEstimatingBill = new
                                    BillEstimator_SubmitActivity.AsynchronousTaskForGettingEstimatedBill(BillEstimator_SubmitActivity.this);
                            asynchronousTaskForEstimatingBill.execute(TARIFF,OffPeak_Units,Peak_Units,Load_In_KWH,Meter_Rent,Service_Rent,
                                    Total_NoOf_TVSets,ED_Exempt,GST_Exempt, PHASE);
                        }
                        else
                        {
                            Toast.makeText(BillEstimator_SubmitActivity.this,"Internet Connection Failed",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // The spinner offers "01" to "07"; the selected label is sent as is, e.g. "03", not
        // converted to a number.
        spinner_TVSets = findViewById(R.id.spinner_TVSets);
        spinner_TVSets.setOnItemSelectedListener(this);
        List<String> categories = new ArrayList<String>();

        categories.add("01");
        categories.add("02");
        categories.add("03");
        categories.add("04");
        categories.add("05");
        categories.add("06");
        categories.add("07");

        // spinner_layout serves both the closed view and the drop-down rows, with tv_selectitem as
        // the text view filled from categories.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_layout,R.id.tv_selectitem,categories);
        dataAdapter.setDropDownViewResource(R.layout.spinner_layout);
        spinner_TVSets.setAdapter(dataAdapter);
    }

    /**
     * Besides the default back handling, it opens BillEstimatorActivity explicitly, so the user
     * lands on the previous input screen.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        Intent intent = new Intent(BillEstimator_SubmitActivity.this,BillEstimatorActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Only checks that an active network reports connected. The request itself can still fail, and
     * that failure is handled in onPostExecute.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Left empty because the click handler reads getSelectedItem() directly.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Inner (non-static) class, so it can read and write the outer activity's fields and dialogs.
     * A new instance is created per click, since an AsyncTask runs only once.
     */
    public class AsynchronousTaskForGettingEstimatedBill extends AsyncTask<String,Void,String>
    {
        /**
         * Stored from the constructor; the methods below use BillEstimator_SubmitActivity.this.
         */
        private Context ctx;

        public AsynchronousTaskForGettingEstimatedBill(Context ctx){
            this.ctx = ctx;
        }

        /**
         * Runs on the main thread before doInBackground.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(BillEstimator_SubmitActivity.this);
            progressDialog = new ProgressDialog(BillEstimator_SubmitActivity.this);
            progressDialog.setTitle("Calculating Estimated Bill ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it on success or
            // on error.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try
            {
                url = new URL("");
                // Copies the ten arguments back into the activity fields by position.
                // onPostExecute later forwards OffPeak_Units, Peak_Units, Meter_Rent and
                // Service_Rent from these fields to the result screen.
                TARIFF = params[0];
                OffPeak_Units = params[1];
                Peak_Units = params[2];
                Load_In_KWH = params[3];
                Meter_Rent = params[4];
                Service_Rent = params[5];
                Total_NoOf_TVSets = params[6];
                ED_Exempt = params[7];
                GST_Exempt = params[8];
                PHASE = params[9];

                // POST with output enabled sends the form body; input enabled lets the reply be
                // read from the same connection.
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);

                OutputStream outputStream = httpURLConnection.getOutputStream();

                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // Each name and value is URL-encoded separately, then joined with '=' and '&'. For
                // example tariff 3, off-peak 300, peak 120 gives
                // Connection_Type=3&...&Peak_Units=120&Offpeak_Units=300&..., and the load value
                // goes under lknw last.
                String post_data=URLEncoder.encode("Connection_Type","UTF-8")+"="+URLEncoder.encode(TARIFF,"UTF-8")+"&"+
                                 URLEncoder.encode("Meter_Phase","UTF-8")+"="+URLEncoder.encode(PHASE,"UTF-8")+"&"+
                                 URLEncoder.encode("Peak_Units","UTF-8")+"="+URLEncoder.encode(Peak_Units,"UTF-8")+"&"+
                                 URLEncoder.encode("Offpeak_Units","UTF-8")+"="+URLEncoder.encode(OffPeak_Units,"UTF-8")+"&"+
                                 URLEncoder.encode("NoOfTVSets","UTF-8")+"="+URLEncoder.encode(Total_NoOf_TVSets,"UTF-8")+"&"+
                                 URLEncoder.encode("ED_Exempt","UTF-8")+"="+URLEncoder.encode(ED_Exempt,"UTF-8")+"&"+
                                 URLEncoder.encode("GST_Exempt","UTF-8")+"="+URLEncoder.encode(GST_Exempt,"UTF-8")+"&"+
                                 URLEncoder.encode("MeterRent","UTF-8")+"="+URLEncoder.encode(Meter_Rent,"UTF-8")+"&"+
                                 URLEncoder.encode("ServiceRent","UTF-8")+"="+URLEncoder.encode(Service_Rent,"UTF-8")+"&"+
                                 URLEncoder.encode("lknw","UTF-8")+"="+URLEncoder.encode(Load_In_KWH,"UTF-8");

                bufferedWriter.write(post_data);

                // Flushing and closing the writer before getInputStream makes sure the whole body
                // is sent before the response is read.
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                // An HTTP error status makes this throw an IOException, which the catch below
                // turns into a null result.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String json_string;
                // readLine drops line endings, so each line gets "\n" back. The final trim removes
                // the trailing one and any surrounding whitespace.
                while ((json_string=bufferedReader.readLine())!=null)
                {
                    stringBuilder.append(json_string + "\n");
                }

                httpURLConnection.disconnect();
                Log.w("SamString",stringBuilder.toString().trim());
                return stringBuilder.toString().trim();

            }
            catch (IOException e) {
                // Any I/O failure while connecting, writing or reading ends here. The null return
                // is what onPostExecute treats as "server not responding".
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the main thread with doInBackground's return value.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null)
            {
                try
                {
                    // Expects an object whose "server_response" array holds at least one object.
                    // Only the first element is used.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonArray = jsonObject.getJSONArray("server_response");
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);

                    // Each getString throws JSONException if its key is missing, so all eight
                    // charge fields must be present before the result screen opens.
                    String Total_Bill = jsonObject1.getString("Total_Bill");
                    String CostOfElectrictiy = jsonObject1.getString("CostOfElectrictiy");
                    String TR_Surcharge = jsonObject1.getString("TR_Surcharge");
                    String FC_Surcharge = jsonObject1.getString("FC_Surcharge");
                    String Total_Tariff_Charges = jsonObject1.getString("Total_Tariff_Charges");
                    String Elec_Duty = jsonObject1.getString("Elec_Duty");
                    String PTV_Fee = jsonObject1.getString("PTV_Fee");
                    String NJ_Surcharge = jsonObject1.getString("NJ_Surcharge");

                    // Returned charges and the submitted inputs are passed as string extras. Load,
                    // TV sets, phase and the exemption flags are not forwarded.
                    Intent intent = new Intent(BillEstimator_SubmitActivity.this,BillEstimatorResponseActivity.class);
                    intent.putExtra("Total_Bill",Total_Bill);
                    intent.putExtra("CostOfElectrictiy",CostOfElectrictiy);
                    intent.putExtra("TR_Surcharge",TR_Surcharge);
                    intent.putExtra("FC_Surcharge",FC_Surcharge);
                    intent.putExtra("Total_Tariff_Charges",Total_Tariff_Charges);
                    intent.putExtra("Elec_Duty",Elec_Duty);
                    intent.putExtra("PTV_Fee",PTV_Fee);
                    intent.putExtra("NJ_Surcharge",NJ_Surcharge);
                    intent.putExtra("Off_Peak_units",OffPeak_Units);
                    intent.putExtra("Peak_Units",Peak_Units);
                    intent.putExtra("Meter_Rent",Meter_Rent);
                    intent.putExtra("Service_Rent",Service_Rent);
                    // The form screen is finished, so going back from the result screen does not
                    // return here.
                    startActivity(intent);
                    finish();
                    // Dismissed after finish(); the activity is not destroyed until later, so the
                    // dialog is still attached at this point.
                    progressDialog.dismiss();
                }
                catch (JSONException e)
                {
                    // Malformed JSON, a missing key or an empty array all lead here. The user
                    // stays on the form with the inputs kept and can retry.
                    e.printStackTrace();
                    progressDialog.dismiss();
                    Toast.makeText(BillEstimator_SubmitActivity.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();
                }
            }

            else
            {
                // Null result from doInBackground, meaning a network or HTTP failure. The dialog
                // is closed and a retry message shown.
                progressDialog.dismiss();
                Toast.makeText(BillEstimator_SubmitActivity.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();
            }
        }
    }
}
