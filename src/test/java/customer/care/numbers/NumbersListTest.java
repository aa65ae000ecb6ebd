/*
 * Checks NumbersList, opened for Harbor Bank from the main list. The call button dials a cleaned
 * number, and share sends the carrier name, label and number followed by the app's share text and
 * link. After the user goes through the drawer to another carrier's numbers and comes back, the
 * first screen still uses Harbor Bank for its title and shares. The shared helper
 * assertDrawerOpensMainActivity checks that each drawer category opens MainActivity with its
 * category id.
 */
package customer.care.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumbersListTest {

    /**
     * Position 1 of the bank list is Harbor Bank.
     */
    private static NumbersList harborBank() {
        MainActivity main = Host.launch();
        main.ser_list.performItemClick(null, 1, 1);
        return Host.open(Host.nextStarted());
    }

    @Test
    public void callDialsTheCleanedNumberAndShareSendsCarrierNameAndNumber() {
        NumbersList numbers = harborBank();
        ListView list = numbers.ser_list;
        // The rows are read first so the adapter holds the numbers before row views are built.
        Host.rows(list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.call).performClick();
        Intent dial = Host.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Row 1's "1800-123-4567 (Toll Free)" dials as tel:18001234567: the hyphens and the
        // bracketed note are dropped.
        assertEquals("tel:18001234567", dial.getDataString());

        list.getAdapter().getView(0, null, list).findViewById(R.id.call).performClick();
        // Row 0's number has no hyphens or note, and its decoded form is the original "1800 222
        // 3333".
        assertEquals("1800 222 3333", Host.nextStarted().getData().getSchemeSpecificPart());

        list.getAdapter().getView(1, null, list).findViewById(R.id.share).performClick();
        Intent share = Host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is "<carrier> - <label> <number>", then a newline, then share_text, a
        // space and share_url.
        assertEquals("Harbor Bank - Customer Care 1800-123-4567 (Toll Free)\n"
                        + numbers.getString(R.string.share_text) + " " + numbers.getString(R.string.share_url),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backFromAnotherCarriersNumbersTheTitleAndShareAreThisCarriers() {
        MainActivity main = Host.launch();
        main.ser_list.performItemClick(null, 1, 1);
        // A controller keeps the Harbor Bank instance so it can be paused and resumed after
        // another carrier's screen has opened.
        ActivityController<NumbersList> harbor = Robolectric.buildActivity(NumbersList.class, Host.nextStarted()).setup();
        Host.chooseDrawer(harbor.get(), R.id.mobile);
        MainActivity mobile = Host.open(Host.nextStarted());
        Host.rows(mobile.ser_list);
        mobile.ser_list.performItemClick(null, 0, 0);
        // Opens the first Mobile carrier's numbers, a second NumbersList for a different carrier.
        Host.open(Host.nextStarted());

        // On resume, the title and the share text must come from this instance's own carrier, not
        // from the one opened last.
        harbor.pause().resume();
        assertEquals("Harbor Bank", ((Toolbar) harbor.get().findViewById(R.id.toolbar)).getTitle());
        ListView list = harbor.get().ser_list;
        Host.rows(list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.share).performClick();
        Intent share = Host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Harbor Bank - "));
    }

    @Test
    public void drawerOpensMainActivityWithTheCategoryAndLocalOpensLocalActivity() {
        NumbersList numbers = harborBank();
        assertDrawerOpensMainActivity(numbers);
        Host.chooseDrawer(numbers, R.id.local);
        assertEquals(LocalActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }

    /** The drawers of NumbersList and LocalActivity open MainActivity with the item's category as COL_ID. */
    static void assertDrawerOpensMainActivity(Activity screen) {
        // The drawer ids differ from LocalActivity's tile ids, such as internet_provider,
        // government, post and payment, but they map to the same category ids, 1 to 13.
        int[][] items = {{R.id.mobile, 1}, {R.id.dth, 2}, {R.id.cabs, 3}, {R.id.bank, 4}, {R.id.travel, 5},
                {R.id.internet_provider, 6}, {R.id.gas, 7}, {R.id.shopping, 8}, {R.id.electronics, 9},
                {R.id.emergency, 10}, {R.id.government, 11}, {R.id.post, 12}, {R.id.payment, 13}};
        for (int[] item : items) {
            Host.chooseDrawer(screen, item[0]);
            Intent intent = Host.nextStarted();
            assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(item[1], intent.getBundleExtra(Intent.EXTRA_INTENT).getInt(AppConstants.COL_ID));
        }
    }
}
