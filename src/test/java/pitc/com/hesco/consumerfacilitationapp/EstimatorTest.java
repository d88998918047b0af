/*
 * Drives the bill estimator: it picks a connection type and a meter phase from list dialogs, types
 * units, and checks the result screen the app opens after the server replies. Results are checked
 * by their structure rather than fixed amounts: the 11 list rows must add up to the shown total,
 * and a domestic and a commercial estimate are compared item by item. It also checks the screen's
 * own validation, and how the task handles an unreadable reply when it is fed one directly.
 */
package pitc.com.hesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.click;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.next;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.text;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.type;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.waitForNext;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EstimatorTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    private static Activity estimator() {
        return AppRun.fromHome(R.id.btn_bill_estimator);
    }

    private static void pick(Activity screen, int picker, int item) {
        click(screen, picker);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppRun.idle();
    }

    /**
     * Asks the adapter for a fresh row, so the check does not depend on which rows the ListView
     * has drawn; the value must be a plain whole number, since grouping or decimals make parseLong
     * throw.
     */
    private static long amount(ListView items, int row) {
        TextView value = items.getAdapter().getView(row, null, items).findViewById(R.id.tv_title_value);
        return Long.parseLong(value.getText().toString());
    }

    /** The 11 items of the result screen, checked to add up to its total. */
    private static long[] itemsAddingUpToTotal(Activity result) {
        ListView items = result.findViewById(R.id.BillEstimatorResponse_listView);
        // Exactly 11 rows are assumed; fewer rows make the adapter throw when a missing row is
        // fetched.
        long[] values = new long[11];
        long sum = 0;
        for (int i = 0; i < 11; i++) {
            values[i] = amount(items, i);
            sum += values[i];
        }
        assertEquals(Long.parseLong(text(result, R.id.tv_Total_Bill)), sum);
        return values;
    }

    @Test
    public void estimatesFollowConnectionTypeAndUnits() throws Exception {
        Activity domestic = estimator();
        // Item 0 of both pickers with 250 off-peak units; no peak units are typed, and the result
        // must show them as "0".
        pick(domestic, R.id.spinner_connection_type, 0);
        pick(domestic, R.id.spinner_meterphase, 0);
        type(domestic, R.id.ed_offPeak_Units, "250");
        click(domestic, R.id.btn_calculate);
        Activity first = waitForNext(domestic);
        assertTrue(first instanceof BillEstimatorResponseActivity);
        assertEquals("250", text(first, R.id.tv_offPeak_Value));
        assertEquals("0", text(first, R.id.tv_Peak_Value));
        long[] home = itemsAddingUpToTotal(first);

        Activity commercial = estimator();
        // Item 4 switches the hint to off-peak units and sets the phase to three phase without a
        // pick.
        pick(commercial, R.id.spinner_connection_type, 4);
        assertEquals("Units (Off Peak)", ((TextView) commercial.findViewById(R.id.ed_offPeak_Units)).getHint().toString());
        assertEquals("THREE PHASE", text(commercial, R.id.spinner_meterphase));
        type(commercial, R.id.ed_offPeak_Units, "1500");
        type(commercial, R.id.ed_Peak_Units, "400");
        type(commercial, R.id.ed_Load_In_KWH, "12");
        ((android.widget.CheckBox) commercial.findViewById(R.id.Ch_ED_Exempt)).setChecked(true);
        click(commercial, R.id.btn_calculate);
        Activity second = waitForNext(commercial);
        assertEquals("1500", text(second, R.id.tv_offPeak_Value));
        assertEquals("400", text(second, R.id.tv_Peak_Value));
        long[] shop = itemsAddingUpToTotal(second);
        // With more units, item 0 is larger; item 3 is zero only with the exemption box ticked;
        // item 8 is positive only for the commercial estimate.
        assertTrue(shop[0] > home[0]);
        assertEquals(0, shop[3]);
        assertTrue(home[3] > 0);
        assertTrue(shop[8] > 0 && home[8] == 0);
    }

    @Test
    public void missingChoicesAndUnitsSendNothing() throws Exception {
        Activity screen = estimator();
        // Validation runs in order (connection type, then meter phase, then units) and each
        // failure only shows a toast.
        type(screen, R.id.ed_offPeak_Units, "100");
        click(screen, R.id.btn_calculate);
        assertEquals("Please first select connection type", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.spinner_connection_type, 0);
        click(screen, R.id.btn_calculate);
        assertEquals("Please first select meter phase", ShadowToast.getTextOfLatestToast());

        pick(screen, R.id.spinner_meterphase, 1);
        type(screen, R.id.ed_offPeak_Units, "");
        click(screen, R.id.btn_calculate);
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());

        // A phase set for A2B(05) is not kept for A1(01).
        pick(screen, R.id.spinner_connection_type, 3);
        pick(screen, R.id.spinner_connection_type, 0);
        type(screen, R.id.ed_offPeak_Units, "100");
        click(screen, R.id.btn_calculate);
        assertEquals("Please first select meter phase", ShadowToast.getTextOfLatestToast());
        // After all the refusals, no screen may have been started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void anUnreadableReplyIsReportedAndFreesTheScreen() {
        BillEstimatorActivity screen = (BillEstimatorActivity) estimator();
        // An inner-class task built on the screen, with onPreExecute and onPostExecute called
        // directly on the test thread, skips the network and feeds an HTML error page as the
        // reply.
        BillEstimatorActivity.AsynchronousTaskForGettingEstimatedBill task = screen.new AsynchronousTaskForGettingEstimatedBill(screen);
        task.onPreExecute();
        task.onPostExecute("<html><body>502 Bad Gateway</body></html>");
        // The failed parse must still close the progress dialog opened in onPreExecute, or the
        // screen stays blocked.
        assertFalse(screen.progressDialog.isShowing());
        assertEquals("Sorry! Something went wrong. Please try again.", ShadowToast.getTextOfLatestToast());
    }
}
