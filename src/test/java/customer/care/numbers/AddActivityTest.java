/*
 * Drives AddActivity in Robolectric the way a user does and checks each response against the
 * per-test backend. Helpers open the screen from the main menu, pick a main category, and wait
 * until the sub category spinner is filled from that category's carriers. Other helpers fill the
 * four text fields and press Add, checking the toast each submission gives. The tests cover the
 * spinner contents, the fixed order of validation errors, a stored entry appearing in the local
 * lists, and a server refusal shown as its message.
 */
package customer.care.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddActivityTest {
    /**
     * Starts the backend server for each test and points both app URLs at it, then restores them
     * afterwards.
     */
    @Rule
    public Backend backend = new Backend();

    /** AddActivity as a user reaches it: from the main screen's menu. */
    static AddActivity addScreen() {
        MainActivity main = Host.launch();
        Host.chooseMenu(main, R.id.add_num);
        // Host.nextStarted gives the Intent the menu tap started; opening it yields the
        // AddActivity instance.
        return Host.open(Host.nextStarted());
    }

    /** Chooses a main category and waits for its sub categories. */
    static Spinner chooseMainCategory(AddActivity add, int position) {
        ((Spinner) add.findViewById(R.id.main_cat)).setSelection(position);
        Spinner sub = add.findViewById(R.id.sub_category);
        // The sub category adapter is set only once the load finishes, so this waits for it while
        // the main looper runs.
        Host.idleUntil(() -> sub.getAdapter() != null);
        return sub;
    }

    static String[] items(Spinner spinner) {
        // Each item's toString is collected, so the prompt row is compared like any carrier name.
        String[] items = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getAdapter().getItem(i).toString();
        }
        return items;
    }

    private static void assertAddGives(AddActivity add, int error, int duration) {
        // Clearing earlier toasts keeps an old message from satisfying this check.
        ShadowToast.reset();
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals(add.getString(error), ShadowToast.getTextOfLatestToast());
        // Duration is part of the check because the two email errors share a message: an empty
        // email gives LENGTH_LONG and a malformed one gives LENGTH_SHORT.
        assertEquals(duration, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void aMainCategoryLoadsItsCarriersAsSubCategories() {
        AddActivity add = addScreen();
        Spinner sub = chooseMainCategory(add, 1);
        // Main category position 1 yields the Mobile carriers, shown after a "Select Sub Category"
        // prompt at index 0.
        assertArrayEquals(new String[] {"Select Sub Category", "Skyline Mobile", "Zephyr Telecom"}, items(sub));
    }

    @Test
    public void eachMissingOrBadFieldGivesItsOwnErrorInOrder() {
        AddActivity add = addScreen();
        // With nothing chosen, the main category error comes first.
        assertAddGives(add, R.string.err_main_cat, Toast.LENGTH_LONG);

        // Submitted once the sub categories' load has started, before they arrive.
        ((Spinner) add.findViewById(R.id.main_cat)).setSelection(4);
        // The looper is stepped one task at a time, up to 100 tasks, until the progress bar shows,
        // so Add is pressed while the load is running rather than after it.
        for (int task = 0; task < 100 && add.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertAddGives(add, R.string.err_sub_cat, Toast.LENGTH_LONG);
        Spinner sub = chooseMainCategory(add, 4);
        // After the load, the prompt at index 0 is selected, which still counts as no sub
        // category.
        Host.idleUntil(() -> sub.getSelectedItemPosition() == 0);
        assertAddGives(add, R.string.err_sub_cat, Toast.LENGTH_LONG);

        // In the bank category, index 1 is Acme Savings Bank and index 2 is Harbor Bank.
        sub.setSelection(2);
        Host.idleUntil(() -> "Harbor Bank".equals(sub.getSelectedItem()));
        assertAddGives(add, R.string.err_label, Toast.LENGTH_LONG);
        ((EditText) add.findViewById(R.id.number_name)).setText("Park Street branch");
        assertAddGives(add, R.string.err_number, Toast.LENGTH_LONG);
        ((EditText) add.findViewById(R.id.number)).setText("033-2229-0101");
        // Each field filled in moves the error to the next one: label, then number, then added by,
        // then email.
        assertAddGives(add, R.string.err_added_by, Toast.LENGTH_LONG);
        ((EditText) add.findViewById(R.id.added_by)).setText("Asha");
        assertAddGives(add, R.string.err_email, Toast.LENGTH_LONG);
        ((EditText) add.findViewById(R.id.email)).setText("asha@example");
        // "asha@example" is not empty but still fails, and that failure is the short toast.
        assertAddGives(add, R.string.err_email, Toast.LENGTH_SHORT);
    }

    /**
     * The added-by and email values pass validation, so only the category choices and the label
     * and number vary.
     */
    private static void fillAndAdd(AddActivity add, String label, String number) {
        ((EditText) add.findViewById(R.id.number_name)).setText(label);
        ((EditText) add.findViewById(R.id.number)).setText(number);
        ((EditText) add.findViewById(R.id.added_by)).setText("Asha");
        ((EditText) add.findViewById(R.id.email)).setText("asha@example.com");
        add.findViewById(R.id.btnAdd).performClick();
    }

    @Test
    public void aValidFormIsStoredByTheServerAndShowsTheSuccessPanel() {
        AddActivity add = addScreen();
        Spinner sub = chooseMainCategory(add, 1);
        sub.setSelection(2);
        Host.idleUntil(() -> "Zephyr Telecom".equals(sub.getSelectedItem()));
        fillAndAdd(add, "Zephyr store, Mall Road", "0172-270-0505");
        Host.idleUntil(() -> add.findViewById(R.id.sucess_content).getVisibility() == View.VISIBLE);
        // On success the form content is hidden and only the success panel remains.
        assertEquals(View.GONE, add.findViewById(R.id.content).getVisibility());

        MainActivity main = Host.launch();
        Host.chooseDrawer(main, R.id.local);
        LocalActivity local = Host.open(Host.nextStarted());
        local.findViewById(R.id.mobile).performClick();
        LocalNumberList entries = Host.open(Host.nextStarted());
        // The new entry is looked up through the Local screens to show the server stored it: the
        // entries list shows "sub category | label", and the numbers list shows "number | label".
        assertEquals(Arrays.asList("Zephyr Telecom | Zephyr store, Mall Road"), Host.rows(entries.ser_list));
        entries.ser_list.performItemClick(null, 0, 0);
        LocalCodeList numbers = Host.open(Host.nextStarted());
        assertEquals(Arrays.asList("0172-270-0505 | Zephyr store, Mall Road"), Host.rows(numbers.ser_list));
    }

    @Test
    public void aRefusedFormShowsTheServersMessage() {
        // This adds a carrier with id 30, an empty name and category 4 to the AppConstants lists.
        // insertCarriers then stores it, and the test expects it at index 1, just after the
        // prompt.
        AppConstants.CarriersId.add("30");
        AppConstants.CarriersName.add("");
        AppConstants.CarriersImg.add("");
        AppConstants.CarriersCat.add("4");
        AddActivity add = addScreen();
        DBFunction db = new DBFunction(add).open();
        db.insertCarriers();
        db.close();

        Spinner sub = chooseMainCategory(add, 4);
        sub.setSelection(1);
        Host.idleUntil(() -> "".equals(sub.getSelectedItem()));
        fillAndAdd(add, "Unnamed branch", "080-2555-0909");
        // The server rejects an empty sub category name; its reply text becomes the toast and the
        // form stays visible.
        Host.idleUntil(() -> "Please send sub category name".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(add.findViewById(R.id.content).getVisibility() == View.VISIBLE);
    }
}
