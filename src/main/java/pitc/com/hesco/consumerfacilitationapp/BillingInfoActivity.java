/*
 * Shows one consumer's bill, read entirely from the extras of the Intent that started it, together
 * with a 13-row payment history built through BillingAdapterClass. onCreate wires the click
 * handlers first and then fills the views, formatting amounts as integers or showing them as
 * received depending on the reference number's third and fourth characters. Picking a bank in the
 * spinner dialog forwards the same extras, plus the payment and month arrays stored in fields
 * during onCreate, to OnlinePaymentActivity with that bank's web link. The two wallet tiles open
 * an installed app or its store listing, and home, search and a confirmed back press each start
 * another activity and finish this one.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.util.ArrayList;

public class BillingInfoActivity extends AppCompatActivity
{
    /**
     * Current_Amount_Due holds the amount left after dropping the "CR" part, computed just before
     * the late surcharge is added.
     */
    private String Billing_Month,Due_Date,Net_Bill,Late_Payment_Surcharge,ReferenceNo,Current_Amount_Due;
    private Button btn_onlinebillpayment;
    /**
     * Payment texts from the "payments" extra, index 0 being the current month; assigned in
     * onCreate and read again when a bank is picked.
     */
    private String[] payments;
    ProgressDialog progressDialog;

    private ImageView  btn_home,btn_search_ref_no;

    LinearLayout linlayout_easyPaisa;
    LinearLayout linlayout_jazzCash;
    private TextView tv_title,tv_Ref_No,tv_current_amount,tv_name,tv_meter_status,tv_netAmount,
                    tv_dueDate,tv_amountAfterDueDate,tv_address,tv_netAmount_text,tv_AmountAfterDueDate_text;

    private TextView tv_billing_month,tv_ReferenceNo_value,tv_Cons_Address_value,tv_ConsumerName_value,tv_billing_month_value,tv_currentamountDue_value;
    private TextView  tv_DueDate_value,tv_AmountAfterDueDate_value,tv_NetBill_value,tv_meterStatus_value,tv_currAmount_text,tv_billPaid,tv_cur_bill_beforeDueDate;

    private String Meter_Status;

    private ListView payment_listView;
    BillingAdapterClass billingAdapterClass;
    /**
     * Holds the most recently built history row; each loop pass creates a new instance, so rows
     * never share one object.
     */
    BillingDataProviderClass billingDataProviderClass;

    private LinearLayout linlayout_dueDate;
    private TextView Rs1, Rs2;
    private String[] months={"January","Feberuary","March","April","May","June","July","August","September","October","November","December"};
    /**
     * Month labels from the "Prev_Months" extra; the history loop reads indices 0 to 12, so it
     * needs at least 13 entries.
     */
    private String[] prev_Months;

    SpinnerDialog spinnerDialog;

    AlertDialog.Builder builder;
    /**
     * Sets the display order of the bank dialog; each entry must match, after trim, one of the
     * names tested in the selection handler, or no link is chosen.
     */
    private ArrayList<String> banks_list =  new ArrayList<>();

    String TAG = "Error";




    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing_info);

        tv_netAmount_text=findViewById(R.id.tv_netAmount_text);
        tv_billPaid=findViewById(R.id.tv_billPaid);
        tv_cur_bill_beforeDueDate=findViewById(R.id.tv_cur_bill_beforeDueDate);

        btn_onlinebillpayment=findViewById(R.id.btn_onlinebillpayment);

        btn_onlinebillpayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // spinnerDialog is assigned further down in onCreate; this line reads the field
                // only on a click, after onCreate has finished, so it is set by then.
                spinnerDialog.showSpinerDialog();
            }
        });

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

        // Shows banks_list in a selectable dialog titled "SELECT BANK"; the chosen text reaches
        // the listener bound next.
        spinnerDialog=new SpinnerDialog(BillingInfoActivity.this,banks_list,"SELECT BANK");

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position)
            {
                // Stays null when the picked text matches none of the names below, and the Intent
                // then carries a null "LINK".
                String bank_URL=null;
                String bankName=item;
                 // Selection is matched by name, not by position, so reordering banks_list does
                 // not change which link a name gets.
                 if(bankName.trim().equals("Allied Bank Limitted (ABL)"))
                {
                    bank_URL="https://login.abl.com/oam/server/obrareq.cgi?encquery%3Df7qZahZtYEAY6hGxXjF3MtgrAvmL6BbD3cKXivomJbrt0dX9fCszj8%2BkP65f9AkeQ7V%2FSww0Z2klt%2BMMajGXgB9u65RznDkJ%2BTEAwmQWXfncG4USpha0z1u8KeowHu3V%2BU%2FnCCA%2BNJl%2Fjh5C1XZdxrxQNxtYqI%2FzqvdvpCIfeu2X5%2B0fKZy8UdyrPTXGAaFQGiMi8IvADf%2B41JejPY2AvH1TN%2F9WOBsDvbVZAnf8gLPcRA1KP%2B1KsqaKNsJQq6VC587UD83ImlAAGlOiBvXoXQiHgICpi5Sc5Tr2x0VJboU8M5BOME4r2XKTsioVQRk%2FOC%2BLL5OhFrOOW8m9i8JMhR9uPmEWPpXg17FfVEdb4xo%3D%20agentid%3Dobdx-18-prod%20ver%3D1%20crmethod%3D2&ECID-Context=1.005cjqG1wCh3b6YzLofP8A0003Y10000Sl%3BkXjE";
                }
                else if(bankName.trim().equals("Habib Bank Limitted (HBL)"))
                {
                    bank_URL="https://www.hblibank.com.pk/Login";
                }
                else if(bankName.trim().equals("United Bank Limitted (UBL)"))
                {
                    bank_URL="https://www.ubldigital.com/UBL-Digital/UBL-Netbanking";
                }
                else if(bankName.trim().equals("Bank Of Punjab (BOP)"))
                {
                    bank_URL="https://www.bop.com.pk/BoP";
                }
                else if(bankName.trim().equals("Bank Alfalah"))
                {
                    bank_URL="https://netbanking.bankalfalah.com/ib/Login.aspx#";
                }
                else if(bankName.trim().equals("Summit Bank"))
                {
                    bank_URL="https://ib.summitbank.com.pk/ib/login.do";
                }
                else if(bankName.trim().equals("Standard Chatered Bank"))
                {
                    bank_URL="https://online.standardchartered.com/nfs/ibank/pk/foa/login.htm";
                }
                else if(bankName.trim().equals("Meezan Bank"))
                {
                    bank_URL="https://ebanking.meezanbank.com/AmbitRetailFrontEnd/login";
                }
                else if(bankName.trim().equals("Muslim Commercial Bank (MCB)"))
                {
                    bank_URL="https://online.mcb.com.pk/T001/ENULogin.jsp";
                }
                else if(bankName.trim().equals("Faysal Bank"))
                {
                    bank_URL="https://digi.faysalbank.com/AmbitRetailFrontEnd/login";
                }
                else if(bankName.trim().equals("Bank Al-Habib"))
                {
                    bank_URL="https://www.bankalhabib.com/i-banking";
                }

                // The payment screen receives the chosen link plus a copy of this screen's bill
                // extras under the same keys, so it gets the same bill data this screen received.
                Intent intent=new Intent(BillingInfoActivity.this, OnlinePaymentActivity.class);
                intent.putExtra("LINK",bank_URL);

                // getStringExtra yields null for a key the launching Intent lacked, and that null
                // is forwarded unchanged.
                intent.putExtra("Billing_Month", getIntent().getStringExtra("Billing_Month"));
                intent.putExtra("Current_Amount_Due", getIntent().getStringExtra("Current_Amount_Due"));
                intent.putExtra("Net_Bill", getIntent().getStringExtra("Net_Bill"));
                intent.putExtra("Meter_Status", getIntent().getStringExtra("Meter_Status"));
                intent.putExtra("Due_Date", getIntent().getStringExtra("Due_Date"));
                intent.putExtra("LatePaymentSurcharge", getIntent().getStringExtra("LatePaymentSurcharge"));
                intent.putExtra("Tariff_description", getIntent().getStringExtra("Tariff_description"));

                // These two come from fields filled later in onCreate rather than from
                // getIntent(), but they hold the same arrays read from the "Prev_Months" and
                // "payments" extras.
                intent.putExtra("Prev_Months", prev_Months);
                intent.putExtra("payments", payments);

                intent.putExtra("Ref_No", getIntent().getStringExtra("Ref_No"));
                intent.putExtra("Consumer_Name", getIntent().getStringExtra("Consumer_Name"));
                intent.putExtra("Cons_Address1", getIntent().getStringExtra("Cons_Address1"));

                // billed_amount travels as a string array, unlike the single-string extras around
                // it, so it is copied with getStringArrayExtra.
                intent.putExtra("billed_amount",getIntent().getStringArrayExtra("billed_amount"));
                intent.putExtra("Net_Bill2", getIntent().getStringExtra("Net_Bill2"));
                Log.w("DevBankURL",bank_URL);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the payment screen
                // does not return here.
                finish();
            }
        });


        // Both wallet tiles follow the same path: open the installed app, or else open its store
        // listing through whatever handles a web link.
        linlayout_easyPaisa=findViewById(R.id.linlayout_easyPaisa);
        linlayout_easyPaisa.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // appInstalledOrNot returns true only when a launch intent exists, so launchIntent
                // is non-null in this branch.
                if(appInstalledOrNot("pk.com.telenor.phoenix") )
                {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("pk.com.telenor.phoenix");///starting app
                    startActivity(launchIntent);
                    Log.i("DevCheck", "EasyPaisa App is Installed");
                }
                else
                {
                    // startActivity throws ActivityNotFoundException when nothing can open the
                    // link; the catch turns that into a toast instead of a crash.
                    try
                    {    //opening play store
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=pk.com.telenor.phoenix"));
                        startActivity(myIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    Log.i("DevCheck", "EasyPaisa App is NOT Installed");
                }

            }
        });

        linlayout_jazzCash=findViewById(R.id.linlayout_jazzCash);
        linlayout_jazzCash.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same flow as the first wallet tile, with a different package name in the check,
                // the launch and the store link.
                if(appInstalledOrNot("com.techlogix.mobilinkcustomer") )
                {
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.techlogix.mobilinkcustomer");///starting app
                    startActivity(launchIntent);
                    Log.i("DevCheck", "JazzCash App is Installed");
                } else {
                    try
                    {    //opening play store
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.techlogix.mobilinkcustomer"));
                        startActivity(myIntent);
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "Unable to Connect Try Again...", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    Log.i("DevCheck", "JazzCash App is NOT Installed");
                }

            }
        });


        btn_home=findViewById(R.id.btn_home1);
        btn_home.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Home and search both finish this screen after starting the next one, so it is
                // not left underneath.
                Intent intent= new Intent(BillingInfoActivity.this,DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        btn_search_ref_no=findViewById(R.id.btn_search_ref_no1);
        btn_search_ref_no.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Opens the reference number search, the same screen a confirmed back press opens.
                Intent intent= new Intent(BillingInfoActivity.this,Ref_BillingInfo.class);
                startActivity(intent);
                finish();
            }
        });

        tv_billing_month_value=findViewById(R.id.tv_billing_month_value);
        tv_currentamountDue_value=findViewById(R.id.tv_currentamountDue_value);
        tv_NetBill_value=findViewById(R.id.tv_NetBill_value);
        tv_meterStatus_value=findViewById(R.id.tv_meterStatus_value);
        tv_ReferenceNo_value=findViewById(R.id.tv_ReferenceNo_value);
        tv_ConsumerName_value=findViewById(R.id.tv_ConsumerName_value);
        tv_Cons_Address_value=findViewById(R.id.tv_Cons_Address_value);
        tv_AmountAfterDueDate_text=findViewById(R.id.tv_AmountAfterDueDate_text);
        tv_currAmount_text=findViewById(R.id.tv_currAmount_text);
        linlayout_dueDate=findViewById(R.id.linlayout_dueDate);
        Rs1=findViewById(R.id.Rs1);
        Rs2=findViewById(R.id.Rs2);

        // Every extra read through getExtras().getString(...).trim() must be present: a missing
        // key returns null, trim then throws, and onCreate stops there.
        tv_ConsumerName_value.setText(getIntent().getExtras().getString("Consumer_Name").trim());
        // Address and tariff description share one view, separated by a line break.
        tv_Cons_Address_value.setText(getIntent().getExtras().getString("Cons_Address1").trim()+"\n"+getIntent().getExtras().getString("Tariff_description").trim());

        // Only its first seven characters are shown below, so it must be at least seven long or
        // substring throws.
        Billing_Month=getIntent().getExtras().getString("Billing_Month").trim();

        tv_DueDate_value=findViewById(R.id.tv_DueDate_value);
        tv_AmountAfterDueDate_value=findViewById(R.id.tv_AmountAfterDueDate_value);

        // Reference numbers with "11" at positions 2-3 show the amounts as given, others are formatted numerically
        if(!getIntent().getExtras().getString("Ref_No").trim().substring(2,4).equals("11"))
        {
            // This branch needs integer strings: Integer.parseInt throws NumberFormatException on
            // empty or non-digit text, and "%,d" adds the default locale's grouping separators, so
            // 12345 becomes "12,345". Ref_No needs at least four characters for the substring(2,4)
            // test above, and Due_Date at least ten for the ten-character cut.
            tv_DueDate_value.setText(getIntent().getExtras().getString("Due_Date").trim().substring(0,10));
            tv_billing_month_value.setText(Billing_Month.substring(0,7));
            // Amount after due date is Net_Bill2 plus LatePaymentSurcharge, e.g. 1500 and 150 give
            // "1,650"; a sum above Integer.MAX_VALUE would wrap to a negative number.
            tv_AmountAfterDueDate_value.setText(String.format("%,d", (Integer.parseInt(getIntent().getExtras().getString("Net_Bill2").trim()) +
                    Integer.parseInt(getIntent().getExtras().getString("LatePaymentSurcharge").trim()) )));
            tv_currentamountDue_value.setText(String.format("%,d", Integer.parseInt(getIntent().getExtras().getString("Net_Bill2").trim())));

            // In this branch Net_Bill2 fills the current-amount-due view and Net_Bill fills the
            // before-due-date view; the other branch fills these two views from Net_Bill and
            // Current_Amount_Due.
            tv_cur_bill_beforeDueDate.setText(String.format("%,d", Integer.parseInt(getIntent().getExtras().getString("Net_Bill").trim())));

            // payments[0] is the current month's payment; an empty array makes this index throw.
            payments = getIntent().getStringArrayExtra("payments");
            if (payments[0].equals("") || payments[0].equals("0")) //                                  No payment made in Current month, so just show the current bill amount
            {
                tv_NetBill_value.setText(String.format("%,d", Integer.parseInt(getIntent().getExtras().getString("Net_Bill2").trim())));
            }
            else                                    //In current month, some payment made, so show the amount paid
            {
                // The net bill shows Net_Bill2 in both cases; only this branch relabels it
                // "Current Bill" and reveals the paid row, whose value is payments[0] as received,
                // without grouping separators.
                tv_NetBill_value.setText(String.format("%,d", Integer.parseInt(getIntent().getExtras().getString("Net_Bill2").trim())));
                tv_netAmount_text.setText("Current Bill");
                tv_AmountAfterDueDate_text.setVisibility(View.VISIBLE);
                tv_AmountAfterDueDate_value.setVisibility(View.VISIBLE);
                Rs2.setVisibility(View.VISIBLE);
                tv_AmountAfterDueDate_text.setText("Amount Paid");
                tv_AmountAfterDueDate_value.setText(payments[0]);
            }
        }
        else
        {
            // Here every amount is displayed as received after trim, with no parsing, except the
            // after-due sum below.
            tv_DueDate_value.setText(getIntent().getExtras().getString("Due_Date").trim().substring(0,10));
            tv_billing_month_value.setText(Billing_Month.substring(0,7));
            tv_currentamountDue_value.setText(getIntent().getExtras().getString("Net_Bill").trim());
            tv_cur_bill_beforeDueDate.setText(getIntent().getExtras().getString("Current_Amount_Due").trim());

            payments = getIntent().getStringArrayExtra("payments");
            if (payments[0].equals("") || payments[0].equals("0")) //                                  No payment made in Current month, so just show the current bill amount
            {
                // Unpaid case: Current_Amount_Due is shown as the net bill.
                tv_NetBill_value.setText(getIntent().getExtras().getString("Current_Amount_Due").trim());

                // With no surcharge, the after-due amount is just Current_Amount_Due, so no empty
                // string is parsed.
                if(getIntent().getExtras().getString("LatePaymentSurcharge").trim().equals(""))
                {
                    tv_AmountAfterDueDate_value.setText( getIntent().getExtras().getString("Current_Amount_Due").trim());
                }
                else
                {
                    // Keeps the text before the first "CR", e.g. "1200CR" gives "1200" and "1200"
                    // stays "1200"; that text must then parse as an integer. With a surcharge of
                    // "100" the view shows "1300", without grouping separators.
                    Current_Amount_Due=(getIntent().getExtras().getString("Current_Amount_Due").trim().split("CR"))[0];
                    tv_AmountAfterDueDate_value.setText(  (Integer.parseInt(Current_Amount_Due) + Integer.parseInt(getIntent().getExtras().getString("LatePaymentSurcharge").trim()) )+"");
                }
            }
            else                                    //In current month, some payment made, so show the amount paid
            {
                // Paid case: the net bill shows Net_Bill instead of Current_Amount_Due, and the
                // paid row shows payments[0] as in the other branch.
                tv_NetBill_value.setText(getIntent().getExtras().getString("Net_Bill").trim());
                tv_netAmount_text.setText("Current Bill");
                tv_AmountAfterDueDate_text.setVisibility(View.VISIBLE);
                tv_AmountAfterDueDate_value.setVisibility(View.VISIBLE);
                Rs2.setVisibility(View.VISIBLE);
                tv_AmountAfterDueDate_text.setText("Amount Paid");
                tv_AmountAfterDueDate_value.setText(payments[0]);
            }


        }

        Meter_Status=getIntent().getExtras().getString("Meter_Status").trim();

        // An empty status, after trim, is displayed as "Normal"; any other text is shown as
        // received.
        if(Meter_Status.equals(null) || Meter_Status.equals(""))
        {
            tv_meterStatus_value.setText("Normal");
        }
        else
        {
            tv_meterStatus_value.setText(Meter_Status);
        }

        // Ref_No is displayed untrimmed, unlike the other extras.
        String Ref_No=getIntent().getExtras().getString("Ref_No");
        tv_ReferenceNo_value.setText(Ref_No);

        // Reads the same "payments" array again; when the current month has a payment, the
        // due-amount label and value, the due-date row and the Rs1 label are all hidden.
        payments = getIntent().getStringArrayExtra("payments");
        if (!payments[0].equals("") && !payments[0].equals("0")) //                                  Payment made in Current month, so hide the current amount due
        {

            tv_currAmount_text.setVisibility(View.GONE);
            linlayout_dueDate.setVisibility(View.GONE);
            tv_currentamountDue_value.setVisibility(View.GONE);
            Rs1.setVisibility(View.GONE);
        }
        // Must be set before the loop below, which indexes it; the bank handler also forwards it.
        prev_Months=getIntent().getStringArrayExtra("Prev_Months");

        payment_listView=findViewById(R.id.payment_listView);

        payment_listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        // Rows are inflated through the application context passed here, each using
        // payment_row_layout.
        billingAdapterClass= new BillingAdapterClass(getApplication(),R.layout.payment_row_layout);

        // With notify-on-change on, each add below refreshes the attached list view.
        billingAdapterClass.setNotifyOnChange(true);

        payment_listView.setAdapter(billingAdapterClass);

        int count=0;

        // Billed amounts are stored in reverse order relative to months and payments
        String [] stringArray=getIntent().getStringArrayExtra("billed_amount");
        // Builds exactly 13 rows, so prev_Months, payments and billed_amount each need at least 13
        // entries. Row i pairs prev_Months[i] and payments[i] with billed_amount[12 - i]: row 0
        // takes billed_amount[12] and row 12 takes billed_amount[0].
        while(count<13)
        {
            // The "Rs." prefix turns an empty payment into "Rs." and a zero into "Rs.0", and the
            // adapter shows both as "--"; month labels are upper-cased for display.
            billingDataProviderClass =new BillingDataProviderClass(prev_Months[count].toUpperCase(),"Rs."+payments[count],"Rs."+stringArray[12-count]);
            billingAdapterClass.add(billingDataProviderClass);
            count++;
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back asks for confirmation; the negative button has no listener, so it only dismisses
        // the dialog and the user stays on this screen.
        new androidx.appcompat.app.AlertDialog.Builder(this).setTitle("Really want to leave?").setMessage("Are you sure you want to go back?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface arg0, int arg1)
                    {
                        // Confirming opens the reference search screen and finishes this one,
                        // instead of returning to whatever screen started it.
                        Intent intent= new Intent(BillingInfoActivity.this,Ref_BillingInfo.class);
                        startActivity(intent);
                        finish();
                    }
                }).create().show();
    }

    /**
     * Expands a three-letter month abbreviation, ignoring case, to the full English name, e.g.
     * "jan" or "JAN" gives "January"; any other text, such as "Sept" or "", is returned unchanged.
     */
    private String CompleteMonthName(String month)
    {
        if(month.equalsIgnoreCase("OCT"))
        {
            return "October";
        }
        else if(month.equalsIgnoreCase("NOV"))
        {
            return "November";
        }
        else if(month.equalsIgnoreCase("DEC"))
        {
            return "December";
        }
        else if(month.equalsIgnoreCase("JAN"))
        {
            return "January";
        }
        else if(month.equalsIgnoreCase("FEB"))
        {
            return "February";
        }
        else if(month.equalsIgnoreCase("MAR"))
        {
            return "March";
        }
        else if(month.equalsIgnoreCase("APR"))
        {
            return "April";
        }
        else if(month.equalsIgnoreCase("MAY"))
        {
            return "May";
        }
        else if(month.equalsIgnoreCase("JUN"))
        {
            return "June";
        }
        else if(month.equalsIgnoreCase("JUL"))
        {
            return "July";
        }
        else if(month.equalsIgnoreCase("AUG"))
        {
            return "August";
        }
        else if(month.equalsIgnoreCase("SEP"))
        {
            return "September";
        }
        return month;
    }



    //=====================Method to Check if the application is installed in the Mobile or not=============================!!
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException when no package by that name is
            // installed, and the catch turns that into false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // An app that can't be launched (disabled, or without a launcher screen) gets its
            // store page too.
            app_installed = pm.getLaunchIntentForPackage(packageName) != null;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
