/*
 * Checks LocalActivity, reached from the main screen's drawer. Each of the thirteen tiles opens
 * LocalNumberList with a bundle holding the tile's text and its category id. When the screen opens
 * offline, it shows the no-connection toast and its tiles get no click listeners; they start
 * working after the connection returns and the screen resumes. The drawer and options menu are
 * checked through helpers shared with other test classes.
 */
package customer.care.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LocalActivityTest {

    private static LocalActivity local() {
        MainActivity main = Host.launch();
        Host.chooseDrawer(main, R.id.local);
        return Host.open(Host.nextStarted());
    }

    @Test
    public void eachTileOpensLocalNumberListWithItsLabelAndCategoryId() {
        LocalActivity local = local();
        assertEquals("Local", ((Toolbar) local.findViewById(R.id.toolbar)).getTitle());
        // Pairs each tile's view id with the category id it must send; the ids run from 1 to 13 in
        // tile order.
        int[][] tiles = {{R.id.mobile, 1}, {R.id.dth, 2}, {R.id.cabs, 3}, {R.id.bank, 4}, {R.id.travel, 5},
                {R.id.internet, 6}, {R.id.gas, 7}, {R.id.shopping, 8}, {R.id.electronics, 9},
                {R.id.emergency, 10}, {R.id.govt, 11}, {R.id.courier, 12}, {R.id.pay, 13}};
        for (int[] tile : tiles) {
            TextView view = local.findViewById(tile[0]);
            view.performClick();
            Intent intent = Host.nextStarted();
            assertEquals(LocalNumberList.class.getName(), intent.getComponent().getClassName());
            // The extras travel as a Bundle stored under Intent.EXTRA_INTENT, not as top-level
            // extras.
            Bundle extras = intent.getBundleExtra(Intent.EXTRA_INTENT);
            // COL_NAME must equal the tile's visible text, so the Bank tile sends "Bank".
            assertEquals(view.getText().toString(), extras.getString(AppConstants.COL_NAME));
            assertEquals(tile[1], extras.getInt(AppConstants.COL_ID));
        }
    }

    @Test
    public void offlineTheTilesAreInertAfterTheToast() {
        MainActivity main = Host.launch();
        // Going offline before the drawer tap makes LocalActivity start without a connection.
        Host.goOffline();
        Host.chooseDrawer(main, R.id.local);
        LocalActivity local = Host.open(Host.nextStarted());
        assertEquals(local.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // Offline, the tiles are left with no listener at all rather than one that shows a toast.
        assertFalse(local.findViewById(R.id.bank).hasOnClickListeners());
    }

    @Test
    public void tilesWorkOnceTheConnectionIsBackAndTheScreenResumes() {
        MainActivity main = Host.launch();
        Host.goOffline();
        Host.chooseDrawer(main, R.id.local);
        // A controller keeps this one instance, so the test can pause and resume it.
        ActivityController<LocalActivity> local = Robolectric.buildActivity(LocalActivity.class, Host.nextStarted()).setup();
        local.pause();
        // The active network is set to a connected Wi-Fi network while the screen is paused.
        shadowOf(Host.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        local.resume();
        // After resume, the bank tile must start LocalNumberList, so the connection is checked
        // again on resume.
        local.get().findViewById(R.id.bank).performClick();
        assertEquals(LocalNumberList.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void drawerOpensMainActivityWithTheCategory() {
        NumbersListTest.assertDrawerOpensMainActivity(local());
    }

    @Test
    public void optionsMenuOpensTheStoreShareAndOnlineScreens() {
        MainActivityTest.assertOptionsMenu(local());
    }
}
