/*
 * Robolectric tests of the Sync menu action. Each test launches the app, runs the sync flow and
 * checks which screen comes back and what its list shows. The first test expects the server's
 * carriers and numbers to replace the local ones. The other two tests make the request fail, once
 * by stopping the rule's server and once by using a server whose reply is empty. Both expect the
 * no-connection toast and the rows that were there before.
 */
package customer.care.numbers;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SyncActivityTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Chooses Sync in the toolbar and opens the activity that choice starts. It then waits,
     * through Host.nextStarted, for the intent that activity starts in turn and returns it.
     */
    private static Intent sync(MainActivity main) {
        Host.chooseMenu(main, R.id.sync);
        Host.open(Host.nextStarted());
        return Host.nextStarted();
    }

    @Test
    public void syncReplacesCarriersAndNumbersWithTheServersThenReturnsToTheList() {
        Intent next = sync(Host.launch());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Host.open(next);
        assertEquals(Arrays.asList("Harbor Bank", "Riverside Bank"), Host.rows(main.ser_list));
        Host.chooseDrawer(main, R.id.gas);
        // The drawer choice reloads the list in the background, so the test polls until the rows
        // match instead of asserting at once.
        Host.idleUntil(() -> Host.rows(main.ser_list).equals(Arrays.asList("Metro Gas")));
        // Row 0 is Metro Gas, the carrier whose numbers the next screen lists.
        main.ser_list.performItemClick(null, 0, 0);
        NumbersList numbers = Host.open(Host.nextStarted());
        assertEquals(Arrays.asList("1800-233-3555 | Bookings", "1906 | Leak Helpline"), Host.rows(numbers.ser_list));
    }

    @Test
    public void serverDownKeepsTheTablesAndSaysSo() {
        MainActivity main = Host.launch();
        // The server is stopped before the sync begins, so the request cannot connect.
        backend.server.stop();
        Intent next = sync(main);
        assertEquals(main.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Acme Savings Bank", "Harbor Bank"), Host.rows(Host.<MainActivity>open(next).ser_list));
    }

    @Test
    public void anEmptyReplyKeepsTheTablesAndSaysSo() throws IOException {
        MainActivity main = Host.launch();
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends a 200 status with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        AppConstants.APP_URL = "http://127.0.0.1:" + empty.getAddress().getPort();
        try {
            Intent next = sync(main);
            assertEquals(main.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
            assertEquals(Arrays.asList("Acme Savings Bank", "Harbor Bank"), Host.rows(Host.<MainActivity>open(next).ser_list));
        } finally {
            // Here 0 means the server stops at once, without waiting for open exchanges.
            empty.stop(0);
        }
    }
}
