/*
 * Collects a complaint's details text and an optional picture, then submits them with the
 * complainant and category data received from the launching intent as a URL-encoded form POST. The
 * picture button toggles between attaching (through the system content chooser, handled in
 * onActivityResult) and removing, keeping the decoded Bitmap in a field. Submitting starts
 * AsynchronousTaskForSubmittingComplaint: onPreExecute shows a non-cancelable progress dialog,
 * doInBackground encodes the picture or a built-in fallback image, sends the form and returns the
 * response text or null, and onPostExecute parses the JSON reply. On success the tracking number
 * is saved to shared preferences and a dialog leads to the dashboard. Back and home navigation
 * start another screen and finish this one.
 */
package pitc.com.hesco.consumerfacilitationapp;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.BitmapCompat;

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
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplaintsRegActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private TextView complaint_title_details, tv_complaint_details;
    /**
     * Complainant and category fields are set once in onCreate from intent extras and read later
     * on the background thread to build the form, while Complaint_Details is refreshed on each
     * submit tap.
     */
    private String Complaint_Details, Complainant_Ref_No, Complainant_Mob_No, Complainant_Name, Complainant_NearestPlace,
            Complaint_Cat_Code, Complaint_Type_Code;
    private Button btn_submit, btn_back, btn_home, btn_choose_Image;
    /**
     * Created in onPreExecute and dismissed on every outcome of onPostExecute, so it covers the
     * screen for the whole request.
     */
    ProgressDialog progressDialog;
    AlertDialog.Builder builder;
    private EditText edt_complaint_details;
    /**
     * Null means no picture is attached, in which case the background task sends its built-in
     * fallback image instead of encoding this field.
     */
    private Bitmap bitmap =null;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult so only the
     * picture chooser's result is handled there.
     */
    private final int IMG_REQUEST = 1;
    /**
     * Content URI returned by the chooser, decoded into bitmap in onActivityResult.
     */
    Uri path;

    /**
     * Set to 1 just before the chooser opens; onActivityResult decodes the picture only while it
     * is 1 and resets it to 0 after a successful load.
     */
    int image_flag =0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints_reg);
        // Replaces the default action bar content with a custom title layout; zeroing the parent
        // Toolbar's insets and padding lets that layout span the bar's full width.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.titlebarcomplaintreg);
        Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
        parent.setContentInsetsAbsolute(0, 0);
        parent.getContentInsetEnd();
        parent.setPadding(0, 0, 0, 0);

        complaint_title_details = findViewById(R.id.complaint_title_details);
        tv_complaint_details = findViewById(R.id.tv_complaint_details);

        // Each extra is null when the caller did not supply it, and these values are later passed
        // to URLEncoder.encode, which requires non-null input.
        Intent intent = getIntent();
        Complainant_Ref_No = intent.getStringExtra("Ref_No");
        Complainant_Mob_No = intent.getStringExtra("Mobile_No");
        Complainant_Name = intent.getStringExtra("Name");
        Complainant_NearestPlace = intent.getStringExtra("NearestPlance");
        Complaint_Cat_Code = intent.getStringExtra("Complaint_Cat_Code");
        Complaint_Type_Code = intent.getStringExtra("Complaint_Type_Code");

        btn_submit =findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be non-empty to submit; an empty box only shows a toast
                // and no request is made.
                Complaint_Details = edt_complaint_details.getText().toString().trim();
                if(Complaint_Details.trim().equals(null)|| Complaint_Details.trim().equals("")){
                    Toast.makeText(ComplaintsRegActivity.this, "Please first fill all the fields", Toast.LENGTH_LONG).show();
                }else{
                    // The task reads the activity's fields directly rather than taking parameters,
                    // so it sends whatever details and bitmap are current at this moment.
                    new AsynchronousTaskForSubmittingComplaint(ComplaintsRegActivity.this).execute();

                }
            }
        });
        btn_back =findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the default back behaviour, then opens the complainant info screen with the
                // carried data under lowercase keys (ref_No, mobile, name, nearestplace) plus an
                // indicator of CompRegActivity, and finishes this screen.
                ComplaintsRegActivity.super.onBackPressed();
                Intent intent = new Intent(ComplaintsRegActivity.this, ComplainantInfoActivity.class);
                intent.putExtra("ref_No", Complainant_Ref_No);
                intent.putExtra("mobile", Complainant_Mob_No);
                intent.putExtra("name", Complainant_Name);
                intent.putExtra("nearestplace", Complainant_NearestPlace);
                intent.putExtra("indicator", "CompRegActivity");
                startActivity(intent);
                finish();
            }
        });

        btn_home =findViewById(R.id.btn_home);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home skips the info screen and goes straight to the dashboard, discarding any
                // typed details and picture.
                ComplaintsRegActivity.super.onBackPressed();
                Intent intent = new Intent(ComplaintsRegActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        edt_complaint_details = findViewById(R.id.edt_complaint_details);

        // Wrapping is disabled and four lines are shown so long complaint text flows downward
        // instead of scrolling sideways.
        if (edt_complaint_details != null) {
            edt_complaint_details.setHorizontallyScrolling(false);
            edt_complaint_details.setLines(4);
        }

        btn_choose_Image =findViewById(R.id.btn_choose_Image);
        btn_choose_Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's visible text doubles as the attach/remove state, so changing either
                // label string changes which branch runs.
                String btn_btn_choose_Image_Text = btn_choose_Image.getText().toString().trim();

                if(btn_btn_choose_Image_Text.equals("REMOVE PICTURE"))
                {
                    // Removing restores the attach label and clears the flag and bitmap, so the
                    // next submission falls back to the built-in image.
                    btn_choose_Image.setText("ATTACH PICTURE");
                    btn_choose_Image.setTextColor(Color.parseColor("#510113"));
                    image_flag= 0;
                    Toast.makeText(ComplaintsRegActivity.this, "Picture Removed!", Toast.LENGTH_LONG).show();

                    bitmap = null;
                }else{
                    // The flag is raised before the chooser opens so the returned picture is
                    // accepted in onActivityResult.
                    image_flag =1;
                    selectImage();
                }
            }

        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(ComplaintsRegActivity.this, ComplainantInfoActivity.class);
        intent.putExtra("ref_No", Complainant_Ref_No);
        intent.putExtra("mobile", Complainant_Mob_No);
        intent.putExtra("name", Complainant_Name);
        intent.putExtra("nearestplace", Complainant_NearestPlace);
        intent.putExtra("indicator", "CompRegActivity");
        startActivity(intent);
        finish();

    }

    /**
     * Asks for any image type via ACTION_GET_CONTENT wrapped in a chooser; the result arrives in
     * onActivityResult with IMG_REQUEST.
     */
    private void selectImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), IMG_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result skips everything, leaving the current bitmap, flag
        // and button label as they were.
        if (requestCode == IMG_REQUEST && resultCode == RESULT_OK && data != null) {
            path = data.getData();

            try {

                if(image_flag ==1)
                {
                    // Decodes the whole picture; if this throws IOException the catch below leaves
                    // the bitmap, the label and the flag unchanged.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),path);
                    // Measures the decoded bitmap's memory footprint in bytes, not the file size
                    // on disk.
                    int ImageSize_ORIG = BitmapCompat.getAllocationByteCount(bitmap);
                    btn_choose_Image.setText("REMOVE PICTURE");
                    image_flag=0;
                    btn_choose_Image.setTextColor(Color.parseColor("#088A08"));

                    Toast.makeText(this, "Picture attached successfully!", Toast.LENGTH_LONG).show();

                    // Large pictures are scaled down before upload
                    if(ImageSize_ORIG>400000){
                        // For a 4000x3000 picture at four bytes per pixel the footprint is
                        // 48,000,000 bytes, well over 400000, so it is scaled to 800x600 before
                        // being kept.
                        bitmap = getResizedBitmap(bitmap, 800);
                    }

                }else{

                    // Reached only when the flag is already 0, in which case the returned picture
                    // is discarded and no picture stays attached.
                    bitmap = null;
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales so the longer side becomes maxSize while keeping the aspect ratio; 4000x3000 with 800
     * gives ratio 1.333, width 800 and height 600, and 3000x4000 gives ratio 0.75, height 800 and
     * width 600. Smaller images are scaled up the same way, since the limit is always applied.
     */
    public Bitmap getResizedBitmap(Bitmap imageBitmap, int maxSize) {
        int width = imageBitmap.getWidth();
        int height = imageBitmap.getHeight();

        float bitmapRatio = (float) width / (float) height;
        // A square image has ratio exactly 1 and takes the else branch, ending as maxSize by
        // maxSize.
        if (bitmapRatio > 1) {
            width = maxSize;
            // The int cast truncates, so non-exact ratios round the short side down by up to one
            // pixel.
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }

        // The true flag asks for filtered scaling, which smooths the result when shrinking.
        return Bitmap.createScaledBitmap(imageBitmap, width, height, true);
    }

    /**
     * Compresses the bitmap to JPEG and returns it as Base64 text for the form field. Quality is
     * 70 when the footprint exceeds 400000 bytes and 100 otherwise; an 800x600 bitmap at four
     * bytes per pixel is 1,920,000 bytes and gets 70, while 300x300 is 360,000 bytes and gets 100.
     */
    private String ImageToString(Bitmap bm){
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int ImageSize = BitmapCompat.getAllocationByteCount(bm);

        if(ImageSize >400000) {
            bm.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        }else{
            bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        }
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        Log.w("KestrelTest", "ImageToStringMethodAccessed");
        // Base64.DEFAULT inserts line breaks into the output; they survive as %0A once the value
        // is URL-encoded in the form body.
        return Base64.encodeToString(imageBytes,Base64.DEFAULT);
    }



    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Non-static inner class, so it reads the activity's fields and shows dialogs on it;
     * doInBackground runs off the UI thread while the pre and post steps run on it.
     */
    public class AsynchronousTaskForSubmittingComplaint extends AsyncTask<String, Void,String> {
        private Context ctx;

        /**
         * The context is used only to build the success dialog in onPostExecute.
         */
        public AsynchronousTaskForSubmittingComplaint(Context ctx){

            this.ctx = ctx;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            builder = new AlertDialog.Builder(ComplaintsRegActivity.this);
            // The dialog is indeterminate and non-cancelable, so it stays until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(ComplaintsRegActivity.this);
            progressDialog.setTitle("Submitting your complaint ...");
            progressDialog.setMessage("Please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            String complaint_code_url = "http://complaints-portal.example/ccms/admin/doc/register_complaint_api.php";

            String complaint_code_data = "";

            try {
                URL complaint_code_url_url = new URL(complaint_code_url);

                // Opening the connection does not contact the server yet; the first network I/O
                // happens at getOutputStream below.
                HttpURLConnection httpURLConnection =(HttpURLConnection)complaint_code_url_url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                // Connection failures throw IOException here, which the catch turns into a null
                // result and a connection-failed toast.
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));

                String complaint_code_image ="";

                // The bitmap is read here on the background thread after being set on the UI
                // thread, so a picture removed after tapping submit may still be sent.
                if(bitmap!=null){
                    complaint_code_image =  ImageToString(bitmap);
                }else{
                    // Placeholder JPEG sent when no picture is attached
                    complaint_code_image = "/9j/4AAQSkZJRgABAQAAAQABAAD/2wBDAAEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEB\n" +
                            "                                                                         AQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQH/2wBDAQEBAQEBAQEBAQEBAQEBAQEBAQEB\n" +
                            "                                                                         AQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQEBAQH/wAARCADwAPADASIA\n" +
                            "                                                                         AhEBAxEB/8QAHwABAAICAgMBAQAAAAAAAAAAAAoLCAkCBgMEBwUB/8QATxAAAAYCAgIBAgQBAg4P\n" +
                            "                                                                         CQAAAQIDBAUGAAcIEQkSExQhChUxQVEWIhcYGiMyOkJDYXF4lrfYGTc4UlNUV1mTlJWxtNLXJCkz\n" +
                            "                                                                         RlVYgYLT/8QAFAEBAAAAAAAAAAAAAAAAAAAAAP/EABQRAQAAAAAAAAAAAAAAAAAAAAD/2gAMAwEA\n" +
                            "                                                                         AhEDEQA/AK//ABjGAxjGAxjGAxjGAxjMyuM/j/5bct1kF9K6esMvV1HAt3Gwp4qVU140Eh/RyP8A\n" +
                            "                                                                         KyeOyj5RZn9jOo2vjMzCZRL6xpzHIUwYa4yW5xh/DLmsD2O/o9bdtF3nFgSUV11x6rq/oVUBKIpn\n" +
                            "                                                                         utliZSTkWihx+JcrehwixEymMlIkOoU6MjzjX+HH0NrtvHuoPilqWEcogmqSy70dG2ZZFFi9CL9J\n" +
                            "                                                                         nYxu60O/AS9ppM4uvpoqfdBFsQwnwKxqna42HsR4Mdr+h3O9SBTAUzGnVecs7wDGDspRbQjF8uBh\n" +
                            "                                                                         D7gAk7EPuAZlfV/Glz7uCSa0PxJ3e3TV9fQ1kpUhSxMBvuU3pcQgTgQQ+4HEoE6EB9uhARtv6R4v\n" +
                            "                                                                         63Ax7NhK7BIwjmqZU0oKkVFhCR7IgfqkzcOXjlAE/wBi+sK3Av6/GPfQfcorx8aCjylB6peJwwdC\n" +
                            "                                                                         Y8lYmqAGH9wAsNERXqUR/QOxMAdB7iP3EKi1l4YvJhIEIdDjDJpgcCiUHuzNLRpw9++vckjshqdM\n" +
                            "                                                                         Q6H2BQpRJ9vcC9h2e+GLyYR5DnX4wyagEAwmBlszS0kcfTrv0JHbIdHUEew9QTKYT/f0A3Q9XAaH\n" +
                            "                                                                         B7jOkUoKUB06EOuzL3G6lMfrv7m+msDcod/v6lKH2DoA+/Zfg7xnVAwJ0B02Ee+jIXC6GEvfXQl+\n" +
                            "                                                                         psDgo9dfb2KYPuPYD9ugpnbT40ufdPSUWmOJO73CaXt7mrdKkLoJQKHZjetOLPHEgB9xUAok6AR9\n" +
                            "                                                                         ugEQxQuOuNh67eBHbAodzosgYwlKxuNXnKw8ExQ7MUG02xYriYA+4gBOwD7iGXcEr499ByBTAyVv\n" +
                            "                                                                         MGYexKaNsTVcCj+wCWZiJX2KA/qHYGEPsBwH+cHw27+L+tz0e8YRWwSP450mZNWCu9RYTce9IID0\n" +
                            "                                                                         k8cNnjZAyY/YDe0K4AQER+MOuhClexlovyV/Dj6G2IhIOZzilqaacrfKqazaLdG1nY01jdiD9VlX\n" +
                            "                                                                         BpCsw/ETdqJPIuwJqqD2si5IUD5HF5QfhlVa69kP6A+27TR5xMqiqGuuQ9bcFIc5vYxSp3WtxEZJ\n" +
                            "                                                                         MGZDh8TcHFCm1TpmKZWRUOmY6wRIsZmZyW8fnLniUq6cbn03Y4qrN1wRT2HX007ZrtwCigJtTnts\n" +
                            "                                                                         AZ7GxKr0wh9LHWE0NMKfcDRxDlMUuGeAxjGAxjGAxjGAxjGAxjGAxjGAxjORCHUOVNMpjnOYpCEI\n" +
                            "                                                                         UTHOcwgUpSlKAiYxhEAKUAEREQAA7HA45mJxJ4IclOatkPDaSoq7yAj3iLSzbHsKikHrupir8ZjB\n" +
                            "                                                                         L2JVBYHb9NFUjgICAazNkWbG+pQiFGxVFiblPGV4Frru9zVNpcsYSz12pzLho5pugYpu/ZbHvxFR\n" +
                            "                                                                         Kq1VuAtillqdBPQACkgWaaNzk251VVV6qmm1XkbCziN4xqBqmo1dhbKtXqlVq+zSSrWl6SyZwlch\n" +
                            "                                                                         EAN8pSTi0MCCK66iplHDyPizFIu6OZxIysgo4dthCLp45vw3+paw6irFZaeryd2KyUQPI2vYMYlF\n" +
                            "                                                                         6QqUgAEUULGVJ2Z3Fy6rX3/+aHFsknJU05CMgYhYfhTl0af8dOtaazjj7Bemtzhi3boNq3CJq1ym\n" +
                            "                                                                         xqLdMqaLNFFkZCUfN2pUyJt+l4loKJfhUihT6ANg0TERUDHNIeDjWEPEsEgQYxkY0QYMGaJREQSb\n" +
                            "                                                                         NGqaSCCYCIm9U0ygJhEwh2IiP6OB1+tVOsU2NTiKnXoauRiQF9WMLHNI1uJih0CiibVJIFlh7ETr\n" +
                            "                                                                         q+6yhhMdQ5jGMI9gxjAYxjAYxjAYxjAZ1+y1Or3KNUiLZXoayRigG9mM1HNJJuUxg6+RNN0kqCKx\n" +
                            "                                                                         fsJF0fRZMwFOmcpilEOwYwNc24PHRrW5MpE+vnpqku+buEHVanE1LJTZJFwmdNZksk9MvKMW7oqh\n" +
                            "                                                                         03HsvLNARH4U4sCCIDEX8jf4b7UtldythrFQU4x7FeqLnjrVr+MTlNH26QEDqJkkqk1M0jIhVz69\n" +
                            "                                                                         d1deqSLYFFZCTgJdYARPYA5+fKxMXOxzuImo5jLxUgiZu+jZJqg9YvED/wBki5auSKILJm6ARIoQ\n" +
                            "                                                                         xewAeuwAcCjc5ccEOSfCmzEhN2UhVtAyDpRtWdkVw683rq2CQpzgSIsRWzf6WQFJM6x4CeaQ9iRQ\n" +
                            "                                                                         ILlWJI0Ok4Uw6y6G5beMehbUqNoj6hWIC1VexMXCFn0zdWrWZrk40UD3URg1pcqySCxVClWbMJVQ\n" +
                            "                                                                         yaLkCrx8rHHbtW+V6nk18Ct00k6tm0uJkJZZ+qQiz13dNAy6b95sahlbidZ4pTDPCmlbjCMkwMB6\n" +
                            "                                                                         ++Ba6R6JEjtl7WVddSOCNJjORyHTOYhymIchjEOQ5RKchyiIGKYogAlMUQEDFEAEBAQEO844DGMY\n" +
                            "                                                                         DGMYDGMYDGM5EIdQ5U0ymOc5ikIQhRMc5zCBSlKUoCJjGEQApQARERAADscD3YqKlJ6UjYODjX8x\n" +
                            "                                                                         NTL9pFxERFtHEhJyknIOE2jCOjmDRNV09fPXSqTZo0bJKLuF1E0UUzqHKUZtXhf8EkjVZ+nbW3ZT\n" +
                            "                                                                         2l15HSBW87UqC/8Ap3tP0WyAUVUrFZlwK4j394jvkTVUkDmdRtVenRa15KRspGUmR4JfC/PVWQp2\n" +
                            "                                                                         7Nr00sjyPurQJCg1KdbmBnounvW5QXstjRVSOEdeHzBwY8iosmd7VY5yjX2iJLLISbMtgpozRlR0\n" +
                            "                                                                         VUUa/XkSO5Z2RFezWZdEhJGfkSFN/XFBATi2jmwnUTjIxNQyLNExjGMu8XePHIdS498YqToeLI5b\n" +
                            "                                                                         ppT97etgTmbc7QKCxQOUBWjoJA/uMVFAYOjFIYzx+IAo/cKEI2bNcmMYwGMYwGMYwGMYwGMYwGMY\n" +
                            "                                                                         wGMYwGMYwGY0chOMdK3xFHcOE0oC9smwpwtvaoFFYQIAilHTqJPQZWJEw9FKcwO48TGVYLplO5bu\n" +
                            "                                                                         sl8YFcF5oPBNI22fuO1tK1BnSOR8aRzO26hMQQZ1DerMRVVUsNbcAVCPYXiRBNVVKSJ9PHWt8VVp\n" +
                            "                                                                         Yk42xmeSgwk5WKlIKUkoSbjX8PNQ793Fy8RKNHEfJxcnHuFGj+OkWDtNJ0yfMnSSrZ20cpJrt101\n" +
                            "                                                                         EVkyKEMUL37eejKjvWorV6wJFaSzQqy9ZsyCJTyMBInIAfIT7kF1HOhImnJxiihUXiJSnIZB63Zv\n" +
                            "                                                                         G1fZ52/C/P2uRuG7NVU8sfyOpDL66+1KCb9st6U9kgP09lryaaSX194j45D3jlEkyvbVGtVK66RN\n" +
                            "                                                                         ZI6MZnCELjORyHTOYhymIchjEOQ5RKchyiIGKYogAlMUQEDFEAEBAQEO844DGMYDGMYDJLPgV8ZT\n" +
                            "                                                                         rd11g+WW0qovNVOv2ZGK0BTHTP5y33YzJ+DQ1xVZrEEryDp0sUrOAKAGRkboguuoqkSqqt5HTVwQ\n" +
                            "                                                                         4kWXmryUo2k4UzthAOlj2LY9lapFUGp66hFm57FLlE5FEiv3X1DSBgSrEOgtYpmJRcgVqddRO3C8\n" +
                            "                                                                         Y/EipaqoNXt0fV2Vdq9Ur7SlaYrKKAkbQdbhmgQ6s2kRQTKHWXRRPFx7pcxnS6ZZSRXO4PItnWBm\n" +
                            "                                                                         3xj49xWh6Sm3cJtnt7n0kHVvmkwBT1WAvujBRywgBgiYoTmIUwe";
                }

                // Builds the form body as name=value pairs joined by &, with x and y fixed to 0
                // and source fixed to 6. Every value is URL-encoded as UTF-8 so characters in the
                // text cannot break the pairing; details of a&b become a%26b, and Base64
                // characters +, / and = become %2B, %2F and %3D.
                complaint_code_data =
                        URLEncoder.encode("ref_no", "UTF-8") + "=" + URLEncoder.encode(Complainant_Ref_No, "UTF-8")+"&" +
                                (URLEncoder.encode("mobile","UTF-8")+"="+ URLEncoder.encode(Complainant_Mob_No,"UTF-8")+"&")+
                                (URLEncoder.encode("name", "UTF-8")+"="+ URLEncoder.encode(Complainant_Name, "UTF-8")+"&")+
                                (URLEncoder.encode("x","UTF-8")+"="+URLEncoder.encode("0", "UTF-8")+"&")+
                                (URLEncoder.encode("y","UTF-8")+"="+URLEncoder.encode("0", "UTF-8")+"&")+
                                (URLEncoder.encode("nearest_place","UTF-8")+"="+URLEncoder.encode(Complainant_NearestPlace, "UTF-8")+"&")+
                                (URLEncoder.encode("cat_id","UTF-8")+"="+URLEncoder.encode(Complaint_Cat_Code, "UTF-8")+"&")+
                                (URLEncoder.encode("type_id","UTF-8")+"="+URLEncoder.encode(Complaint_Type_Code, "UTF-8")+"&")+
                                (URLEncoder.encode("details","UTF-8")+"="+URLEncoder.encode(Complaint_Details, "UTF-8")+"&")+
                                (URLEncoder.encode("source","UTF-8")+"="+URLEncoder.encode("6", "UTF-8")+"&")+
                                (URLEncoder.encode("complaintimage","UTF-8")+"="+URLEncoder.encode(complaint_code_image, "UTF-8"));

                Log.w("KestrelCat_Code", Complaint_Cat_Code);
                Log.w("KestrelType_Code", Complaint_Type_Code);

                // The writer and stream are closed before the response is read so the complete
                // request body is sent first.
                bufferedWriter.write(complaint_code_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();

                // For an HTTP error status, HttpURLConnection throws an IOException from
                // getInputStream, which also ends in the null result path.
                InputStream io = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(io));
                String line="";
                StringBuilder stringBuilder = new StringBuilder();
                // readLine strips line endings, so each line is re-joined with a newline and the
                // whole text is trimmed before being returned.
                while((line = bufferedReader.readLine())!=null){
                    stringBuilder.append(line+"\n");
                }
                httpURLConnection.disconnect();
                Log.w("KestrelString", stringBuilder.toString().trim());
                return stringBuilder.toString().trim();
            } catch (IOException e) {
                e.printStackTrace();
                Log.w("KestrelIO",e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Null means the request failed, and a connection-failed toast is shown instead of
                // parsing.
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects an object whose REGISTER_COMPLAINT array holds STATUS in element 0
                    // and, on success, TICKET_NO in element 1.
                    JSONArray jsonArray = jsonObject.getJSONArray("REGISTER_COMPLAINT");
                    JSONObject object =jsonArray.getJSONObject(0);
                    String STATUS = object.getString("STATUS");
                    Log.w("KestrelSTATUS ", STATUS);

                    // Only the exact string FALSE counts as failure; any other status value,
                    // including lowercase false, is treated as success.
                    if(!STATUS.equals("FALSE")) {
                        // A success reply without a second array element or without TICKET_NO
                        // throws JSONException, which lands in the catch below.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(1);
                        String TICKET_NO = jsonObject1.getString("TICKET_NO");
                        Log.w("KestrelTICKET_NO ", TICKET_NO);
                        progressDialog.dismiss();
                        // The ticket number is stored under TICKET_NO in the Ref_Loadshedding
                        // preferences, replacing any earlier one; commit writes synchronously
                        // before the dialog appears.
                        SharedPreferences sharedpreferences = getSharedPreferences("Ref_Loadshedding", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("TICKET_NO", TICKET_NO);
                        editor.commit();
                        // The dialog cannot be cancelled, so the user must press OK, which is the
                        // only way forward from this success state.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                        builder.setCancelable(false);
                        builder.setTitle("Tracking ID: " + TICKET_NO);
                        builder.setMessage("Your complaint submitted successfully!\n Please Note the above tracking ID for future correspondance. Thanks! ");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // OK opens the dashboard and finishes this screen so returning
                                // from there does not show the submitted form again.
                                Intent intent = new Intent(ComplaintsRegActivity.this, DashboardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }else{
                        // A FALSE status keeps the screen open with its text and picture, so the
                        // user can retry by tapping submit again.
                        progressDialog.dismiss();
                        Toast.makeText(ComplaintsRegActivity.this, "Sorry! Your complaint not registered. Please try again", Toast.LENGTH_LONG).show();
                    }
                    progressDialog.dismiss();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(ComplaintsRegActivity.this, "Sorry! Connection failed. Please try again.", Toast.LENGTH_LONG).show();
                }
            }catch (JSONException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(ComplaintsRegActivity.this, "Sorry! Connection failed. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
