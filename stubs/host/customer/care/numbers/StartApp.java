// The start: launches the app in its host, Robolectric standing in for the Android device. It starts
// the backend replacement (stubs/backend) and points AppConstants.APP_URL / APP_URL_NEW at it, opens
// the manifest's launcher activity, then the activity that one starts, and prints what the screen
// shows. Run by `mvn -q test-compile exec:exec@start`; not part of the test run.
package customer.care.numbers;

import androidx.appcompat.widget.Toolbar;

import customer.care.numbers.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void start() throws Exception {
            BackendServer backend = BackendServer.start(BackendServer.DATA);
            AppConstants.APP_URL = AppConstants.APP_URL_NEW = backend.url();
            System.out.println("Backend replacement at " + backend.url());

            MainActivity main = Host.launch();
            System.out.println("Started Splash, then " + main.getLocalClassName() + ": "
                    + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
            for (String row : Host.rows(main.ser_list)) {
                System.out.println("  " + row);
            }
            backend.stop();
        }
    }
}
