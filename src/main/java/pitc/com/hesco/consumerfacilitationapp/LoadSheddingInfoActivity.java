/*
 * Shows one consumer's feeder details and an hour-by-hour load-shedding table, built entirely from
 * extras in the Intent that started this screen; nothing is fetched here. onCreate copies
 * reference, name, address, feeder status, category, loss and PTW values into text views. It then
 * fills a list with a date header, twelve rows that pair each of today's first twelve hour slots
 * with the slot twelve later, a second date header, and twelve rows for yesterday. Today's actual
 * values appear only up to the hour given in the Current_Hour extra. One button forwards
 * tomorrow's schedule extras to NextDayMaintenanceActivity, the other passes the feeder code to
 * LoadSheddingGraphActivity after a connectivity check, and Back asks for confirmation before
 * going to Ref_LoadSheddingInfo.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class LoadSheddingInfoActivity extends AppCompatActivity{

    private ListView loadshedding_listView;
    /**
     * Receives the table rows in display order from onCreate: a date header, twelve today rows, a
     * second date header and twelve yesterday rows, 26 rows in all.
     */
    LoadSheddingAdapterClass loadSheddingAdapterClass;
    /**
     * Scratch reference that onCreate points at each newly built row before adding it to the
     * adapter.
     */
    LoadSheddingDataProviderClass loadSheddingDataProviderClass;
    private TextView btn_NextDay_MaintenanceSchedul;
    private TextView tv_address, tv_feeder_name,tv_grid_name,tv_totalActualLoadshedding,tv_totalPlannedLoadshedding;
    private TextView tv_hourlyloadshedding, tv_title,btn_view_graph;
    private TextView tv_gridstation;
    private TextView tv_feedername;
    private TextView tv_name,tv_Ref;
    private TextView tv_refNo_value,tv_name_value,tv_address_value,tv_Feeder_Current_Status_Value;
    private TextView tv_Feeder_Cate_Value,tv_Percent_Loss_Value,tv_PTW_Status_Value;
    View fragment;

    String ACTIVITY_FLAG;
    /**
     * Yesterday's 24 planned values, where index n is hour slot n. It is filled from
     * YESTERDAY_PLANNED01 to YESTERDAY_PLANNED24 and read by the yesterday loop, which uses index
     * i for the left column and i+12 for the right.
     */
    String[] Planned_Yesterday=new String[24];
    /**
     * This initial array is replaced in onCreate by the Planned_Tomorrow extra, which is only
     * passed on to the next-day screen.
     */
    String[] Planned_Tomorrow=new String[24];
    /**
     * Replaced in onCreate by the Interval extra. Both table loops read indexes 0 to 23, so the
     * sender must supply at least 24 labels.
     */
    String[] Intervals=new String[24];
    /**
     * Today's actual value for each hour slot, filled from the *_LIVE extras. It is shown only for
     * slots before the current hour.
     */
    String[] Actual_Live=new String[24];

    /**
     * DATE_LIVE and DATE01 must each contain at least two dashes, because the header rows read the
     * first three pieces of a split on "-".
     */
    private String DATE01,DATE02,DATE03,DATE_LIVE, feeder_code;

    public static final String webURL = "http://consumer-info.example";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        String[] strNewXAxis = new String[]{"12:00", "01:00", "02:00","03:00","04:00", "05:00", "06:00","07:00","08:00","09:00","10:00","11:00"};
        String[] strOldXAxis = new String[]{"12:00", "01:00", "02:00","03:00","04:00", "05:00", "06:00","07:00","08:00","09:00","10:00","11:00"};
        // setContentView has to run before any findViewById below; before it, the lookups find no
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_shedding_info);

        // Afternoon index for the current row, always i+12 inside the loops.
        int position=0;
        tv_hourlyloadshedding =  findViewById(R.id.tv_hourlyloadshedding);
        tv_title = findViewById(R.id.tv_title);

        btn_view_graph = findViewById(R.id.btn_view_graph1);

        tv_refNo_value = findViewById(R.id.tv_refNo_value);
        tv_name_value = findViewById(R.id.tv_name_value);
        tv_address_value = findViewById(R.id.tv_address_value);
        tv_Feeder_Current_Status_Value = findViewById(R.id.tv_Feeder_Current_Status_Value);
        tv_PTW_Status_Value = findViewById(R.id.tv_PTW_Status_Value);
        tv_Feeder_Cate_Value = findViewById(R.id.tv_Feeder_Cate_Value);
        tv_Percent_Loss_Value = findViewById(R.id.tv_Percent_Loss_Value);


        // Read under the key Interval but forwarded to the next-day screen under the key
        // Intervals.
        Intervals = getIntent().getStringArrayExtra("Interval");

        // getExtras returns null when the intent carries no extras, so this screen must always be
        // started with its extras attached.
        ACTIVITY_FLAG = getIntent().getExtras().getString("ACTIVITY_FLAG");
        ACTIVITY_FLAG= ACTIVITY_FLAG.trim();

        // Each of these extras must be present: Bundle.getString returns null for a missing key,
        // and trim would then throw NullPointerException.
        String User_ReferenceNo = getIntent().getExtras().getString("User_ReferenceNo").trim();
        String User_Name = getIntent().getExtras().getString("User_Name").trim();
        String User_Address = getIntent().getExtras().getString("User_Address").trim();
        String Current_status = getIntent().getExtras().getString("Current_status").trim();
        String Current_Hour = getIntent().getExtras().getString("Current_Hour").trim();
        // Kept only so the next-day button can pass it on unchanged.
        Planned_Tomorrow= getIntent().getExtras().getStringArray("Planned_Tomorrow");

        /***** Feeder category Status here ******* */
        String Feeder_Category = getIntent().getExtras().getString("Feeder_Cat");
        // Trimmed here, so a missing Feeder_Cat extra fails at this line.
        Feeder_Category= Feeder_Category.trim();

        /***** Percent Loss here ******* */
        String Percent_Loss = getIntent().getExtras().getString("Percent_Loss");
        Percent_Loss= Percent_Loss.trim();

        Log.w("DevFeeder_Category",Feeder_Category);
        Log.w("DevPercent_Loss",Percent_Loss);

        /***** Putting Feeder category Status here ******* */
        tv_Feeder_Cate_Value.setText(Feeder_Category);

        /***** Putting Percent Loss Status here ******* */
        if(!Percent_Loss.equals(""))  {

            // substring(0, 1) would throw on an empty string, which the enclosing check rules out.
            // A negative loss such as "-2.5" is shown as "0.0", while "3.1" is shown as received.
            String check_Minus_Sign = Percent_Loss.substring(0, 1);
            if (check_Minus_Sign.equals("-"))
                Percent_Loss = "0.0";
            tv_Percent_Loss_Value.setText(Percent_Loss);
        } else   {
            // An empty loss value is shown as a single space.
            tv_Percent_Loss_Value.setText(" ");
        }

        /***** PTW Status here ******* */
        String PTW_Status = getIntent().getExtras().getString("PTW_Status");
        PTW_Status= PTW_Status.trim();
        tv_PTW_Status_Value.setText(PTW_Status);

        // Decides how many of today's hours get actual values in the table. Text that is not a
        // whole number makes parseInt throw NumberFormatException.
        int current_Hour = Integer.parseInt(Current_Hour);

        /***** Putting Feeder Status here ******* */
        if (Current_status.equals("OFF"))  {
            // Only the exact, case-sensitive text "OFF" turns the background red. Every other
            // status keeps the layout's background.
            tv_Feeder_Current_Status_Value.setBackgroundColor(Color.RED);
        }
        tv_Feeder_Current_Status_Value.setText(Current_status);

        tv_refNo_value.setText(User_ReferenceNo);
        Log.w("AppUser_Name",User_Name);
        Log.w("AppAddress",User_Address);
        // Here a missing name arrives as the four-letter text "null", not a Java null, and is
        // shown as a blank.
        if (User_Name.trim().equals("null"))
        {
            tv_name_value.setText(" ");
        }
        else
        {
            tv_name_value.setText(User_Name);
        }

        // A missing address arrives the same way, as the text "null", and is blanked in the same
        // way.
        if (User_Address.trim().equals("null"))
        {
            tv_address_value.setText(" ");
        }
        else
        {
            tv_address_value.setText(User_Address);
        }



        btn_NextDay_MaintenanceSchedul  = findViewById(R.id.btn_NextDay_MaintenanceSchedul1);

        // The extras are read from this screen's intent when the button is clicked, not when the
        // listener is set.
        btn_NextDay_MaintenanceSchedul.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(LoadSheddingInfoActivity.this,NextDayMaintenanceActivity.class);
                // All 24 TomorrowMaintenance extras are copied one to one under the same keys. A
                // key absent here is passed on as null.
                intent.putExtra("TomorrowMaintenance01",getIntent().getExtras().getString("TomorrowMaintenance01"));
                intent.putExtra("TomorrowMaintenance02",getIntent().getExtras().getString("TomorrowMaintenance02"));
                intent.putExtra("TomorrowMaintenance03",getIntent().getExtras().getString("TomorrowMaintenance03"));
                intent.putExtra("TomorrowMaintenance04",getIntent().getExtras().getString("TomorrowMaintenance04"));
                intent.putExtra("TomorrowMaintenance05",getIntent().getExtras().getString("TomorrowMaintenance05"));
                intent.putExtra("TomorrowMaintenance06",getIntent().getExtras().getString("TomorrowMaintenance06"));
                intent.putExtra("TomorrowMaintenance07",getIntent().getExtras().getString("TomorrowMaintenance07"));
                intent.putExtra("TomorrowMaintenance08",getIntent().getExtras().getString("TomorrowMaintenance08"));
                intent.putExtra("TomorrowMaintenance09",getIntent().getExtras().getString("TomorrowMaintenance09"));
                intent.putExtra("TomorrowMaintenance10",getIntent().getExtras().getString("TomorrowMaintenance10"));
                intent.putExtra("TomorrowMaintenance11",getIntent().getExtras().getString("TomorrowMaintenance11"));
                intent.putExtra("TomorrowMaintenance12",getIntent().getExtras().getString("TomorrowMaintenance12"));

                intent.putExtra("TomorrowMaintenance13",getIntent().getExtras().getString("TomorrowMaintenance13"));
                intent.putExtra("TomorrowMaintenance14",getIntent().getExtras().getString("TomorrowMaintenance14"));
                intent.putExtra("TomorrowMaintenance15",getIntent().getExtras().getString("TomorrowMaintenance15"));
                intent.putExtra("TomorrowMaintenance16",getIntent().getExtras().getString("TomorrowMaintenance16"));
                intent.putExtra("TomorrowMaintenance17",getIntent().getExtras().getString("TomorrowMaintenance17"));
                intent.putExtra("TomorrowMaintenance18",getIntent().getExtras().getString("TomorrowMaintenance18"));
                intent.putExtra("TomorrowMaintenance19",getIntent().getExtras().getString("TomorrowMaintenance19"));
                intent.putExtra("TomorrowMaintenance20",getIntent().getExtras().getString("TomorrowMaintenance20"));
                intent.putExtra("TomorrowMaintenance21",getIntent().getExtras().getString("TomorrowMaintenance21"));
                intent.putExtra("TomorrowMaintenance22",getIntent().getExtras().getString("TomorrowMaintenance22"));
                intent.putExtra("TomorrowMaintenance23",getIntent().getExtras().getString("TomorrowMaintenance23"));
                intent.putExtra("TomorrowMaintenance24",getIntent().getExtras().getString("TomorrowMaintenance24"));
                // Tomorrow's array is forwarded under a different key than the one it arrived
                // under.
                intent.putExtra("Planned_Schedule_Array", Planned_Tomorrow);
                intent.putExtra("Intervals", Intervals);
                startActivity(intent);

            }
        });

        btn_view_graph.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // feeder_code is read when the button is clicked. By then onCreate has finished
                // and set it further down, even though this listener is registered first.
                if (isNetworkAvailable() == true) {

                    Intent intent = new Intent(LoadSheddingInfoActivity.this,LoadSheddingGraphActivity.class);
                    intent.putExtra("feeder_code",feeder_code);
                    startActivity(intent);
                }
                else
                {
                    // With no active connection the graph screen is never opened, and only this
                    // message appears.
                    Toast.makeText(getApplicationContext(), "Internet Connection Failed"+"\n"+"Turn ON your WiFi or Data Connection", Toast.LENGTH_LONG).show();
                }

            }
        });

        tv_totalPlannedLoadshedding=findViewById(R.id.tv_totalPlannedLoadshedding);
        tv_totalActualLoadshedding=findViewById(R.id.tv_totalActualLoadshedding);

        String Total_Planned_Loadshedding_Time = getIntent().getExtras().getString("Total_Planned_Loadshedding_Time ");
        // The received text is shown with " Hr(s)" appended. A missing extra concatenates as "null
        // Hr(s)".
        tv_totalPlannedLoadshedding.setText(Total_Planned_Loadshedding_Time+" Hr(s)");
        String Total_Actual_Loadshedding_Time = getIntent().getExtras().getString("Total_Actual_Loadshedding_Time");
        // Same display rule for the actual total.
        tv_totalActualLoadshedding.setText(Total_Actual_Loadshedding_Time+" Hr(s)");

        String feeder = getIntent().getExtras().getString("feeder");
        // Trimmed before splitting, so spaces around the dash-separated code don't end up in
        // feeder_code.
        feeder= feeder.trim();

        // Only the text before the first dash is kept as the code passed to the graph screen. For
        // example, "1234-North" gives "1234", and a value with no dash is kept whole.
        String []Split_Feeder_Code=feeder.split("\\-");
        feeder_code=Split_Feeder_Code[0];
        Log.w("DevFeederCode",feeder_code);

        String grid = getIntent().getExtras().getString("grid");
        // A missing grid extra makes this trim throw.
        grid= grid.trim();

        // Each hourly extra passes through one of these locals before being copied into an array,
        // and these initial empty strings are overwritten each time.
        String AM_PLANNED01="",AM_PLANNED02="",AM_PLANNED03="",AM_PLANNED04="",AM_PLANNED05="",AM_PLANNED06="",AM_PLANNED07="",AM_PLANNED08="",AM_PLANNED09="",AM_PLANNED10="",AM_PLANNED11="",AM_PLANNED12="";
        String PM_PLANNED13="",PM_PLANNED14="",PM_PLANNED15="",PM_PLANNED16="",PM_PLANNED17="",PM_PLANNED18="",PM_PLANNED19="",PM_PLANNED20="",PM_PLANNED21="",PM_PLANNED22="",PM_PLANNED23="",PM_PLANNED24="";
        String AM_ACTUAL01="",AM_ACTUAL02="",AM_ACTUAL03="",AM_ACTUAL04="",AM_ACTUAL05="",AM_ACTUAL06="",AM_ACTUAL07="",AM_ACTUAL08="",AM_ACTUAL09="",AM_ACTUAL10="",AM_ACTUAL11="",AM_ACTUAL12="";
        String PM_ACTUAL01="",PM_ACTUAL02="",PM_ACTUAL03="",PM_ACTUAL04="",PM_ACTUAL05="",PM_ACTUAL06="",PM_ACTUAL07="",PM_ACTUAL08="",PM_ACTUAL09="",PM_ACTUAL10="",PM_ACTUAL11="",PM_ACTUAL12="";

        // 0..23 planned values of today, 24..47 actual values of yesterday
        String String_AM_PLANNED[] = new String[96];

        // Indexes 0 to 11 take AM_PLANNED01 to AM_PLANNED12, and indexes 12 to 23 take
        // PM_PLANNED13 to PM_PLANNED24, so index n is today's hour slot n.
        AM_PLANNED01 = getIntent().getExtras().getString("AM_PLANNED01");
        String_AM_PLANNED[0] = AM_PLANNED01;
        AM_PLANNED02 = getIntent().getExtras().getString("AM_PLANNED02");
        String_AM_PLANNED[1] = AM_PLANNED02;
        AM_PLANNED03 = getIntent().getExtras().getString("AM_PLANNED03");
        String_AM_PLANNED[2] = AM_PLANNED03;
        AM_PLANNED04 = getIntent().getExtras().getString("AM_PLANNED04");
        String_AM_PLANNED[3] = AM_PLANNED04;
        AM_PLANNED05 = getIntent().getExtras().getString("AM_PLANNED05");
        String_AM_PLANNED[4] = AM_PLANNED05;
        AM_PLANNED06 = getIntent().getExtras().getString("AM_PLANNED06");
        String_AM_PLANNED[5] = AM_PLANNED06;
        AM_PLANNED07 = getIntent().getExtras().getString("AM_PLANNED07");
        String_AM_PLANNED[6] = AM_PLANNED07;
        AM_PLANNED08 = getIntent().getExtras().getString("AM_PLANNED08");
        String_AM_PLANNED[7] = AM_PLANNED08;
        AM_PLANNED09 = getIntent().getExtras().getString("AM_PLANNED09");
        String_AM_PLANNED[8] = AM_PLANNED09;
        AM_PLANNED10 = getIntent().getExtras().getString("AM_PLANNED10");
        String_AM_PLANNED[9] = AM_PLANNED10;
        AM_PLANNED11 = getIntent().getExtras().getString("AM_PLANNED11");
        String_AM_PLANNED[10] = AM_PLANNED11;
        AM_PLANNED12 = getIntent().getExtras().getString("AM_PLANNED12");
        String_AM_PLANNED[11] = AM_PLANNED12;

        // The PM planned keys are numbered 13 to 24, so each key's number minus one gives its
        // index.
        PM_PLANNED13 = getIntent().getExtras().getString("PM_PLANNED13");
        String_AM_PLANNED[12] = PM_PLANNED13;
        PM_PLANNED14 = getIntent().getExtras().getString("PM_PLANNED14");
        String_AM_PLANNED[13] = PM_PLANNED14;
        PM_PLANNED15 = getIntent().getExtras().getString("PM_PLANNED15");
        String_AM_PLANNED[14] = PM_PLANNED15;
        PM_PLANNED16 = getIntent().getExtras().getString("PM_PLANNED16");
        String_AM_PLANNED[15] = PM_PLANNED16;
        PM_PLANNED17 = getIntent().getExtras().getString("PM_PLANNED17");
        String_AM_PLANNED[16] = PM_PLANNED17;
        PM_PLANNED18 = getIntent().getExtras().getString("PM_PLANNED18");
        String_AM_PLANNED[17] = PM_PLANNED18;
        PM_PLANNED19 = getIntent().getExtras().getString("PM_PLANNED19");
        String_AM_PLANNED[18] = PM_PLANNED19;
        PM_PLANNED20 = getIntent().getExtras().getString("PM_PLANNED20");
        String_AM_PLANNED[19] = PM_PLANNED20;
        PM_PLANNED21 = getIntent().getExtras().getString("PM_PLANNED21");
        String_AM_PLANNED[20] = PM_PLANNED21;
        PM_PLANNED22 = getIntent().getExtras().getString("PM_PLANNED22");
        String_AM_PLANNED[21] = PM_PLANNED22;
        PM_PLANNED23 = getIntent().getExtras().getString("PM_PLANNED23");
        String_AM_PLANNED[22] = PM_PLANNED23;
        PM_PLANNED24 = getIntent().getExtras().getString("PM_PLANNED24");
        String_AM_PLANNED[23] = PM_PLANNED24;

        String[] Planned_Schedule_For_Tomorrow = getIntent().getExtras().getStringArray("Planned_Schedule_For_Tomorrow");

        /*** Planned values of yesterday **/
        Planned_Yesterday[0] = getIntent().getExtras().getString("YESTERDAY_PLANNED01");
        // Index n takes YESTERDAY_PLANNED with number n+1, so all 24 slots fill in order.
        Planned_Yesterday[1] = getIntent().getExtras().getString("YESTERDAY_PLANNED02");
        Planned_Yesterday[2] = getIntent().getExtras().getString("YESTERDAY_PLANNED03");
        Planned_Yesterday[3] = getIntent().getExtras().getString("YESTERDAY_PLANNED04");
        Planned_Yesterday[4] = getIntent().getExtras().getString("YESTERDAY_PLANNED05");
        Planned_Yesterday[5] = getIntent().getExtras().getString("YESTERDAY_PLANNED06");
        Planned_Yesterday[6] = getIntent().getExtras().getString("YESTERDAY_PLANNED07");
        Planned_Yesterday[7] = getIntent().getExtras().getString("YESTERDAY_PLANNED08");
        Planned_Yesterday[8] = getIntent().getExtras().getString("YESTERDAY_PLANNED09");
        Planned_Yesterday[9] = getIntent().getExtras().getString("YESTERDAY_PLANNED10");
        Planned_Yesterday[10] = getIntent().getExtras().getString("YESTERDAY_PLANNED11");
        Planned_Yesterday[11] = getIntent().getExtras().getString("YESTERDAY_PLANNED12");

        Planned_Yesterday[12] = getIntent().getExtras().getString("YESTERDAY_PLANNED13");
        Planned_Yesterday[13] = getIntent().getExtras().getString("YESTERDAY_PLANNED14");
        Planned_Yesterday[14] = getIntent().getExtras().getString("YESTERDAY_PLANNED15");
        Planned_Yesterday[15] = getIntent().getExtras().getString("YESTERDAY_PLANNED16");
        Planned_Yesterday[16] = getIntent().getExtras().getString("YESTERDAY_PLANNED17");
        Planned_Yesterday[17] = getIntent().getExtras().getString("YESTERDAY_PLANNED18");
        Planned_Yesterday[18] = getIntent().getExtras().getString("YESTERDAY_PLANNED19");
        Planned_Yesterday[19] = getIntent().getExtras().getString("YESTERDAY_PLANNED20");
        Planned_Yesterday[20] = getIntent().getExtras().getString("YESTERDAY_PLANNED21");
        Planned_Yesterday[21] = getIntent().getExtras().getString("YESTERDAY_PLANNED22");
        Planned_Yesterday[22] = getIntent().getExtras().getString("YESTERDAY_PLANNED23");
        Planned_Yesterday[23] = getIntent().getExtras().getString("YESTERDAY_PLANNED24");


        // AM_ACTUAL01 to AM_ACTUAL12 fill indexes 24 to 35 of the shared array, after today's
        // planned values.
        AM_ACTUAL01 = getIntent().getExtras().getString("AM_ACTUAL01");
        String_AM_PLANNED[24] = AM_ACTUAL01;
        AM_ACTUAL02 = getIntent().getExtras().getString("AM_ACTUAL02");
        String_AM_PLANNED[25] = AM_ACTUAL02;
        AM_ACTUAL03 = getIntent().getExtras().getString("AM_ACTUAL03");
        String_AM_PLANNED[26] = AM_ACTUAL03;
        AM_ACTUAL04 = getIntent().getExtras().getString("AM_ACTUAL04");
        String_AM_PLANNED[27] = AM_ACTUAL04;
        AM_ACTUAL05 = getIntent().getExtras().getString("AM_ACTUAL05");
        String_AM_PLANNED[28] = AM_ACTUAL05;
        AM_ACTUAL06 = getIntent().getExtras().getString("AM_ACTUAL06");
        String_AM_PLANNED[29] = AM_ACTUAL06;
        AM_ACTUAL07 = getIntent().getExtras().getString("AM_ACTUAL07");
        String_AM_PLANNED[30] = AM_ACTUAL07;
        AM_ACTUAL08 = getIntent().getExtras().getString("AM_ACTUAL08");
        String_AM_PLANNED[31] = AM_ACTUAL08;
        AM_ACTUAL09 = getIntent().getExtras().getString("AM_ACTUAL09");
        String_AM_PLANNED[32] = AM_ACTUAL09;
        AM_ACTUAL10 = getIntent().getExtras().getString("AM_ACTUAL10");
        String_AM_PLANNED[33] = AM_ACTUAL10;
        AM_ACTUAL11 = getIntent().getExtras().getString("AM_ACTUAL11");
        String_AM_PLANNED[34] = AM_ACTUAL11;
        AM_ACTUAL12 = getIntent().getExtras().getString("AM_ACTUAL12");
        String_AM_PLANNED[35] = AM_ACTUAL12;


        // These PM keys restart at 01 and fill indexes 36 to 47. PM_ACTUAL01 therefore lands at
        // 36, which the yesterday loop reads as slot 12 for row i = 0.
        PM_ACTUAL01 = getIntent().getExtras().getString("PM_ACTUAL01");
        String_AM_PLANNED[36] = PM_ACTUAL01;
        PM_ACTUAL02 = getIntent().getExtras().getString("PM_ACTUAL02");
        String_AM_PLANNED[37] = PM_ACTUAL02;
        PM_ACTUAL03 = getIntent().getExtras().getString("PM_ACTUAL03");
        String_AM_PLANNED[38] = PM_ACTUAL03;
        PM_ACTUAL04 = getIntent().getExtras().getString("PM_ACTUAL04");
        String_AM_PLANNED[39] = PM_ACTUAL04;
        PM_ACTUAL05 = getIntent().getExtras().getString("PM_ACTUAL05");
        String_AM_PLANNED[40] = PM_ACTUAL05;
        PM_ACTUAL06 = getIntent().getExtras().getString("PM_ACTUAL06");
        String_AM_PLANNED[41] = PM_ACTUAL06;
        PM_ACTUAL07 = getIntent().getExtras().getString("PM_ACTUAL07");
        String_AM_PLANNED[42] = PM_ACTUAL07;
        PM_ACTUAL08 = getIntent().getExtras().getString("PM_ACTUAL08");
        String_AM_PLANNED[43] = PM_ACTUAL08;
        PM_ACTUAL09 = getIntent().getExtras().getString("PM_ACTUAL09");
        String_AM_PLANNED[44] = PM_ACTUAL09;
        PM_ACTUAL10 = getIntent().getExtras().getString("PM_ACTUAL10");
        String_AM_PLANNED[45] = PM_ACTUAL10;
        PM_ACTUAL11 = getIntent().getExtras().getString("PM_ACTUAL11");
        String_AM_PLANNED[46] = PM_ACTUAL11;
        PM_ACTUAL12 = getIntent().getExtras().getString("PM_ACTUAL12");
        String_AM_PLANNED[47] = PM_ACTUAL12;


        String AM_ACTUAL01_LIVE="",AM_ACTUAL02_LIVE="",AM_ACTUAL03_LIVE="",AM_ACTUAL04_LIVE="",AM_ACTUAL05_LIVE="",AM_ACTUAL06_LIVE="",AM_ACTUAL07_LIVE="",AM_ACTUAL08_LIVE="",AM_ACTUAL09_LIVE="",AM_ACTUAL10_LIVE="",AM_ACTUAL11_LIVE="",AM_ACTUAL12_LIVE="";
        String PM_ACTUAL13_LIVE="",PM_ACTUAL14_LIVE="",PM_ACTUAL15_LIVE="",PM_ACTUAL16_LIVE="",PM_ACTUAL17_LIVE="",PM_ACTUAL18_LIVE="",PM_ACTUAL19_LIVE="",PM_ACTUAL20_LIVE="",PM_ACTUAL21_LIVE="",PM_ACTUAL22_LIVE="",PM_ACTUAL23_LIVE="",PM_ACTUAL24_LIVE="";

        // The live keys run AM 01 to 12 and then PM 13 to 24, so Actual_Live[n] holds the key
        // numbered n+1.
        AM_ACTUAL01_LIVE = getIntent().getExtras().getString("AM_ACTUAL01_LIVE");
        Actual_Live[0] = AM_ACTUAL01_LIVE;
        AM_ACTUAL02_LIVE = getIntent().getExtras().getString("AM_ACTUAL02_LIVE");
        Actual_Live[1] = AM_ACTUAL02_LIVE;
        AM_ACTUAL03_LIVE = getIntent().getExtras().getString("AM_ACTUAL03_LIVE");
        Actual_Live[2] = AM_ACTUAL03_LIVE;
        AM_ACTUAL04_LIVE = getIntent().getExtras().getString("AM_ACTUAL04_LIVE");
        Actual_Live[3] = AM_ACTUAL04_LIVE;
        AM_ACTUAL05_LIVE = getIntent().getExtras().getString("AM_ACTUAL05_LIVE");
        Actual_Live[4] = AM_ACTUAL05_LIVE;
        AM_ACTUAL06_LIVE = getIntent().getExtras().getString("AM_ACTUAL06_LIVE");
        Actual_Live[5] = AM_ACTUAL06_LIVE;
        AM_ACTUAL07_LIVE = getIntent().getExtras().getString("AM_ACTUAL07_LIVE");
        Actual_Live[6] = AM_ACTUAL07_LIVE;
        AM_ACTUAL08_LIVE = getIntent().getExtras().getString("AM_ACTUAL08_LIVE");
        Actual_Live[7] = AM_ACTUAL08_LIVE;
        AM_ACTUAL09_LIVE = getIntent().getExtras().getString("AM_ACTUAL09_LIVE");
        Actual_Live[8] = AM_ACTUAL09_LIVE;
        AM_ACTUAL10_LIVE = getIntent().getExtras().getString("AM_ACTUAL10_LIVE");
        Actual_Live[9] = AM_ACTUAL10_LIVE;
        AM_ACTUAL11_LIVE = getIntent().getExtras().getString("AM_ACTUAL11_LIVE");
        Actual_Live[10] = AM_ACTUAL11_LIVE;
        AM_ACTUAL12_LIVE = getIntent().getExtras().getString("AM_ACTUAL12_LIVE");
        Actual_Live[11] = AM_ACTUAL12_LIVE;

        // Unlike the PM_ACTUAL keys above, the live PM keys keep counting from 13.
        PM_ACTUAL13_LIVE = getIntent().getExtras().getString("PM_ACTUAL13_LIVE");
        Actual_Live[12] = PM_ACTUAL13_LIVE;

        PM_ACTUAL14_LIVE = getIntent().getExtras().getString("PM_ACTUAL14_LIVE");
        Actual_Live[13] = PM_ACTUAL14_LIVE;

        PM_ACTUAL15_LIVE = getIntent().getExtras().getString("PM_ACTUAL15_LIVE");
        Actual_Live[14] = PM_ACTUAL15_LIVE;

        PM_ACTUAL16_LIVE = getIntent().getExtras().getString("PM_ACTUAL16_LIVE");
        Actual_Live[15] = PM_ACTUAL16_LIVE;

        PM_ACTUAL17_LIVE = getIntent().getExtras().getString("PM_ACTUAL17_LIVE");
        Actual_Live[16] = PM_ACTUAL17_LIVE;

        PM_ACTUAL18_LIVE = getIntent().getExtras().getString("PM_ACTUAL18_LIVE");
        Actual_Live[17] = PM_ACTUAL18_LIVE;

        PM_ACTUAL19_LIVE = getIntent().getExtras().getString("PM_ACTUAL19_LIVE");
        Actual_Live[18] = PM_ACTUAL19_LIVE;

        PM_ACTUAL20_LIVE = getIntent().getExtras().getString("PM_ACTUAL20_LIVE");
        Actual_Live[19] = PM_ACTUAL20_LIVE;

        PM_ACTUAL21_LIVE = getIntent().getExtras().getString("PM_ACTUAL21_LIVE");
        Actual_Live[20] = PM_ACTUAL21_LIVE;

        PM_ACTUAL22_LIVE = getIntent().getExtras().getString("PM_ACTUAL22_LIVE");
        Actual_Live[21] = PM_ACTUAL22_LIVE;

        PM_ACTUAL23_LIVE = getIntent().getExtras().getString("PM_ACTUAL23_LIVE");
        Actual_Live[22] = PM_ACTUAL23_LIVE;

        PM_ACTUAL24_LIVE = getIntent().getExtras().getString("PM_ACTUAL24_LIVE");
        Actual_Live[23] = PM_ACTUAL24_LIVE;

        DATE_LIVE = getIntent().getExtras().getString("DATE_LIVE");
        // The first three pieces fill the header row above today's block. Fewer than two dashes
        // makes that row throw ArrayIndexOutOfBoundsException.
        String[] parts2 = DATE_LIVE.split("\\-");

        DATE01 = getIntent().getExtras().getString("DATE01");
        // The pieces of DATE01 head yesterday's block, added after the last today row.
        String[] parts = DATE01.split("\\-");

        DATE02 = getIntent().getExtras().getString("DATE02");

        tv_feeder_name = findViewById(R.id.tv_feeder_name);
        tv_feeder_name.setText(feeder);

        tv_grid_name = findViewById(R.id.tv_grid_name);
        tv_grid_name.setText(grid);

        loadshedding_listView = findViewById(R.id.loadshedding_listView);
        // Each row is laid out with the row_layout resource.
        loadSheddingAdapterClass = new LoadSheddingAdapterClass(getApplication(),R.layout.row_layout);
        loadSheddingAdapterClass.setNotifyOnChange(true);
        // The list starts empty, and the loops below add every row in the order shown.
        loadshedding_listView.setAdapter(loadSheddingAdapterClass);


        // Before noon every row shows only morning actuals up to the current hour. From noon on,
        // startpoint counts how many afternoon slots have passed. For example, hour 15 gives 15-12
        // = 3.
        int startpoint = (current_Hour < 12) ? 0 : (current_Hour-12);

      // Row i shows hour slot i in the left columns and slot i+12 in the right, so twelve rows
      // cover all 24 slots of today.
      for (int i=0 ; i < 12 ; ++i) //Today: each morning hour beside its afternoon hour
        {
            position=i+12;
            // The DATE_LIVE header goes in first, so it sits above the first today row. Its date
            // pieces fill the three middle slots, and the other slots are blank.
            if (i == 0)
            {
                loadSheddingDataProviderClass = new LoadSheddingDataProviderClass(" "," ",parts2[0],parts2[1],parts2[2]," ");
                loadSheddingAdapterClass.add(loadSheddingDataProviderClass);
            }

            // Before noon the right-hand actual is always "-", and the left-hand actual is filled
            // only for slots already past. For hour 5, rows 0 to 4 show Actual_Live and rows 5 to
            // 11 show "-". From noon on, every left-hand actual is filled, and the right-hand one
            // only for rows below startpoint. For hour 15, rows 0 to 2 show slots 12 to 14, and
            // rows 3 to 11 show "-" for slots 15 to 23.
            if (current_Hour < 12) //For Morning
            {
                // Here i < current_Hour means slot i has already passed today.
                if (i < current_Hour)
                    loadSheddingDataProviderClass = new LoadSheddingDataProviderClass(Intervals[i], String_AM_PLANNED[i],Actual_Live[i],Intervals[position],String_AM_PLANNED[position],"-");
                else
                    loadSheddingDataProviderClass = new LoadSheddingDataProviderClass(Intervals[i], String_AM_PLANNED[i],"-",Intervals[position],String_AM_PLANNED[position],"-");
            }
            else if (i < startpoint) //For Afternoon the current hour plus previous 12
                loadSheddingDataProviderClass = new LoadSheddingDataProviderClass(Intervals[i], String_AM_PLANNED[i],Actual_Live[i],Intervals[position],String_AM_PLANNED[position],Actual_Live[position]);
            else
                loadSheddingDataProviderClass = new LoadSheddingDataProviderClass(Intervals[i], String_AM_PLANNED[i],Actual_Live[i],Intervals[position],String_AM_PLANNED[position],"-"); //to Show till the current hour only

            // Adds the row built by whichever branch above ran.
            loadSheddingAdapterClass.add(loadSheddingDataProviderClass);

            // The second header is added right after the twelfth today row, which separates the
            // two blocks.
            if (i == 11)
            {
                loadSheddingDataProviderClass = new LoadSheddingDataProviderClass(" "," ",parts[0],parts[1],parts[2]," ");
                loadSheddingAdapterClass.add(loadSheddingDataProviderClass);
            }

        }

     // Yesterday: planned and actual values
     for (int i=0 ; i < 12 ; ++i)
        {

            // As in today's loop, the right-hand columns show the slot twelve later.
            position=i+12;

            if (i < 12)
            {
                // For yesterday's row i, the planned values come from Planned_Yesterday at i and
                // i+12, and the actual values from the shared array at i+24 and i+36. For example,
                // row 0 reads indexes 0, 12, 24 and 36.
                loadSheddingDataProviderClass = new LoadSheddingDataProviderClass(Intervals[i], Planned_Yesterday[i],String_AM_PLANNED[i+24],Intervals[position],Planned_Yesterday[position],String_AM_PLANNED[i+36]);
                loadSheddingAdapterClass.add(loadSheddingDataProviderClass);
            }

        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back leaves this screen only when the user
        // confirms. The No button has a null listener and just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Really want to leave?")
                .setMessage("Are you sure you want to go back?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Confirming opens Ref_LoadSheddingInfo and then finishes this screen,
                        // which removes it from the back stack.
                        Intent intent = new Intent(LoadSheddingInfoActivity.this,Ref_LoadSheddingInfo.class);
                        startActivity(intent);
                        finish();
                    }
                }).create().show();
    }

    /**
     * Tells the graph button whether to try opening the graph screen.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when the device has no active network.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The null check has to come first: && skips isConnected when there is no network info, so
        // a device without a network gets false instead of a NullPointerException.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

}
