/*
 * Checks the app's entry points under Robolectric: the launcher screen and the screen each of its
 * tiles opens, the boot receiver scheduling a daily alarm, and three screens started directly from
 * intents with extras. The alarm test reads the alarm back from Robolectric's shadow AlarmManager
 * and resolves both broadcasts through the package manager, so manifest registrations are checked
 * as well as the code that runs.
 */
package pitc.com.hesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeScreenWhoseTilesOpenEachService() {
        Activity home = AppRun.launch();
        assertTrue(home instanceof DashboardActivity);
        // Parallel arrays: the tile at index i must open the screen class at the same index.
        int[] tiles = {R.id.btn_loadManagement, R.id.btn_billingInfo, R.id.btn_bill_estimator, R.id.btn_lodgeacomplaint, R.id.btn_trackacomplaint};
        Class<?>[] screens = {Ref_LoadSheddingInfo.class, Ref_BillingInfo.class, BillEstimatorActivity.class, ComplainantInfoActivity.class, TrackComplaintAct.class};
        for (int i = 0; i < tiles.length; i++) {
            AppRun.click(home, tiles[i]);
            assertEquals(screens[i], AppRun.next(home).getClass());
        }
    }

    @Test
    public void bootSetsDailyAlarmForNext0605ThatReachesAlarmReceiver() {
        Context context = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Resolving the boot broadcast checks that the manifest declares StartUpReceiver for it.
        // The receiver is then called directly, since a query does not run it.
        List<android.content.pm.ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(boot, 0);
        assertEquals(StartUpReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new StartUpReceiver().onReceive(context, boot);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The first trigger must fall at 06:05 local time, in the future and at most a day away.
        // At 07:00 that is 06:05 the next day, 23 h 05 min later; at 05:00 it is 06:05 the same
        // day.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(6, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(5, at.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis());
        assertTrue(alarm.getTriggerAtMs() - System.currentTimeMillis() <= AlarmManager.INTERVAL_DAY);

        // The alarm's saved intent must resolve to AlarmReceiver when it fires.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        List<android.content.pm.ResolveInfo> handlers = context.getPackageManager().queryBroadcastReceivers(fired, 0);
        assertEquals(AlarmReceiver.class.getName(), handlers.get(0).activityInfo.name);
    }

    @Test
    public void earlierScreensOpenWhenStarted() {
        Context context = RuntimeEnvironment.getApplication();
        // Tariff "3" with phase "01" must show the peak-units input.
        Activity estimator = AppRun.open(new Intent(context, BillEstimator_SubmitActivity.class).putExtra("TARIFF", "3").putExtra("PHASE", "01"));
        assertTrue(AppRun.shown(estimator, R.id.linLayout_PeakUnits));
        Activity complaint = AppRun.open(new Intent(context, ComplaintsRegActivity.class).putExtra("Ref_No", "04371110012345"));
        assertEquals("Register Complaint", AppRun.text(complaint, R.id.tv_title));
        Activity tracking = AppRun.open(new Intent(context, TrackComplaintActivity.class));
        AppRun.click(tracking, R.id.btn_home);
        assertEquals(DashboardActivity.class, AppRun.next(tracking).getClass());
    }
}
