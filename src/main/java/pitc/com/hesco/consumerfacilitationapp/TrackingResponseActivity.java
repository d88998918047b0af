/*
 * Shows the tracking details of one complaint passed in through Intent extras, and lets the user
 * ask to reopen it once it is resolved. onCreate copies the extras into the header text views and
 * into a four-row list built from parallel title and value arrays. Reopening runs an AsyncTask
 * that posts the ticket number as JSON to an endpoint whose address comes Base64-encoded from the
 * native "keys" library. When the reply reports success "true", it opens the OTP reopen screen
 * with the returned ticket and OTP and finishes this one. The back image and a confirmed back
 * press return to TrackComplaintAct, while the next image goes to DashboardActivity.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingResponseActivity extends AppCompatActivity {
    TrackingAdapterClass trackingAdapterClass;
    ProgressDialog progressDialog;
    private ImageView btn_trackNext;
    private ImageView btn_back;
    private TextView tracking_id,tv_elapsedTime_value,tv_timeALlowed_value;
    private ListView complaintInfo_listView;
    /**
     * Holds the response body; doInBackground replaces it with a fresh builder on each run, so a
     * second reopen attempt does not append to the first response.
     */
    StringBuilder stringBuilder = new StringBuilder();
    /**
     * Parallel arrays: the title at index i labels the value at index i, so both must keep the
     * same length and order.
     */
    private String[] Complaint_Data;
    private String[] Complaint_Data_Titles;
    TrackingDataProviderClass trackingDataProviderClass;
    private TextView tv_complaint_date;
    private TextView tv_complaint_status;
    private TextView tv_complaint_assignedTo;
    private TextView tv_complaint_detals;
    AlertDialog.Builder builder;
    private Button btn_Reopen_Complaint;

    static {
        // Runs once when the class is first loaded, before any instance can call the native
        // getAPOLLO_OTP_API_LINK method.
        System.loadLibrary("keys");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking_response);
        
        tracking_id=findViewById(R.id.tracking_id);
        
        btn_Reopen_Complaint=findViewById(R.id.btn_Reopen_Complaint);
        btn_Reopen_Complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopening needs confirmation: only the yes button starts the request, and no
                // just closes the dialog.
                new androidx.appcompat.app.AlertDialog.Builder(TrackingResponseActivity.this)
                        .setTitle("Really Want to Reopen?")
                        .setMessage("Are you sure you want to reopen complaint?")
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface arg0, int arg1) {
                                // Sends the trimmed ticket number from the launching Intent; the
                                // task builds its JSON body from this single parameter.
                                new AsynchronousTaskForGettingOTP(TrackingResponseActivity.this).execute(getIntent().getStringExtra("TICKET_NO").trim());
                            }
                        }).create().show();

            }
        });
        tv_elapsedTime_value=findViewById(R.id.tv_elapsedTime_value);
        tv_timeALlowed_value=findViewById(R.id.tv_timeALlowed_value);
        // Elapsed and allowed times are shown as the caller formatted them, with no parsing here.
        tv_elapsedTime_value.setText(getIntent().getStringExtra("Elapsed_Time"));
        tv_timeALlowed_value.setText(getIntent().getStringExtra("Allowed_Time"));
        btn_back=findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(TrackingResponseActivity.this,TrackComplaintAct.class);
                startActivity(i);
                // Calling finish after starting the next screen drops this one from the back
                // stack.
                finish();
            }
        });
         btn_trackNext=findViewById(R.id.btn_trackNext1);
        btn_trackNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(TrackingResponseActivity.this,DashboardActivity.class);
                startActivity(i);
                finish();
            }
        });


        tv_complaint_date=findViewById(R.id.tv_complaint_date);
        tv_complaint_status=findViewById(R.id.tv_complaint_status);
        tv_complaint_assignedTo=findViewById(R.id.tv_complaint_assignedTo);
        tv_complaint_detals=findViewById(R.id.tv_complaint_detals);
//Variables for values of TEXTVIEWS
        String TKT = getIntent().getStringExtra("TICKET_NO");
        String Name = getIntent().getStringExtra("Name");
        String MobileNo = getIntent().getStringExtra("Mobile_NO");
        String REF_NO = getIntent().getStringExtra("REF_NO");
        String complaint_details = getIntent().getStringExtra("Complaint_Details");
        String complaint_status = getIntent().getStringExtra("Complaint_Status");
        String complaint_Date = getIntent().getStringExtra("Complaint_Date");
        String NearestPlace = getIntent().getStringExtra("NearestPlace");
        String Assigned_TO = getIntent().getStringExtra("Assigned_TO");
        tracking_id.setText("Ticket No. " + TKT);
        // The reopen button is made visible only when the trimmed status equals exactly "Resolved"
        // (case-sensitive); otherwise it keeps the visibility set in the layout.
        if(complaint_status.trim().equals("Resolved")){
                btn_Reopen_Complaint.setVisibility(View.VISIBLE);
        }
        tv_complaint_date.setText(complaint_Date);
        tv_complaint_status.setText(complaint_status);
        tv_complaint_assignedTo.setText(Assigned_TO);
        tv_complaint_detals.setText(complaint_details);
//String ARRAYS to fill ListView
        Complaint_Data_Titles=new String[]{"Name", "Reference No.", "Mobile No.", "Nearest Place"};
        Complaint_Data=new String[]{Name, REF_NO, MobileNo, NearestPlace};
        complaintInfo_listView=findViewById(R.id.complaint_details_listView);
        complaintInfo_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        trackingAdapterClass=new TrackingAdapterClass(getApplication(),R.layout.tracking_row_layout);
        trackingAdapterClass.setNotifyOnChange(true);
        complaintInfo_listView.setAdapter(trackingAdapterClass);
        // Runs over the titles' length, four here, pairing each title with the value at the same
        // index into one row object added to the adapter.
        for(int i=0;i<Complaint_Data_Titles.length;i++){
            Log.w("SamDataValues",Complaint_Data[i]);
            trackingDataProviderClass=new TrackingDataProviderClass(Complaint_Data_Titles[i],Complaint_Data[i]);
            trackingAdapterClass.add(trackingDataProviderClass);
        }
        
    }
    @Override
    public void onBackPressed() {
        // Leaving needs confirmation; yes goes to TrackComplaintAct and finishes this screen, and
        // no stays here.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Really want to leave?")
                .setMessage("Are you sure you want to go back?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {

                        Intent i=new Intent(TrackingResponseActivity.this,TrackComplaintAct.class);
                        startActivity(i);
                        finish();
                    }
                }).create().show();
    }
    /**
     * True only when an active network exists and reports itself connected; a null active network
     * gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }
    /**
     * Uses the passed activity only to get the input service, and hides the keyboard for the view
     * focused in this activity; it does nothing when no view has focus.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)  activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Writes the JSON text as UTF-8 into the request body and closes the stream. It must run
     * before the response is read, because the output stream has to be opened before the
     * connection's input stream.
     */
    private void setPostRequestContent(HttpURLConnection conn,
                                       JSONObject jsonObject) throws IOException {
        Log.w("SamJSONoBJECT",jsonObject+"");
        OutputStream os = conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(os, "UTF-8"));
        writer.write(jsonObject.toString());
        Log.i(DashboardActivity.class.toString(), jsonObject.toString());
        writer.flush();
        writer.close();
        os.close();

    }

    /**
     * Implemented in the native keys library; doInBackground decodes the returned Base64 text into
     * the endpoint URL.
     */
    public  native String getAPOLLO_OTP_API_LINK();

    /**
     * onPreExecute shows a blocking progress dialog on the UI thread, doInBackground posts and
     * reads on a worker thread, and onPostExecute parses the reply and must dismiss that dialog on
     * every path.
     */
    public class AsynchronousTaskForGettingOTP extends AsyncTask<String, Void, String> {
        private Context ctx;

        public AsynchronousTaskForGettingOTP(Context context){
            this.ctx=context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(TrackingResponseActivity.this);
            progressDialog = new ProgressDialog(TrackingResponseActivity.this);
            progressDialog.setTitle("Generating and Sending OTP ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot close it while the request is in flight; each
            // branch of onPostExecute dismisses it instead.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... posting_params) {
            try {
                stringBuilder=new StringBuilder();
                
                // Decodes the native string with Base64.DEFAULT and turns the bytes into the URL
                // text using the platform default charset.
                URL api_getting_URL = new URL(new String(Base64.decode(getAPOLLO_OTP_API_LINK(), Base64.DEFAULT)));
                
                HttpURLConnection urlConnection = (HttpURLConnection) api_getting_URL.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                urlConnection.setDoInput(true);
                urlConnection.setRequestProperty("Content-Type", "application/json");

                // The body is {"ticket_no": <first param>}; only posting_params[0] is used.
                setPostRequestContent(urlConnection,stringsToJsonObject(posting_params[0]));
                urlConnection.connect();

                // For an HTTP error status (400 or above) this throws, which lands in the catch
                // below and yields null.
                InputStream inputStream = urlConnection.getInputStream();
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

                Log.w("SamResponseOTP","Status OK");
                Log.w("SamResponseString",urlConnection.getResponseMessage());

                BufferedInputStream bufferedInputStream = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));

                String line;
                // Lines are joined without separators, which JSON parsing tolerates.
                while ((line = bufferedReader.readLine()) != null){
                    stringBuilder.append(line);
                }
                urlConnection.disconnect();
                return stringBuilder+"";
            }catch (Exception e){
                e.printStackTrace();
                Log.w("SamTCompResponse",e.getMessage());
            }
            return null;
        }
//onPostExecute of api
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // There are three outcomes: null means the request failed, a success value other
                // than "true" means no OTP was made, and unparsable JSON or a missing key falls
                // into the JSONException branch.
                if (result!=null){
                    JSONObject jsonObject = new JSONObject(result);
                    //Getting 'success' Parameter
                    String status = jsonObject.getString("success");
                    Log.w("SamSTATUS ",status);
                    if (status.equals("true")){

                        String ticket_no = jsonObject.getString("ticket_no");
                        String otp = jsonObject.getString("otp");
                        // The next screen gets the ticket number and OTP exactly as the server
                        // returned them.
                        Intent complaintReopen = new Intent(TrackingResponseActivity.this, OTP_ComplaintReopen_Activity.class);
                        complaintReopen.putExtra("TICKET_NO", jsonObject.getString("ticket_no"));
                        complaintReopen.putExtra("OTP",jsonObject.getString("otp"));

                        Log.w("SamS", jsonObject.getString("ticket_no"));

                        startActivity(complaintReopen);
                        finish();

                    }else {
                        progressDialog.dismiss();
                        Toast.makeText(TrackingResponseActivity.this,"Sorry! No OTP generated.",Toast.LENGTH_LONG).show();
                    }
                    // Also reached on the success path, so the dialog is closed after the next
                    // activity has been started.
                    progressDialog.dismiss();
                }else {
                    progressDialog.dismiss();
                    Toast.makeText(TrackingResponseActivity.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(TrackingResponseActivity.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();
            }
        }
//Method for json object from  strings
        public   JSONObject stringsToJsonObject(String posting_param) {
            // If put fails, the exception is only logged and the object is returned without the
            // ticket_no key.
            JSONObject setReopen_Param = new JSONObject();
            try {
                setReopen_Param.put("ticket_no",posting_param);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return setReopen_Param;
        }
    }
}
