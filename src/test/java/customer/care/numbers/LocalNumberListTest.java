/*
 * Runs the Local screens against the per-test backend. It opens a category's entries from its
 * tile, taps an entry to open its numbers, and presses row buttons on views taken from the list
 * adapter. The tests cover the rows and extras passed along, dialing, the help extra, the server's
 * empty-category message, the error shown when the server is down, and the two ways of reporting a
 * number.
 */
package customer.care.numbers;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocalNumberListTest {
    @Rule
    public Backend backend = new Backend();

    /** Opens the local entries of a category from its tile. */
    private static LocalNumberList fromTile(int tile) {
        MainActivity main = Host.launch();
        Host.chooseDrawer(main, R.id.local);
        LocalActivity local = Host.open(Host.nextStarted());
        local.findViewById(tile).performClick();
        return Host.open(Host.nextStarted());
    }

    private static LocalCodeList harborBankNumbers() {
        LocalNumberList entries = fromTile(R.id.bank);
        // The rows are read before the tap so the tap lands on a loaded entry; the returned list
        // is not used.
        Host.rows(entries.ser_list);
        entries.ser_list.performItemClick(null, 0, 0);
        return Host.open(Host.nextStarted());
    }

    /**
     * A fresh row view is built with no convertView, and one of its buttons is clicked. This runs
     * the listeners the adapter sets on that row without laying the list out.
     */
    private static void clickOnRow(ListView list, int position, int button) {
        list.getAdapter().getView(position, null, list).findViewById(button).performClick();
    }

    @Test
    public void entriesOfACategoryOpenTheirNumbersWhichDial() {
        LocalNumberList entries = fromTile(R.id.bank);
        assertEquals("Bank", ((TextView) entries.findViewById(R.id.rightbt)).getText().toString());
        // Each row reads "sub category | label", and the test expects Harbor Bank before Acme, so
        // the order is not alphabetical.
        assertEquals(Arrays.asList("Harbor Bank | Harbor Bank, Park Street branch",
                "Acme Savings Bank | Acme Savings, Main Road branch"), Host.rows(entries.ser_list));

        entries.ser_list.performItemClick(null, 0, 0);
        Intent intent = Host.nextStarted();
        Bundle extras = intent.getBundleExtra(Intent.EXTRA_INTENT);
        // Tapping the first entry passes category 4, code id 1 and the entry's sub category name.
        assertEquals(4, extras.getInt(AppConstants.CAT_ID));
        assertEquals(1, extras.getInt(AppConstants.CODE_ID));
        assertEquals("Harbor Bank", extras.getString(AppConstants.SUB_CAT_NAME));

        LocalCodeList numbers = Host.open(intent);
        assertEquals("Harbor Bank", ((TextView) numbers.findViewById(R.id.rightbt)).getText().toString());
        assertEquals(Arrays.asList("033-2229-0101 | Harbor Bank, Park Street branch",
                "033-2335-0202 | Harbor Bank, Salt Lake branch"), Host.rows(numbers.ser_list));
        clickOnRow(numbers.ser_list, 1, R.id.call);
        Intent dial = Host.nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialed number keeps its hyphens: "033-2335-0202".
        assertEquals("033-2335-0202", dial.getData().getSchemeSpecificPart());

        numbers.findViewById(R.id.leftbt).performClick();
        // The help button sends PAS_FAQ 1, which selects the local FAQ.
        assertEquals(1, Host.nextStarted().getBundleExtra(Intent.EXTRA_INTENT).getInt(AppConstants.PAS_FAQ));
    }

    @Test
    public void aCategoryWithoutEntriesShowsTheServersMessage() {
        fromTile(R.id.gas);
        // The gas category has no entries, so the server's message is shown as a toast.
        Host.idleUntil(() -> "No local numbers found.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serverDownSaysSomethingWentWrong() {
        // Stopping the server before the load makes the request fail, which gives err_some.
        backend.server.stop();
        LocalNumberList entries = fromTile(R.id.bank);
        Host.idleUntil(() -> entries.getString(R.string.err_some).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reportPostsTheCheckedReasonOrTheTypedOne() {
        LocalCodeList numbers = harborBankNumbers();
        Host.rows(numbers.ser_list);

        clickOnRow(numbers.ser_list, 1, R.id.report);
        // Confirming without changing the choice posts the checked reason "Number not in use" for
        // row 1, whose local_number_id is "2".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> backend.server.reports().size() == 1);
        Map<String, String> report = backend.server.reports().get(0);
        assertEquals("2", report.get("local_number_id"));
        assertEquals("Number not in use", report.get("comment"));
        Host.idleUntil(() -> "Thank you! The number has been reported.".equals(ShadowToast.getTextOfLatestToast()));

        clickOnRow(numbers.ser_list, 0, R.id.report);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 of the reasons list opens a second dialog with the edit1 field, whose typed text
        // is posted as the comment.
        reasons.getListView().performItemClick(null, 3, 3);
        AlertDialog other = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) other.findViewById(R.id.edit1)).setText("Branch has moved");
        other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idleUntil(() -> backend.server.reports().size() == 2);
        assertEquals("1", backend.server.reports().get(1).get("local_number_id"));
        assertEquals("Branch has moved", backend.server.reports().get(1).get("comment"));
    }
}
