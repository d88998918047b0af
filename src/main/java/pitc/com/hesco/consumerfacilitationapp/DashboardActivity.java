package pitc.com.hesco.consumerfacilitationapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen and the launcher's start: one tile for each service. Screens that come back here
 * pass "firsttimerun_flag" = "false"; any other start sets the daily notification alarm.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        if (!"false".equals(getIntent().getStringExtra("firsttimerun_flag"))) {
            // StartUpReceiver sets the same daily alarm after a reboot.
            new StartUpReceiver().onReceive(this, new Intent(Intent.ACTION_BOOT_COMPLETED));
        }

        openOnClick(R.id.btn_loadManagement, Ref_LoadSheddingInfo.class);
        openOnClick(R.id.btn_billingInfo, Ref_BillingInfo.class);
        openOnClick(R.id.btn_bill_estimator, BillEstimatorActivity.class);
        openOnClick(R.id.btn_lodgeacomplaint, ComplainantInfoActivity.class);
        openOnClick(R.id.btn_trackacomplaint, TrackComplaintAct.class);
    }

    private void openOnClick(int tileId, final Class<?> screen) {
        findViewById(tileId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DashboardActivity.this, screen));
            }
        });
    }
}
