package customer.care.numbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddActivityTest {

    /** AddActivity as a user reaches it: from the main screen's menu. */
    static AddActivity addScreen() {
        MainActivity main = Host.launch();
        Host.chooseMenu(main, R.id.add_num);
        return Host.open(Host.nextStarted());
    }

    /** Chooses a main category and waits for its sub categories. */
    static Spinner chooseMainCategory(AddActivity add, int position) {
        ((Spinner) add.findViewById(R.id.main_cat)).setSelection(position);
        Spinner sub = add.findViewById(R.id.sub_category);
        Host.idleUntil(() -> sub.getAdapter() != null);
        return sub;
    }

    static String[] items(Spinner spinner) {
        String[] items = new String[spinner.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = spinner.getAdapter().getItem(i).toString();
        }
        return items;
    }

    private static void assertAddGives(AddActivity add, int error, int duration) {
        ShadowToast.reset();
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals(add.getString(error), ShadowToast.getTextOfLatestToast());
        assertEquals(duration, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void aMainCategoryLoadsItsCarriersAsSubCategories() {
        AddActivity add = addScreen();
        Spinner sub = chooseMainCategory(add, 1);
        assertArrayEquals(new String[] {"Select Sub Category", "Skyline Mobile", "Zephyr Telecom"}, items(sub));
    }

    @Test
    public void eachMissingOrBadFieldGivesItsOwnErrorInOrder() {
        AddActivity add = addScreen();
        assertAddGives(add, R.string.err_main_cat, Toast.LENGTH_LONG);

        Spinner sub = chooseMainCategory(add, 4);
        Host.idleUntil(() -> sub.getSelectedItemPosition() == 0);
        assertAddGives(add, R.string.err_sub_cat, Toast.LENGTH_LONG);

        sub.setSelection(2);
        Host.idleUntil(() -> "Harbor Bank".equals(sub.getSelectedItem()));
        assertAddGives(add, R.string.err_label, Toast.LENGTH_LONG);
        ((EditText) add.findViewById(R.id.number_name)).setText("Park Street branch");
        assertAddGives(add, R.string.err_number, Toast.LENGTH_LONG);
        ((EditText) add.findViewById(R.id.number)).setText("033-2229-0101");
        assertAddGives(add, R.string.err_added_by, Toast.LENGTH_LONG);
        ((EditText) add.findViewById(R.id.added_by)).setText("Asha");
        assertAddGives(add, R.string.err_email, Toast.LENGTH_LONG);
        ((EditText) add.findViewById(R.id.email)).setText("asha@example");
        assertAddGives(add, R.string.err_email, Toast.LENGTH_SHORT);
    }
}
