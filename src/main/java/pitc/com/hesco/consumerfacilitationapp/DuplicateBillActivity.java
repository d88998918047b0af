/*
 * Hosts a bill fragment in R.id.fragment_container, prints that fragment's web view as an A4 job,
 * and offers three ways to pay. The bank button opens a picker dialog. The chosen bank is mapped
 * to a login page, which is handed to OnlinePaymentFromDuplicateAct as the LINK extra. The two
 * wallet layouts each launch their wallet app if it is installed and launchable, and otherwise
 * open its Play Store page. onCreate wires every listener and adds the fragment only when none is
 * already attached; both the back button and the system back key replace this screen with
 * Ref_BillingInfo.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;

public class DuplicateBillActivity extends AppCompatActivity {
    /**
     * Set near the end of onCreate, either to the fragment the fragment manager restored or to a
     * newly added one; the print listener reads its webView field.
     */
    WebViewFragClassDuplicateBill webViewFragment;
    ImageView btn_back;
    LinearLayout linlayout_easyPaisa, linlayout_jazzCash;
    SpinnerDialog spinnerDialog;
    private ArrayList<String> banks_list;
    private Button btn_onlinebillpayment;
    private TextView tv_printBill;
     /**
      * Static, so it holds the LINK extra of the most recently created instance and keeps that
      * value after this screen is finished, for as long as the process lives.
      */
     public static String webURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_bill);

        btn_onlinebillpayment  = findViewById(R.id.btn_onlinebillpayment);
        btn_onlinebillpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // spinnerDialog is assigned further down in onCreate, but a click can only arrive
                // after onCreate returns, so it is set by then.
                spinnerDialog.showSpinerDialog();
            }
        });

        // The order here is the order shown in the picker. Each entry must exactly match, spelling
        // included, one of the trimmed comparisons in the listener below, or the selection yields
        // no page.
        banks_list = new ArrayList<String>();
        banks_list.add("Allied Bank Limitted (ABL)");
        banks_list.add("United Bank Limitted (UBL)");
        banks_list.add("Bank Of Punjab (BOP)");
        banks_list.add("Bank Alfalah");
        banks_list.add("Summit Bank");
        banks_list.add("Meezan Bank");
        banks_list.add("Habib Bank Limitted (HBL)");
        banks_list.add("Standard Chatered Bank");
        banks_list.add("Muslim Commercial Bank (MCB)");
        banks_list.add("Faysal Bank");
        banks_list.add("Bank Al-Habib");


        // Built with the bank names above and the title shown over the list.
        spinnerDialog = new SpinnerDialog(DuplicateBillActivity.this,banks_list,"SELECT BANK");// With No Animation

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {

                // This local hides the static webURL field, so choosing a bank leaves the bill
                // link untouched. It stays null when the item matches no branch, and a null LINK
                // extra is then passed on.
                String webURL = null;

                if (item.trim().equals("Allied Bank Limitted (ABL)")) {
                    webURL = "https://login.abl.com/oam/server/obrareq.cgi?encquery%3Df7qZahZtYEAY6hGxXjF3MtgrAvmL6BbD3cKXivomJbrt0dX9fCszj8%2BkP65f9AkeQ7V%2FSww0Z2klt%2BMMajGXgB9u65RznDkJ%2BTEAwmQWXfncG4USpha0z1u8KeowHu3V%2BU%2FnCCA%2BNJl%2Fjh5C1XZdxrxQNxtYqI%2FzqvdvpCIfeu2X5%2B0fKZy8UdyrPTXGAaFQGiMi8IvADf%2B41JejPY2AvH1TN%2F9WOBsDvbVZAnf8gLPcRA1KP%2B1KsqaKNsJQq6VC587UD83ImlAAGlOiBvXoXQiHgICpi5Sc5Tr2x0VJboU8M5BOME4r2XKTsioVQRk%2FOC%2BLL5OhFrOOW8m9i8JMhR9uPmEWPpXg17FfVEdb4xo%3D%20agentid%3Dobdx-18-prod%20ver%3D1%20crmethod%3D2&ECID-Context=1.005cjqG1wCh3b6YzLofP8A0003Y10000Sl%3BkXjE";
                } else if (item.trim().equals("Habib Bank Limitted (HBL)")) {
                    webURL = "https://www.hblibank.com.pk/Login";
                } else if (item.trim().equals("United Bank Limitted (UBL)")) {
                    webURL = "https://www.ubldigital.com/UBL-Digital/UBL-Netbanking";
                } else if (item.trim().equals("Bank Of Punjab (BOP)")) {
                    webURL = "https://www.bop.com.pk/BoP";
                } else if (item.trim().equals("Bank Alfalah")) {
                    webURL = "https://netbanking.bankalfalah.com/ib/Login.aspx#";
                } else if (item.trim().equals("Summit Bank")) {
                    webURL = "https://ib.summitbank.com.pk/ib/login.do";
                } else if (item.trim().equals("Standard Chatered Bank")) {
                    webURL = "https://online.standardchartered.com/nfs/ibank/pk/foa/login.htm";
                } else if (item.trim().equals("Meezan Bank")) {
                    webURL = "https://ebanking.meezanbank.com/AmbitRetailFrontEnd/login";
                } else if (item.trim().equals("Muslim Commercial Bank (MCB)")) {
                    webURL = "https://online.mcb.com.pk/T001/ENULogin.jsp";
                } else if (item.trim().equals("Faysal Bank")) {
                    webURL = "https://digi.faysalbank.com/AmbitRetailFrontEnd/login";
                } else if (item.trim().equals("Bank Al-Habib")) {
                    webURL = "https://www.bankalhabib.com/i-banking";
                }
                // The payment screen receives the chosen page under the LINK key, and finish()
                // removes this screen from the back stack.
                Intent intent = new Intent(DuplicateBillActivity.this,OnlinePaymentFromDuplicateAct.class);
                intent.putExtra("LINK", webURL);
                startActivity(intent);
                finish();
            }
        });

        linlayout_easyPaisa = findViewById(R.id.linlayout_easyPaisa);
        linlayout_easyPaisa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // appInstalledOrNot returns true only when a launch intent exists, so LaunchIntent
                // below is non-null in this branch.
                boolean isAppInstalled = appInstalledOrNot("pk.com.telenor.phoenix");
                if (isAppInstalled) {
                    // This intent will help you to launch if the package is already installed
                    Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("pk.com.telenor.phoenix");

                    startActivity(LaunchIntent);
                    Log.i("TomasCheck", "EasyPaisa App is Installed");

                } else {
                    // Application not installed: redirect to the Play Store
                    try {
                        // startActivity throws ActivityNotFoundException when no app can view the
                        // store URL; the catch turns that into a toast instead of a crash.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pk.com.telenor.phoenix"));
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),"Unable to Connect Try Again...",Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }

                    Log.i("TomasCheck", "EasyPaisa App is NOT Installed");
                }
            }
        });


        linlayout_jazzCash = findViewById(R.id.linlayout_jazzCash);
        linlayout_jazzCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same flow as the easyPaisa layout, with the other wallet package name used in
                // all three places: the check, the launch and the store link.
                boolean isAppInstalled = appInstalledOrNot("com.techlogix.mobilinkcustomer");
                if (isAppInstalled) {
                    //This intent will help you to launch if the package is already installed
                    Intent LaunchIntent =getPackageManager().getLaunchIntentForPackage("com.techlogix.mobilinkcustomer");

                    startActivity(LaunchIntent);
                    Log.i("TomasCheck", "JazzCash App is Installed");

                } else {
                    // Application not installed: redirect to the Play Store
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.techlogix.mobilinkcustomer"));
                        startActivity(i);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(),"Unable to Connect Try Again...",Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    Log.i("TomasCheck", "JazzCash App is NOT Installed");
                }
            }
        });

        tv_printBill =findViewById(R.id.tv_printBill);
        //Getting Intent
        Intent intent = getIntent();
        // Stored in the static field. The lines after this one need the extra to be present and at
        // least 14 characters long, since substring throws on a null or shorter string.
        webURL = intent.getStringExtra("LINK");
        String url = webURL;
        String dobPart = url.substring(url.length() - 14);
        dobPart.substring(2,4);

        tv_printBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prints whatever the fragment's web view holds at the moment of the tap.
                createWebPrintJob(webViewFragment.webView);
            }
        });

        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts Ref_BillingInfo fresh and finishes, the same path the system back key
                // takes in onBackPressed.
                Intent intent = new Intent(DuplicateBillActivity.this,Ref_BillingInfo.class);
                startActivity(intent);
                finish();
            }
        });

        // A recreated screen gets its bill fragment back; only a new one adds it.
        webViewFragment = (WebViewFragClassDuplicateBill) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (webViewFragment == null) {
            webViewFragment = new WebViewFragClassDuplicateBill();
            // commit() schedules the transaction rather than running it at once, so a
            // findFragmentById call right after it would not see the fragment yet; the field
            // already holds the instance.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, webViewFragment).commit();
        }

    }

    /**
     * Overrides the default back action without calling super: instead of returning to whatever
     * screen is below, it opens Ref_BillingInfo and closes this one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DuplicateBillActivity.this,Ref_BillingInfo.class);
        startActivity(intent);
        finish();
    }
    /**
     * Wraps the web view in a print adapter whose document is named "Bill" and hands it to the
     * system print dialog. The job is titled with the app name and has A4 as the preset paper
     * size.
     */
    private void createWebPrintJob(WebView webView) {
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        PrintDocumentAdapter printAdapter;

        printAdapter = webView.createPrintDocumentAdapter("Bill");


        String jobName = getString(R.string.app_name);
        printManager.print(jobName, printAdapter,
                new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build());
    }

    /**
     * Returns true only when getPackageInfo finds the package and it has a launcher entry. An
     * unknown package makes getPackageInfo throw NameNotFoundException, which is caught and
     * reported as false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // An app that can't be launched gets its store page too.
            app_installed = packageManager.getLaunchIntentForPackage(packageName) != null;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
