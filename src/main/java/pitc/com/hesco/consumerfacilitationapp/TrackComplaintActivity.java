/*
 * Lets a user look up a complaint by tracking ID. The track button checks for a network and a
 * non-blank ID, then an AsyncTask fetches the complaint over HTTP and either opens the response
 * screen or shows a toast. The field is prefilled from the Ref_Loadshedding file's TICKET_NO
 * preference, but submitted IDs are saved to the PREFS_Track file under Tracking_ID. Submitting
 * here therefore never changes what is prefilled next time. The lookup address is fixed in the
 * code, and the response screen receives nine extras with no time fields.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackComplaintActivity extends AppCompatActivity {

    private Button btn_back, btn_home;
    private TextView tv_title, tv_consumer_trackingID;
    private EditText edt_complaint_trackingID_value;
    private Button btn_track_complaint;


    /**
     * Set in the task's onPreExecute and dismissed in its onPostExecute, both through the
     * enclosing activity.
     */
    ProgressDialog progressDialog;
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_complaint);

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(TrackComplaintActivity.this,DashboardActivity.class);
                // Starts the dashboard and then finishes this screen, so it is not left on the
                // back stack below it.
                startActivity(mIntent);
                finish();

            }
        });

        btn_home = findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent mIntent = new Intent(TrackComplaintActivity.this,DashboardActivity.class);
                startActivity(mIntent);
                finish();

            }
        });


        tv_title = findViewById(R.id.tv_title);
        tv_consumer_trackingID = findViewById(R.id.tv_consumer_trackingID);
        edt_complaint_trackingID_value = findViewById(R.id.edt_complaint_trackingID_value);


        // No stored value, or a stored "0", leaves the field empty. This screen never writes to
        // this file or key.
        SharedPreferences sharedpreferences = getSharedPreferences("Ref_Loadshedding", Context.MODE_PRIVATE);
        String TrackingID = sharedpreferences.getString("TICKET_NO", "0");
        if(!TrackingID.equals("0")){
            edt_complaint_trackingID_value.setText(TrackingID);
        }
        btn_track_complaint = findViewById(R.id.btn_track_complaint);
        btn_track_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network is checked before the ID, so with no connection the empty-ID toast
                // never appears.
                if (isNetworkAvailable()) {
                    // The ID is checked after trimming, so whitespace-only input counts as blank.
                    if (!edt_complaint_trackingID_value.getText().toString().trim().equals(null) && !edt_complaint_trackingID_value.getText().toString().trim().equals("")) {
                        SharedPreferences sharedpreferences = getSharedPreferences("PREFS_Track", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // Saved untrimmed, unlike the text passed to the task, and to a different
                        // file and key than onCreate reads.
                        editor.putString("Tracking_ID", edt_complaint_trackingID_value.getText().toString());
                        editor.commit();

                        // A new task object is needed on each click because an AsyncTask instance
                        // runs only once.
                        new AsynchronousTaskForTrackingComplaint(TrackComplaintActivity.this)
                                .execute(edt_complaint_trackingID_value.getText().toString().trim());
                    } else {
                        Toast.makeText(TrackComplaintActivity.this, "Please first provide tracking ID", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(TrackComplaintActivity.this, "Internet connection not available", Toast.LENGTH_LONG).show();
                }


            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the dashboard is then started in its place.
        super.onBackPressed();
        Intent intent=new Intent(this,DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Returns false when there is no active network or when the network is not yet connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Each execute() performs one lookup. params[0] is the ID; doInBackground returns the trimmed
     * body or null, and onPostExecute parses it on the main thread.
     */
    public class AsynchronousTaskForTrackingComplaint extends AsyncTask<String, Void, String> {

        private Context ctx;

        public AsynchronousTaskForTrackingComplaint(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(TrackComplaintActivity.this);
            progressDialog = new ProgressDialog(TrackComplaintActivity.this);
            progressDialog.setTitle("Tracking your complaint ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            // Not cancelable, so only onPostExecute closes it, on each of its paths.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            String response;
            try {
                String ticket_no = params[0];
                HttpHandler sh = new HttpHandler();
                // URL-encoding the ticket as UTF-8 keeps characters such as spaces or & inside the
                // ticket_no parameter.
                response = sh.makeServiceCall("http://ccms.example/ccms/search_complaint_api.php?ticket_no=" + URLEncoder.encode(ticket_no, "UTF-8"));
                return response.trim();
            } catch (Exception e) {
                // Reached on any exception, including a null response hitting trim(). Null is then
                // returned and shown as the server not responding.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if (result != null) {

                    JSONObject jsonObject = new JSONObject(result);
                    // A non-JSON body, a missing array or a missing key below all throw
                    // JSONException, and the catch shows the server message.
                    JSONArray jsonArray = jsonObject.getJSONArray("COMPLAINT_SEARCH");
                    // First entry carries the found flag, the second one the complaint itself
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    String recordFound = jsonObject1.getString("RECORD_FOUND");
                    Log.w("DevSTATUS ", recordFound);

                    // Any value other than exactly FALSE is treated as found. If entry 1 is then
                    // absent, getJSONObject(1) throws and the server message is shown.
                    if (!recordFound.equals("FALSE")) {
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

                        Log.w("DevTICKET_NO ", ticket_no);
                        Log.w("DevName ", complainant_name);
                        Log.w("Devmobile ", complainant_mobile);
                        Log.w("DevREF_NO ", ref_no);
                        Log.w("DevComplaint_Details ", complaint_detail);
                        Log.w("DevComplaintStatus ", esc_status);
                        Log.w("DevComplaint_Date", created_on);
                        Log.w("DevComplaint_Date", nearest_place);
                        Log.w("DevComplaint_Date", esc_level_id);

                        progressDialog.dismiss();

                        // The receiving screen reads these values by key, so the key strings must
                        // match there. These nine are the only extras sent.
                        Intent mIntent = new Intent(TrackComplaintActivity.this, TrackingResponseActivity.class);
                        mIntent.putExtra("TICKET_NO", ticket_no);
                        mIntent.putExtra("Name", complainant_name);
                        mIntent.putExtra("Mobile_NO", complainant_mobile);
                        mIntent.putExtra("REF_NO", ref_no);
                        mIntent.putExtra("Complaint_Details", complaint_detail);
                        mIntent.putExtra("Complaint_Status", esc_status);
                        mIntent.putExtra("Complaint_Date", created_on);
                        mIntent.putExtra("NearestPlace", nearest_place);
                        mIntent.putExtra("Assigned_TO", esc_level_id);
                        startActivity(mIntent);
                        finish();

                    } else {
                        progressDialog.dismiss();
                       Toast.makeText(TrackComplaintActivity.this,"Sorry! Data not found. Please try again.",Toast.LENGTH_LONG).show();
                    }
                    // Runs after both branches. A second dismiss of the same dialog has no effect.
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(TrackComplaintActivity.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(TrackComplaintActivity.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();
            }
        }
    }

}
