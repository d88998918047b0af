/*
 * Shows an estimated bill that an earlier screen sends in as intent extras. The screen shows peak
 * units, off-peak units, the total and eleven charge lines. Each line pairs a fixed title with the
 * extra value at the same index and goes into a list adapter. The home button, the back button and
 * the back key each open another screen and close this one; the back key asks first.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class BillEstimatorResponseActivity extends AppCompatActivity {

    private ImageView btn_home2, btn_back1;
    private TextView tv_Total_Bill, tv_Peak_Value, tv_offPeak_Value;
    /**
     * Bill_Data and Bill_Data_Titles are parallel arrays: value i belongs under title i. The fill
     * loop runs over the titles' length, so both arrays must stay the same size.
     */
    private String Bill_Data[] = new String[11];
    private String Bill_Data_Titles[] = new String[11];

    CalculatorAdapterClass calculatorAdapterClass;
    ProgressDialog progressDialog;
    private ListView BillEstimatorResponse_listView;
    CalculatorDataProviderClass calculatorDataProviderClass;

    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_estimator_response);

        btn_home2 = findViewById(R.id.btn_home2);
        btn_home2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BillEstimatorResponseActivity.this, DashboardActivity.class);
                // Finishing before starting the dashboard drops this screen from the back stack,
                // so going back from there does not return here.
                finish();
                startActivity(intent);
            }
        });

        btn_back1 = findViewById(R.id.btn_back1);
        btn_back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BillEstimatorResponseActivity.this, BillEstimatorActivity.class);
                finish();
                startActivity(intent);
            }
        });

        tv_Total_Bill = findViewById(R.id.tv_Total_Bill);

        Bill_Data_Titles[0] = "Cost of electricity";
        Bill_Data_Titles[1] = "TR-Surcharge";
        Bill_Data_Titles[2] = "FC-Surcharge";

        Bill_Data_Titles[3] = "Electricity Duty";
        Bill_Data_Titles[4] = "PTV Fee";

        Bill_Data_Titles[5] = "Meter Rent";
        Bill_Data_Titles[6] = "Service Rent";

        Bill_Data_Titles[7] = "GST";
        Bill_Data_Titles[8] = "ETAX";
        Bill_Data_Titles[9] = "FTAX";
        Bill_Data_Titles[10] = "AQTA";

        tv_offPeak_Value = findViewById(R.id.tv_offPeak_Value);
        // Every extra read with trim must be present, because a missing key returns null and trim
        // would throw.
        tv_offPeak_Value.setText(getIntent().getExtras().getString("Off_Peak_units").trim());

        tv_Peak_Value = findViewById(R.id.tv_Peak_Value);
        // Peak units that are empty or only spaces, for example "  " trimmed to "", are shown as
        // "0" instead of a blank.
        if(getIntent().getExtras().getString("Peak_Units").trim().equals("")){
            tv_Peak_Value.setText("0");
        }else {
            tv_Peak_Value.setText(getIntent().getExtras().getString("Peak_Units").trim());
        }

        Bill_Data[0] = getIntent().getExtras().getString("CostOfElectrictiy").trim();
        Bill_Data[1] = getIntent().getExtras().getString("TR_Surcharge").trim();
        Bill_Data[2] = getIntent().getExtras().getString("FC_Surcharge").trim();

        Bill_Data[3] = getIntent().getExtras().getString("Elec_Duty").trim();
        Bill_Data[4] = getIntent().getExtras().getString("PTV_Fee").trim();

        Bill_Data[5] = getIntent().getExtras().getString("Meter_Rent").trim();
        Bill_Data[6] = getIntent().getExtras().getString("Service_Rent").trim();

        Bill_Data[7] = getIntent().getExtras().getString("GST").trim();
        Bill_Data[8] = getIntent().getExtras().getString("ETAX").trim();
        Bill_Data[9] = getIntent().getExtras().getString("FTAX").trim();
        Bill_Data[10] = getIntent().getExtras().getString("AQTA").trim();

        // The total is shown exactly as received, without trimming.
        tv_Total_Bill.setText(getIntent().getExtras().getString("Total_Bill"));

        BillEstimatorResponse_listView = findViewById(R.id.BillEstimatorResponse_listView);
        BillEstimatorResponse_listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The adapter uses the application context and the row layout for each title/value pair.
        // With notify-on-change set, every add below refreshes the list.
        calculatorAdapterClass = new CalculatorAdapterClass(getApplication(), R.layout.calculator_row_layout);
        calculatorAdapterClass.setNotifyOnChange(true);

        BillEstimatorResponse_listView.setAdapter(calculatorAdapterClass);

        // Index i joins title i with value i. For example, i = 7 adds "GST" with the GST extra,
        // and i = 10 adds the last pair.
        for (int i = 0; i < Bill_Data_Titles.length; i++) {
            calculatorDataProviderClass = new CalculatorDataProviderClass(Bill_Data_Titles[i], Bill_Data[i]);
            calculatorAdapterClass.add(calculatorDataProviderClass);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation. The negative button has no listener, so it only
        // dismisses the dialog and keeps this screen. The positive button opens the estimator and
        // then finishes this screen.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle("Really want to leave?")
                .setMessage("Are you sure you want to go back?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(BillEstimatorResponseActivity.this, BillEstimatorActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }).create().show();
    }
}
