/*
 * Lets the user confirm reopening a complaint by entering the four-character OTP that arrived in
 * the Intent with a ticket number. On verify it hides the keyboard, checks connectivity, and
 * checks that the entry is four characters long and equals the expected OTP. It then runs
 * AsynchronousTaskForGettingOTP, which posts the ticket number and entered OTP as JSON to an
 * address the native library returns as Base64. The reply's "success" field decides the next step.
 * A true value returns to the dashboard. Anything else shows the server's message and leaves the
 * user on this screen.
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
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

public class OTP_ComplaintReopen_Activity extends AppCompatActivity
{
    /**
     * Both come from Intent extras in onCreate and must be non-null, since they are logged and
     * trimmed.
     */
    String TICKET_NO,OTP;
    /**
     * Replaced at the start of every request, so one response never carries text from an earlier
     * one.
     */
    StringBuilder stringBuilder=new StringBuilder();
    private ImageView btn_home;
    private Button btn_verify_OTP;
    private AutoCompleteTextView edt_OTP;
    /**
     * Created anew by each task in onPreExecute and dismissed in onPostExecute; only the latest
     * task's dialog is referenced.
     */
    ProgressDialog progressDialog;
    AlertDialog.Builder builder;
    /**
     * Loads the native "keys" library when the class loads, so the native method at the end of the
     * class can be bound before any request asks for the address.
     */
    static
    {
        System.loadLibrary("keys");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_complaint_reopen);
        btn_home=findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(OTP_ComplaintReopen_Activity.this,DashboardActivity.class);
                OTP_ComplaintReopen_Activity.this.finish();
                startActivity(intent);
            }
        });
        btn_verify_OTP=findViewById(R.id.btn_verify_OTP);
        edt_OTP=findViewById(R.id.edt_OTP);
        TICKET_NO=getIntent().getStringExtra("TICKET_NO");
        OTP=getIntent().getStringExtra("OTP");
        Log.w("DevTBefore",TICKET_NO);
        btn_verify_OTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.w("DevT",TICKET_NO);
                hideSoftKeyboard(OTP_ComplaintReopen_Activity.this);
                // With no active connection the tap does nothing and shows no message.
                if(isNetworkAvailable())
                {

                    // Only a trimmed entry of exactly four characters passes: " 1234 " is checked
                    // as "1234", while "123" gets the "provide correct OTP" toast.
                    if((!edt_OTP.getText().toString().trim().equals(null))&&(!edt_OTP.getText().toString().trim().equals(""))&&(edt_OTP.getText().toString().trim().length()==4) )
                    {
                        // A mismatch with the OTP extra stops here, before any network call.
                        if(edt_OTP.getText().toString().trim().equals(OTP.trim()))
                        {
                            AsynchronousTaskForGettingOTP asynchronousTaskForGettingOTP=new AsynchronousTaskForGettingOTP(OTP_ComplaintReopen_Activity.this);
                            // The ticket number is the single task argument, read back as
                            // strings[0] in doInBackground.
                            asynchronousTaskForGettingOTP.execute(TICKET_NO.toString().trim());
                        }else {
                            Toast.makeText(OTP_ComplaintReopen_Activity.this, "OTP Not Matched", Toast.LENGTH_LONG).show();
                        }

                }
                    else {
                        Toast.makeText(OTP_ComplaintReopen_Activity.this, "Please first provide correct OTP", Toast.LENGTH_LONG).show();
                    }

                }



            }
        });


    }
    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives false.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        return networkInfo!=null&&networkInfo.isConnected();
    }
    /**
     * Hides the keyboard from whichever view in this activity has focus; if none does, nothing
     * happens.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focusedView = getCurrentFocus();
        if (focusedView != null) {
            inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * Writes the JSON body as UTF-8 and closes the stream; it must run before the response stream
     * is requested, since the body is sent with the request.
     */
    private void setPostRequestContent(HttpURLConnection conn, JSONObject jsonObject) throws IOException {

        Log.w("DevJSONoBJECT",jsonObject+"");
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
     * Runs the POST on a background thread and handles the reply on the UI thread through the
     * outer activity's dialog and toasts.
     */
    public class AsynchronousTaskForGettingOTP  extends AsyncTask<String,Void,String>

    {
        private Context ctx;
        public AsynchronousTaskForGettingOTP(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(OTP_ComplaintReopen_Activity.this);
            progressDialog=new ProgressDialog(OTP_ComplaintReopen_Activity.this);
            progressDialog.setTitle("Verifying OTP ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();


        }

        @Override
        protected String doInBackground(String... strings) {
            String result;
            try
            {
                URL url;
                HttpURLConnection httpURLConnection;
                InputStream inputStream;
                String JSON_Response;
                stringBuilder=new StringBuilder();
                // The native method returns the endpoint as Base64 text, which is decoded here
                // into the URL string.
                url=new URL(new String(Base64.decode(getAPOLLO_COMP_REOPENING_API_LINK(),Base64.DEFAULT)));
                httpURLConnection= (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setRequestProperty("Content-Type", "application/json");



                setPostRequestContent(httpURLConnection,stringsToJsonObject(strings[0]));
                httpURLConnection.connect();
                // For HTTP error statuses getInputStream throws, which lands in the catch below
                // and produces null.
                inputStream=httpURLConnection.getInputStream();
                Log.w("DevResponseOTP","Status OK");
                Log.w("DevResponseString",httpURLConnection.getResponseMessage());

                // Response lines are joined without line breaks, which is enough for a single JSON
                // object.
                BufferedInputStream bufferedInputStream=new BufferedInputStream(httpURLConnection.getInputStream());
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(bufferedInputStream));
                while ((JSON_Response=bufferedReader.readLine())!=null)
                {
                    stringBuilder.append(JSON_Response);
                }
                Log.w("DevString_OTP",stringBuilder+"");
                httpURLConnection.disconnect();
                result=stringBuilder+"";


            }catch (Exception e)
            {
                // Any failure, whether a bad URL, a network error or an error status, returns
                // null, which onPostExecute reports as "Server not responding".
                e.printStackTrace();
                Log.w("DevTCompResponse",e.getMessage());

                return null;
            }
            return result;
        }
        /**
         * Builds a body such as {"ticket_no": <ticket>, "otp": "1234"}; if put throws, the
         * exception is only printed and the object is returned as filled so far.
         */
        public JSONObject stringsToJsonObject(String c_ticket_no) {
            JSONObject result = new JSONObject();
            try
            {
                result.put("ticket_no", c_ticket_no);
                // The code the user entered goes with the request, for the server to check.
                result.put("otp", edt_OTP.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String jsonString)
        {
            super.onPostExecute(jsonString);

            JSONObject jsonObject;

            try
            {

                Log.w("DevTCompResponse",jsonString+"result");

                if(!(jsonString==null))
                {
                    jsonObject=new JSONObject(jsonString);
                    String STATUS=jsonObject.getString("success");
                    Log.w("DevSTATUS ",STATUS);
                    if(STATUS.equals("true")) {
                        Toast.makeText(OTP_ComplaintReopen_Activity.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        // On success the dashboard is started and this activity finished, and the
                        // dialog is still dismissed by the line after the branch.
                        Intent intent=new Intent(OTP_ComplaintReopen_Activity.this,DashboardActivity.class);
                        startActivity(intent);
                        OTP_ComplaintReopen_Activity.this.finish();

                    }
                else
                    {

                        progressDialog.dismiss();
                        Toast.makeText(OTP_ComplaintReopen_Activity.this,jsonObject.getString("message"),Toast.LENGTH_LONG).show();

                    }
                    progressDialog.dismiss();


                }
                else
                {

                    progressDialog.dismiss();
                    Toast.makeText(OTP_ComplaintReopen_Activity.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();


                }


            }catch (JSONException e)
            {
                e.printStackTrace();


                progressDialog.dismiss();
                Toast.makeText(OTP_ComplaintReopen_Activity.this,"Sorry! Server not responding. Please try again.",Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Implemented in the "keys" library loaded by the static block; returns the Base64 text of the
     * complaint-reopening endpoint.
     */
    public native String getAPOLLO_COMP_REOPENING_API_LINK();
}
