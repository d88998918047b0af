/*
 * After the device finishes booting, schedules a daily broadcast with the action
 * "pitc.onewindowapp.action.DISPLAY_NOTIFICATION", starting at the next 06:05 local time. The
 * alarm wakes the device, and its timing is inexact.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Date;

public class StartUpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Any other action reaching this receiver is ignored.
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Today's date with the time set to 06:05:00. The millisecond field is left as it was
            // read from the current time.
            calendar.set(Calendar.HOUR_OF_DAY,6);
            calendar.set(Calendar.MINUTE,5);
            calendar.set(Calendar.SECOND,0);

            // If calendar(time set above) is behind current time, add 1 to its Date, so that
            // the notification broadcast is first fired the next day.
            if (calendar.getTime().compareTo (new Date() ) < 0) {
                // Example: after a boot at 07:00, today's 06:05 has passed, so the first broadcast
                // is tomorrow at 06:05; after a boot at 05:00 it fires today at 06:05.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent iDisplayNotifi = new Intent("pitc.onewindowapp.action.DISPLAY_NOTIFICATION");
            // Request code 100 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each
            // boot, so AlarmManager replaces the earlier alarm instead of adding a second one.
            PendingIntent piDisplayNotif = PendingIntent.getBroadcast(context, 100, iDisplayNotifi, PendingIntent.FLAG_UPDATE_CURRENT);

            // Repeats once per day from the first time; because the alarm is inexact, the system
            // may shift each delivery to batch it with other alarms.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),AlarmManager.INTERVAL_DAY, piDisplayNotif);
        }
    }
}
