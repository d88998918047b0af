/*
 * Collects a complaint from an on-screen form, checks it, and sends it as JSON over HTTP from a
 * background task. onCreate sets up the text fields, a two-step category/type picker built on
 * SpinnerDialog, and an optional picture picker whose Bitmap is kept in a field and shrunk when
 * large. On submit, AsynchronousTaskForSubmittingComplaint copies the form values into activity
 * fields in onPreExecute. In doInBackground it first looks up the reference number at one endpoint
 * and, only if that lookup reports "true", posts the payload from stringsToJsonObject to a second
 * endpoint. onPostExecute turns the returned string into a toast or dialog, and on success saves
 * the ticket number to shared preferences before returning to the dashboard.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.BitmapCompat;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's fields act as shared state between the click handlers, onActivityResult and the
 * inner AsyncTask, so the order in which they are written matters: click time, then onPreExecute,
 * then doInBackground.
 */
public class ComplainantInfoActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private EditText edt_consumer_referenceNo_value, edt_complainant_mobileno_value, edt_complainantName_value, edt_nearestplace_value, edt_complaint_details;
    private TextView spinner_complaint_type, spinner_complaint_category;

    /**
     * Both native methods return Base64 text that is decoded with Base64.DEFAULT before being used
     * as a URL: one in onCreate, the other in doInBackground.
     */
    public native String getAPOLLO_COMP_REG_API_LINK();
    public native String getCONSUMER_INFO_API_LINK();
    static {
        // The static initializer runs when the class loads, so the native library is in place
        // before onCreate calls either native method.
        System.loadLibrary("keys");

    }

    private Button btn_submit,btn_choose_Image;
    /**
     * Set in the submit click handler before validation, and later read by stringsToJsonObject as
     * the description.
     */
    private String Complaint_Details;
    /**
     * Filled on the UI thread in onPreExecute and read on the worker thread through
     * stringsToJsonObject.
     */
    private String REFERENCE_NO, COMPLAINANT_MOBILE, COMPLAINANT_NAME, NEAREST_PLACE;
    /**
     * Holds the first two characters of the category label, e.g. "1 " from "1 -Line Complaints";
     * stringsToJsonObject trims it to "1".
     */
    private String COMPLAINT_CAT;
    /**
     * Same two-character prefix of the type label: "10-Damaged Transformer - Rural" gives "10",
     * while "1 -Power Outage" gives "1 ", which is trimmed to "1".
     */
    private String COMPLAINT_TYPE;
    private Button btn_next;
    private ImageView btn_home, btn_track_complaint1;
    AlertDialog.Builder builder;
    /**
     * Created and shown in onPreExecute, then dismissed in every branch of onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Decoded lookup base URL; doInBackground appends the trimmed reference number straight onto
     * its end.
     */
    String url_feedercode;
    private String mobile, nearestplace, name1, ref_no;
    /**
     * The same list instance is handed to spinnerDialog2, and the category listener clears and
     * refills it in place rather than assigning a new list.
     */
    private ArrayList<String> categories;

    private SpinnerDialog spinnerDialog,spinnerDialog2;
    private String byteCount;
    /**
     * Replaced in doInBackground before the payload is built, either with the Base64 JPEG or with
     * "" when no picture is attached.
     */
    String complaintimage = "NILL";
    /**
     * Null means no picture. onActivityResult sets it and the REMOVE PICTURE branch clears it.
     */
    private Bitmap bitmap = null;
    /**
     * Request code passed to the picker and matched again in onActivityResult to recognise its
     * result.
     */
    private final int IMG_REQUEST=1;
    Uri path;
    private String indicator;
    /**
     * Set to 1 just before the picker opens; onActivityResult decodes the image only while it is 1
     * and then resets it to 0.
     */
    int image_flag=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complainant_info);
        // Decoded once here so each submission only needs to append the reference number.
        url_feedercode = new String(Base64.decode(getCONSUMER_INFO_API_LINK(), Base64.DEFAULT));
        btn_track_complaint1 = findViewById(R.id.btn_track_complaint1);
        btn_track_complaint1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplainantInfoActivity.this, TrackComplaintAct.class);
                // The activity is finished before the next one starts, so it does not stay on the
                // back stack behind the tracking screen.
                ComplainantInfoActivity.this.finish();
                startActivity(intent);
            }
        });
        edt_consumer_referenceNo_value = findViewById(R.id.edt_consumer_referenceNo_value);
        edt_complainant_mobileno_value = findViewById(R.id.edt_complainant_mobileno_value);
        edt_complainantName_value = findViewById(R.id.edt_complainantName_value);
        edt_nearestplace_value = findViewById(R.id.edt_nearestplace_value);
        edt_complaint_details=findViewById(R.id.edt_complaint_details);
        btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard first so the validation toasts that follow are not covered.
                hideSoftKeyboard(ComplainantInfoActivity.this);
                // Captured at click time rather than in onPreExecute, so the description is
                // already set when the task builds the payload.
                Complaint_Details=edt_complaint_details.getText().toString().trim();

                // The picker shows its placeholder text until a choice is made, so matching the
                // literal placeholder means nothing was selected; these strings must stay in step
                // with the ones set in the category listener.
                if (spinner_complaint_category.getText().toString().trim().equals("SELECT COMPLAINT CATEGORY")){
                    Toast.makeText(ComplainantInfoActivity.this, "Please first select complaint category", Toast.LENGTH_LONG).show();
                }
                else if (spinner_complaint_type.getText().toString().trim().equals("SELECT COMPLAINT TYPE")){
                    Toast.makeText(ComplainantInfoActivity.this, "Please first select complaint type", Toast.LENGTH_LONG).show();
                }
                else if (edt_consumer_referenceNo_value.getText().toString().trim().equals(null)
                        || edt_consumer_referenceNo_value.getText().toString().trim().equals("")
                        || edt_consumer_referenceNo_value.getText().toString().trim().length() < 14
                        || edt_complainant_mobileno_value.getText().toString().trim().equals(null)
                        || edt_complainant_mobileno_value.getText().toString().trim().equals("")
                        || edt_complainant_mobileno_value.getText().toString().trim().length() < 11
                        || edt_complainantName_value.getText().toString().trim().equals(null)
                        || edt_complainantName_value.getText().toString().trim().equals("")
                        || edt_nearestplace_value.getText().toString().trim().equals(null)
                        || edt_nearestplace_value.getText().toString().trim().equals("")
                        || (Complaint_Details.trim().equals(null) || Complaint_Details.trim().equals(""))
                )
                {
                    Toast.makeText(ComplainantInfoActivity.this, "Please first fill all the fields.", Toast.LENGTH_LONG).show();
                }
                else if (!edt_consumer_referenceNo_value.getText().toString().trim().substring(2,4).equals("37")){
                    Toast.makeText(ComplainantInfoActivity.this, "Sorry this facility is only for HESCO customers. Thank You!", Toast.LENGTH_LONG).show();
                }
                else {
                    // A fresh task is created on each click because an AsyncTask instance can be
                    // executed only once.
                    new AsynchronousTaskForSubmittingComplaint(ComplainantInfoActivity.this).execute();
                }
            }
        });

        btn_home = findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ComplainantInfoActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_choose_Image = findViewById(R.id.btn_choose_Image);
        btn_choose_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's own text records whether a picture is attached, so "REMOVE PICTURE"
                // means one is present.
                if (btn_choose_Image.getText().toString().trim().equals("REMOVE PICTURE")){
                    btn_choose_Image.setText("ATTACH PICTURE");
                    btn_choose_Image.setTextColor(Color.parseColor("#510113"));
                    // Resetting the flag and the bitmap makes doInBackground send an empty
                    // complaintimage.
                    image_flag=0;
                    Toast.makeText(ComplainantInfoActivity.this, "Picture Removed!", Toast.LENGTH_LONG).show();
                    bitmap=null;
                }
                else {
                    // The flag must be set before the picker opens, or onActivityResult throws the
                    // chosen image away.
                    image_flag = 1;
                    selectImage();
                }
            }
        });

        // Every label starts with a number padded to two characters, which the task uses as its id
        // by taking the first two characters.
        ArrayList<String> list = new ArrayList<>();
        categories = new ArrayList<>();
        list.add("1 -Line Complaints");
        list.add("2 -Non-Line Complaint");
        list.add("3 -Leads/Requests");

        spinnerDialog = new SpinnerDialog(this, list, "SELECT COMPLAINT CATEGORY");
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                // Choosing a category enables the type picker and resets its text to the
                // placeholder, so a type left over from another category cannot pass validation.
                spinner_complaint_category.setText(item);
                spinner_complaint_type.setClickable(true);
                spinner_complaint_type.setText("SELECT COMPLAINT TYPE");
                // Refilled in place because spinnerDialog2 was built on this same list.
                categories.clear();
                if (item.equals("1 -Line Complaints")){
                    categories.add("1 -Power Outage");
                    categories.add("2 -Damaged Meter");
                    categories.add("3 -Electric Fire");
                    categories.add("4 -Fluctuation");
                    categories.add("5 -Line Fault");
                    categories.add("6 -Low Voltage - Short Term");
                    categories.add("7 -Low Voltage - Long Term");
                    categories.add("8 -Phase Issue");
                    categories.add("9 -Additional Feeder");
                    categories.add("10-Damaged Transformer - Rural");
                    categories.add("11-Damaged Transformer - Urban");
                    categories.add("12-Transformer Relocation/Augmentation");
                    categories.add("13-Additional Transformer");
                    categories.add("14-Live Fallen Wire");
                    categories.add("15-Service Line Reloc/Improve - Short Term");
                    categories.add("16-LT/HT Line Relocation/Improvement- Long Term");
                    categories.add("17-Meter Sparking/Wire Loose");
                    categories.add("18-Permanent Rectification of Temporary Fix");
                    categories.add("19-Tripping (Due to Transformer)");
                }
                else if (item.equals("2 -Non-Line Complaint")){
                    categories.add("20-Meter Position");
                    categories.add("21-Detection Bill");
                    categories.add("22-Delayed Billing (New Connection)");
                    categories.add("23-Late/Non-Delivery of Bill");
                    categories.add("24-Electricity Theft");
                    categories.add("25-Installed Transformer/Meter/Wire Theft");
                    categories.add("26-Bulk Distribution Theft");
                    categories.add("27-Vehicle Theft");
                    categories.add("28-Violation of Energy Conservation Measures");
                    categories.add("29-Electrical Safety");
                    categories.add("30-Defective Meter (1-phase)");
                    categories.add("31-Defective Meter (3-phase)");
                    categories.add("32-Wrong Meter Reading");
                    categories.add("33-No Meter Reading Taken");
                    categories.add("34-Excess Billing");
                    categories.add("35-Under Billing");
                    categories.add("36-Account Information");
                    categories.add("37-Bribery/Corruption");
                    categories.add("38-Delayed Meter Reading");
                }
                else if (item.equals("3 -Leads/Requests")){
                    categories.add("39-Additional Transformer");
                    categories.add("40-Temporary Connection");
                    categories.add("41-Relocation of Meter");
                    categories.add("42-New Connection");
                    categories.add("43-Reconnection");
                    categories.add("44-Change of Sanctioned Load");
                    categories.add("45-Electrification");
                    categories.add("46-Loadshedding Schedule");
                    categories.add("47-Change of Tariff");
                    categories.add("48-Replacement Distribution Box");
                }
                else {
                    // Any label other than the three above falls back to these three request
                    // types.
                    categories.add("46-Loadshedding Schedule");
                    categories.add("47-Change of Tariff");
                    categories.add("48-Replacement Distribution Box");
                }
            }
        });

        // The category listener above refers to this field, which is safe because the listener
        // only runs after a user click, once onCreate has finished.
        spinner_complaint_category = findViewById(R.id.spinner_complaint_category);
        spinner_complaint_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerDialog.showSpinerDialog();
            }
        });

        // The list is still empty here and is only filled once a category is picked.
        spinnerDialog2 = new SpinnerDialog(this, categories,"SELECT COMPLAINT TYPE");
        spinnerDialog2.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                spinner_complaint_type.setText(item);
            }
        });

        spinner_complaint_type = findViewById(R.id.spinner_complaint_type);
        spinner_complaint_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerDialog2.showSpinerDialog();
            }
        });
        // The type picker stays disabled until the category listener enables it.
        spinner_complaint_type.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the dashboard is started explicitly and this activity
        // is finished.
        Intent intent=new Intent(ComplainantInfoActivity.this, DashboardActivity.class);
        startActivity(intent);
        finish();
    }

    private void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser result comes back through onActivityResult with IMG_REQUEST.
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMG_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and null data are ignored, leaving the current
        // bitmap and button state unchanged.
        if(requestCode == IMG_REQUEST && resultCode == RESULT_OK && data != null)
        {
            path = data.getData();
            try {
                if (image_flag==1) {
                    // If decoding throws IOException, the catch below leaves bitmap, button text
                    // and image_flag as they were.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), path);
                    // Allocation size is width × height × bytes per pixel, e.g. 1000×750 ARGB_8888
                    // is 3,000,000 bytes, which is over the limit and so gets resized.
                    int byte_count = BitmapCompat.getAllocationByteCount(bitmap);
                    // The button and toast are updated before any resize, and the button text is
                    // what the remove branch later checks.
                    btn_choose_Image.setText("REMOVE PICTURE");
                    image_flag = 0;
                    btn_choose_Image.setTextColor(Color.parseColor("#FFFDE801"));
                    Toast.makeText(ComplainantInfoActivity.this, "Picture attached successfully!", Toast.LENGTH_LONG).show();
                    if (byte_count>400000) {
                        bitmap = getResizedBitmap(bitmap, 800);
                    }
                }
                else {
                    // A result that arrives while the flag is 0 clears any picture instead of
                    // attaching one.
                    bitmap=null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales so that the longer side becomes maxSize while keeping the aspect ratio. For 4000×3000
     * the ratio is 1.333, giving 800×600; for 3000×4000 the ratio is 0.75, giving 600×800; a
     * square image takes the else branch and becomes 800×800.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int maxSize) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = (int) (width / ratio);
        } else {
            height = maxSize;
            width = (int) (height * ratio);
        }
        // No check is made against the current size, so an image smaller than maxSize is scaled
        // up.
        return Bitmap.createScaledBitmap(bm, width, height, true);
    }

    /**
     * Encodes the bitmap as JPEG and then as Base64 text for the JSON field. After resizing, an
     * 800×600 ARGB_8888 bitmap still takes 1,920,000 bytes, so it is compressed at quality 70;
     * only bitmaps of 400,000 bytes or less keep quality 100.
     */
    private String ImageToString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int byte_count = BitmapCompat.getAllocationByteCount(bitmap);
        if (byte_count>400000) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        }
        else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        }
        byte[] imgBytes = byteArrayOutputStream.toByteArray();
        Log.w("DevTest", "ImageToStringMethodAccessed" + Base64.encodeToString(imgBytes, Base64.DEFAULT));
        // Base64.DEFAULT wraps the output in lines of 76 characters with a trailing newline, and
        // those newlines go into the JSON string as they are.
        return Base64.encodeToString(imgBytes, Base64.DEFAULT);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Runs the two-step lookup-then-register request off the UI thread and reports the outcome as
     * a string: "FALSE1" for an IOException, "FALSE2" for a JSONException, "Not_Found" when the
     * lookup status is not "true", and otherwise the trimmed response body.
     */
    public class AsynchronousTaskForSubmittingComplaint extends AsyncTask<String, Void, String> {
        private Context ctx;
        HttpURLConnection httpURLConnection = null;

        public AsynchronousTaskForSubmittingComplaint(Context context) {
            super();
            // The context is used only to build the result dialogs in onPostExecute.
            this.ctx = context;
        }

        /**
         * Runs on the UI thread, so the view text is read here into the activity fields before the
         * worker thread starts.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(ComplainantInfoActivity.this);
            progressDialog = new ProgressDialog(ComplainantInfoActivity.this);
            progressDialog.setTitle("Submitting Complaint ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            REFERENCE_NO = edt_consumer_referenceNo_value.getText().toString().trim();
            COMPLAINANT_MOBILE = edt_complainant_mobileno_value.getText().toString().trim();
            // Validation guarantees at least 11 characters, so taking the first character cannot
            // fail.
            String get_first_digit_of_mobile_number = COMPLAINANT_MOBILE.substring(0, 1);
            if (get_first_digit_of_mobile_number.equals("0")) {
                // A leading zero is replaced with "92", e.g. "03001234567" becomes "923001234567";
                // other numbers are sent unchanged.
                COMPLAINANT_MOBILE = "92" + COMPLAINANT_MOBILE.substring(1, COMPLAINANT_MOBILE.length());
            }
            COMPLAINANT_NAME = edt_complainantName_value.getText().toString().trim();
            NEAREST_PLACE = edt_nearestplace_value.getText().toString().trim();
            // Keeps only the two-character numeric prefix of each label; stringsToJsonObject trims
            // off any padding space.
            COMPLAINT_CAT = spinner_complaint_category.getText().toString().trim().substring(0,2);
            COMPLAINT_TYPE = spinner_complaint_type.getText().toString().trim().substring(0,2);
            progressDialog.show();
        }

        protected String doInBackground(String... strings) {
            String inputLine;
            try {
                // The trimmed reference number is appended to the decoded lookup URL and the reply
                // is expected to be JSON text.
                String servicestring = new HttpHandler().makeServiceCall(url_feedercode + edt_consumer_referenceNo_value.getText().toString().trim());
                // The lookup must contain a "tblStatus" array whose first element has a "status"
                // string; if either is missing, a JSONException is thrown and the task returns
                // "FALSE2".
                JSONArray jfeedercode = new JSONObject(servicestring).getJSONArray("tblStatus");
                JSONObject feedercode = jfeedercode.getJSONObject(0);
                String status = feedercode.getString("status");
                Log.w("DevNewStatus", status);
                // Only the exact string "true" lets the complaint be posted; any other status is
                // reported as "Not_Found".
                if (status.equals("true")) {
                    // The image is compressed and encoded here, on the worker thread, to keep that
                    // work off the UI thread.
                    if (bitmap != null) {
                        complaintimage = ImageToString(bitmap);
                        byteCount = "" + bitmap.getByteCount();
                    }
                    else {
                        byteCount="";
                        complaintimage="";
                    }
                    // Built from the fields set in onPreExecute, together with complaintimage as
                    // set just above.
                    JSONObject jsonObjectResult = stringsToJsonObject();
                    Log.w("DevjsonObjectResult", "" + jsonObjectResult);
                    // keep url_feedercode pointing at the consumer lookup so a retry still validates the reference no.
                    URL url = new URL(new String(Base64.decode(getAPOLLO_COMP_REG_API_LINK(), Base64.DEFAULT)));
                    // The register URL is decoded afresh on each run and used only for this POST.
                    httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    // Only a 30-second read timeout is set on this connection.
                    httpURLConnection.setReadTimeout(30000);
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.setRequestProperty("Accept", "application/json");
                    httpURLConnection.setRequestProperty("Content-Type", "application/json; utf-8");
                    byte[] postdata = jsonObjectResult.toString().getBytes();
                    httpURLConnection.setRequestProperty("Content-Length", Integer.toString(postdata.length));
                    // Writing the body opens the connection implicitly, so the connect() call that
                    // follows does not start a new request.
                    setPostRequestContent(httpURLConnection, jsonObjectResult);//post
                    httpURLConnection.connect();
                    InputStreamReader inputStreamReader;
                    StringBuilder responseString = new StringBuilder();
                    // HttpURLConnection throws an IOException here for error status codes, which
                    // sends the task to the "FALSE1" branch.
                    InputStream inputStream = httpURLConnection.getInputStream();
                    inputStreamReader = new InputStreamReader(inputStream);
                    Log.w("DevResponseString", "Status OK");
                    Log.w("DevResponseString", httpURLConnection.getResponseMessage());
                    InputStream in = new BufferedInputStream(httpURLConnection.getInputStream());
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                    // Lines are joined without separators, which is enough for a JSON reply.
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        responseString.append(inputLine);
                    }
                    Log.w("DevString", "" + responseString);
                    httpURLConnection.disconnect();
                    return responseString.toString().trim();
                }
                else {
                    return "Not_Found";
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.w("DevIO", e.getMessage());
                return "FALSE1";
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("DevJSONError", e.getMessage());
                return "FALSE2";
            }
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Each branch dismisses the progress dialog before it shows its toast or dialog.
            if (result.equals("FALSE1")) {
                progressDialog.dismiss();
                Toast.makeText(ComplainantInfoActivity.this, "Complaint not registered. Please try again. (IO Exception)", Toast.LENGTH_LONG).show();
            } else if (result.equals("FALSE2")) {
                progressDialog.dismiss();
                Toast.makeText(ComplainantInfoActivity.this, "Complaint not registered. Please try again. (JSON Exception)", Toast.LENGTH_LONG).show();
            } else if (result.equals("Not_Found")) {
                progressDialog.dismiss();
                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setCancelable(false);
                builder.setTitle("Incorrect Reference No.");
                builder.setMessage("Please enter correct reference no. and try again.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            } else {
                String STATUS, TICKET_NO;
                JSONObject jObjectRoot;
                try {
                    if (!result.equals("FALSE1") && !result.equals("FALSE2") && !result.equals("Not_Found")) {
                        Log.w("DevResult", result);
                        jObjectRoot = new JSONObject(result);
                        // A reply is expected to look like
                        // {"REGISTER_COMPLAINT":[{"STATUS":...},{"TICKET_NO":...}]}, where the
                        // ticket is in the second element.
                        JSONArray jArray = jObjectRoot.getJSONArray("REGISTER_COMPLAINT");
                        JSONObject jobject = jArray.getJSONObject(0);
                        STATUS = jobject.getString("STATUS");
                        Log.w("DevSTATUS ", STATUS);
                        // Any STATUS other than the exact string "FALSE" is treated as success,
                        // and then a missing second element or TICKET_NO key ends in the catch
                        // below.
                        if (!STATUS.equals("FALSE")) {
                            jobject = jArray.getJSONObject(1);
                            TICKET_NO = jobject.getString("TICKET_NO");
                            Log.w("DevTICKET_NO ", TICKET_NO);
                            progressDialog.dismiss();
                            // The ticket is saved under "TICKET_NO" in the "Ref_Loadshedding"
                            // preferences; commit() writes it synchronously before the dialog
                            // appears.
                            SharedPreferences.Editor edit_pref = getSharedPreferences("Ref_Loadshedding", MODE_PRIVATE).edit();
                            edit_pref.putString("TICKET_NO", TICKET_NO);
                            edit_pref.commit();
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setCancelable(false);
                            builder.setTitle("Tracking ID: " + TICKET_NO);
                            builder.setMessage("Your complaint submitted successfully!\nPlease Note the above tracking ID for future correspondance. Thanks! ");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Only the OK button on the success dialog leaves the form, by
                                    // going to the dashboard and finishing this activity.
                                    Intent intent_ref = new Intent(ComplainantInfoActivity.this, DashboardActivity.class);
                                    startActivity(intent_ref);
                                    ComplainantInfoActivity.this.finish();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            progressDialog.dismiss();
                            final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setCancelable(false);
                            builder.setTitle("Sorry!");
                            builder.setMessage("Complaint Registration Failed. Please try later.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setCancelable(false);
                        builder.setTitle("Sorry!");
                        builder.setMessage("Complaint Registration Failed. Please try later.");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.w("DevResult", result + " " + e.getMessage());
                    progressDialog.dismiss();
                    progressDialog.dismiss();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                    builder.setCancelable(false);
                    builder.setTitle("Sorry!");
                    builder.setMessage("Complaint Registration Failed. Please try later.");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        }
    }

    /**
     * Uses the focused view of this activity, not of the activity passed in, to get the window
     * token; when nothing has focus it does nothing.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reads the whole stream as UTF-8, joining lines without separators. A null stream, or an
     * IOException while reading, gives "RESULT_EMPTY", and the reader is closed in finally either
     * way.
     */
    private String readInputStream(InputStream stream) throws IOException {
        Log.d("DevIS",""+stream);
        StringBuilder result = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            if (stream != null) {
                // InputStreamReader is a bridge from byte streams to character streams:
                // bytes decoded to chars using specified charset UTF8
                bufferedReader = new BufferedReader(new InputStreamReader(stream, Charset.forName("UTF-8")));
                String string;
                while ((string = bufferedReader.readLine()) != null) {
                    result.append(string);
                }
                return result.toString();
            }
            else {
                return "RESULT_EMPTY";
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }
        return "RESULT_EMPTY";
    }

    /**
     * Builds the registration payload from the fields set in onPreExecute and the submit handler,
     * so it must run after both. "x" and "y" are always empty and "source" is always "9". A
     * JSONException is printed and the object is returned with whatever keys were added up to that
     * point.
     */
    public JSONObject stringsToJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("ref_no", REFERENCE_NO);
            object.put("mobile", COMPLAINANT_MOBILE);
            object.put("name", COMPLAINANT_NAME);
            object.put("x", "");
            object.put("y", "");
            object.put("nearest_place", NEAREST_PLACE);
            object.put("cat_id", COMPLAINT_CAT.trim());
            object.put("type_id", COMPLAINT_TYPE.trim());
            object.put("source", "9");
            object.put("description", Complaint_Details);
            object.put("complaintimage",complaintimage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Writes the JSON as UTF-8 to the request body and then closes the writer and the stream,
     * which completes the body before the response is read.
     */
    private void setPostRequestContent(HttpURLConnection conn, JSONObject jsonObject) throws IOException {
        Log.w("DevJSONoBJECT", ""+jsonObject);
        OutputStream os = conn.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
        writer.write(jsonObject.toString());
        Log.i(DashboardActivity.class.toString(), jsonObject.toString());
        writer.flush();
        writer.close();
        os.close();
    }

}
