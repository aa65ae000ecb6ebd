/*
 * Checks that the Faq screen's heading and answers depend on which help button opened it.
 * AddActivity's help shows the general FAQ with the question view visible, and a hand-built Intent
 * carrying an unrelated "from" extra shows the same heading. LocalNumberList's help shows the
 * local heading and answers, with two views hidden.
 */
package customer.care.numbers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    /**
     * Reads a TextView's text as a String so it can be compared with string resources.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void helpOfTheAddScreenShowsThePlainFaq() {
        AddActivity add = AddActivityTest.addScreen();
        add.findViewById(R.id.leftbt).performClick();
        Faq faq = Host.open(Host.nextStarted());
        assertEquals(faq.getString(R.string.faq_heading), text(faq, R.id.heading));
        assertEquals(faq.getString(R.string.faq_a1), text(faq, R.id.a1));
        assertEquals(View.VISIBLE, faq.findViewById(R.id.q).getVisibility());

        // Only a "from" extra is set; without the local flag the general heading is shown.
        Faq withOtherExtras = Host.open(new android.content.Intent(Host.app(), Faq.class).putExtra("from", "notification"));
        assertEquals(faq.getString(R.string.faq_heading), text(withOtherExtras, R.id.heading));
    }

    @Test
    public void helpOfTheLocalListsShowsTheLocalFaq() {
        MainActivity main = Host.launch();
        Host.chooseDrawer(main, R.id.local);
        LocalActivity local = Host.open(Host.nextStarted());
        local.findViewById(R.id.bank).performClick();
        // No Backend rule runs in this class, so the connection is switched off before the list
        // opens.
        Host.goOffline();
        LocalNumberList list = Host.open(Host.nextStarted());
        list.findViewById(R.id.leftbt).performClick();

        Faq faq = Host.open(Host.nextStarted());
        assertEquals(faq.getString(R.string.localh), text(faq, R.id.heading));
        assertEquals(faq.getString(R.string.locala1), text(faq, R.id.a1));
        assertEquals(faq.getString(R.string.locala2), text(faq, R.id.a2));
        assertEquals(faq.getString(R.string.faq_a3), text(faq, R.id.a3));
        // The local FAQ hides the q and vq1 views that the general FAQ shows.
        assertEquals(View.GONE, faq.findViewById(R.id.q).getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.vq1).getVisibility());
    }
}
