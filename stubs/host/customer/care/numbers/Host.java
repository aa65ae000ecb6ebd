// The host's part, with Robolectric standing in for the Android device: what the system does
// between screens (opening the activity an intent names, running the main looper) and what a user
// reads off a screen. The start (StartApp) and the tests use it.
package customer.care.numbers;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

final class Host {
    private Host() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; background work (AsyncTask, HTTP) goes on meanwhile. */
    static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity intent started from the application context or any activity. */
    static Intent nextStarted() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds and shows the activity that an intent the app started names, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        assertNotNull(intent.getComponent());
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the app from its launcher activity, as a user does, and returns the screen Splash opens. */
    static MainActivity launch() {
        // A device has been up a while when its user starts an app: SystemClock.elapsedRealtime is
        // past its first minute (Robolectric's clock starts at zero).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(1));
        open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
        return open(nextStarted());
    }

    /** Chooses an item of the options menu that a screen's toolbar holds. */
    static void chooseMenu(Activity screen, int item) {
        shadowOf(Looper.getMainLooper()).idle();
        ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    /** Chooses an item of a screen's drawer. */
    static void chooseDrawer(Activity screen, int item) {
        Menu menu = ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu();
        menu.performIdentifierAction(item, 0);
    }

    /** Takes the device off both mobile data and wifi. */
    static void goOffline() {
        ShadowConnectivityManager connectivity = shadowOf(app().getSystemService(ConnectivityManager.class));
        connectivity.setActiveNetworkInfo(null);
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /** The texts of a list's rows, one string a row, with the row's text views joined by " | ". */
    static List<String> rows(ListView list) {
        idleUntil(() -> list.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : new int[] {R.id.txtSTitle, R.id.txtAddress}) {
                TextView view = row.findViewById(id);
                if (view != null) {
                    text.append(text.length() > 0 ? " | " : "").append(view.getText());
                }
            }
            rows.add(text.toString());
        }
        return rows;
    }
}
