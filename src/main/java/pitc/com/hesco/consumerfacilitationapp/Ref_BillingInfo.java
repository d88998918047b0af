/*
 * Reads a consumer reference number, remembers it, and opens either a duplicate-bill page or a
 * parsed bill screen. Both buttons strip whitespace and require at least 14 characters. Both save
 * the number to the "Ref_Loadshedding" preferences, and both proceed only when a network is up and
 * characters 3–4 are "37". The duplicate-bill button builds a link and hands it to
 * DuplicateBillActivity. The submit button also stores the number in the local history table, then
 * runs GetJSONDATA, whose background step fills this activity's bill fields for onPostExecute to
 * pack into an Intent for BillingInfoActivity. Every base address comes Base64-encoded from the
 * native "keys" library and is decoded just before use.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the last fetched bill in instance fields, so the background parse and the later hand-off
 * must run on the same instance.
 */
public class Ref_BillingInfo extends AppCompatActivity
{
    static { System.loadLibrary("keys"); }
    /**
     * Each native getter returns a Base64 string; callers decode it with Base64.DEFAULT into a
     * base address and then append path or query parts by plain concatenation.
     */
    public native String getPITC_BILLING_API_LINK();
    public native String getLESCO_DUPLICATE_BILL_LINK();
    public native String getPITC_DUPLICATEBILL_LINK();
    /**
     * The agent address is decoded only inside CallerClass.run, on that worker thread.
     */
    public native String getPITC_BILLING_API_LINK_AGENT();
    private TextView tv_title, tv_instructions;
    private Button btn_ref_getDuplicateBill;
    private ImageView btn_home;
    private AutoCompleteTextView edt_consumer_referenceNo_value;
    /**
     * Both are created fresh in onPreExecute; progressDialog must exist before onPostExecute
     * dismisses it.
     */
    AlertDialog.Builder builder;
    ProgressDialog progressDialog;
    private Button btn_ref_submit, btn_logout;
    private EditText edt_MobileNo;

    String TAG = "CEO_K";
    /**
     * Whitespace-free reference set by whichever button was pressed last; onPostExecute sends it
     * as "Ref_No", so it must be set before the task starts.
     */
    String ref;
    UserDbHelper db;
    SQLiteDatabase sqlite;

    /**
     * Written on the background thread by doInBackground and read on the UI thread by
     * onPostExecute; a field not assigned by the current parse keeps its value from an earlier
     * run.
     */
    private String KWH_Consumption1,KWH_Consumption2,KWH_Consumption3, LatePaymentSurcharge, CurrentMonthPayment, Tariff_description, Total_Kwh_meters,
            Due_Date, Meter_Status, Consumer_Name, Cons_Address1, Feeder, Grid, Net_Bill, Net_Bill2, Current_Amount_Due, Billing_Month;
    /**
     * Each array has one slot per history month (13); which month lands in which index depends on
     * the branch that parsed it, see the mappings in doInBackground.
     */
    private String[] payments = new String[13];
    private String[] billed_amount = new String[13];

    private String[] prev_Months = new String[13];

    char first;
    private int len;

    /**
     * Suggestion source for the reference field, filled once from column 0 of the history table in
     * onCreate.
     */
    List<String> hist_ref = new ArrayList<String>();

    /**
     * Static hand-off between CallerClass and doInBackground: "START" while the worker runs, then
     * the raw JSON or "FALSE".
     */
    public static String rslt = "";

    /**
     * Session token from the "TOKEN" preferences, appended directly after the reference in the
     * billing address; "0" when none is stored.
     */
    String TOKEN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ref__billing_info);

        db = new UserDbHelper(getApplicationContext());
        // The writable handle is kept in a field because the submit handler later passes it to
        // addinformation.
        sqlite = db.getWritableDatabase();
        Cursor cursor = db.getinformation(sqlite);
        // moveToFirst returns false on an empty table, so the loop is skipped and the suggestion
        // list stays empty.
        if (cursor.moveToFirst()) {
            cursor.moveToFirst();
            do {
                // Each row adds one entry, so a reference stored in several rows appears several
                // times in the suggestions.
                String ref = cursor.getString(0);
                hist_ref.add(ref);
            }
            while (cursor.moveToNext());
        }
        // Closed before the adapter is built; the list already holds copies of the strings.
        cursor.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hist_ref);
        edt_consumer_referenceNo_value = findViewById(R.id.edt_refNo1);
        // Suggestions appear only after two characters are typed, e.g. "37" lists every saved
        // number containing a match for that prefix.
        edt_consumer_referenceNo_value.setThreshold(2);
        edt_consumer_referenceNo_value.setAdapter(adapter);

        tv_title = findViewById(R.id.tv_title);
        tv_instructions = findViewById(R.id.tv_instructions);
        btn_ref_getDuplicateBill = findViewById(R.id.btn_ref_getDuplicateBill);
        btn_ref_getDuplicateBill.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Removing all whitespace lets "09 37 ..." typed with spaces pass the 14-character
                // check below.
                ref = edt_consumer_referenceNo_value.getText().toString().replaceAll("\\s","");
                // Rejects empty input and anything shorter than 14 characters after whitespace
                // removal; longer input is accepted as is.
                if (ref.trim().equals("") | ref.trim().equals(null) | ref.trim().length() < 14)
                {
                    Toast.makeText(getApplicationContext(), "Please Enter Correct Reference No.", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Saved before the network and code checks, so even a rejected attempt
                    // pre-fills the field on the next visit (see the read at 205).
                    SharedPreferences settings = getSharedPreferences("Ref_Loadshedding", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("Ref_load", ref);
                    editor.commit();
                    String areacode = "";
                    // The first two characters pick the category: e.g. "25…" parses to 25, which
                    // is >= 24, so "industrial"; "09…" parses to 9, so "general".
                    String cityCode = ref.substring(0, 2);
                    String consumerCategory;

                    // Digits 3-4 of the reference number identify the distribution company
                    String code = ref.substring(2, 4);
                    int consClass = Integer.parseInt(cityCode);

                    if ( consClass >= 24) consumerCategory = "industrial";
                    else consumerCategory = "general";

                    // Maps the two-digit code to a lowercase area string used as a path segment;
                    // an unmatched code leaves areacode as "".
                    if (code.equals("12")) {

                        areacode = "gepco";
                    } else if (code.equals("13")) {

                        areacode = "fesco";

                    } else if (code.equals("14")) {

                        areacode = "iesco";

                    } else if (code.equals("15")) {

                        areacode = "mepco";

                    } else if (code.equals("26")) {

                        areacode = "pesco";

                    } else if (code.equals("37")) {

                        areacode = "hesco";

                    } else if (code.equals("38")) {

                        areacode = "sepco";

                    } else if (code.equals("48")) {

                        areacode = "qesco";

                    } else if (code.equals("59")) {

                        areacode = "tesco";

                    }
                    if (isNetworkAvailable()) {
                        // Only code "37" goes on, so the area string for 37 is the only one that
                        // reaches a link.
                        if(code.equals("37")) {
                            // The base link comes from the native "keys" library as Base64.
                            byte[] linkBytes = Base64.decode(getPITC_DUPLICATEBILL_LINK(), Base64.DEFAULT);
                            String LINK = new String(linkBytes);
                            // Result is decoded base + area string + "bill/" + category + "/" +
                            // ref; with ref "0937…" the tail reads "…bill/general/0937…" after the
                            // area string.
                            LINK = LINK + areacode + "bill/" + consumerCategory + "/" + ref;
                            Intent intent = new Intent(Ref_BillingInfo.this, DuplicateBillActivity.class);
                            intent.putExtra("LINK", LINK);
                            startActivity(intent);
                            // This screen is closed once the link is handed over.
                            finish();
                        }
                        else
                        {
                            Toast.makeText(Ref_BillingInfo.this, "Sorry this facility is only for HESCO customers. Thank You!", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), " Internet Connection Failed.", Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

        btn_home = findViewById(R.id.btn_home1);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Ref_BillingInfo.this, DashboardActivity.class);
                // The flag is passed as the string "false", not a boolean.
                intent.putExtra("firsttimerun_flag", "false");
                startActivity(intent);
                finish();

            }
        });


         btn_ref_submit = findViewById(R.id.btn_ref_submit);



        // Reads back what either button saved; "0" is the default meaning nothing was stored.
        SharedPreferences sp1 = getSharedPreferences("Ref_Loadshedding", Context.MODE_PRIVATE);
        String ref2 = sp1.getString("Ref_load", "0");
        String MobileNumber = sp1.getString("MobileNumber", "0");

        // Pre-fills only when a number was saved; the cursor is then moved to the end of whatever
        // text is present.
        if(!ref2.equals("0"))
            edt_consumer_referenceNo_value.setText(ref2);
        edt_consumer_referenceNo_value.setSelection(edt_consumer_referenceNo_value.getText().length());



        btn_ref_submit.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {

                // Same cleanup and 14-character rule as the duplicate-bill button.
                ref = edt_consumer_referenceNo_value.getText().toString().replaceAll("\\s","");
                if (ref.trim().equals("") | ref.trim().equals(null) | ref.trim().length() < 14)
                {
                    Toast.makeText(getApplicationContext(), "Please Enter Corrent Reference No.", Toast.LENGTH_LONG).show();
                }
                else
                {

                    SharedPreferences settings = getSharedPreferences("Ref_Loadshedding", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    // Stores the raw field text, spaces included, unlike ref, which has them
                    // stripped.
                    editor.putString("Ref_load", edt_consumer_referenceNo_value.getText().toString());
                    editor.commit();

                    // Added to the history table before the network check, so offline attempts
                    // still show up as suggestions on the next launch; the other three columns are
                    // "0".
                    db.addinformation(edt_consumer_referenceNo_value.getText().toString(),"0", "0","0", sqlite);

                    if (isNetworkAvailable()) {

                        // Characters 3–4 decide access; only "37" starts the fetch.
                        String code = ref.substring(2, 4);

                        if(code.equals("37")) {

                            GetJSONDATA json = new GetJSONDATA();
                            // The trimmed reference becomes strings[0] in doInBackground.
                            json.execute(ref.trim());
                        }
                        else
                        {
                            Toast.makeText(Ref_BillingInfo.this, "Sorry this facility is only for HESCO customers. Thank You!", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), " Internet Connection Failed\n Turn ON your WiFi or Data Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }


        });

    }


    /**
     * Runs in three steps: onPreExecute on the UI thread shows a blocking dialog, doInBackground
     * fetches and parses into the activity's fields and returns "TRUE" or "FALSE", and
     * onPostExecute on the UI thread forwards the fields or shows a toast.
     */
    private class GetJSONDATA extends AsyncTask<String, Void, String>
    {
        /**
         * Declared with a void return type, so this is an ordinary method, not a constructor; the
         * task at 242 is built with the default constructor and context is only set if this method
         * is called.
         */
        public void GetJSONDATA(Context context)
        {
            this.context = context;
        }
        Context context;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(Ref_BillingInfo.this);
            progressDialog = new ProgressDialog(Ref_BillingInfo.this);
            progressDialog.setTitle("Loading Bill Information ...");

            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user waits until onPostExecute dismisses it on either
            // outcome.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String param = strings[0];
            HttpHandler sh = new HttpHandler();
            // Code "11" uses the agent address through a separate thread; every other code uses
            // the token-bearing address further down.
            if(param.substring(2, 4).equals("11"))
            {
                try {
                    rslt = "START";
                    CallerClass mylink = new CallerClass();
                    mylink.RefNo = param;
                    // Joining a thread that has not started returns at once; the actual wait is
                    // the polling loop below.
                    mylink.join();
                    mylink.start();
                    // Wait until the caller thread replaces the START marker
                    while(rslt == "START")
                    {
                        // Polls every 20 ms; an interrupted sleep sets "FALSE", which ends the
                        // loop and skips parsing.
                        try { Thread.sleep(20); }
                        catch(Exception e) { rslt = "FALSE"; }
                    }

                    if(!rslt.equals("FALSE"))
                    {
                        try
                        {
                            Log.w("DevLESCOBillingAPI",rslt);
                            // In this branch Current_Amount_Due comes from "netBillAfterPayment"
                            // and Net_Bill from "netBill"; Net_Bill2, KWH_Consumption1 and
                            // CurrentMonthPayment are not assigned here.
                            JSONObject jsonObject  = new JSONObject(rslt);
                            JSONObject basicInfo =jsonObject.getJSONObject("basicInfo");
                            Billing_Month = basicInfo.getString("billMonth");
                            Log.w("DevBillingMonth",Billing_Month);
                            Current_Amount_Due = basicInfo.getString("netBillAfterPayment");
                            Log.w("DevCurrentAmount",Current_Amount_Due);

                            Net_Bill = basicInfo.getString("netBill");
                            Log.w("DevNetBill",Net_Bill);
                            Meter_Status = basicInfo.getString("meter1Status");
                            Log.w("DevMeterStatus",Meter_Status);

                            Consumer_Name = basicInfo.getString("consumerName");
                            Cons_Address1 = basicInfo.getString("consumerAddress1");
                            Tariff_description = basicInfo.getString("tariffDescription");
                            Due_Date = basicInfo.getString("billDueDate");
                            LatePaymentSurcharge = basicInfo.getString("LatePaymentSurcharge");

                            // For previous months
                            jsonObject = new JSONObject(rslt);
                            basicInfo = jsonObject.getJSONObject("histInfo");


                            // Mapping here: index 0 takes month 13 and index k takes month k for
                            // 1..12; payments follow the same layout.
                            prev_Months[0] = basicInfo.getString("gbHistMM13");
                            prev_Months[1] = basicInfo.getString("gbHistMM1");
                            prev_Months[2] = basicInfo.getString("gbHistMM2");
                            prev_Months[3] = basicInfo.getString("gbHistMM3");
                            prev_Months[4] = basicInfo.getString("gbHistMM4");
                            prev_Months[5] = basicInfo.getString("gbHistMM5");
                            prev_Months[6] = basicInfo.getString("gbHistMM6");
                            prev_Months[7] = basicInfo.getString("gbHistMM7");
                            prev_Months[8] = basicInfo.getString("gbHistMM8");
                            prev_Months[9] = basicInfo.getString("gbHistMM9");
                            prev_Months[10] = basicInfo.getString("gbHistMM10");
                            prev_Months[11] = basicInfo.getString("gbHistMM11");
                            prev_Months[12] = basicInfo.getString("gbHistMM12");

                            payments[0] = basicInfo.getString("payment13");
                            payments[1] = basicInfo.getString("payment1");
                            payments[2] = basicInfo.getString("payment2");
                            payments[3] = basicInfo.getString("payment3");
                            payments[4] = basicInfo.getString("payment4");
                            payments[5] = basicInfo.getString("payment5");
                            payments[6] = basicInfo.getString("payment6");
                            payments[7] = basicInfo.getString("payment7");
                            payments[8] = basicInfo.getString("payment8");
                            payments[9] = basicInfo.getString("payment9");
                            payments[10] = basicInfo.getString("payment10");
                            payments[11] = basicInfo.getString("payment11");
                            payments[12] = basicInfo.getString("payment12");

                            // Billed amounts run the other way: month k goes to index 12 − k for
                            // 1..12 (month 1 → 11, month 12 → 0) and month 13 goes to index 12.
                            billed_amount[12] = basicInfo.getString("gbHistAssment13");
                            billed_amount[11] = basicInfo.getString("gbHistAssment1");
                            billed_amount[10] = basicInfo.getString("gbHistAssment2");
                            billed_amount[9] = basicInfo.getString("gbHistAssment3");
                            billed_amount[8] = basicInfo.getString("gbHistAssment4");
                            billed_amount[7] = basicInfo.getString("gbHistAssment5");
                            billed_amount[6] = basicInfo.getString("gbHistAssment6");
                            billed_amount[5] = basicInfo.getString("gbHistAssment7");
                            billed_amount[4] = basicInfo.getString("gbHistAssment8");
                            billed_amount[3] = basicInfo.getString("gbHistAssment9");
                            billed_amount[2] = basicInfo.getString("gbHistAssment10");
                            billed_amount[1] = basicInfo.getString("gbHistAssment11");
                            billed_amount[0] = basicInfo.getString("gbHistAssment12");

                            return "TRUE";
                        }

                        catch (final JSONException e) {
                            Log.e("DevParsingError", "Json parsing error: " + e.getMessage());
                            return  "FALSE";
                        }

                    }
                }
                catch(Exception e) {
                }
                // Reached when the worker reported "FALSE" or any exception escaped the block
                // above; such exceptions are swallowed without logging.
                return "FALSE";
            }

            SharedPreferences	settings	=	getSharedPreferences("TOKEN", Context.MODE_PRIVATE);
            TOKEN	=	settings.getString("token", "0");
            // Billing address = decoded base + reference + token, joined with no separator.
            byte[] urlBytes = Base64.decode(getPITC_BILLING_API_LINK(),Base64.DEFAULT);
            String URL = new String(urlBytes);
            URL = URL + param;

            Log.w("DevURL",URL);
            URL = URL + TOKEN;
            // A null response means no data and ends in "FALSE" below.
            String jsonStr = sh.makeServiceCall(URL);
            Log.e("Responsefromurl:", "" + jsonStr);

            if (jsonStr != null) {

                try{
                    // In this branch Current_Amount_Due comes from "currAmntDue", Net_Bill from
                    // "netBillAfterPayment" and Net_Bill2 from "netBill".
                    JSONObject jsonObject  = new JSONObject(jsonStr);
                    JSONObject basicInfo =jsonObject.getJSONObject("basicInfo");
                    Billing_Month = basicInfo.getString("billMonth");
                    Log.w("DevBillingMonth",Billing_Month);
                    Current_Amount_Due = basicInfo.getString("currAmntDue");
                    Log.w("DevCurrentAmount",Current_Amount_Due);

                    Net_Bill = basicInfo.getString("netBillAfterPayment");
                    Net_Bill2 = basicInfo.getString("netBill");

                    Log.w("DevNetBill",Net_Bill);
                    Meter_Status = basicInfo.getString("meter1Status");
                    Log.w("DevMeterStatus",Meter_Status);

                    Consumer_Name = basicInfo.getString("consumerName");
                    Cons_Address1 = basicInfo.getString("consumerAddress1");
                    Tariff_description = basicInfo.getString("tariffDescription");
                    Due_Date = basicInfo.getString("billDueDate");
                    Total_Kwh_meters = basicInfo.getString("kwhTotMeters");

                    // getJSONArray throws when "metersInfo" is missing, so the whole parse returns
                    // "FALSE" even though the array is read only for a single meter.
                    JSONArray MeterInfoArray = jsonObject.getJSONArray("metersInfo");
                    Log.w("DevTotalMeters",Total_Kwh_meters);
                    Log.w("DevMeterInfoArray",""+MeterInfoArray);
                    // Consumption is read only when exactly one meter is reported ("1" after
                    // trimming); with two meters KWH_Consumption1 keeps its old value. It is not
                    // put into the outgoing Intent either way.
                    if (Total_Kwh_meters.trim().equals("1"))
                    {
                        JSONObject MeterObj=MeterInfoArray.getJSONObject(0);
                        KWH_Consumption1 = MeterObj.getString("mtrKwhConsump");
                        Log.w("DevKWHConsumption_1",KWH_Consumption1);
                    }
                    LatePaymentSurcharge = basicInfo.getString("LatePaymentSurcharge");
                    CurrentMonthPayment = basicInfo.getString("currMonthPayment");
                    // An empty surcharge becomes "0" here; onPostExecute repeats the same check
                    // for the other branch.
                    if (LatePaymentSurcharge.equals("")) LatePaymentSurcharge="0";
                    // For previous months
                    jsonObject = new JSONObject(jsonStr);
                    basicInfo = jsonObject.getJSONObject("histInfo");

                    // Mapping here: month k goes to index 13 − k for 1..12 (month 1 → 12, month 12
                    // → 1) and month 13 goes to index 0; payments use the same layout.
                    prev_Months[12] = basicInfo.getString("gbHistMM1");
                    prev_Months[11] = basicInfo.getString("gbHistMM2");
                    prev_Months[10] = basicInfo.getString("gbHistMM3");
                    prev_Months[9] = basicInfo.getString("gbHistMM4");
                    prev_Months[8] = basicInfo.getString("gbHistMM5");
                    prev_Months[7] = basicInfo.getString("gbHistMM6");
                    prev_Months[6] = basicInfo.getString("gbHistMM7");
                    prev_Months[5] = basicInfo.getString("gbHistMM8");
                    prev_Months[4] = basicInfo.getString("gbHistMM9");
                    prev_Months[3] = basicInfo.getString("gbHistMM10");
                    prev_Months[2] = basicInfo.getString("gbHistMM11");
                    prev_Months[1] = basicInfo.getString("gbHistMM12");
                    prev_Months[0] = basicInfo.getString("gbHistMM13");

                    payments[12] = basicInfo.getString("payment1");
                    payments[11] = basicInfo.getString("payment2");
                    payments[10] = basicInfo.getString("payment3");
                    payments[9] = basicInfo.getString("payment4");
                    payments[8] = basicInfo.getString("payment5");
                    payments[7] = basicInfo.getString("payment6");
                    payments[6] = basicInfo.getString("payment7");
                    payments[5] = basicInfo.getString("payment8");
                    payments[4] = basicInfo.getString("payment9");
                    payments[3] = basicInfo.getString("payment10");
                    payments[2] = basicInfo.getString("payment11");
                    payments[1] = basicInfo.getString("payment12");
                    payments[0] = basicInfo.getString("payment13");

                    // Billed amounts are in direct order: month k goes to index k − 1, so month 1
                    // → 0 and month 13 → 12.
                    billed_amount[0] = basicInfo.getString("gbHistAssment1");
                    billed_amount[1] = basicInfo.getString("gbHistAssment2");
                    billed_amount[2] = basicInfo.getString("gbHistAssment3");
                    billed_amount[3] = basicInfo.getString("gbHistAssment4");
                    billed_amount[4] = basicInfo.getString("gbHistAssment5");
                    billed_amount[5] = basicInfo.getString("gbHistAssment6");
                    billed_amount[6] = basicInfo.getString("gbHistAssment7");
                    billed_amount[7] = basicInfo.getString("gbHistAssment8");
                    billed_amount[8] = basicInfo.getString("gbHistAssment9");
                    billed_amount[9] = basicInfo.getString("gbHistAssment10");
                    billed_amount[10] = basicInfo.getString("gbHistAssment11");
                    billed_amount[11] = basicInfo.getString("gbHistAssment12");
                    billed_amount[12] = basicInfo.getString("gbHistAssment13");
                    return "TRUE";
                }
                catch (final JSONException e) {
                    Log.e("DevParsingError", "Json parsing error: " + e.getMessage());
                    return  "FALSE";
                }


            }
            else
            {
                return "FALSE";

            }

        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // Only the exact string "TRUE" forwards; any other result dismisses the dialog and
            // shows a toast.
            if(result.equals("TRUE")) {
                progressDialog.dismiss();
                Intent sendingToBillPayMent = new Intent(Ref_BillingInfo.this, BillingInfoActivity.class);
                sendingToBillPayMent.putExtra("Billing_Month", Billing_Month);
                sendingToBillPayMent.putExtra("Current_Amount_Due", Current_Amount_Due);
                // An empty net bill is sent as "0" so the next screen always gets a value.
                if (Net_Bill.equals("")) sendingToBillPayMent.putExtra("Net_Bill", "0");
                else
                    sendingToBillPayMent.putExtra("Net_Bill", Net_Bill);


                sendingToBillPayMent.putExtra("Meter_Status", Meter_Status);


                sendingToBillPayMent.putExtra("Due_Date", Due_Date);
                if (LatePaymentSurcharge.equals(""))
                    sendingToBillPayMent.putExtra("LatePaymentSurcharge", "0");

                else

                    sendingToBillPayMent.putExtra("LatePaymentSurcharge", LatePaymentSurcharge);


                sendingToBillPayMent.putExtra("Tariff_description", Tariff_description);

                // The three 13-element arrays travel as String[] extras in the index order set by
                // whichever branch parsed them.
                sendingToBillPayMent.putExtra("Prev_Months", prev_Months);
                sendingToBillPayMent.putExtra("payments", payments);
                // ref was set by the click handler that launched this task.
                sendingToBillPayMent.putExtra("Ref_No", ref);
                sendingToBillPayMent.putExtra("Consumer_Name", Consumer_Name);
                sendingToBillPayMent.putExtra("Cons_Address1", Cons_Address1);
                sendingToBillPayMent.putExtra("billed_amount", billed_amount);
                sendingToBillPayMent.putExtra("Net_Bill2", Net_Bill2);

                startActivity(sendingToBillPayMent);
                // Closing this screen after the hand-off keeps it out of the back stack.
                finish();
            }
            else{
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No data found. Please try again", Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Fetches the bill from the agent address for RefNo and leaves the raw JSON in rslt, or "FALSE"
     * when nothing comes back.
     */
    public class CallerClass extends Thread {
        /**
         * Must be set before start(); run() reads it once to build the address.
         */
        public String RefNo;

        @Override
        public void run() {
            // Calls this activity's native getter from the worker thread, and unlike the main
            // address it appends no token.
            String json = new HttpHandler().makeServiceCall(new String(Base64.decode(getPITC_BILLING_API_LINK_AGENT(), Base64.DEFAULT)) + RefNo);
            // Replacing "START" is what ends the polling loop in doInBackground.
            rslt = (json == null) ? "FALSE" : json;
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity; the dashboard is then started with the same
        // string flag the home button uses.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
        intent.putExtra("firsttimerun_flag", "false");
        startActivity(intent);
        finish();
    }
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means no connection, so both buttons show a toast instead of
        // making a request.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void hideSoftKeyboard(Activity activity)
    {
        // The input service comes from the passed activity, but the focused view comes from this
        // activity's getCurrentFocus.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v =  getCurrentFocus();
        // With nothing focused there is no window token to use, so the keyboard is left as is.
        if (v != null)
        {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
