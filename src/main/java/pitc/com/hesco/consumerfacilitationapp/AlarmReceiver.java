/*
 * A broadcast receiver whose onReceive has an empty body, so broadcasts have no effect.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
