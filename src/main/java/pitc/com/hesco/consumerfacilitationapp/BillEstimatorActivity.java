/*
 * Collects a tariff, meter phase, unit readings, TV-set count and two exemption flags from the
 * screen. It checks the fields that the chosen tariff needs and posts them as a form to an
 * estimator endpoint, whose address comes Base64-encoded from a native method. The connection-type
 * dialog sets TARIFF and METER_PHASE, shows or hides the peak-units and load fields, and refills
 * the list that the meter-phase dialog offers. The calculate button then reads the inputs and
 * starts the inner AsyncTask, which sends the request off the main thread, parses the first object
 * of the server_response array and passes its figures to the response screen in Intent extras.
 * State moves between the listeners and the task through the activity's String fields, so a
 * connection type must be chosen before calculate does more than show a toast.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state is kept in String fields that the click listeners write and the AsyncTask reads. The
 * task also writes them back with the values it was handed before it builds the request.
 */
public class BillEstimatorActivity extends AppCompatActivity
{
    AlertDialog.Builder builder;
    private Button btn_next, btn_back, btn_calculate;
    /**
     * Meter phase code as the task receives it in params[9]. It is set only in doInBackground and
     * sent as Meter_Phase.
     */
    private String PHASE;
    /**
     * Rebuilt in doInBackground from the decoded native string on every calculation.
     */
    URL url = null;
    private EditText ed_Load_In_KWH, ed_offPeak_Units, ed_Peak_Units,ed_meter_rent, ed_service_rent;
    private TextView tv_offPeak_units, tv_peak_units, spinner_connection_type,tv_meter_rent,
            tv_service_rent,spinner_meterphase;
    private CheckBox Ch_ED_Exempt, Ch_GST_Exempt;
    /**
     * TARIFF "0" means no connection type has been chosen yet, and the calculate handler prompts
     * for one in that case. METER_PHASE holds either the placeholder text or a code "01" or "03".
     * Because the placeholder is compared as text, it blocks calculation for tariffs 1, 3, 4, 5
     * and 6 until a phase is set.
     */
    private String TARIFF = "0", METER_PHASE = "SELECT METER PHASE"
            ,OffPeak_Units = "", Peak_Units = "", Load_In_KWH = "", Meter_Rent = "", Service_Rent = ""
            ,GST_Exempt = "", ED_Exempt = "", Total_NoOf_TVSets = "";
    /**
     * Offers "01" to "07"; the selected text is sent unchanged as NoOfTVSets.
     */
    private Spinner spinner_TVSets;
    private TextView tv_noTVsets;
    private ImageView btn_home;
    private TextView btn_billInfo;
    /**
     * A new dialog is created in each task's onPreExecute, and this field lets onPostExecute
     * dismiss that same instance.
     */
    ProgressDialog progressDialog;

    private SpinnerDialog spinnerDialog,spinnerDialog2;

    private TextInputLayout textInputLayout_loadinKWH,textInputLayout_peak_units;
    /**
     * Backing list for the meter-phase dialog. It gets two choices for tariffs 1, 3 and 4 and is
     * left empty for tariffs 5 and 6.
     */
    ArrayList<String> meter_phases;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_bill_estimator);

        meter_phases = new ArrayList<String>();
        btn_home=findViewById(R.id.btn_home);

        btn_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Intent intent=new Intent(BillEstimatorActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        textInputLayout_loadinKWH=findViewById(R.id.textInputLayout_loadinKWH);
        textInputLayout_peak_units=findViewById(R.id.textInputLayout_peak_units);

            // Display labels for the connection-type dialog. The listener maps each label back to
            // a tariff code by exact string match, spaces included, so a label changed here must
            // also be changed in every comparison below.
            ArrayList<String> categories = new ArrayList<String>();
            categories.add("A1(01)   - DOMESTIC");
            categories.add("A1(03)   - DOMESTIC");
            categories.add("A2(04)   - COMMERCIAL");
            categories.add("A2B(05)  - COMMERCIAL");
            categories.add("A2C(06)T - COMMERCIAL");

            spinnerDialog = new SpinnerDialog(BillEstimatorActivity.this, categories, "SELECT CONNECTION TYPE");

            // The listener runs only on a later click, after onCreate has returned. Views it uses
            // that are looked up further down this method (spinner_connection_type,
            // spinner_meterphase, ed_offPeak_Units) are therefore assigned by the time it runs.
            spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position)
                {
                    spinner_connection_type.setText(item);
                    meter_phases.clear();
                    // Peak units and load are read again by the calculate handler for the tariffs
                    // that show them; a value from another tariff's attempt is not sent.
                    Peak_Units = "";
                    Load_In_KWH = "";

                    // Label-to-code mapping, for example "A2B(05)  - COMMERCIAL" gives TARIFF "5".
                    // A label that matches none of the five would leave the previous TARIFF in
                    // place.
                    if (item.equals("A1(01)   - DOMESTIC"))
                    {
                        TARIFF = "1";
                    } else if (item.equals("A1(03)   - DOMESTIC"))
                    {
                        TARIFF = "3";
                    } else if (item.equals("A2(04)   - COMMERCIAL"))
                    {
                        TARIFF = "4";
                    } else if (item.equals("A2B(05)  - COMMERCIAL"))
                    {
                        TARIFF = "5";
                    } else if (item.equals("A2C(06)T - COMMERCIAL"))
                    {
                        TARIFF = "6";
                    }

                    // Shows only the inputs that each tariff's calculate branch reads: 1 and 4
                    // need units only, 3 adds peak units, 5 adds load, and 6 adds both. The units
                    // hint reads "Units (Off Peak)" whenever a separate peak field is visible.
                    if (TARIFF.equals("1"))
                    {
                        ed_offPeak_Units.setHint("");
                        ed_offPeak_Units.setHint("Units");
                        textInputLayout_loadinKWH.setVisibility(View.GONE);
                        textInputLayout_peak_units.setVisibility(View.GONE);
                    }
                    else if (TARIFF.equals("3"))
                    {
                        ed_offPeak_Units.setHint("");
                        ed_offPeak_Units.setHint("Units (Off Peak)");
                        textInputLayout_peak_units.setVisibility(View.VISIBLE);
                        textInputLayout_loadinKWH.setVisibility(View.GONE);
                    }
                    else if (TARIFF.equals("4"))
                    {
                        ed_offPeak_Units.setHint("");
                        ed_offPeak_Units.setHint("Units");
                        textInputLayout_peak_units.setVisibility(View.GONE);
                        textInputLayout_loadinKWH.setVisibility(View.GONE);
                    }
                    else if (TARIFF.equals("5"))
                    {
                        ed_offPeak_Units.setHint("");
                        ed_offPeak_Units.setHint("Units");
                        textInputLayout_loadinKWH.setVisibility(View.VISIBLE);
                        textInputLayout_peak_units.setVisibility(View.GONE);
                    }
                    else if (TARIFF.equals("6"))
                    {
                        ed_offPeak_Units.setHint("");
                        ed_offPeak_Units.setHint("Units (Off Peak)");
                        textInputLayout_loadinKWH.setVisibility(View.VISIBLE);
                        textInputLayout_peak_units.setVisibility(View.VISIBLE);
                    }

                    // Tariffs 1, 3 and 4 let the user pick a phase. The choice resets to the
                    // placeholder, so it must be made again after each connection-type change,
                    // even when switching from tariff 5 or 6 where "03" was set.
                    if(item.equals("A1(01)   - DOMESTIC") || item.equals("A1(03)   - DOMESTIC") || item.equals("A2(04)   - COMMERCIAL"))
                    {
                        meter_phases.add("SINGLE PHASE");
                        meter_phases.add("THREE PHASE");
                        spinner_meterphase.setText("SELECT METER PHASE");
                        METER_PHASE = "SELECT METER PHASE";
                        spinner_meterphase.setClickable(true);
                    }
                    else if(item.equals("A2B(05)  - COMMERCIAL") || item.equals("A2C(06)T - COMMERCIAL"))
                    {
                        // For these two tariffs meter_phases is left empty after the clear above.
                        ArrayList<String> phases = new ArrayList<String>();
                        phases.add("THREE PHASE");
                        // Tariffs 5 and 6 are fixed to three phase. The code "03" is set directly,
                        // and the phase view is made unclickable so its now-empty dialog cannot be
                        // opened.
                        spinner_meterphase.setText("THREE PHASE");
                        METER_PHASE="03";
                        spinner_meterphase.setClickable(false);
                    }
                }
            });
            spinner_connection_type = findViewById(R.id.spinner_connection_type);
            spinner_connection_type.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    spinnerDialog.showSpinerDialog();
                }
            });

            // Both listeners share meter_phases. The connection-type listener clears and refills it
            // in place rather than reassigning it, so it stays the same list object that was
            // passed here.
            spinnerDialog2 = new SpinnerDialog(BillEstimatorActivity.this, meter_phases, "SELECT CONNECTION TYPE");

            spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
                @Override
                public void onClick(String item, int position)
                {
                    // Maps the shown label to the code sent to the server: SINGLE PHASE gives "01"
                    // and THREE PHASE gives "03". The label is then copied to the view so the form
                    // shows the choice.
                    if (item.equals("SINGLE PHASE"))
                    {
                        METER_PHASE = "01";
                    } else if (item.equals("THREE PHASE"))
                    {
                        METER_PHASE = "03";
                    }
                    spinner_meterphase.setText(item);
                }
            });
            spinner_meterphase = findViewById(R.id.spinner_meterphase);
            spinner_meterphase.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    spinnerDialog2.showSpinerDialog();
                }
            });
            // setOnClickListener just above made the view clickable. This turns it off so no phase
            // can be picked before a connection type; the connection-type listener re-enables it
            // for tariffs 1, 3 and 4.
            spinner_meterphase.setClickable(false);

        btn_calculate = findViewById(R.id.btn_calculate);

        ed_Load_In_KWH=findViewById(R.id.ed_Load_In_KWH);
        ed_offPeak_Units=findViewById(R.id.ed_offPeak_Units);
        ed_Peak_Units=findViewById(R.id.ed_Peak_Units);
        ed_meter_rent=findViewById(R.id.ed_meter_rent);
        ed_service_rent=findViewById(R.id.ed_service_rent);
        Ch_ED_Exempt=findViewById(R.id.Ch_ED_Exempt);
        Ch_GST_Exempt=findViewById(R.id.Ch_GST_Exempt);

        btn_calculate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideSoftKeyboard(BillEstimatorActivity.this);
                // Units are re-read on every tap, so the latest edit is what gets sent.
                OffPeak_Units=ed_offPeak_Units.getText().toString().trim();
                // Both rents are fixed at "0" here rather than read from ed_meter_rent and
                // ed_service_rent. The rent checks below therefore always pass, and both are sent
                // as "0".
                Meter_Rent="0";
                Service_Rent="0";

                // A Spinner selects its first item once an adapter is set, so this value is "01"
                // unless the user picked another count.
                Total_NoOf_TVSets=spinner_TVSets.getSelectedItem().toString().trim();

                // Each exemption box becomes "1" when checked and "0" otherwise, and is sent in
                // that form.
                if(Ch_ED_Exempt.isChecked())
                {
                    ED_Exempt="1";
                }
                else
                {
                    ED_Exempt="0";
                }

                if(Ch_GST_Exempt.isChecked())
                {
                    GST_Exempt="1";
                }
                else
                {
                    GST_Exempt="0";
                }

                Log.w("EstimatorOffPeakUnits", OffPeak_Units);

                // Each tariff branch works in the same order: it checks the phase, reads only the
                // extra fields its layout shows, rejects empty values, and then checks
                // connectivity. Every branch passes the same ten values, in the order that
                // doInBackground unpacks them by index.
                if(TARIFF.equals("1") || TARIFF.equals("4"))
                {
                    if(METER_PHASE.equals("SELECT METER PHASE"))
                    {
                        Toast.makeText(BillEstimatorActivity.this, "Please first select meter phase", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        if(OffPeak_Units.equals("") || Meter_Rent.equals("") || Service_Rent.equals(""))
                        {
                            Toast.makeText(BillEstimatorActivity.this, "Please fill all fields", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            if(isNetworkAvailable())
                            {
                                new AsynchronousTaskForGettingEstimatedBill(BillEstimatorActivity.this).execute(TARIFF, OffPeak_Units, Peak_Units, Load_In_KWH, Meter_Rent, Service_Rent, Total_NoOf_TVSets, ED_Exempt, GST_Exempt, METER_PHASE);
                            }
                            else
                            {
                                Toast.makeText(BillEstimatorActivity.this, "Internet Connection Failed", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                else if(TARIFF.equals("3"))
                {
                    if(METER_PHASE.equals("SELECT METER PHASE"))
                    {
                        Toast.makeText(BillEstimatorActivity.this, "Please first select meter phase", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Peak units are read only after the phase check, so for tariff 3 the
                        // request carries this field while Load_In_KWH stays the "" set when the
                        // tariff was chosen.
                        Peak_Units=ed_Peak_Units.getText().toString().trim();

                        if(Peak_Units.equals("") || OffPeak_Units.equals("") || Meter_Rent.equals("") || Service_Rent.equals(""))
                        {
                            Toast.makeText(BillEstimatorActivity.this, "Please first fill all fields", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            if(isNetworkAvailable())
                            {
                                new AsynchronousTaskForGettingEstimatedBill(BillEstimatorActivity.this).execute(TARIFF, OffPeak_Units, Peak_Units, Load_In_KWH, Meter_Rent, Service_Rent, Total_NoOf_TVSets, ED_Exempt, GST_Exempt, METER_PHASE);
                            }
                            else
                            {
                                Toast.makeText(BillEstimatorActivity.this, "Internet Connection Failed", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                else if(TARIFF.equals("5"))
                {
                    if(METER_PHASE.equals("SELECT METER PHASE"))
                    {
                        Toast.makeText(BillEstimatorActivity.this, "Please first select meter phase", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Tariff 5 reads the load but not peak units, so Peak_Units is sent as the
                        // "" set when the tariff was chosen.
                        Load_In_KWH=ed_Load_In_KWH.getText().toString().trim();

                        if(Load_In_KWH.equals("") || OffPeak_Units.equals("") || Meter_Rent.equals("") || Service_Rent.equals(""))
                        {
                            Toast.makeText(BillEstimatorActivity.this, "Please first fill all fields", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            if(isNetworkAvailable())
                            {
                                new AsynchronousTaskForGettingEstimatedBill(BillEstimatorActivity.this).execute(TARIFF, OffPeak_Units, Peak_Units, Load_In_KWH, Meter_Rent, Service_Rent, Total_NoOf_TVSets, ED_Exempt, GST_Exempt, METER_PHASE);
                            }
                            else
                            {
                                Toast.makeText(BillEstimatorActivity.this, "Internet Connection Failed", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                else if(TARIFF.equals("6"))
                {
                    if(METER_PHASE.equals("SELECT METER PHASE"))
                    {
                        Toast.makeText(BillEstimatorActivity.this, "Please first select meter phase", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Tariff 6 is the only branch that reads both load and peak units, and
                        // both must be non-empty.
                        Load_In_KWH=ed_Load_In_KWH.getText().toString().trim();
                        Peak_Units=ed_Peak_Units.getText().toString().trim();

                        if(Peak_Units.equals("") || Load_In_KWH.equals("") || OffPeak_Units.equals("") || Meter_Rent.equals("") || Service_Rent.equals(""))
                        {
                            Toast.makeText(BillEstimatorActivity.this, "Please first fill all fields", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            if(isNetworkAvailable())
                            {
                                new AsynchronousTaskForGettingEstimatedBill(BillEstimatorActivity.this).execute(TARIFF, OffPeak_Units, Peak_Units, Load_In_KWH, Meter_Rent, Service_Rent, Total_NoOf_TVSets, ED_Exempt, GST_Exempt, METER_PHASE);
                            }
                            else
                            {
                                Toast.makeText(BillEstimatorActivity.this, "Internet Connection Failed", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                else if(TARIFF.equals("0"))
                {
                    Toast.makeText(BillEstimatorActivity.this, "Please first select connection type", Toast.LENGTH_LONG).show();
                }
            }
        });

            // Looked up after the calculate listener is attached but before any tap can run that
            // listener and read it.
            spinner_TVSets = findViewById(R.id.spinner_TVSets);

            List<String> categories_TVSets = new ArrayList<>();
            categories_TVSets.add("01");
            categories_TVSets.add("02");
            categories_TVSets.add("03");
            categories_TVSets.add("04");
            categories_TVSets.add("05");
            categories_TVSets.add("06");
            categories_TVSets.add("07");

            // The adapter uses the platform's simple item layout, and the list order fixes the
            // positions from "01" to "07".
            ArrayAdapter<String> dataAdapter_TVsets = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories_TVSets);

            spinner_TVSets.setAdapter(dataAdapter_TVsets);
            btn_home=findViewById(R.id.btn_home);

            btn_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Intent intent=new Intent(BillEstimatorActivity.this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            // Opens the billing-info screen and finishes this one, so the form's entries are not
            // kept.
            btn_billInfo =findViewById(R.id.btn_billInfo);
            btn_billInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    Intent intent=new Intent(BillEstimatorActivity.this, Ref_BillingInfo.class);
                    startActivity(intent);
                    finish();
                }
            });
    }


    static {
        // Loads the native library that provides getPITC_BILL_ESTIMATOR_API_LINK. A static block
        // runs when the class is initialised, before any instance can call the native method.
        System.loadLibrary("keys");
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the dashboard is then started explicitly
        // so back opens it.
        super.onBackPressed();
        Intent i = new Intent(BillEstimatorActivity.this,DashboardActivity.class);
        startActivity(i);
        finish();
    }

    // Returns the Base64-encoded estimator endpoint from the native library
    public native String getPITC_BILL_ESTIMATOR_API_LINK();
    /**
     * Reports only that an active network is connected. It does not test whether the estimator
     * server is reachable; a failure there shows up later as a null result from the task.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * A non-static inner class, so it can read and write the activity's fields and show dialogs on
     * the activity. The stored ctx is not used by the callbacks, which use
     * BillEstimatorActivity.this.
     */
    public class AsynchronousTaskForGettingEstimatedBill extends AsyncTask<String, Void, String>
    {
        private Context ctx;
        public AsynchronousTaskForGettingEstimatedBill(Context ctx)
        {
            this.ctx = ctx;
        }
        /**
         * Runs on the main thread before doInBackground. Because the dialog is not cancelable, it
         * blocks further taps until one of the three outcomes in onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            builder = new AlertDialog.Builder(BillEstimatorActivity.this);
            progressDialog = new ProgressDialog(BillEstimatorActivity.this);
            progressDialog.setTitle("Calculating Estimated Bill ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                // The decoded bytes become the URL, and a malformed result throws
                // MalformedURLException, an IOException, so the task returns null and the user
                // sees the generic error toast.
                url = new URL(new String(Base64.decode(getPITC_BILL_ESTIMATOR_API_LINK(), Base64.DEFAULT)));

                // Copies the ten params back into the activity fields in the order the calculate
                // handler passed them. onPostExecute later reads OffPeak_Units, Peak_Units and the
                // rents from these fields for the extras.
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

                // A POST with output enabled, so the form body written below goes in the request.
                HttpURLConnection httpURLConnection = (HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Ten form-encoded pairs joined by "&". For example, tariff 3, phase 01, peak 50,
                // off-peak 200, one TV set, no exemptions and zero rents give
                // Connection_Type=3&Meter_Phase=01&Peak_Units=50&Offpeak_Units=200&NoOfTVSets=01&ED_Exempt=0&GST_Exempt=0&MeterRent=0&ServiceRent=0&lknw=
                // with an empty load.
                String data =
                        URLEncoder.encode("Connection_Type","UTF-8")+"="+URLEncoder.encode(TARIFF,"UTF-8")+"&"+
                        URLEncoder.encode("Meter_Phase","UTF-8")+"="+URLEncoder.encode(PHASE,"UTF-8")+"&"+
                        URLEncoder.encode("Peak_Units","UTF-8")+"="+URLEncoder.encode(Peak_Units,"UTF-8")+"&"+
                        URLEncoder.encode("Offpeak_Units","UTF-8")+"="+URLEncoder.encode(OffPeak_Units,"UTF-8")+"&"+
                        URLEncoder.encode("NoOfTVSets","UTF-8")+"="+URLEncoder.encode(Total_NoOf_TVSets,"UTF-8")+"&"+
                        URLEncoder.encode("ED_Exempt","UTF-8")+"="+URLEncoder.encode(ED_Exempt,"UTF-8")+"&"+
                        URLEncoder.encode("GST_Exempt","UTF-8")+"="+URLEncoder.encode(GST_Exempt,"UTF-8")+"&"+
                        URLEncoder.encode("MeterRent","UTF-8")+"="+URLEncoder.encode(Meter_Rent,"UTF-8")+"&"+
                        URLEncoder.encode("ServiceRent","UTF-8")+"="+URLEncoder.encode(Service_Rent,"UTF-8")+"&"+
                        URLEncoder.encode("lknw","UTF-8")+"="+URLEncoder.encode(Load_In_KWH,"UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                // The body is flushed and the streams are closed before the response is requested.
                bufferedWriter.close();
                outputStream.close();
                // An HTTP error status makes getInputStream throw an IOException, which is caught
                // below so the task returns null.
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder stringBuilder = new StringBuilder();
                String line = "";

                // Lines are joined with newlines and the whole result is trimmed, so an empty body
                // becomes "" and later fails JSON parsing rather than being treated as null.
                while((line = bufferedReader.readLine())!=null)
                {
                    stringBuilder.append(line+"\n");
                }
                httpURLConnection.disconnect();
                Log.w("EstimatorString",stringBuilder.toString().trim());
                return stringBuilder.toString().trim();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String string)
        {
            super.onPostExecute(string);

            try
            {
                // Only a non-null body is parsed. A JSONException is caught below, with the same toast.
                if (string!=null)
                {
                    // Expects a body shaped like {"server_response":[{...}]} and uses only the
                    // first element. A missing array, an empty array or any missing key below
                    // throws JSONException, which is handled by the catch.
                    JSONObject jsonObject = new JSONObject(string).getJSONArray("server_response").getJSONObject(0);
                    String Total_Bill = jsonObject.getString("Total_Bill");
                    String CostOfElectrictiy = jsonObject.getString("CostOfElectrictiy");
                    String TR_Surcharge = jsonObject.getString("TR_Surcharge");
                    String FC_Surcharge = jsonObject.getString("FC_Surcharge");
                    String Total_Tariff_Charges = jsonObject.getString("Total_Tariff_Charges");
                    String Elec_Duty= jsonObject.getString("Elec_Duty");
                    String PTV_Fee = jsonObject.getString("PTV_Fee");
                    String NJ_Surcharge = jsonObject.getString("NJ_Surcharge");
                            String GST = jsonObject.getString("GST");
                    String ETAX = jsonObject.getString("ETAX");
                    String FTAX = jsonObject.getString("FTAX");
                    String AQTA = jsonObject.getString("aqta_var");
                    // The server's figures are passed on as the strings it returned, with no
                    // numeric conversion. Load and TV-set count are not included in the extras.
                    Intent intent = new Intent(BillEstimatorActivity.this, BillEstimatorResponseActivity.class);
                    intent.putExtra("Total_Bill", Total_Bill);
                    intent.putExtra("CostOfElectrictiy", CostOfElectrictiy);
                    intent.putExtra("TR_Surcharge", TR_Surcharge);
                    intent.putExtra("FC_Surcharge", FC_Surcharge);
                    intent.putExtra("Total_Tariff_Charges", Total_Tariff_Charges);
                    intent.putExtra("Elec_Duty", Elec_Duty);
                    intent.putExtra("PTV_Fee", PTV_Fee);
                    intent.putExtra("NJ_Surcharge", NJ_Surcharge);


                    // These input values come from the activity fields that doInBackground
                    // rewrote, so they match what was sent.
                    intent.putExtra("Off_Peak_units", OffPeak_Units);
                    intent.putExtra("Peak_Units", Peak_Units);
                    intent.putExtra("Meter_Rent", Meter_Rent);
                    intent.putExtra("Service_Rent", Service_Rent);
                    intent.putExtra("GST", GST);
                    intent.putExtra("ETAX", ETAX);
                    intent.putExtra("FTAX", FTAX);
                    intent.putExtra("AQTA", AQTA);
                    startActivity(intent);
                    // finish takes the estimator off the back stack; the dialog is dismissed
                    // afterwards in the same call.
                    finish();
                    progressDialog.dismiss();
                }
                else
                {
                    // A null result means the request failed, so the dialog is closed and a
                    // generic message is shown.
                    progressDialog.dismiss();
                    Toast.makeText(BillEstimatorActivity.this, "Sorry! Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(BillEstimatorActivity.this, "Sorry! Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called at the start of each calculate tap.
     */
    public void hideSoftKeyboard(Activity activity)
    {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // Focus is taken from this activity, not from the activity argument, which is used only to
        // look up the input service.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            // The keyboard is hidden unless it was shown with SHOW_FORCED. Nothing happens when
            // no view has focus.
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
