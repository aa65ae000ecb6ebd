/*
 * Starts the app from its launcher Intent and follows the start-up sequence. Splash must have
 * copied the database file by the time it opens, wait at least a second before starting
 * MainActivity, and then finish. MainActivity then lists the bank carriers sorted by name.
 */
package customer.care.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherCopiesTheDatabaseThenOpensTheBankList() {
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        long started = System.currentTimeMillis();
        Splash splash = Host.open(launch);
        // The database file already exists with content when Splash returns from opening.
        assertTrue(Host.app().getDatabasePath("mncv8.db").length() > 0);

        Intent next = Host.nextStarted();
        // At least 1000 ms must pass between launch and MainActivity being started.
        assertTrue(System.currentTimeMillis() - started >= 1000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Splash closes itself after handing over to MainActivity.
        Host.idleUntil(splash::isFinishing);

        MainActivity main = Host.open(next);
        assertEquals(Arrays.asList("Acme Savings Bank", "Harbor Bank"), Host.rows(main.ser_list));
    }
}
