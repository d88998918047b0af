package pitc.com.hesco.consumerfacilitationapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.net.Socket;
import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app as a user would: starts the stand-in server (stubs/server) once, points the app's
 * fixed "*.example" addresses at it, opens screens from the intents the app starts and waits for
 * background tasks.
 */
final class AppRun {
    private static Process server;

    private AppRun() {
    }

    /** Starts the stand-in server on the port of HESCO_API unless it already answers there. */
    static synchronized void startServer() throws Exception {
        String api = System.getenv().getOrDefault("HESCO_API", "http://127.0.0.1:8080/");
        int port = URI.create(api).getPort();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        if (server != null || answers(port)) {
            return;
        }
        File base = new File(System.getProperty("user.dir"));
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", new File(base, "target/test-classes").getPath(), "standin.StandInServer",
                String.valueOf(port), new File(base, "stubs/server/hesco-data.txt").getPath())
                .inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !answers(port); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Opens the app through the launcher intent of its manifest. */
    static Activity launch() {
        // Screens started earlier (by other tests too) are not this run's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", launcher);
        return open(launcher);
    }

    /** Opens the home screen and the screen behind one of its tiles. */
    static Activity fromHome(int tile) {
        Activity home = launch();
        click(home, tile);
        return next(home);
    }

    /** Types a reference no. on the lookup screen behind a home tile and submits it. */
    static Activity lookUp(int tile, String reference) throws InterruptedException {
        Activity lookup = fromHome(tile);
        type(lookup, R.id.edt_refNo1, reference);
        click(lookup, R.id.btn_ref_submit);
        return waitForNext(lookup);
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the screen again from its intent, recreates it as turning the device does, and counts
     * its fragments.
     */
    static int fragmentsAfterTurning(Activity screen) {
        return ((FragmentActivity) Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().recreate().get())
                .getSupportFragmentManager().getFragments().size();
    }

    /** Opens the screen that the given one started last. */
    static Activity next(Activity from) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", started);
        return open(started);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    static void type(Activity screen, int id, String text) {
        TextView field = screen.findViewById(id);
        idle();
        field.requestFocus();
        // Robolectric reports the focused view only when told, as a tap would.
        shadowOf(screen).setCurrentFocus(field);
        field.setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs what is due on the main thread, layout passes included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }

    /** Lets background tasks and their results run until the condition holds. */
    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the screen has started another one, and opens that. */
    static Activity waitForNext(Activity from) throws InterruptedException {
        waitFor("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }
}
