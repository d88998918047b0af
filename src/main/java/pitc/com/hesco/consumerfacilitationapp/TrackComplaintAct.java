/*
 * Lets a user look up a complaint by its tracking ID and shows the result on a separate screen.
 * The track button's handler checks for a network and a non-blank ID, then stores the trimmed ID
 * in shared preferences so the next visit prefills it. It then runs an AsyncTask that fetches the
 * record over HTTP off the main thread. Back on the main thread, the task parses the JSON and
 * starts the response screen with each field as an extra. Both task classes share the activity's
 * progressDialog field: onPreExecute creates and shows it, and onPostExecute dismisses it on every
 * outcome. The second task posts a ticket as JSON to request an OTP and opens the reopen screen
 * with the reply.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.getbase.floatingactionbutton.FloatingActionButton;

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
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackComplaintAct extends AppCompatActivity {



    private AutoCompleteTextView edt_complaint_trackingID_value;
    private Button btn_track_complaint;

    /**
     * The OTP task reuses this buffer. It is reset at the start of each doInBackground, so a
     * second run does not append to the previous reply.
     */
    StringBuilder stringBuilder=new StringBuilder();

    /**
     * Both tasks use this field. onPreExecute assigns a fresh dialog and onPostExecute dismisses
     * whatever the field holds, so it is always set before a result is handled.
     */
    ProgressDialog progressDialog;
    AlertDialog.Builder builder;

    Uri path;

    private ImageView btn_home, btn_back;

    static {
        // Runs once when the class loads, before any instance exists, so the native method below
        // can be resolved. Without the library, calling it throws UnsatisfiedLinkError.
        System.loadLibrary("keys");
    }

    /**
     * Implemented in the native library. doInBackground Base64-decodes its return value into the
     * lookup address and then appends the ticket.
     */
    public native String getAPOLLO_COMP_TRACK_API_LINK();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_complaint2);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().hide();

        FloatingActionButton fab_call = findViewById(R.id.action1);
        fab_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer prefilled with the number and does not place
                // the call, so no call permission is needed.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "118"));
                startActivity(i);
            }
        });

        FloatingActionButton fab_sms = findViewById(R.id.action2);
        fab_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smsNumber = "8118";
                Uri path = Uri.parse("smsto:" + smsNumber);
                // ACTION_SENDTO with an smsto URI is handled only by messaging apps. The empty
                // sms_body leaves the text for the user to type.
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO, path);
                smsIntent.putExtra("sms_body", "");
                startActivity(smsIntent);
            }
        });


        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(TrackComplaintAct.this,DashboardActivity.class);
                // Calling finish() first does not stop the next line: the activity is only marked
                // as finishing and is destroyed later, so the dashboard still starts.
                finish();
                startActivity(mIntent);

            }
        });

        btn_home = findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(TrackComplaintAct.this,DashboardActivity.class);
                finish();
                startActivity(mIntent);

            }
        });

        edt_complaint_trackingID_value = findViewById(R.id.edt_complaint_trackingID_value1);
        // The ID saved by the last submit is prefilled. The default "0" means nothing is stored,
        // so an ID that is literally "0" is never restored.
        SharedPreferences sharedpreferences = getSharedPreferences("Ref_Loadshedding", Context.MODE_PRIVATE);
        String TrackingID = sharedpreferences.getString("TICKET_NO", "0");
        if(!TrackingID.equals("0")){
            edt_complaint_trackingID_value.setText(TrackingID);
        }
        btn_track_complaint = findViewById(R.id.btn_track_complaint);
        btn_track_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs before any check, so the keyboard closes whether the request is sent or
                // rejected.
                hideSoftKeyboard(TrackComplaintAct.this);
                if (isNetworkAvailable()) {
                    // The text is trimmed before the blank check, so input of only spaces counts
                    // as empty and shows the toast.
                    if (!edt_complaint_trackingID_value.getText().toString().trim().equals(null)
                            && !edt_complaint_trackingID_value.getText().toString().trim().equals("")) {
                        SharedPreferences sharedpreferences = getSharedPreferences("Ref_Loadshedding", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // commit() writes synchronously on the main thread, so the ID is saved
                        // before the task starts. This is the same file and key that onCreate
                        // reads.
                        editor.putString("TICKET_NO", edt_complaint_trackingID_value.getText().toString().trim());
                        editor.commit();

                        // A new task object is built on each click because an AsyncTask instance
                        // can be executed only once. It receives the same trimmed text that was
                        // saved.
                        new AsynchronousTaskForTrackingComplaint(TrackComplaintAct.this).execute(edt_complaint_trackingID_value.getText().toString().trim());
                    } else {
                        Toast.makeText(TrackComplaintAct.this, "Please first provide tracking ID", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(TrackComplaintAct.this, "Internet connection not available", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Fully qualified because the imported FloatingActionButton is a different library's class
        // with the same simple name.
        com.google.android.material.floatingactionbutton.FloatingActionButton FAB_addComplant = findViewById(R.id.fab);
        FAB_addComplant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(TrackComplaintAct.this,ComplainantInfoActivity.class);
                finish();
                startActivity(mIntent);
            }
        });

    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes this activity, and the dashboard is then started
        // explicitly in its place.
        super.onBackPressed();
        Intent intent=new Intent(getApplicationContext(),DashboardActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Returns false when there is no active network at all (null) and also when one exists but is
     * not connected. It does not test whether the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Each execute() performs one lookup. params[0] is the ID; doInBackground returns the trimmed
     * body or null, and onPostExecute turns that into either the response screen or a toast.
     */
    public class AsynchronousTaskForTrackingComplaint extends AsyncTask<String, Void, String> {

        private Context ctx;

        public AsynchronousTaskForTrackingComplaint(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(TrackComplaintAct.this);
            progressDialog = new ProgressDialog(TrackComplaintAct.this);
            progressDialog.setTitle("Tracking your complaint ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so the user cannot close it; only onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            String response;
            try {
                String ticket_no = params[0];
                HttpHandler sh = new HttpHandler();
                // The native string is decoded into the base address. The ticket is URL-encoded as
                // UTF-8 before it is appended, so spaces or symbols in the ID stay inside the
                // query.
                response = sh.makeServiceCall(new String(Base64.decode(getAPOLLO_COMP_TRACK_API_LINK(),Base64.DEFAULT)) + URLEncoder.encode(ticket_no, "UTF-8"));
                Log.w("DevTCompResponse", response);
                // A null response would throw at trim(), and that also lands in the catch below.
                return response.trim();
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("DevTCompResponse", e.getMessage());
            }

            // Reached after any exception. onPostExecute reports a null result as the server not
            // responding.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Log.w("DevTCompResponse", result + "result");
                // A null result means the request failed in doInBackground.
                if (result != null) {

                    JSONObject jsonObject = new JSONObject(result);
                    // A body that is not JSON, or one without the COMPLAINT_SEARCH array, throws
                    // JSONException and falls to the catch at the end, which shows the same server
                    // message.
                    JSONArray jsonArray = jsonObject.getJSONArray("COMPLAINT_SEARCH");
                    // First entry carries the found flag, the second one the complaint itself
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    String recordFound = jsonObject1.getString("RECORD_FOUND");
                    Log.w("DevSTATUS ", recordFound);

                    // Only the exact string FALSE counts as not found. Any other value, including
                    // "false" in lower case, goes on to read entry 1.
                    if (!recordFound.equals("FALSE")) {
                        // If the array holds only the flag entry, this throws JSONException, and
                        // the user sees the server message rather than "not found". A missing key
                        // in any getString below has the same result.
                        JSONObject jsonObject2 = jsonArray.getJSONObject(1);
                        String ticket_no = jsonObject2.getString("ticket_no");
                        String complainant_name = jsonObject2.getString("complainant_name");
                        String complainant_mobile = jsonObject2.getString("complainant_mobile");
                        String ref_no = jsonObject2.getString("ref_no");
                        String complaint_detail = jsonObject2.getString("complaint_detail");
                        String esc_status = jsonObject2.getString("esc_status");
                        String created_on = jsonObject2.getString("created_on");
                        String nearest_place = jsonObject2.getString("nearest_place");
                        String esc_level_id = jsonObject2.getString("esc_level_id");
                        String ComplaintElapsedTime = jsonObject2.getString("complaint_time_elapsed");
                        String ComplaintResolutionTime = jsonObject2.getString("complaint_resolution_time");

                        Log.w("DevTICKET_NO ", ticket_no);
                        Log.w("DevName ", complainant_name);
                        Log.w("Devmobile ", complainant_mobile);
                        Log.w("DevREF_NO ", ref_no);
                        Log.w("DevComplaint_Details ", complaint_detail);
                        Log.w("DevComplaintStatus ", esc_status);
                        Log.w("DevComplaint_Date", created_on);
                        Log.w("DevComplaint_Date", nearest_place);
                        Log.w("DevComplaint_Date", esc_level_id);

                        // Closed before the next screen starts and this activity finishes.
                        progressDialog.dismiss();

                        // The receiving screen looks these values up by these key strings, so
                        // renaming a key here needs the same change there. Elapsed and allowed
                        // time are sent as two extra fields.
                        Intent mIntent = new Intent(TrackComplaintAct.this, TrackingResponseActivity.class);
                        mIntent.putExtra("TICKET_NO", ticket_no);
                        mIntent.putExtra("Name", complainant_name);
                        mIntent.putExtra("Mobile_NO", complainant_mobile);
                        mIntent.putExtra("REF_NO", ref_no);
                        mIntent.putExtra("Complaint_Details", complaint_detail);
                        mIntent.putExtra("Complaint_Status", esc_status);
                        mIntent.putExtra("Complaint_Date", created_on);
                        mIntent.putExtra("NearestPlace", nearest_place);
                        mIntent.putExtra("Assigned_TO", esc_level_id);
                        mIntent.putExtra("Elapsed_Time", ComplaintElapsedTime);
                        mIntent.putExtra("Allowed_Time", ComplaintResolutionTime);
                        startActivity(mIntent);
                        finish();

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(TrackComplaintAct.this,"Sorry! Data not found. Please try again.",Toast.LENGTH_LONG).show();
                    }
                    // Runs after either branch. Dismissing a dialog that is already dismissed has
                    // no further effect.
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(TrackComplaintAct.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(TrackComplaintAct.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Takes the input service from the given activity but the focused view from this one. With
     * nothing focused it does nothing. HIDE_NOT_ALWAYS leaves open a keyboard that the user forced
     * open explicitly.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Requests an OTP for a ticket. doInBackground posts the ticket as a JSON body and returns the
     * reply text. When success reads "true", onPostExecute opens the reopen screen with the
     * returned ticket and code.
     */
    public class AsynchronousTaskForGettingOTP extends AsyncTask<String, Void, String> {

        private Context ctx;

        public AsynchronousTaskForGettingOTP(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(TrackComplaintAct.this);
            progressDialog = new ProgressDialog(TrackComplaintAct.this);
            progressDialog.setTitle("Generating and Sending OTP ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response;
            try {

                stringBuilder=new StringBuilder();
                URL url = new URL("http://ccms.example/api/otp/verify_complainant");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);

                httpURLConnection.setRequestProperty("Content-Type","application/json");
                // Writing the body through getOutputStream already opens the connection, so the
                // connect() call after it has nothing left to do.
                setPostRequestContent(httpURLConnection, stringsToJsonObject(params[0]));
                httpURLConnection.connect();

                // getInputStream throws IOException for an HTTP error status. That ends in the
                // catch, and null is returned.
                InputStream is = httpURLConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(is);
                Log.w("DevResponseOTP", "Status OK");
                Log.w("DevResponseString", httpURLConnection.getResponseMessage());
                BufferedInputStream ost = new BufferedInputStream(httpURLConnection.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(ost));
                String line;
                // readLine drops line breaks, so a multi-line body is joined into one string. The
                // JSON parse is unaffected.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                httpURLConnection.disconnect();

                response = stringBuilder+"";
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                Log.w("DevTCompResponse", e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {

                    JSONObject jsonObject = new JSONObject(result);
                    // getString also yields "true" when success is a JSON boolean, so both forms
                    // are accepted. A missing key throws and shows the server message.
                    String responseStatus = jsonObject.getString("success");
                    Log.w("DevSTATUS ", responseStatus);
                    if (responseStatus.equals("true")) {
                        String TcktNo = jsonObject.getString("ticket_no");
                        String OTP_CODE = jsonObject.getString("otp");
                        Intent mIntent = new Intent(TrackComplaintAct.this, OTP_ComplaintReopen_Activity.class);
                        mIntent.putExtra("TICKET_NO", TcktNo);
                        mIntent.putExtra("OTP", OTP_CODE);
                        startActivity(mIntent);
                        finish();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(TrackComplaintAct.this,"Sorry! No OTP generated.",Toast.LENGTH_LONG).show();
                    }
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(TrackComplaintAct.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(TrackComplaintAct.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Wraps the ID as the only field of the request body, for example {"ticket_no":"123"}.
         */
        public JSONObject stringsToJsonObject(String s) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ticket_no", s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }


    /**
     * Writes the JSON text as UTF-8 and closes the writer and the stream, which completes the
     * request body. The caller must enable doOutput first, or getOutputStream throws.
     */
    private void setPostRequestContent(HttpURLConnection conn, JSONObject json) throws IOException {
        Log.w("DevJSONoBJECT",json+"");
        OutputStream os = conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(
                new OutputStreamWriter(os, "UTF-8"));
        writer.write(json.toString());
        Log.i(DashboardActivity.class.toString(), json.toString());
        writer.flush();
        writer.close();
        os.close();
    }
}
