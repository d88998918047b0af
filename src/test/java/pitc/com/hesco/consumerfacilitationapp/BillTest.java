/*
 * Drives the billing screens end to end against the local server that AppRun starts once per
 * class: reference lookups, error toasts, bank payment pages, wallet store links and the duplicate
 * bill. Each test enters from the launcher home screen, so the results depend on the server's data
 * for the two fixed reference numbers. They also depend on today's date, from which the expected
 * billing month and due date are worked out.
 */
package pitc.com.hesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.click;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.next;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.text;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.type;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.waitFor;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.waitForNext;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.LocalDate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillTest {
    /**
     * A reference whose bill is still due.
     */
    private static final String ASLAM = "04371110012345";
    /**
     * A reference whose bill is already paid.
     */
    private static final String MUSTAFA = "12373330067890";

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    private static Activity billLookup() {
        return AppRun.fromHome(R.id.btn_billingInfo);
    }

    private static Activity billOf(String reference) throws InterruptedException {
        return AppRun.lookUp(R.id.btn_billingInfo, reference);
    }

    private static String page(Activity screen, int container) {
        // The cast holds because every web screen fills its container with a WebViewFragmentClass
        // subclass.
        WebViewFragmentClass fragment = (WebViewFragmentClass) ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(container);
        // Robolectric records the address given to loadUrl without fetching it.
        return shadowOf(fragment.webView).getLastLoadedUrl();
    }

    /**
     * Taps the payment button, picks a bank by its index in the list dialog, and opens the screen
     * the app starts for it.
     */
    private static Activity pickBank(Activity screen, int bank) {
        click(screen, R.id.btn_onlinebillpayment);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(bank);
        AppRun.idle();
        return next(screen);
    }

    @Test
    public void eachReferenceShowsItsOwnBill() throws Exception {
        // The first day of this month minus one month, cut to its first seven characters, gives
        // the previous month as year-month; the due date expected below is then the 24th of the
        // month after it.
        String month = LocalDate.now().withDayOfMonth(1).minusMonths(1).toString().substring(0, 7);
        Activity bill = billOf(ASLAM);
        assertTrue(bill instanceof BillingInfoActivity);
        assertEquals("MUHAMMAD ASLAM", text(bill, R.id.tv_ConsumerName_value));
        assertEquals("H NO 12 BLOCK C QASIMABAD HYDERABAD\nA-1(01) Residential", text(bill, R.id.tv_Cons_Address_value));
        assertEquals(month, text(bill, R.id.tv_billing_month_value));
        assertEquals(LocalDate.parse(month + "-01").plusMonths(1).withDayOfMonth(24).toString(), text(bill, R.id.tv_DueDate_value));
        assertEquals("Normal", text(bill, R.id.tv_meterStatus_value));
        // One digit, a comma and three digits: a grouped amount from 1,000 to 9,999.
        assertTrue(text(bill, R.id.tv_currentamountDue_value).matches("\\d,\\d{3}"));
        ListView history = bill.findViewById(R.id.payment_listView);
        // There must be 13 history rows, and row 0 is the billing month, its label starting with
        // the upper-case three-letter month name from Month.toString().
        assertEquals(13, history.getAdapter().getCount());
        TextView newest = history.getAdapter().getView(0, null, history).findViewById(R.id.tv_month1);
        assertTrue(newest.getText().toString().startsWith(LocalDate.parse(month + "-01").getMonth().toString().substring(0, 3)));

        Activity paid = billOf(MUSTAFA);
        assertEquals("GHULAM MUSTAFA", text(paid, R.id.tv_ConsumerName_value));
        // For a paid bill, the after-due-date row is relabelled and shows the amount paid.
        assertEquals("Amount Paid", text(paid, R.id.tv_AmountAfterDueDate_text));
        assertEquals("3500", text(paid, R.id.tv_AmountAfterDueDate_value));
    }

    @Test
    public void wrongReferencesGiveTheirMessages() throws Exception {
        Activity lookup = billLookup();
        // Six digits are refused on the screen before any request; a 14-digit reference the server
        // does not know is refused only after the background request, hence the wait.
        type(lookup, R.id.edt_refNo1, "043711");
        click(lookup, R.id.btn_ref_submit);
        assertEquals("Please Enter Corrent Reference No.", ShadowToast.getTextOfLatestToast());
        type(lookup, R.id.edt_refNo1, "04379990000000");
        click(lookup, R.id.btn_ref_submit);
        waitFor("the no-data toast", () -> "No data found. Please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bankPageOpensPrintsAndReturnsToTheSameBill() throws Exception {
        Activity bill = billOf(ASLAM);
        String due = text(bill, R.id.tv_currentamountDue_value);
        // Item 3 is expected to open OnlinePaymentActivity with its bank's login address.
        Activity payment = pickBank(bill, 3);
        assertTrue(payment instanceof OnlinePaymentActivity);
        assertEquals("https://netbanking.bankalfalah.com/ib/Login.aspx#", page(payment, R.id.fragment_container1));
        // Recreating the screen must not add a second fragment on top of the restored one.
        assertEquals(1, AppRun.fragmentsAfterTurning(payment));
        // The print button is only clicked, so any exception it throws fails the test.
        click(payment, R.id.tv_printBill);

        // The back button and system back must both reopen the bill for the same reference,
        // showing the same due amount.
        click(payment, R.id.btn_back);
        Activity again = next(payment);
        assertEquals("MUHAMMAD ASLAM", text(again, R.id.tv_ConsumerName_value));
        assertEquals(due, text(again, R.id.tv_currentamountDue_value));
        payment.onBackPressed();
        assertEquals(due, text(next(payment), R.id.tv_currentamountDue_value));
    }

    @Test
    public void walletTilesOpenTheirStorePagesWhenNotInstalled() throws Exception {
        Activity bill = billOf(ASLAM);
        // No wallet app is installed under Robolectric, so each tile falls back to a VIEW intent
        // for its store page.
        click(bill, R.id.linlayout_easyPaisa);
        Intent store = shadowOf(bill).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=pk.com.telenor.phoenix", store.getDataString());
        click(bill, R.id.linlayout_jazzCash);
        assertEquals("https://play.google.com/store/apps/details?id=com.techlogix.mobilinkcustomer", shadowOf(bill).getNextStartedActivity().getDataString());
    }

    @Test
    public void duplicateBillShowsTheBillPageAndItsBankChoice() throws Exception {
        Activity lookup = billLookup();
        type(lookup, R.id.edt_refNo1, ASLAM);
        click(lookup, R.id.btn_ref_getDuplicateBill);
        Activity duplicate = next(lookup);
        // The default must match AppRun's so the expected address uses the same base as the app.
        String api = System.getenv().getOrDefault("HESCO_API", "http://127.0.0.1:8080/");
        assertEquals(api + "duplicate/hescobill/general/" + ASLAM, page(duplicate, R.id.fragment_container));
        assertEquals(1, AppRun.fragmentsAfterTurning(duplicate));
        click(duplicate, R.id.tv_printBill);

        // Item 9 chosen from the duplicate screen opens OnlinePaymentFromDuplicateAct, whose
        // fragment sits in fragment_container2.
        Activity payment = pickBank(duplicate, 9);
        assertTrue(payment instanceof OnlinePaymentFromDuplicateAct);
        assertEquals("https://digi.faysalbank.com/AmbitRetailFrontEnd/login", page(payment, R.id.fragment_container2));
        assertEquals(1, AppRun.fragmentsAfterTurning(payment));
    }
}
