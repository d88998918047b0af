/*
 * Shows an online payment page in a WebViewFragClassOnlinePayment fragment and can print that page
 * as an A4 document. The page address arrives as the "LINK" extra and is stored in the public
 * static webURL before the fragment is added. The back button and the system Back key do the same
 * thing. Each builds an Intent for BillingInfoActivity carrying the billing extras this activity
 * received, starts it and finishes, so the billing screen gets its data again.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class OnlinePaymentActivity extends AppCompatActivity {
    /**
     * Static, so it is shared by every instance and overwritten on each onCreate.
     */
    public static String webURL;
    WebViewFragClassOnlinePayment webViewFragment;
    ImageView btn_back;
    private TextView tv_printBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinepayment);
        tv_printBill = findViewById(R.id.tv_printBill);
        tv_printBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing uses the fragment's webView field, so the fragment must have created
                // its WebView before this option is tapped.
                createWebPrintJob(webViewFragment.webView);
            }
        });
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras are copied one by one, and a key absent from the incoming Intent arrives
                // as null; Prev_Months, payments and billed_amount are string arrays, so they must
                // be read with getStringArrayExtra.
                Intent i = new Intent(OnlinePaymentActivity.this, BillingInfoActivity.class);
                i.putExtra("Billing_Month", getIntent().getStringExtra("Billing_Month"));
                i.putExtra("Current_Amount_Due", getIntent().getStringExtra("Current_Amount_Due"));
                i.putExtra("Net_Bill", getIntent().getStringExtra("Net_Bill"));
                i.putExtra("Meter_Status", getIntent().getStringExtra("Meter_Status"));
                i.putExtra("Due_Date", getIntent().getStringExtra("Due_Date"));
                i.putExtra("LatePaymentSurcharge", getIntent().getStringExtra("LatePaymentSurcharge"));
                i.putExtra("Tariff_description", getIntent().getStringExtra("Tariff_description"));
                i.putExtra("Prev_Months", getIntent().getStringArrayExtra("Prev_Months"));
                i.putExtra("payments", getIntent().getStringArrayExtra("payments"));
                i.putExtra("Ref_No", getIntent().getStringExtra("Ref_No"));
                i.putExtra("Consumer_Name", getIntent().getStringExtra("Consumer_Name"));
                i.putExtra("Cons_Address1", getIntent().getStringExtra("Cons_Address1"));
                i.putExtra("billed_amount",getIntent().getStringArrayExtra("billed_amount"));
                i.putExtra("Net_Bill2", getIntent().getStringExtra("Net_Bill2"));
                startActivity(i);
                OnlinePaymentActivity.this.finish();
            }
        });
        // Set before the fragment is added, so the address is in place when the fragment is
        // created.
        webURL = getIntent().getStringExtra("LINK");

        // After a configuration change the fragment manager restores the fragment in
        // fragment_container1, so a new one is added only when none exists, which avoids stacking
        // two.
        webViewFragment = (WebViewFragClassOnlinePayment) getSupportFragmentManager().findFragmentById(R.id.fragment_container1);
        if (webViewFragment == null) {
            webViewFragment = new WebViewFragClassOnlinePayment();

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container1, webViewFragment).commit();
        }


    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(this, BillingInfoActivity.class);
        i.putExtra("Billing_Month", getIntent().getStringExtra("Billing_Month"));
        i.putExtra("Current_Amount_Due", getIntent().getStringExtra("Current_Amount_Due"));
        i.putExtra("Net_Bill", getIntent().getStringExtra("Net_Bill"));
        i.putExtra("Meter_Status", getIntent().getStringExtra("Meter_Status"));
        i.putExtra("Due_Date", getIntent().getStringExtra("Due_Date"));
        i.putExtra("LatePaymentSurcharge", getIntent().getStringExtra("LatePaymentSurcharge"));
        i.putExtra("Tariff_description", getIntent().getStringExtra("Tariff_description"));
        i.putExtra("Prev_Months", getIntent().getStringArrayExtra("Prev_Months"));
        i.putExtra("payments", getIntent().getStringArrayExtra("payments"));
        i.putExtra("Ref_No", getIntent().getStringExtra("Ref_No"));
        i.putExtra("Consumer_Name", getIntent().getStringExtra("Consumer_Name"));
        i.putExtra("Cons_Address1", getIntent().getStringExtra("Cons_Address1"));
        i.putExtra("billed_amount",getIntent().getStringArrayExtra("billed_amount"));
        i.putExtra("Net_Bill2", getIntent().getStringExtra("Net_Bill2"));
        startActivity(i);
        finish();



    }
    /**
     * The adapter is created with the job name "Bill", the print job takes the app name, and A4 is
     * preset as the paper size.
     */
    private void createWebPrintJob(WebView webView) {

        PrintManager printManager = (PrintManager) this
                .getSystemService(Context.PRINT_SERVICE);

        PrintDocumentAdapter printAdapter;

        String jobName = "Bill";

        // Get a print adapter instance
        printAdapter = webView.createPrintDocumentAdapter(jobName);

        // Create a print job with name and adapter instance
        printManager.print(getString(R.string.app_name), printAdapter,
                new PrintAttributes.Builder().setMediaSize(
                        PrintAttributes.MediaSize.ISO_A4).build());
    }

}
