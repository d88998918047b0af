/*
 * Shows tomorrow's 24 hourly supply states as a twelve-row list, each row pairing an hour with the
 * hour twelve places later. It reads 24 per-hour codes, a planned-schedule array and an
 * interval-label array from the launching Intent. Each code becomes "ON" or "OFF", and a planned
 * "OFF" then overrides an "ON". The twelve rows are then built as MaintenanceDataProviderClass
 * objects and added to a MaintenanceAdapterClass bound to the ListView. The back button only
 * finishes the activity.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class NextDayMaintenanceActivity extends AppCompatActivity
{
    /**
     * Holds only the most recently built row; the loop below reassigns it for each of the twelve
     * rows.
     */
    MaintenanceDataProviderClass maintenanceDataProviderClass;
    MaintenanceAdapterClass maintenanceAdapterClass;
    private ListView maintenance_listView;
    private ImageView btn_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_day_maintenance);
        String[] intervals1={"12:00","01:00","02:00","03:00","04:00","05:00","06:00","07:00","08:00","09:00","10:00","11:00"};
        String[] intervals2={"12:00","01:00","02:00","03:00","04:00","05:00","06:00","07:00","08:00","09:00","10:00","11:00"};
        btn_back=findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NextDayMaintenanceActivity.this.finish();
            }
        });



    // Index i holds extra TomorrowMaintenance(i+1), so index 0 is "01" and index 23 is "24"; all
    // 24 extras must be present, since each is compared with equals below.
    String maintenance_values[]=
                {
                        getIntent().getStringExtra("TomorrowMaintenance01"),
                        getIntent().getStringExtra("TomorrowMaintenance02"),
                        getIntent().getStringExtra("TomorrowMaintenance03"),
                        getIntent().getStringExtra("TomorrowMaintenance04"),
                        getIntent().getStringExtra("TomorrowMaintenance05"),
                        getIntent().getStringExtra("TomorrowMaintenance06"),
                        getIntent().getStringExtra("TomorrowMaintenance07"),
                        getIntent().getStringExtra("TomorrowMaintenance08"),
                        getIntent().getStringExtra("TomorrowMaintenance09"),
                        getIntent().getStringExtra("TomorrowMaintenance10"),
                        getIntent().getStringExtra("TomorrowMaintenance11"),
                        getIntent().getStringExtra("TomorrowMaintenance12"),
                        getIntent().getStringExtra("TomorrowMaintenance13"),
                        getIntent().getStringExtra("TomorrowMaintenance14"),
                        getIntent().getStringExtra("TomorrowMaintenance15"),
                        getIntent().getStringExtra("TomorrowMaintenance16"),
                        getIntent().getStringExtra("TomorrowMaintenance17"),
                        getIntent().getStringExtra("TomorrowMaintenance18"),
                        getIntent().getStringExtra("TomorrowMaintenance19"),
                        getIntent().getStringExtra("TomorrowMaintenance20"),
                        getIntent().getStringExtra("TomorrowMaintenance21"),
                        getIntent().getStringExtra("TomorrowMaintenance22"),
                        getIntent().getStringExtra("TomorrowMaintenance23"),
                        getIntent().getStringExtra("TomorrowMaintenance24")

                };
        // Both arrays need at least 24 entries: the loop below reads Planned_Tomorrow[0..23], and
        // row i reads Intervals[i] and Intervals[i+12].
        String[] Planned_Tomorrow=getIntent().getStringArrayExtra("Planned_Schedule_Array");
        String[] Intervals=getIntent().getStringArrayExtra("Intervals");
        Log.w("DevTomorrowPlanned",Planned_Tomorrow[0]+"");

        // "0" means no maintenance (ON); a planned OFF overrides an ON hour
        for (int i=0;i<24;i++) {

            // Only the exact string "0" means ON; any other code, such as "1" or " 0", becomes
            // OFF.
            if (maintenance_values[i].equals("0")) {
                maintenance_values[i]="ON";
            }
            else {
                maintenance_values[i]="OFF";
            }
            // An hour ends up OFF if either source says so: code "0" with planned "OFF" gives OFF,
            // code "0" with planned "ON" stays ON, and a non-zero code stays OFF whatever the plan
            // says.
            if(maintenance_values[i].equals("ON")&& Planned_Tomorrow[i].equals("OFF"))
            {
                maintenance_values[i]=Planned_Tomorrow[i];
            }
        }
          maintenance_listView = findViewById(R.id.maintenance_listView);
        maintenance_listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // The adapter is built with the application context and starts empty; rows appear as they
        // are added below.
        maintenanceAdapterClass = new MaintenanceAdapterClass(getApplication(), R.layout.maintenance_row_layout);
        maintenanceAdapterClass.setNotifyOnChange(true);
        maintenance_listView.setAdapter(maintenanceAdapterClass);
        for (int i=0;i<12;i++)
        {
            // Row i pairs hour i with hour i+12, so row 0 shows indices 0 and 12 and row 11 shows
            // indices 11 and 23.
            maintenanceDataProviderClass = new MaintenanceDataProviderClass(Intervals[i], maintenance_values[i], Intervals[i + 12], maintenance_values[i + 12]);
            maintenanceAdapterClass.add(maintenanceDataProviderClass);
        }
        for(int i=0;i<24;i++)
        {
            Log.w("NextMaintenanceValue"+i,maintenance_values[i]);
        }

    }
}
