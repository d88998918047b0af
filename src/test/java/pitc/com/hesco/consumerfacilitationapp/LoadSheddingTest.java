/*
 * Exercises the load-shedding lookup of the app under Robolectric against a local HTTP server that
 * is started once for the whole class. Each test opens the lookup screen, or goes straight to a
 * consumer's schedule, and drives it with taps and typed text. It then checks what the next
 * activity shows: the schedule and its tables, refusal toasts for bad references, tomorrow's
 * maintenance list, the graph web page, and feeder search by code, name, grid or city. Where the
 * outcome depends on a server reply, the test polls a condition with waitFor instead of asserting
 * at once.
 */
package pitc.com.hesco.consumerfacilitationapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.click;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.next;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.shown;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.text;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.type;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.waitFor;
import static pitc.com.hesco.consumerfacilitationapp.AppRun.waitForNext;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadSheddingTest {
    private static final String ASLAM = "04371110012345";

    /**
     * Runs once before any test of the class, so every test talks to the same server instance.
     */
    @BeforeClass
    public static void server() throws Exception {
        AppRun.startServer();
    }

    private static Activity lookupScreen() {
        return AppRun.fromHome(R.id.btn_loadManagement);
    }

    private static Activity scheduleOf(String reference) throws InterruptedException {
        return AppRun.lookUp(R.id.btn_loadManagement, reference);
    }

    /**
     * Asks the adapter for a fresh row view (null convertView), so any row can be read whether or
     * not it is on screen; id must name a TextView in that row's layout, or the cast or the lookup
     * fails.
     */
    private static String cell(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void referenceOpensScheduleAndIsKept() throws Exception {
        Activity schedule = scheduleOf(ASLAM);
        assertTrue(schedule instanceof LoadSheddingInfoActivity);
        assertEquals(ASLAM, text(schedule, R.id.tv_refNo_value));
        assertEquals("MUHAMMAD ASLAM", text(schedule, R.id.tv_name_value));
        assertEquals("371101-QASIMABAD-1", text(schedule, R.id.tv_feeder_name));
        assertEquals("QASIMABAD GRID", text(schedule, R.id.tv_grid_name));
        // Current status depends on the clock, so only its two possible values are checked.
        assertTrue(text(schedule, R.id.tv_Feeder_Current_Status_Value).matches("ON|OFF"));
        // The feeder note further down lists four shedding hours (02, 08, 14 and 20), which gives
        // the planned total of 4 Hr(s).
        assertEquals("4 Hr(s)", text(schedule, R.id.tv_totalPlannedLoadshedding));
        // The actual total grows through the day, so only its shape is checked, e.g. "3:20 Hr(s)".
        assertTrue(text(schedule, R.id.tv_totalActualLoadshedding).matches("\\d+:\\d+ Hr\\(s\\)"));
        ListView table = schedule.findViewById(R.id.loadshedding_listView);
        assertEquals(26, table.getAdapter().getCount());
        assertEquals("OFF", cell(table, 3, R.id.tv_am_planned));
        assertEquals("ON", cell(table, 1, R.id.tv_am_planned));

        // Coming back to the lookup screen must show the reference just used, offer at least one
        // autocomplete entry, and report its hint through the EditorInfo that
        // onCreateInputConnection fills in.
        Activity again = lookupScreen();
        assertEquals(ASLAM, text(again, R.id.edt_refNo1));
        assertTrue(((android.widget.AutoCompleteTextView) again.findViewById(R.id.edt_refNo1)).getAdapter().getCount() > 0);
        EditorInfo keyboard = new EditorInfo();
        again.findViewById(R.id.edt_refNo1).onCreateInputConnection(keyboard);
        assertEquals("Reference No.", String.valueOf(keyboard.hintText));
    }

    @Test
    public void wrongReferencesAreRefused() throws Exception {
        Activity lookup = lookupScreen();
        // Seven digits is shorter than the 14-digit reference, and the toast is asserted straight
        // after the click, so the app must refuse it without waiting on the server.
        type(lookup, R.id.edt_refNo1, "0437111");
        click(lookup, R.id.btn_ref_submit);
        assertEquals("Please Enter Corrent Reference No.", ShadowToast.getTextOfLatestToast());

        // Full length but still refused at once, with the HESCO-only toast.
        type(lookup, R.id.edt_refNo1, "04141110012345");
        click(lookup, R.id.btn_ref_submit);
        assertEquals("Sorry this facility is only for HESCO customers. Thank You!", ShadowToast.getTextOfLatestToast());

        // Well-formed reference that only the server can reject, hence the wait for the not-found
        // toast.
        type(lookup, R.id.edt_refNo1, "04379990000000");
        click(lookup, R.id.btn_ref_submit);
        waitFor("the not-found toast", () -> "Sorry! Data Not Found. Please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nextDayMaintenanceShowsTomorrowsTwelveRows() throws Exception {
        Activity schedule = scheduleOf(ASLAM);
        click(schedule, R.id.btn_NextDay_MaintenanceSchedul1);
        Activity tomorrow = next(schedule);
        ListView rows = tomorrow.findViewById(R.id.maintenance_listView);
        assertEquals(12, rows.getAdapter().getCount());
        // Feeder 371101: load shedding at 02, 08, 14 and 20; maintenance tomorrow at 10 and 11.
        assertEquals("OFF", cell(rows, 10, R.id.tv_f_status1));
        assertEquals("OFF", cell(rows, 2, R.id.tv_f_status2));
        assertEquals("ON", cell(rows, 0, R.id.tv_f_status1));
        assertEquals("10:00", cell(rows, 10, R.id.tv_AM_time));
    }

    @Test
    public void graphShowsTheFeedersGraphPage() throws Exception {
        Activity schedule = scheduleOf(ASLAM);
        click(schedule, R.id.btn_view_graph1);
        LoadSheddingGraphActivity graph = (LoadSheddingGraphActivity) next(schedule);
        WebViewFragmentClass page = (WebViewFragmentClass) graph.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The graph screen's fragment must have loaded the graph page for feeder 371101 in its
        // WebView. The page is then fetched directly to check the heading, and an unknown code
        // must give the no-data text.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals("http://ccms.example/ccms/admin/draw_glaxy_graph_lss.php?feeder_code=371101", url);
        assertTrue(fetch(url).contains("<h1>QASIMABAD-1 (371101)</h1>"));
        assertTrue(fetch(url.replace("371101", "999999")).contains("No data for feeder 999999"));
        // The count AppRun.fragmentsAfterTurning reports for the graph screen must be 1.
        assertEquals(1, AppRun.fragmentsAfterTurning(graph));
    }

    /**
     * Reads the whole body as UTF-8 and closes the stream. An HTTP error status makes openStream
     * throw, which fails the calling test.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Taps the search-by label, picks entry item from the latest alert dialog, then calls
     * AppRun.idle before the caller checks the screen. Item 0 shows the feeder-code fields, item 3
     * the city field.
     */
    private static void pickSearchMode(Activity lookup, int item) {
        click(lookup, R.id.tv_searchBy);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        AppRun.idle();
    }

    @Test
    public void feederSearchListsFeedersAndOpensTheChosenOnesSchedule() throws Exception {
        Activity lookup = lookupScreen();
        pickSearchMode(lookup, 0);
        assertTrue(shown(lookup, R.id.rel_feederCode) && shown(lookup, R.id.btn_search_submit));
        type(lookup, R.id.edt_feederCode, "371102");
        click(lookup, R.id.btn_search_submit);
        Activity results = waitForNext(lookup);
        assertEquals("Search Results for \"371102\"", text(results, R.id.tv_searchResults));
        ListView list = results.findViewById(R.id.listview_feederslist);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("LATIFABAD-7", cell(list, 0, R.id.tv_feeder));

        // Each row gives a spinner position and a keyword, matched by index with the input field
        // in fields and the expected row count in found. On this results-screen spinner, code is
        // position 1, whereas in the lookup dialog it is item 0.
        String[][] searches = {{"2", "hala"}, {"3", "QASIMABAD GRID"}, {"4", "HYDERABAD"}};
        int[] fields = {R.id.edt_feederName, R.id.edt_gridName, R.id.edt_cityName};
        int[] found = {1, 1, 2};
        for (int i = 0; i < searches.length; i++) {
            ((Spinner) results.findViewById(R.id.search_by)).setSelection(Integer.parseInt(searches[i][0]));
            AppRun.idle();
            type(results, fields[i], searches[i][1]);
            click(results, R.id.btn_search_submit);
            // Copied into a local so the lambda below can capture it for this pass.
            int expected = found[i];
            // The same ListView is reused for every search, so the expected count tells the new
            // answer from the previous one. The lowercase "hala" must still match one feeder.
            waitFor("search results", () -> list.getAdapter() != null && list.getAdapter().getCount() == expected && shown(results, R.id.linlayout_searchResults));
        }
        assertEquals("Search Results for \"HYDERABAD\"", text(results, R.id.tv_searchResults));

        // The HYDERABAD search gives two rows; row 1 must open the LATIFABAD-7 schedule.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Activity schedule = waitForNext(results);
        assertEquals("371102-LATIFABAD-7", text(schedule, R.id.tv_feeder_name));
        // A schedule reached by feeder search shows "HESCO" where a consumer reference would go.
        assertEquals("HESCO", text(schedule, R.id.tv_refNo_value));
    }

    @Test
    public void aFeederWithoutPlanStaysOnTheResultsAndTheNextFeederGetsItsOwnTotals() throws Exception {
        Activity lookup = lookupScreen();
        pickSearchMode(lookup, 3);
        type(lookup, R.id.edt_cityName, "TANDO JAM");
        click(lookup, R.id.btn_search_submit);
        Activity results = waitForNext(lookup);
        ListView list = results.findViewById(R.id.listview_feederslist);
        // The first TANDO JAM feeder has no planned schedule, so the app must show the toast
        // instead of opening a schedule.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitFor("the no-plan toast", () -> "Data Not Found. (Planned)".equals(ShadowToast.getTextOfLatestToast()));

        ((Spinner) results.findViewById(R.id.search_by)).setSelection(1);
        AppRun.idle();
        type(results, R.id.edt_feederCode, "371101");
        click(results, R.id.btn_search_submit);
        // A count of 1 could also match the previous list, so the first row's feeder name is
        // checked as well.
        waitFor("search results", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && "QASIMABAD-1".equals(cell(list, 0, R.id.tv_feeder)));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity schedule = waitForNext(results);
        // Feeder 371101 opened after the failed one must show the same actual total as the one
        // reached by the fixed reference, so nothing is carried over from the feeder without a
        // plan.
        assertEquals(text(scheduleOf(ASLAM), R.id.tv_totalActualLoadshedding), text(schedule, R.id.tv_totalActualLoadshedding));
    }

    @Test
    public void searchMatchingNothingSaysSo() throws Exception {
        Activity lookup = lookupScreen();
        pickSearchMode(lookup, 3);
        assertTrue(shown(lookup, R.id.rel_cityName));
        type(lookup, R.id.edt_cityName, "KARACHI");
        click(lookup, R.id.btn_search_submit);
        // A city with no feeders must end in the no-data toast rather than a results screen.
        waitFor("the no-data toast", () -> "Sorry! Data not found. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
