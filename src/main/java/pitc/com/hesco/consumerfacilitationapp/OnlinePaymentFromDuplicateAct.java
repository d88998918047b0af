/*
 * Shows an online payment page in a WebViewFragOnlinePaymentDuplicate fragment and can print that
 * page on A4 paper. The page address comes from the "LINK" extra and is stored in the static
 * webURL before the fragment is added. Both the back button and the system Back key start
 * DashboardActivity without extras and finish.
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

public class OnlinePaymentFromDuplicateAct extends AppCompatActivity
{
    /**
     * Separate from OnlinePaymentActivity's field of the same name; overwritten on each onCreate.
     */
    public static String webURL;
    WebViewFragOnlinePaymentDuplicate webViewFragment;
    ImageView btn_back;
    private TextView tv_printBill;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_online_payment_from_duplicate);
        tv_printBill = findViewById(R.id.tv_printBill);
        tv_printBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment must have created its WebView before the print option is tapped.
                createWebPrintJob(webViewFragment.webView);
            }
        });
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(OnlinePaymentFromDuplicateAct.this, DashboardActivity.class);
                startActivity(i);
                OnlinePaymentFromDuplicateAct.this.finish();
            }
        });
        webURL = getIntent().getStringExtra("LINK");

        // Looks for a fragment restored into fragment_container2 after recreation and adds a new
        // one only if none is found.
        webViewFragment = (WebViewFragOnlinePaymentDuplicate) getSupportFragmentManager().findFragmentById(R.id.fragment_container2);
        if (webViewFragment == null) {
            webViewFragment = new WebViewFragOnlinePaymentDuplicate();

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container2, webViewFragment).commit();
        }


    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(this, DashboardActivity.class);

        startActivity(i);
        finish();



    }

    /**
     * Prints the current page with the job name "Bill", the app name as the print job name, and A4
     * preset.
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
