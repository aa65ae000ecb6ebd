/*
 * Shows the FAQ screen from the faqs layout, with no title bar. It reads an int from a Bundle that
 * the caller nests under EXTRA_INTENT. When that int is 1, the heading and the first two answers
 * switch to the local-variant strings, and the question and the vq1 view are hidden. After any
 * text changes, all ten text views get the app font through Utils.setMyFont with style 1.
 */
package customer.care.numbers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class Faq extends Activity {
    private TextView dis, dis1, dis2, dis3, heading, q, a1, a2, a3, a4;
    /**
     * Stays 0 when the caller sends no nested bundle. Only the value 1 changes what the screen
     * shows.
     */
    int faq_from = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.faqs);

        Intent intentget = getIntent();
        // The mode is read from a Bundle stored under EXTRA_INTENT, not from a top-level extra. If
        // the key is missing inside that bundle, Bundle.getInt returns 0, so the default layout is
        // kept.
        if (null != intentget.getBundleExtra(android.content.Intent.EXTRA_INTENT)) {
            Bundle extras = intentget.getBundleExtra(android.content.Intent.EXTRA_INTENT);
            faq_from = extras.getInt(AppConstants.PAS_FAQ);

        }

        heading = findViewById(R.id.heading);
        q = findViewById(R.id.q);
        a1 = findViewById(R.id.a1);
        a2 = findViewById(R.id.a2);
        a3 = findViewById(R.id.a3);
        a4 = findViewById(R.id.a4);
        dis = findViewById(R.id.dis);
        dis1 = findViewById(R.id.dis1);
        dis2 = findViewById(R.id.dis2);
        dis3 = findViewById(R.id.dis3);

        // In mode 1, a3 and a4 keep the text from the layout, so only the heading, a1 and a2
        // change.
        if (faq_from == 1) {
            View vq1 = findViewById(R.id.vq1);
            heading.setText(getString(R.string.localh));

            q.setVisibility(View.GONE);
            a1.setText(getString(R.string.locala1));
            a2.setText(getString(R.string.locala2));
            vq1.setVisibility(View.GONE);
        }
        Utils.setMyFont(heading, Faq.this, 1);
        Utils.setMyFont(q, Faq.this, 1);
        Utils.setMyFont(a1, Faq.this, 1);
        Utils.setMyFont(a2, Faq.this, 1);
        Utils.setMyFont(a3, Faq.this, 1);
        Utils.setMyFont(a4, Faq.this, 1);
        Utils.setMyFont(dis, Faq.this, 1);
        Utils.setMyFont(dis1, Faq.this, 1);
        Utils.setMyFont(dis2, Faq.this, 1);
        Utils.setMyFont(dis3, Faq.this, 1);

    }

}
