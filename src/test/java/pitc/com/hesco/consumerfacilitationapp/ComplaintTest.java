/*
 * Files, tracks and reopens complaints against the local server. filledComplaint fills the whole
 * form, and submit returns the title of the answer dialog, which carries either the tracking id or
 * the refusal. The tracking tests use fixed ticket numbers whose status comes from the server
 * data. The reopen test changes the server's state for ticket 3710001, so it affects later lookups
 * of that ticket.
 */
package pitc.com.hesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.click;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.fromHome;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.next;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.shown;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.text;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.type;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.waitFor;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.waitForNext;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    /**
     * Picks category item 0 and type item 4 from their list dialogs; idle lets each choice reach
     * the form before the next tap.
     */
    private static Activity filledComplaint(String reference) {
        Activity form = fromHome(R.id.btn_lodgeacomplaint);
        click(form, R.id.spinner_complaint_category);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AppRun.idle();
        click(form, R.id.spinner_complaint_type);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        AppRun.idle();
        // type focuses each field as a tap would, so the form sees the same focus changes as on a
        // device.
        type(form, R.id.edt_consumer_referenceNo_value, reference);
        type(form, R.id.edt_complainant_mobileno_value, "03001234567");
        type(form, R.id.edt_complainantName_value, "MUHAMMAD ASLAM");
        type(form, R.id.edt_nearestplace_value, "NEAR QASIMABAD PARK");
        type(form, R.id.edt_complaint_details, "Wire sparking at the pole");
        return form;
    }

    private static String submit(Activity form) throws InterruptedException {
        // Remembering the latest dialog before the click lets the wait skip both it and the
        // progress dialog shown during the request, so the title read is the server's answer.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(form, R.id.btn_submit);
        waitFor("the answer dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private static Activity track(String ticket) throws InterruptedException {
        Activity screen = fromHome(R.id.btn_trackacomplaint);
        type(screen, R.id.edt_complaint_trackingID_value1, ticket);
        click(screen, R.id.btn_track_complaint);
        return waitForNext(screen);
    }

    @Test
    public void complaintsWithAndWithoutPictureGetTheirOwnTrackingIds() throws Exception {
        Activity plain = filledComplaint("04371110012345");
        String first = submit(plain);
        // The assertion message is the title itself, so a refusal shows its text when the test
        // fails.
        assertTrue(first, first.matches("Tracking ID: \\d+"));

        Activity pictured = filledComplaint("04371110012345");
        // The image button starts a picker for a result; the test registers a 40x30 PNG under a
        // content URI and returns that URI as the picker's result, so the app decodes real image
        // bytes.
        click(pictured, R.id.btn_choose_Image);
        Uri picture = Uri.parse("content://media/external/images/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(pictured.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        Intent chooser = shadowOf(pictured).getNextStartedActivityForResult().intent;
        shadowOf(pictured).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        // The button turning into a remove action shows the picture was loaded.
        assertEquals("REMOVE PICTURE", text(pictured, R.id.btn_choose_Image));
        String second = submit(pictured);
        // Two submissions with the same data must still get different ids.
        assertTrue(second.matches("Tracking ID: \\d+") && !second.equals(first));

        String ticket = second.substring("Tracking ID: ".length());
        // The tracking screen opened fresh from home comes prefilled with the last id issued, so
        // the app keeps that id between screens.
        assertEquals(ticket, text(fromHome(R.id.btn_trackacomplaint), R.id.edt_complaint_trackingID_value1));
        Activity details = track(ticket);
        assertEquals("Ticket No. " + ticket, text(details, R.id.tracking_id));
        // The details come back as typed in filledComplaint.
        assertEquals("Wire sparking at the pole", text(details, R.id.tv_complaint_detals));
    }

    @Test
    public void unknownReferenceAndMissingFieldsAreRefused() throws Exception {
        // The server refuses an unknown reference, and its answer appears as the dialog title.
        assertEquals("Incorrect Reference No.", submit(filledComplaint("04379990000000")));
        Activity form = filledComplaint("04371110012345");
        // Clearing one field must stop the submission locally: a toast appears, and assertSame
        // shows no new dialog, so no request was started.
        type(form, R.id.edt_complaint_details, "");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(form, R.id.btn_submit);
        assertEquals("Please first fill all the fields.", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * getGlobalVisibleRect is false when the view is hidden or lies wholly outside its window, so
     * this checks the button is actually drawn, not merely present in the layout.
     */
    private static boolean onScreen(Activity screen, int id) {
        return screen.findViewById(id).getGlobalVisibleRect(new Rect());
    }

    @Test
    public void formAndTrackScreenShowTheirTrackAndHomeButtons() {
        Activity form = fromHome(R.id.btn_lodgeacomplaint);
        assertTrue(onScreen(form, R.id.btn_track_complaint1));
        click(form, R.id.btn_track_complaint1);
        Activity track = next(form);
        assertTrue(track instanceof TrackComplaintAct);
        assertTrue(onScreen(track, R.id.btn_home));
        click(track, R.id.btn_home);
        assertTrue(next(track) instanceof DashboardActivity);
    }

    @Test
    public void trackingShowsTheComplaintAndOffersCallSmsAndNewComplaint() throws Exception {
        Activity details = track("3710002");
        // An in-progress ticket must not offer reopening.
        assertEquals("In Progress", text(details, R.id.tv_complaint_status));
        assertFalse(shown(details, R.id.btn_Reopen_Complaint));

        Activity screen = fromHome(R.id.btn_trackacomplaint);
        // An unknown id is refused only after the request, hence the wait for the toast.
        type(screen, R.id.edt_complaint_trackingID_value1, "1234");
        click(screen, R.id.btn_track_complaint);
        waitFor("the not-found toast", () -> "Sorry! Data not found. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        // The call, SMS and new-complaint actions are checked on the same screen after the failed
        // lookup.
        click(screen, R.id.action1);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:118", dial.getDataString());
        click(screen, R.id.action2);
        assertEquals("smsto:8118", shadowOf(screen).getNextStartedActivity().getDataString());
        click(screen, R.id.fab);
        assertTrue(next(screen) instanceof ComplainantInfoActivity);
    }

    @Test
    public void resolvedComplaintReopensWithTheRightOtp() throws Exception {
        Activity details = track("3710001");
        assertEquals("Resolved", text(details, R.id.tv_complaint_status));
        assertTrue(shown(details, R.id.btn_Reopen_Complaint));
        // Reopening asks for confirmation in an AppCompat dialog, and its positive button sends
        // the request.
        click(details, R.id.btn_Reopen_Complaint);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity otpScreen = waitForNext(details);
        // The OTP arrives in the intent extra, so the test can derive a wrong one. Adding one
        // modulo 10000 and padding to four digits always differs: "0420" gives "0421", and "9999"
        // gives "0000".
        String otp = otpScreen.getIntent().getStringExtra("OTP");

        type(otpScreen, R.id.edt_OTP, String.format("%04d", (Integer.parseInt(otp) + 1) % 10000));
        click(otpScreen, R.id.btn_verify_OTP);
        assertEquals("OTP Not Matched", ShadowToast.getTextOfLatestToast());

        type(otpScreen, R.id.edt_OTP, otp);
        click(otpScreen, R.id.btn_verify_OTP);
        // The right OTP returns to home with the success toast, and a new lookup shows the changed
        // status.
        assertTrue(waitForNext(otpScreen) instanceof DashboardActivity);
        assertEquals("Complaint 3710001 reopened successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Reopened", text(track("3710001"), R.id.tv_complaint_status));
    }
}
