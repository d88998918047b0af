/*
 * Looks up the load-shedding schedule for one consumer reference number and opens
 * LoadSheddingInfoActivity to show it. The worker thread makes four HTTP calls in a fixed order.
 * The first returns the consumer's feeder code, name and address. The feeder code and a company
 * code cut from the reference number then drive the feeder-status, planned-schedule and interval
 * calls. The last three responses are joined with "|" and handed to onPostExecute on the UI
 * thread. There the text is split back apart and the JSON is parsed. It works out yesterday's
 * date, fills a 48-slot hourly array, totals planned and actual load-shedding, and puts everything
 * into Intent extras. A non-cancelable progress dialog is shown in onPreExecute and dismissed on
 * each outcome that onPostExecute handles. Every service URL prefix comes from a native library as
 * Base64 text that is decoded at use.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * execute must get at least two strings, the operation type and the consumer reference number,
 * because doInBackground reads params[0] and params[1] with no length check. With fewer, an
 * ArrayIndexOutOfBoundsException is thrown on the worker thread.
 */
public class BackGroundTask extends AsyncTask<String,Void,String>{
    /**
     * ctx and activity hold the same object. ctx is used for the dialog, the toasts and
     * startActivity, and activity is finished once the results screen has been started.
     */
    Context ctx;
    Activity activity;
    AlertDialog.Builder builder;
    /**
     * Ref_No is set in doInBackground from params[1] and passed on later as User_ReferenceNo. Grid
     * and Feeder are filled in onPostExecute from the first entry of the feeder data.
     */
    String Ref_No,Grid,Feeder,Current_Amount_Due,Net_Bill,Billing_Month,Meter_Status;
    /**
     * ACTIVITY_FLAG is never reassigned in this class, so the results screen always receives
     * "REF_BY". The other four are written on the worker thread in doInBackground and read on the
     * UI thread in onPostExecute. AsyncTask runs onPostExecute only after doInBackground has
     * returned.
     */
    private String ACTIVITY_FLAG = "REF_BY",FEEDER_CODE,COMPANY_CODE,USER_NAME,USER_ADDRESS;
    // string Array declaration
    String [] Intervals;
    /**
     * These running totals start at zero for each task, since an AsyncTask instance can be
     * executed only once. Only AM_Total_Actual_Time is ever added to on the actual side, and it
     * collects all 24 of today's hours.
     */
    double AM_Total_Actual_Time=0,PM_Total_Actual_Time=0;
    int Total_Actual_Loadshedding_Time=0;
    /**
     * Each planned total counts hours marked "OFF": AM covers slots 0-11 and PM covers slots 24-35
     * of serverDataUpdate. Their sum becomes Total_Planned_Loadshedding_Time.
     */
    double AM_Total_Planned_Time=0,PM_Total_Planned_Time=0;
    int Total_Planned_Loadshedding_Time=0;
    /**
     * Created in onPreExecute and shown until a branch of onPostExecute dismisses it. Because it
     * cannot be cancelled, the user stays on it until then.
     */
    ProgressDialog progressDialog;
    int Hours_Counter_For_Planned_Loadshedding=0;
    /**
     * This initializer runs when the object is constructed. By then the static block below has
     * already loaded the native library, because class initialization comes before any instance is
     * created. The decoded text is a URL prefix, and the reference number is appended to it in
     * doInBackground.
     */
    String url_feedercode = new String(Base64.decode(getCONSUMER_INFO_API_LINK(),Base64.DEFAULT));
    static {
        // Runs once when the class is first initialized. If the "keys" library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and no instance can be created.
        System.loadLibrary("keys");
    }

    /**
     * Each of these native methods returns Base64 text. The caller decodes it with Base64.DEFAULT
     * into a URL prefix and then appends query values such as the feeder code or company code.
     */
    public native String getCONSUMER_INFO_API_LINK();
    public native String getGALAXY_API_LINK();
    public native String getPlannedSchedule();
    public native String getFeedersIntervals();
    // Constructor

    public BackGroundTask(Context ctx) {
        // The cast throws ClassCastException if the context is not an Activity, for example the
        // application context. Callers must pass the Activity itself.
        this.ctx=ctx;
        activity=(Activity)ctx;
    }

    /**
     * Runs on the UI thread before doInBackground starts. The AlertDialog builder and the progress
     * dialog both need the Activity, which is why the constructor checks for one through its cast.
     */
    @Override
    protected void onPreExecute() {
        builder= new AlertDialog.Builder(activity);
        progressDialog = new ProgressDialog(ctx);
        progressDialog.setTitle("Loading Schedule ...");
        progressDialog.setMessage("Please wait ...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Runs on a worker thread and only does network I/O, with no UI access. It returns the three
     * later responses joined as "feeder|planned|intervals", or null on an unknown type or on any
     * exception, and onPostExecute reports null as "Data Not Found".
     */
    @Override
    protected String doInBackground(String... params) {
        // Take a task flag for checking in side which task is going on at backend.
        String type=params[0]; // it checks which type if operation going on backend side//
         Ref_No= params[1];
        // This is the only type handled. Any other value skips straight to the final return null.
        if(type.equals("LOAD_SHEDDING_DATA")){
            try {

                HttpHandler sh1 = new HttpHandler();
                // The reply is expected to be a JSON object whose "Table" array holds at least one
                // row with FEEDERCD, NAME and ADDR1. If the array is empty or a key is missing, a
                // JSONException goes to the outer catch and the method returns null.
                String ress = sh1.makeServiceCall(url_feedercode+Ref_No);
                JSONObject jObject = new JSONObject(ress);
                JSONArray userJson = jObject.getJSONArray("Table");
                JSONObject item = userJson.getJSONObject(0);

                // Code to extract data from json array  //
                FEEDER_CODE=item.getString("FEEDERCD");
                USER_NAME=item.getString("NAME");
                USER_ADDRESS=item.getString("ADDR1");
                Log.w("DevFeederCode",FEEDER_CODE);
                // company code is taken from the reference number
                String sVal = Ref_No.substring(2, 4);
                COMPANY_CODE=sVal.trim()+"000";
                // The feeder-status request passes the feeder code and the company code as
                // "disco_code[]". Its raw reply becomes the first "|"-separated part of the
                // result.
                String GalaxyData = sh1.makeServiceCall(new String(Base64.decode(getGALAXY_API_LINK(),Base64.DEFAULT))+FEEDER_CODE+"&disco_code[]="+COMPANY_CODE);
                Log.w("DevGalaxyData",GalaxyData);
                // Failures in the planned-schedule or interval calls land in the inner catch,
                // which only logs them. Control then falls through to the final return null rather
                // than returning partial data.
                try{


                    // The planned-schedule URL adds the feeder code and a "disco_code" parameter
                    // with no array brackets, unlike the feeder-status URL above.
                    String ACTUAL_PLANNED_LOAD_SHEDDING=new String(Base64.decode(getPlannedSchedule(),Base64.DEFAULT))+FEEDER_CODE+"&disco_code="+COMPANY_CODE ;
                    HttpHandler sh2 = new HttpHandler();
                    // calling this class to get values of planned and actual load shedding //
                    String PlannedData = sh2.makeServiceCall(ACTUAL_PLANNED_LOAD_SHEDDING);
                    Log.w("ApolloPlanedSchedule",""+PlannedData);


                    // Call the method to get the disco intervals from server //
                    String Intervals_URL=new String(Base64.decode(getFeedersIntervals(),Base64.DEFAULT))+ COMPANY_CODE ;
                    // The intervals call depends only on the company code. Its reply becomes the
                    // third part of the result.
                    HttpHandler sh3 = new HttpHandler();
                    String IntervalsData = sh3.makeServiceCall(Intervals_URL);
                    Log.w("DevJsonInterval",IntervalsData);

                    /////***** Now set multiple values here and get it in the split method later on by put one by one field in an array  ***//// //


                // I will take a string value in the end of this read method and set the all three received values in the end of this stirng.
                GalaxyData = GalaxyData+"|"+PlannedData+"|"+IntervalsData;
                // onPostExecute splits on "|" and reads parts 0, 1 and 2 by position. None of the
                // three replies may contain "|" itself, or every later index would point at the
                // wrong data.
                return GalaxyData;
                }
                catch (Exception e) {
                    // Only logs. The method goes on to return null, and the user sees the "Data
                    // Not Found" toast.
                    Log.w("DevPlannedError", e.getMessage());
                }

            } catch (Exception e) {
                // Errors from the first two calls end here, and the method also returns null.
                e.printStackTrace();
            }
        }


        return null;
    }

    /**
     * Runs on the UI thread with whatever doInBackground returned. Each branch either dismisses
     * the dialog and shows a toast, or dismisses it and starts LoadSheddingInfoActivity before
     * finishing the current Activity.
     */
    @Override
    protected void onPostExecute(String result) {

        if (result != null) {

            // After the split, part 0 is the feeder-status reply, part 1 the planned schedule and
            // part 2 the intervals reply.
            String[] separated = result.split("\\|"); // Split the string using delimiter "|"

            String Galaxy_Data = separated[0];

            if (Galaxy_Data != null) {


                // The feeder-status service replies with exactly "0" when it has nothing for the
                // feeder.
                if (Galaxy_Data.equals("0")) {
                    progressDialog.dismiss();
                    Toast.makeText(ctx.getApplicationContext(), "Sorry! Data Not Found. Please try again", Toast.LENGTH_LONG).show();

                }else{
                    // Only JSONException is handled here. Other runtime exceptions thrown below,
                    // such as NumberFormatException from parseDouble or
                    // StringIndexOutOfBoundsException from substring, are not caught by this
                    // handler.
                    try {
                        // array of the JSON Object
                        JSONArray json = new JSONArray(result);
                        // from which will open the reponse object
                        JSONObject root = json.getJSONObject(0);
                        // The first element of response.data holds every field read below: grid,
                        // feeder_code, feeder, current_status, cdate, history_data,
                        // maintenance_sch and maintenance_data.
                        JSONObject response = root.getJSONObject("response");
                        JSONArray data = response.getJSONArray("data");
                        JSONObject history_data;
                        JSONArray current_history_data;
                        JSONArray hist_date_data;
                        JSONArray maintenance_sch;
                        JSONObject c = data.getJSONObject(0);

                        Grid = c.getString("grid");

                        // Code and name are joined with a hyphen, for example feeder_code "123"
                        // and feeder "X" give "123-X".
                        Feeder = c.getString("feeder_code") + "-" + c.getString("feeder");
                        String current_status = c.getString("current_status");
                        String cdate = c.getString("cdate");
                        // cdate is read by fixed positions: year at 0-4, month at 5-7, day at 8-10
                        // and hour at 11-13. It must be at least 13 characters in a year-month-day
                        // hour layout, or substring throws.
                        String Current_Hour = cdate.substring(11, 13);
                        Log.w("DevCurrent_Hour", Current_Hour);

                        String DD = cdate.substring(8, 10).trim();
                        String Last_Month;
                        String YYYY;
                        int Last_Day;

                        // This chain works out the previous calendar day. Only a day of "01"
                        // changes the month, and only the first of month "01" also changes the
                        // year. Every other day keeps the month and subtracts one from the day.
                        if (cdate.substring(5, 7).equals("01") && DD.equals("01")) {
// 01-01-2018 will become 31-12-2017
                            Last_Month = "12";
                            // New Year's day steps back to 31 of month 12 in the previous year;
                            // for example, year 2019 becomes "2018".
                            YYYY = "" + (Integer.parseInt(cdate.substring(0, 4)) - 1);
                            Last_Day = 31;
                        } else if (cdate.substring(5, 7).equals("02") && DD.equals("01")) {

                            // 01-02-2018 will become 31-01-2018
                            Last_Month = "01";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 31;
                        } else if (cdate.substring(5, 7).equals("03") && DD.equals("01")) {

                            // 01-03-2018 will become 28-02-2018

                            Last_Month = "02";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 28;
                            // Any year divisible by 4 gives February 29 days; otherwise it has 28.
                            if (Integer.parseInt(cdate.substring(0, 4)) % 4 == 0)
                                Last_Day = 29;
                        } else if (cdate.substring(5, 7).equals("04") && DD.equals("01")) {

                            // 01-04-2018 will become 31-03-2018
                            Last_Month = "03";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 31;
                        } else if (cdate.substring(5, 7).equals("05") && DD.equals("01")) {

                            // 01-05-2018 will become 30-04-2018

                            Last_Month = "04";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 30;
                        } else if (cdate.substring(5, 7).equals("06") && DD.equals("01")) {

                            // 01-06-2018 will become 31-05-2018

                            Last_Month = "05";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 31;
                        } else if (cdate.substring(5, 7).equals("07") && DD.equals("01")) {

                            // 01-07-2018 will become 30-06-2018

                            Last_Month = "06";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 30;
                        } else if (cdate.substring(5, 7).equals("08") && DD.equals("01")) {

                            // 01-08-2018 will become 31-07-2018

                            Last_Month = "07";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 31;
                        } else if (cdate.substring(5, 7).equals("09") && DD.equals("01")) {

                            // 01-09-2018 will become 31-08-2018

                            Last_Month = "08";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 31;
                        } else if (cdate.substring(5, 7).equals("10") && DD.equals("01")) {

                            // 01-10-2018 will become 30-09-2018

                            Last_Month = "09";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 30;
                        } else if (cdate.substring(5, 7).equals("11") && DD.equals("01")) {

                            // 01-11-2018 will become 31-10-2018

                            Last_Month = "10";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 31;
                        } else if (cdate.substring(5, 7).equals("12") && DD.equals("01")) {

                            // 01-12-2018 will become 30-11-2018

                            Last_Month = "11";
                            YYYY = cdate.substring(0, 4);
                            Last_Day = 30;
                        } else {

                            // Any other date will become the previous day of the same month
                            Last_Month = cdate.substring(5, 7);
                            YYYY = cdate.substring(0, 4);
                            // Any other day just drops by one with the month unchanged; for
                            // example, day "15" gives 14. DD is already trimmed, so parseInt gets
                            // only the digits.
                            Last_Day = Integer.parseInt(DD) - 1;
                        }
                        // day padded to two digits
                        String Last_Day_Text = (Last_Day == 1 || Last_Day == 2 || Last_Day == 3 || Last_Day == 4 || Last_Day == 5 || Last_Day == 6 || Last_Day == 7 || Last_Day == 8 || Last_Day == 9) ? "0" + Last_Day : "" + Last_Day;
                        Log.w("DevLast_Day", "" + Last_Day);
                        // Both keys take the form "dt_" plus year, month and two-digit day. For
                        // example, month "07" and day "15" give "dt_" + year + "0715" for today
                        // and "dt_" + year + "0714" for yesterday. A day of 5 becomes "05" through
                        // Last_Day_Text, and the keys must match history_data exactly.
                        String Today_Date = "dt_" + (cdate.substring(0, 4) + cdate.substring(5, 7) + DD);
                        String Yesterday_Date = "dt_" + (YYYY + Last_Month + Last_Day_Text);

                        Log.w("DevGrid", Grid);
                        Log.w("DevFeeder", Feeder);
                        Log.w("DevCurrent_status", current_status);


                        // If either date key is missing from history_data, a JSONException is
                        // thrown. The handler at the end then shows the connection-failed toast.
                        history_data = c.getJSONObject("history_data");

                        current_history_data = history_data.getJSONArray(Today_Date);
                        hist_date_data = history_data.getJSONArray(Yesterday_Date);
                        // maintenance_sch is read by hour index 0-23 in the planned loop below. An
                        // entry of "0" there keeps the server's planned value for that hour, and
                        // anything else becomes "OFF".
                        maintenance_sch = c.getJSONArray("maintenance_sch");

                        Log.w("DevJ5", "" + maintenance_sch);
                        // The keys of maintenance_data are not looked up by name; the loop below
                        // picks entries only by their position.
                        JSONObject MaintSchedule = c.getJSONObject("maintenance_data");
                        JSONArray NextDay_Schedule = new JSONArray();
                        JSONArray YesterDay_Schedule = new JSONArray();

                        // Picks entries by their position among the keys, not by name. The third
                        // key goes into YesterDay_Schedule and the fifth into NextDay_Schedule, so
                        // this depends on keys() returning entries in the order the response lists
                        // them. With fewer than five keys, NextDay_Schedule stays empty and
                        // NextDay_Schedule.getString(0) later throws a JSONException.
                        Iterator<String> iterator = MaintSchedule.keys();
                        int Week_Day_Counter = 0;
                        while (iterator.hasNext()) {
                            String currentDynamicKey = iterator.next();
                            if (Week_Day_Counter == 2) {
                                // yesterday
                                YesterDay_Schedule = MaintSchedule.getJSONArray(currentDynamicKey);

                            } else if (Week_Day_Counter == 4) {
//NEXT

                                NextDay_Schedule = MaintSchedule.getJSONArray(currentDynamicKey);
                            }
                            Week_Day_Counter = Week_Day_Counter + 1;
                        }


                        Log.w("DevNext", "" + NextDay_Schedule);
                        Log.w("DevYestMaintenance", "" + YesterDay_Schedule);


                        // Copies today's 24 hourly values as strings. They are later sent
                        // unchanged as the AM_/PM_ACTUALnn_LIVE extras.
                        String[] TodayProcessedHistoryData = new String[24];

                        // current_history_data must hold at least 24 entries.
                        for (int Today_History_Data_Counter = 0; Today_History_Data_Counter < 24; Today_History_Data_Counter++) {

                            TodayProcessedHistoryData[Today_History_Data_Counter] = current_history_data.getString(Today_History_Data_Counter);

                        }
                        // All 24 hours, AM and PM, are added into AM_Total_Actual_Time.
                        // PM_Total_Actual_Time stays 0, so the actual total later comes from this
                        // one sum.
                        for (int Today_History_Data_Counter = 0; Today_History_Data_Counter < 24; Today_History_Data_Counter++) {

                            // "0" and "-" are skipped, and every other entry is parsed as a number
                            // of minutes. For example, "15", "-", "30" and "0" add up to 45.
                            if (!TodayProcessedHistoryData[Today_History_Data_Counter].trim().equals("0") && !TodayProcessedHistoryData[Today_History_Data_Counter].trim().equals("-")) {
                                AM_Total_Actual_Time = AM_Total_Actual_Time + Double.parseDouble(TodayProcessedHistoryData[Today_History_Data_Counter]);
                            }

                        }

                        // Layout of the 48 slots: 0-11 are today's AM planned hours, 12-23 are
                        // yesterday's AM actual hours (hist_date_data entries 0-11), 24-35 are
                        // today's PM planned hours, and 36-47 are yesterday's PM actual hours
                        // (hist_date_data entries 12-23). The extras further down read these exact
                        // ranges.
                        String[] serverDataUpdate = new String[48];


                        // Yesterday's first twelve hourly values go into slots 12-23. They are
                        // later sent as AM_ACTUAL01 to AM_ACTUAL12.
                        serverDataUpdate[12] = hist_date_data.getString(0);
                        serverDataUpdate[13] = hist_date_data.getString(1);
                        serverDataUpdate[14] = hist_date_data.getString(2);
                        serverDataUpdate[15] = hist_date_data.getString(3);
                        serverDataUpdate[16] = hist_date_data.getString(4);
                        serverDataUpdate[17] = hist_date_data.getString(5);
                        serverDataUpdate[18] = hist_date_data.getString(6);
                        serverDataUpdate[19] = hist_date_data.getString(7);
                        serverDataUpdate[20] = hist_date_data.getString(8);
                        serverDataUpdate[21] = hist_date_data.getString(9);
                        serverDataUpdate[22] = hist_date_data.getString(10);
                        serverDataUpdate[23] = hist_date_data.getString(11);
                        Log.w("DevTimeAMActual", "" + AM_Total_Actual_Time);

                        // Yesterday's last twelve hourly values go into slots 36-47. They are
                        // later sent as PM_ACTUAL01 to PM_ACTUAL12.
                        serverDataUpdate[36] = hist_date_data.getString(12);
                        serverDataUpdate[37] = hist_date_data.getString(13);
                        serverDataUpdate[38] = hist_date_data.getString(14);
                        serverDataUpdate[39] = hist_date_data.getString(15);
                        serverDataUpdate[40] = hist_date_data.getString(16);
                        serverDataUpdate[41] = hist_date_data.getString(17);
                        serverDataUpdate[42] = hist_date_data.getString(18);
                        serverDataUpdate[43] = hist_date_data.getString(19);
                        serverDataUpdate[44] = hist_date_data.getString(20);
                        serverDataUpdate[45] = hist_date_data.getString(21);
                        serverDataUpdate[46] = hist_date_data.getString(22);
                        serverDataUpdate[47] = hist_date_data.getString(23);

                        // Both dates use the day-month-year order with hyphens. Display_Date is
                        // today from cdate, and Load_Shed_Date is the previous day worked out
                        // above.
                        String Display_Date = DD + "-" + cdate.substring(5, 7) + "-" + cdate.substring(0, 4);
                        String Load_Shed_Date = Last_Day_Text + "-" + Last_Month + "-" + YYYY;
                        Log.w("DevName", USER_NAME);
                        Log.w("DevAddress", USER_ADDRESS);
                        // The cast applies to the whole sum, so both lines use int arithmetic. For
                        // example, a total of 95 minutes gives 1 hour and 35 minutes, which is
                        // sent below as "1:35".
                        Total_Actual_Loadshedding_Time = (int) (AM_Total_Actual_Time + PM_Total_Actual_Time) / 60;
                        int minutesRemaining = (int) (AM_Total_Actual_Time + PM_Total_Actual_Time) % 60;

                        // Holds one label for each of the 24 hours. These labels are sent as the
                        // "Interval" string-array extra.
                        Intervals = new String[24];

                        String IntervalData = separated[2];
                        if (IntervalData != null) {
                            // The intervals reply is an object whose "INTERVALS" array has a flag
                            // entry first. When DISCO_FOUND is "TRUE", a second entry holds inv_1
                            // to inv_24.
                            JSONArray Intervals_Entries = new JSONObject(IntervalData).getJSONArray("INTERVALS");
                            JSONObject Intervals_Entry = Intervals_Entries.getJSONObject(0);
                            String Intervals_Server_Response = Intervals_Entry.getString("DISCO_FOUND");

                            if (Intervals_Server_Response.trim().equals("TRUE")) {

                                // inv_1 to inv_24 fill indexes 0 to 23 in order. If any key is
                                // missing, the JSONException handler takes over.
                                Intervals_Entry = Intervals_Entries.getJSONObject(1);
                                Intervals[0] = Intervals_Entry.getString("inv_1");
                                Intervals[1] = Intervals_Entry.getString("inv_2");
                                Intervals[2] = Intervals_Entry.getString("inv_3");
                                Intervals[3] = Intervals_Entry.getString("inv_4");
                                Intervals[4] = Intervals_Entry.getString("inv_5");
                                Intervals[5] = Intervals_Entry.getString("inv_6");
                                Intervals[6] = Intervals_Entry.getString("inv_7");
                                Intervals[7] = Intervals_Entry.getString("inv_8");
                                Intervals[8] = Intervals_Entry.getString("inv_9");
                                Intervals[9] = Intervals_Entry.getString("inv_10");
                                Intervals[10] = Intervals_Entry.getString("inv_11");
                                Intervals[11] = Intervals_Entry.getString("inv_12");
                                Intervals[12] = Intervals_Entry.getString("inv_13");
                                Intervals[13] = Intervals_Entry.getString("inv_14");
                                Intervals[14] = Intervals_Entry.getString("inv_15");
                                Intervals[15] = Intervals_Entry.getString("inv_16");
                                Intervals[16] = Intervals_Entry.getString("inv_17");
                                Intervals[17] = Intervals_Entry.getString("inv_18");
                                Intervals[18] = Intervals_Entry.getString("inv_19");
                                Intervals[19] = Intervals_Entry.getString("inv_20");
                                Intervals[20] = Intervals_Entry.getString("inv_21");
                                Intervals[21] = Intervals_Entry.getString("inv_22");
                                Intervals[22] = Intervals_Entry.getString("inv_23");
                                Intervals[23] = Intervals_Entry.getString("inv_24");
                                Log.w("DevIntervals", "" + Intervals_Entry);

                            } else {
                                // When no company-specific intervals exist, the labels follow a
                                // 12-hour clock. Index i shows hour i mod 12, with 0 shown as
                                // "12:00", so index 13 gives "01:00".
                                Intervals[0] = "12:00";
                                Intervals[1] = "01:00";
                                Intervals[2] = "02:00";
                                Intervals[3] = "03:00";
                                Intervals[4] = "04:00";
                                Intervals[5] = "05:00";
                                Intervals[6] = "06:00";
                                Intervals[7] = "07:00";
                                Intervals[8] = "08:00";
                                Intervals[9] = "09:00";
                                Intervals[10] = "10:00";
                                Intervals[11] = "11:00";
                                Intervals[12] = "12:00";
                                Intervals[13] = "01:00";
                                Intervals[14] = "02:00";
                                Intervals[15] = "03:00";
                                Intervals[16] = "04:00";
                                Intervals[17] = "05:00";
                                Intervals[18] = "06:00";
                                Intervals[19] = "07:00";
                                Intervals[20] = "08:00";
                                Intervals[21] = "09:00";
                                Intervals[22] = "10:00";
                                Intervals[23] = "11:00";
                            }

                        }

                        String Planned_Data = separated[1];
                        // The planned-schedule service can reply with the text "null" instead of
                        // JSON. That case, like an empty value, goes to the "(Planned2)" toast.
                        if (Planned_Data != null && !Planned_Data.trim().equals("null")) {


                            Log.w("ApolloPlannedSchedule", separated[1]);
                            JSONObject serverdataobj = new JSONObject(separated[1]);
                            JSONArray serverObjectArray = serverdataobj.getJSONArray("server_response");
                            JSONObject server_response = serverObjectArray.getJSONObject(0);
                            // server_response[0] carries Status, AM_PLANNED01 to AM_PLANNED12,
                            // PM_PLANNED13 to PM_PLANNED24, Feeder_Category and Percentage_Loss.
                            String scheduleStatus = server_response.getString("Status");
                            if (scheduleStatus.equals("FALSE")) {
                                progressDialog.dismiss();
                                Toast.makeText(ctx.getApplicationContext(), "Data Not Found. (Planned)", Toast.LENGTH_LONG).show();
                            } else {


                                // Fills today's planned slots. Hours 0-11 go to slots 0-11 and
                                // hours 12-23 go to slots 24-35, which leaves slots 12-23 holding
                                // yesterday's AM actual values.
                                for (int PlannedDataCounter = 0; PlannedDataCounter < 24; PlannedDataCounter++) {
                                    if (PlannedDataCounter < 12) {

                                        // The "ON" written here is only a placeholder. Any hour
                                        // that is not "OFF" is overwritten right away with the
                                        // server's planned value.
                                        if (maintenance_sch.getString(PlannedDataCounter).equals("0"))
                                            serverDataUpdate[PlannedDataCounter] = "ON";

                                        else
                                            serverDataUpdate[PlannedDataCounter] = "OFF";


                                        if (!serverDataUpdate[PlannedDataCounter].equals("OFF")) {
                                            if (PlannedDataCounter < 9) {
                                                // Hours below 9 need a zero-padded key: counter 3
                                                // reads "AM_PLANNED04" and counter 10 reads
                                                // "AM_PLANNED11".
                                                serverDataUpdate[PlannedDataCounter] = server_response.getString("AM_PLANNED0" + (PlannedDataCounter + 1));
                                            } else {
                                                serverDataUpdate[PlannedDataCounter] = server_response.getString("AM_PLANNED" + (PlannedDataCounter + 1));
                                            }
                                        }

                                    } else {

                                        // Hour indexes 12-23 shift by 12 into slots 24-35.
                                        // maintenance_sch must therefore hold 24 entries, or
                                        // getString throws JSONException.
                                        serverDataUpdate[PlannedDataCounter + 12] = maintenance_sch.getString(PlannedDataCounter);

                                        if (maintenance_sch.getString(PlannedDataCounter).equals("0"))
                                            serverDataUpdate[PlannedDataCounter + 12] = "ON";

                                        else
                                            serverDataUpdate[PlannedDataCounter + 12] = "OFF";

                                        if (!serverDataUpdate[PlannedDataCounter + 12].equals("OFF")) {
                                            // PM keys continue the hour count, for example counter
                                            // 12 writes slot 24 from "PM_PLANNED13".
                                            serverDataUpdate[PlannedDataCounter + 12] = server_response.getString("PM_PLANNED" + (PlannedDataCounter + 1));
                                        }
                                    }


                                }

                                // Reads the same planned fields as today's rows, in hour order.
                                // Maintenance then overrides entries here with "OFF" in the loop
                                // below.
                                String[] Planned_Yesterday = new String[24];
                                Planned_Yesterday[0] = server_response.getString("AM_PLANNED01");
                                Planned_Yesterday[1] = server_response.getString("AM_PLANNED02");
                                Planned_Yesterday[2] = server_response.getString("AM_PLANNED03");
                                Planned_Yesterday[3] = server_response.getString("AM_PLANNED04");
                                Planned_Yesterday[4] = server_response.getString("AM_PLANNED05");
                                Planned_Yesterday[5] = server_response.getString("AM_PLANNED06");
                                Planned_Yesterday[6] = server_response.getString("AM_PLANNED07");
                                Planned_Yesterday[7] = server_response.getString("AM_PLANNED08");
                                Planned_Yesterday[8] = server_response.getString("AM_PLANNED09");
                                Planned_Yesterday[9] = server_response.getString("AM_PLANNED10");
                                Planned_Yesterday[10] = server_response.getString("AM_PLANNED11");
                                Planned_Yesterday[11] = server_response.getString("AM_PLANNED12");
                                Planned_Yesterday[12] = server_response.getString("PM_PLANNED13");
                                Planned_Yesterday[13] = server_response.getString("PM_PLANNED14");
                                Planned_Yesterday[14] = server_response.getString("PM_PLANNED15");
                                Planned_Yesterday[15] = server_response.getString("PM_PLANNED16");
                                Planned_Yesterday[16] = server_response.getString("PM_PLANNED17");
                                Planned_Yesterday[17] = server_response.getString("PM_PLANNED18");
                                Planned_Yesterday[18] = server_response.getString("PM_PLANNED19");
                                Planned_Yesterday[19] = server_response.getString("PM_PLANNED20");
                                Planned_Yesterday[20] = server_response.getString("PM_PLANNED21");
                                Planned_Yesterday[21] = server_response.getString("PM_PLANNED22");
                                Planned_Yesterday[22] = server_response.getString("PM_PLANNED23");
                                Planned_Yesterday[23] = server_response.getString("PM_PLANNED24");


                                String[] Planned_Tomorrow = new String[24];

                                // The copy is made before the maintenance loop, so
                                // Planned_Tomorrow keeps the server's planned values. The "OFF"
                                // overrides from YesterDay_Schedule reach only Planned_Yesterday.
                                for (int Tomorrow_Planned_Counter = 0; Tomorrow_Planned_Counter < 24; Tomorrow_Planned_Counter++) {

                                    Planned_Tomorrow[Tomorrow_Planned_Counter] = Planned_Yesterday[Tomorrow_Planned_Counter];

                                }

                                for (int Yesterday_Maintenance_Counter = 0; Yesterday_Maintenance_Counter < 24; Yesterday_Maintenance_Counter++) {

                                    // A non-"0" value in the third maintenance_data entry forces
                                    // that hour to "OFF" in the yesterday row. YesterDay_Schedule must
                                    // hold 24 entries; if maintenance_data has fewer than three keys,
                                    // it is empty and this throws.
                                    if (!YesterDay_Schedule.getString(Yesterday_Maintenance_Counter).equals("0")) {
                                        Planned_Yesterday[Yesterday_Maintenance_Counter] = "OFF";
                                    }
                                }


                                // Each "OFF" slot counts as one hour. An hour counts whether
                                // maintenance forced it or the server's planned value for it was
                                // itself "OFF".
                                for (int AM_Planned_Counter = 0; AM_Planned_Counter < 12; AM_Planned_Counter++) {
                                    if (serverDataUpdate[AM_Planned_Counter].trim().equals("OFF")) {
                                        AM_Total_Planned_Time = AM_Total_Planned_Time + 1;
                                    }
                                }
                                // Slots 24-35 hold today's PM planned hours, as set in the loop
                                // above. For example, 3 AM and 2 PM hours marked "OFF" give a
                                // total of 5.
                                for (int PM_Planned_Counter = 24; PM_Planned_Counter < 36; PM_Planned_Counter++) {
                                    if (serverDataUpdate[PM_Planned_Counter].trim().equals("OFF")) {
                                        PM_Total_Planned_Time = PM_Total_Planned_Time + 1;
                                    }
                                }

                                String feeder_category = server_response.getString("Feeder_Category");
                                String percentage_loss = server_response.getString("Percentage_Loss");
                                // The planned total counts hours, while the actual total above is
                                // in hours and minutes.
                                Total_Planned_Loadshedding_Time = (int) (AM_Total_Planned_Time + PM_Total_Planned_Time);


                                // The dialog is dismissed before the new Activity starts, because
                                // the current Activity is finished right after.
                                progressDialog.dismiss();
                                Intent i = new Intent(ctx.getApplicationContext(), LoadSheddingInfoActivity.class);

                                // This extra key ends with a space, so the receiving screen has to
                                // ask for the same key with that trailing space.
                                i.putExtra("Total_Planned_Loadshedding_Time ", "" + Total_Planned_Loadshedding_Time);
                                // The value is hours and minutes joined by ":" with no zero
                                // padding, so 65 minutes is sent as "1:5".
                                i.putExtra("Total_Actual_Loadshedding_Time", Total_Actual_Loadshedding_Time + ":" + minutesRemaining);
                                i.putExtra("grid", Grid);
                                i.putExtra("feeder", Feeder);


                                // Slots 0-11 are sent as AM_PLANNED01 to AM_PLANNED12. Each holds
                                // "OFF" or the server's planned value for that hour.
                                i.putExtra("AM_PLANNED01", serverDataUpdate[0]);
                                i.putExtra("AM_PLANNED02", serverDataUpdate[1]);
                                i.putExtra("AM_PLANNED03", serverDataUpdate[2]);
                                i.putExtra("AM_PLANNED04", serverDataUpdate[3]);
                                i.putExtra("AM_PLANNED05", serverDataUpdate[4]);
                                i.putExtra("AM_PLANNED06", serverDataUpdate[5]);
                                i.putExtra("AM_PLANNED07", serverDataUpdate[6]);
                                i.putExtra("AM_PLANNED08", serverDataUpdate[7]);
                                i.putExtra("AM_PLANNED09", serverDataUpdate[8]);
                                i.putExtra("AM_PLANNED10", serverDataUpdate[9]);
                                i.putExtra("AM_PLANNED11", serverDataUpdate[10]);
                                i.putExtra("AM_PLANNED12", serverDataUpdate[11]);
                                // Slots 24-35 are sent under PM_PLANNED13 to PM_PLANNED24, the
                                // same numbering the server uses.
                                i.putExtra("PM_PLANNED13", serverDataUpdate[24]);
                                i.putExtra("PM_PLANNED14", serverDataUpdate[25]);
                                i.putExtra("PM_PLANNED15", serverDataUpdate[26]);
                                i.putExtra("PM_PLANNED16", serverDataUpdate[27]);
                                i.putExtra("PM_PLANNED17", serverDataUpdate[28]);
                                i.putExtra("PM_PLANNED18", serverDataUpdate[29]);
                                i.putExtra("PM_PLANNED19", serverDataUpdate[30]);
                                i.putExtra("PM_PLANNED20", serverDataUpdate[31]);
                                i.putExtra("PM_PLANNED21", serverDataUpdate[32]);
                                i.putExtra("PM_PLANNED22", serverDataUpdate[33]);
                                i.putExtra("PM_PLANNED23", serverDataUpdate[34]);
                                i.putExtra("PM_PLANNED24", serverDataUpdate[35]);

                                // The yesterday row is sent after maintenance overrides have been
                                // applied.
                                i.putExtra("YESTERDAY_PLANNED01", Planned_Yesterday[0]);
                                i.putExtra("YESTERDAY_PLANNED02", Planned_Yesterday[1]);
                                i.putExtra("YESTERDAY_PLANNED03", Planned_Yesterday[2]);
                                i.putExtra("YESTERDAY_PLANNED04", Planned_Yesterday[3]);
                                i.putExtra("YESTERDAY_PLANNED05", Planned_Yesterday[4]);
                                i.putExtra("YESTERDAY_PLANNED06", Planned_Yesterday[5]);
                                i.putExtra("YESTERDAY_PLANNED07", Planned_Yesterday[6]);
                                i.putExtra("YESTERDAY_PLANNED08", Planned_Yesterday[7]);
                                i.putExtra("YESTERDAY_PLANNED09", Planned_Yesterday[8]);
                                i.putExtra("YESTERDAY_PLANNED10", Planned_Yesterday[9]);
                                i.putExtra("YESTERDAY_PLANNED11", Planned_Yesterday[10]);
                                i.putExtra("YESTERDAY_PLANNED12", Planned_Yesterday[11]);
                                i.putExtra("YESTERDAY_PLANNED13", Planned_Yesterday[12]);
                                i.putExtra("YESTERDAY_PLANNED14", Planned_Yesterday[13]);
                                i.putExtra("YESTERDAY_PLANNED15", Planned_Yesterday[14]);
                                i.putExtra("YESTERDAY_PLANNED16", Planned_Yesterday[15]);
                                i.putExtra("YESTERDAY_PLANNED17", Planned_Yesterday[16]);
                                i.putExtra("YESTERDAY_PLANNED18", Planned_Yesterday[17]);
                                i.putExtra("YESTERDAY_PLANNED19", Planned_Yesterday[18]);
                                i.putExtra("YESTERDAY_PLANNED20", Planned_Yesterday[19]);
                                i.putExtra("YESTERDAY_PLANNED21", Planned_Yesterday[20]);
                                i.putExtra("YESTERDAY_PLANNED22", Planned_Yesterday[21]);
                                i.putExtra("YESTERDAY_PLANNED23", Planned_Yesterday[22]);
                                i.putExtra("YESTERDAY_PLANNED24", Planned_Yesterday[23]);

                                // Yesterday's actual hours come from slots 12-23 for AM and 36-47
                                // for PM.
                                i.putExtra("AM_ACTUAL01", serverDataUpdate[12]);
                                i.putExtra("AM_ACTUAL02", serverDataUpdate[13]);
                                i.putExtra("AM_ACTUAL03", serverDataUpdate[14]);
                                i.putExtra("AM_ACTUAL04", serverDataUpdate[15]);
                                i.putExtra("AM_ACTUAL05", serverDataUpdate[16]);
                                i.putExtra("AM_ACTUAL06", serverDataUpdate[17]);
                                i.putExtra("AM_ACTUAL07", serverDataUpdate[18]);
                                i.putExtra("AM_ACTUAL08", serverDataUpdate[19]);
                                i.putExtra("AM_ACTUAL09", serverDataUpdate[20]);
                                i.putExtra("AM_ACTUAL10", serverDataUpdate[21]);
                                i.putExtra("AM_ACTUAL11", serverDataUpdate[22]);
                                i.putExtra("AM_ACTUAL12", serverDataUpdate[23]);
                                // The PM actual keys start again at 01, while PM_PLANNED and the
                                // _LIVE keys carry on from 13.
                                i.putExtra("PM_ACTUAL01", serverDataUpdate[36]);
                                i.putExtra("PM_ACTUAL02", serverDataUpdate[37]);
                                i.putExtra("PM_ACTUAL03", serverDataUpdate[38]);
                                i.putExtra("PM_ACTUAL04", serverDataUpdate[39]);
                                i.putExtra("PM_ACTUAL05", serverDataUpdate[40]);
                                i.putExtra("PM_ACTUAL06", serverDataUpdate[41]);
                                i.putExtra("PM_ACTUAL07", serverDataUpdate[42]);
                                i.putExtra("PM_ACTUAL08", serverDataUpdate[43]);
                                i.putExtra("PM_ACTUAL09", serverDataUpdate[44]);
                                i.putExtra("PM_ACTUAL10", serverDataUpdate[45]);
                                i.putExtra("PM_ACTUAL11", serverDataUpdate[46]);
                                i.putExtra("PM_ACTUAL12", serverDataUpdate[47]);

                                // Today's raw hourly values are sent as they are, under keys
                                // numbered 01 to 24 across AM and PM.
                                i.putExtra("AM_ACTUAL01_LIVE", TodayProcessedHistoryData[0]);
                                i.putExtra("AM_ACTUAL02_LIVE", TodayProcessedHistoryData[1]);
                                i.putExtra("AM_ACTUAL03_LIVE", TodayProcessedHistoryData[2]);
                                i.putExtra("AM_ACTUAL04_LIVE", TodayProcessedHistoryData[3]);
                                i.putExtra("AM_ACTUAL05_LIVE", TodayProcessedHistoryData[4]);
                                i.putExtra("AM_ACTUAL06_LIVE", TodayProcessedHistoryData[5]);
                                i.putExtra("AM_ACTUAL07_LIVE", TodayProcessedHistoryData[6]);
                                i.putExtra("AM_ACTUAL08_LIVE", TodayProcessedHistoryData[7]);
                                i.putExtra("AM_ACTUAL09_LIVE", TodayProcessedHistoryData[8]);
                                i.putExtra("AM_ACTUAL10_LIVE", TodayProcessedHistoryData[9]);
                                i.putExtra("AM_ACTUAL11_LIVE", TodayProcessedHistoryData[10]);
                                i.putExtra("AM_ACTUAL12_LIVE", TodayProcessedHistoryData[11]);
                                i.putExtra("PM_ACTUAL13_LIVE", TodayProcessedHistoryData[12]);
                                i.putExtra("PM_ACTUAL14_LIVE", TodayProcessedHistoryData[13]);
                                i.putExtra("PM_ACTUAL15_LIVE", TodayProcessedHistoryData[14]);
                                i.putExtra("PM_ACTUAL16_LIVE", TodayProcessedHistoryData[15]);
                                i.putExtra("PM_ACTUAL17_LIVE", TodayProcessedHistoryData[16]);
                                i.putExtra("PM_ACTUAL18_LIVE", TodayProcessedHistoryData[17]);
                                i.putExtra("PM_ACTUAL19_LIVE", TodayProcessedHistoryData[18]);
                                i.putExtra("PM_ACTUAL20_LIVE", TodayProcessedHistoryData[19]);
                                i.putExtra("PM_ACTUAL21_LIVE", TodayProcessedHistoryData[20]);
                                i.putExtra("PM_ACTUAL22_LIVE", TodayProcessedHistoryData[21]);
                                i.putExtra("PM_ACTUAL23_LIVE", TodayProcessedHistoryData[22]);
                                i.putExtra("PM_ACTUAL24_LIVE", TodayProcessedHistoryData[23]);

                                // Sent as a String[]. The receiver has to read it as a
                                // string-array extra, not as single keys.
                                i.putExtra("Planned_Tomorrow", Planned_Tomorrow);

                                // Tomorrow's maintenance takes the fifth maintenance_data entry,
                                // which must hold at least 24 values. Any value missing here
                                // throws JSONException, and no screen is started.
                                i.putExtra("TomorrowMaintenance01", NextDay_Schedule.getString(0));
                                i.putExtra("TomorrowMaintenance02", NextDay_Schedule.getString(1));
                                i.putExtra("TomorrowMaintenance03", NextDay_Schedule.getString(2));
                                i.putExtra("TomorrowMaintenance04", NextDay_Schedule.getString(3));
                                i.putExtra("TomorrowMaintenance05", NextDay_Schedule.getString(4));
                                i.putExtra("TomorrowMaintenance06", NextDay_Schedule.getString(5));
                                i.putExtra("TomorrowMaintenance07", NextDay_Schedule.getString(6));
                                i.putExtra("TomorrowMaintenance08", NextDay_Schedule.getString(7));
                                i.putExtra("TomorrowMaintenance09", NextDay_Schedule.getString(8));
                                i.putExtra("TomorrowMaintenance10", NextDay_Schedule.getString(9));
                                i.putExtra("TomorrowMaintenance11", NextDay_Schedule.getString(10));
                                i.putExtra("TomorrowMaintenance12", NextDay_Schedule.getString(11));
                                i.putExtra("TomorrowMaintenance13", NextDay_Schedule.getString(12));
                                i.putExtra("TomorrowMaintenance14", NextDay_Schedule.getString(13));
                                i.putExtra("TomorrowMaintenance15", NextDay_Schedule.getString(14));
                                i.putExtra("TomorrowMaintenance16", NextDay_Schedule.getString(15));
                                i.putExtra("TomorrowMaintenance17", NextDay_Schedule.getString(16));
                                i.putExtra("TomorrowMaintenance18", NextDay_Schedule.getString(17));
                                i.putExtra("TomorrowMaintenance19", NextDay_Schedule.getString(18));
                                i.putExtra("TomorrowMaintenance20", NextDay_Schedule.getString(19));
                                i.putExtra("TomorrowMaintenance21", NextDay_Schedule.getString(20));
                                i.putExtra("TomorrowMaintenance22", NextDay_Schedule.getString(21));
                                i.putExtra("TomorrowMaintenance23", NextDay_Schedule.getString(22));
                                i.putExtra("TomorrowMaintenance24", NextDay_Schedule.getString(23));
                                // Uses the 24 labels from the server, or the 12-hour fallback
                                // labels.
                                i.putExtra("Interval", Intervals);
                                i.putExtra("DATE_LIVE", Display_Date);
                                i.putExtra("DATE01", Load_Shed_Date);

                                // Consumer details from the first lookup in doInBackground are
                                // passed on unchanged.
                                i.putExtra("User_ReferenceNo", Ref_No);
                                i.putExtra("User_Name", USER_NAME);
                                i.putExtra("User_Address", USER_ADDRESS);
                                i.putExtra("Current_status", current_status);
                                // The two-digit hour is cut from cdate above. It is passed as
                                // text, not as a number.
                                i.putExtra("Current_Hour", Current_Hour);
                                // This extra is always a single space.
                                i.putExtra("PTW_Status", " ");
                                i.putExtra("Feeder_Cat", feeder_category);
                                i.putExtra("Percent_Loss", percentage_loss);
                                i.putExtra("ACTIVITY_FLAG", ACTIVITY_FLAG);

                                // ctx is the Activity itself, so startActivity needs no new-task
                                // flag. Finishing the Activity afterwards removes it from the back
                                // stack.
                                ctx.startActivity(i);
                                activity.finish();
                            }


                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(ctx.getApplicationContext(), "Data Not Found. (Planned2)", Toast.LENGTH_LONG).show();

                        }


                    } catch (JSONException e) {
                        // A JSONException from any missing key or malformed reply lands here. It
                        // shows the same connection-failed message as a network failure would.
                        Log.w("DevJsonObjectError", e);
                        progressDialog.dismiss();
                        Toast.makeText(ctx.getApplicationContext(), "Sorry! Internet connection failed. Please try again.", Toast.LENGTH_LONG).show();

                        e.printStackTrace();
                    }
                }


            } else {
                progressDialog.dismiss();
                Toast.makeText(ctx.getApplicationContext(), "Sorry! Internet connection failed. Please try again", Toast.LENGTH_LONG).show();
            }
        }else {
            // A null result means doInBackground hit an exception or got a type other than
            // LOAD_SHEDDING_DATA.
            progressDialog.dismiss();
            Toast.makeText(ctx.getApplicationContext(), "Sorry! Data Not Found. Please try again", Toast.LENGTH_LONG).show();
        }
    }



    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
