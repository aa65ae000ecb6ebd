/*
 * Checks MainActivity's carrier list and how it navigates. The launched instance shows the Bank
 * category with its drawer open, while a later instance given COL_ID 1 lists Mobile with the
 * drawer closed. Drawer items reload the list in place, except Local, which starts LocalActivity.
 * A tapped carrier opens NumbersList with its numbers sorted by label, and a tap during a reload
 * still opens the carrier shown on screen. Two helpers read the toolbar title and the drawer's
 * checked item. The static assertOptionsMenu is shared with LocalActivityTest; it checks the
 * store, share and online-only items, both online and offline.
 */
package customer.care.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static CharSequence title(android.app.Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle();
    }

    private static int checked(android.app.Activity screen) {
        // Reads the drawer's checked item, which the tests expect to follow the category shown.
        return ((NavigationView) screen.findViewById(R.id.navigation_view)).getCheckedItem().getItemId();
    }

    @Test
    public void listsTheCategoryGivenAsColIdAndOpensTheDrawerOnlyOnTheFirstRun() {
        MainActivity bank = Host.launch();
        assertTrue(((DrawerLayout) bank.findViewById(R.id.drawer)).isDrawerOpen(Gravity.LEFT));
        // With no COL_ID given, the launch shows Bank and checks the bank drawer item.
        assertEquals("Bank", title(bank));
        assertEquals(R.id.bank, checked(bank));

        Bundle mobile = new Bundle();
        mobile.putInt(AppConstants.COL_ID, 1);
        // Starts MainActivity again with COL_ID 1, the Mobile category, through the same route the
        // app uses.
        Utils.goToPage(Host.app(), MainActivity.class, mobile);
        MainActivity second = Host.open(Host.nextStarted());
        assertEquals(Arrays.asList("Skyline Mobile", "Zephyr Telecom"), Host.rows(second.ser_list));
        assertEquals("Mobile", title(second));
        assertEquals(R.id.mobile, checked(second));
        // The drawer opens only on the first run, so this second instance keeps it closed.
        assertFalse(((DrawerLayout) second.findViewById(R.id.drawer)).isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void drawerReloadsTheListInPlaceAndLocalOpensLocalActivity() {
        MainActivity main = Host.launch();
        Host.chooseDrawer(main, R.id.travel);
        // A category drawer item reloads the rows in this instance: Travel has a single carrier.
        Host.idleUntil(() -> Host.rows(main.ser_list).equals(Arrays.asList("Northwind Airways")));
        assertEquals("Travel", title(main));
        // No new activity was started, which shows the reload happened in place.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());

        Host.chooseDrawer(main, R.id.local);
        assertEquals(LocalActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    @Test
    public void tappingACarrierOpensItsNumbersSortedByName() {
        MainActivity main = Host.launch();
        // Position 1 is Harbor Bank, because the bank rows read Acme Savings Bank and then Harbor
        // Bank.
        main.ser_list.performItemClick(null, 1, 1);
        Intent intent = Host.nextStarted();
        Bundle extras = intent.getBundleExtra(Intent.EXTRA_INTENT);
        assertEquals(4, extras.getInt(AppConstants.CAT_ID));
        // COL_ID now carries the carrier's id, 1, while CAT_ID carries the bank category, 4.
        assertEquals(1, extras.getInt(AppConstants.COL_ID));
        assertEquals("Harbor Bank", extras.getString(AppConstants.COL_NAME));

        NumbersList numbers = Host.open(intent);
        // Rows read "number | label" and are ordered by label: Credit Cards, then Customer Care,
        // then Head Office.
        assertEquals(Arrays.asList("1800 222 3333 | Credit Cards", "1800-123-4567 (Toll Free) | Customer Care",
                "022-4000-1234 | Head Office"), Host.rows(numbers.ser_list));
        assertEquals("Harbor Bank", title(numbers));
    }

    @Test
    public void aTapWhileAnotherCategoryLoadsOpensTheCarrierShown() throws InterruptedException {
        MainActivity main = Host.launch();
        Host.rows(main.ser_list);
        Host.chooseDrawer(main, R.id.mobile);
        // The sleep lets the Mobile load finish off the main thread, but its rows are not shown
        // until the looper runs. Row 1 therefore still displays Harbor Bank, and that is the
        // carrier the tap must open.
        Thread.sleep(500); // the load runs meanwhile; its rows are shown only when the main looper runs
        main.ser_list.performItemClick(null, 1, 1);
        assertEquals("Harbor Bank", Host.nextStarted().getBundleExtra(Intent.EXTRA_INTENT).getString(AppConstants.COL_NAME));
    }

    @Test
    public void optionsMenuOpensTheStoreShareAndOnlineScreens() {
        assertOptionsMenu(Host.launch());
    }

    @Test
    public void aWifiOnlyDeviceIsOnline() {
        MainActivity main = Host.launch();
        ShadowConnectivityManager connectivity = shadowOf(Host.app().getSystemService(ConnectivityManager.class));
        // With no mobile network and Wi-Fi connected, the device must still count as online.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Host.chooseMenu(main, R.id.add_num);
        assertEquals(AddActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /** The options menu of MainActivity and LocalActivity: store, share, and the screens that need a connection. */
    static void assertOptionsMenu(AppCompatActivity screen) {
        Host.chooseMenu(screen, R.id.rate);
        // Rate opens the store page for the app's own package id.
        assertEquals("market://details?id=customer.care.numbers", Host.nextStarted().getDataString());
        Host.chooseMenu(screen, R.id.more_app);
        assertEquals("market", Host.nextStarted().getData().getScheme());
        Host.chooseMenu(screen, R.id.share);
        Intent chooser = Host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must begin with share_title_main followed by a newline.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(screen.getString(R.string.share_title_main) + "\n"));
        Host.chooseMenu(screen, R.id.add_num);
        assertEquals(AddActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        Host.chooseMenu(screen, R.id.sync);
        assertEquals(SyncActivity.class.getName(), Host.nextStarted().getComponent().getClassName());

        // Offline, the store and share items are not checked again; only add_num and sync, which
        // need a connection.
        Host.goOffline();
        for (int item : new int[] {R.id.add_num, R.id.sync}) {
            // The toast is reset on each pass so the sync check cannot pass on add_num's toast.
            ShadowToast.reset();
            Host.chooseMenu(screen, item);
            assertEquals(screen.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
            // Nothing is started after the toast, so the screen stays where it is.
            assertNull(shadowOf(Host.app()).getNextStartedActivity());
        }
    }
}
