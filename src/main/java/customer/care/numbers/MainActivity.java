/*
 * Lists the carriers of one numbered category, lets the user switch categories from a navigation
 * drawer, and opens a carrier's numbers when a row is tapped. onCreate picks the starting category
 * from the launching intent and starts loadData. loadData queries the local database off the UI
 * thread, then puts a fresh list and adapter on the ListView. cat_id is the shared state: the
 * drawer listener changes it before each reload, loadData reads it in its background step, and
 * initNavigationDrawer, run on every onPostResume, uses it to re-check the drawer item and reset
 * the title. The options menu leads to rating, adding, sharing, the store and syncing.
 */
package customer.care.numbers;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    /**
     * Rows of the category on screen, one map per carrier keyed by the AppConstants column names.
     * Each finished load replaces it whole, and the item-click handler reads it by list position.
     */
    public ArrayList<HashMap<String, String>> listHash;

    ListView ser_list;
    CarrierAdapter adapter;
    private Context appContext;
    DBFunction mydb;

    private Intent startIntent;
    /**
     * Category being listed. The values 0 to 13 are the ones initNavigationDrawer and the drawer
     * listener know, and 4 is the fallback when the intent gives none.
     */
    private int cat_id;

    /**
     * loadData shows p1 before a query and hides it again when the query ends or is cancelled.
     */
    private RelativeLayout p1;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * Kept in a field so the next initNavigationDrawer call can detach it from drawerLayout before
     * building its own.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        appContext = getApplicationContext();

        ser_list = findViewById(R.id.service_list);
        // A tap sends the category, the row's id and its name to NumbersList. The id is stored as
        // text in the row map, so it is parsed back to int, and a non-numeric id would throw
        // NumberFormatException. Taps reach rows only once an adapter is set, and that happens
        // together with the assignment of listHash, so listHash is set by then.
        ser_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putInt(AppConstants.CAT_ID, cat_id);
                bundle.putInt(AppConstants.COL_ID, Integer.parseInt(listHash.get(position).get(AppConstants.COL_ID)));
                bundle.putString(AppConstants.COL_NAME, listHash.get(position).get(AppConstants.COL_NAME));

                Utils.goToPage(appContext, NumbersList.class, bundle);

            }
        });

        // With no extras at all the category falls back to 4. Otherwise it is read from a Bundle
        // nested under Intent.EXTRA_INTENT, not from the top-level extras, and that Bundle also
        // falls back to 4 when it has no COL_ID key.
        startIntent = getIntent();
        if(startIntent.getExtras() == null)
        {
            cat_id = 4;
        }
        else {
            Bundle data = startIntent.getBundleExtra(Intent.EXTRA_INTENT);
            if (data.containsKey(AppConstants.COL_ID)) {
                cat_id = data.getInt(AppConstants.COL_ID);
            } else {
                cat_id = 4;
            }
        }

        p1 = findViewById(R.id.p1);

        // The helper is opened and closed only inside loadData's background step, so each load
        // holds the database just for its query.
        mydb = new DBFunction(appContext);

        // The first load uses the cat_id chosen above. The drawer is set up later, in
        // onPostResume.
        new loadData().execute();

        if(AppConstants.ON_FIREBASE) {
            Utils.trackUserVisit("1", appContext, "MainScreen");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Each handled item returns true to consume the selection, and any other id goes to the
     * superclass. Adding and syncing first check Utils.isInternetOn and show a long toast instead
     * of opening their screen when it reports no connection.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {

            case R.id.rate:
                if (AppConstants.ON_FIREBASE) {
                    Utils.trackUserVisit("4", appContext, getResources().getString(R.string.action_rate));
                }
                // Opens the store page for Splash.PACKAGE_NAME through the market scheme.
                // startActivity throws ActivityNotFoundException if no installed app handles that
                // scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + Splash.PACKAGE_NAME));
                startActivity(intent);
                return true;

            case R.id.add_num:
                if (AppConstants.ON_FIREBASE) {
                    Utils.trackUserVisit("4", appContext, getResources().getString(R.string.action_add));
                }
                if(Utils.isInternetOn(getApplicationContext())) {
                    Utils.goToPage(appContext, AddActivity.class, null);
                }else
                {
                    Utils.showLToast(appContext, getResources().getString(R.string.no_connection));
                }
                return true;
            case R.id.share:
                if (AppConstants.ON_FIREBASE) {
                    Utils.trackUserVisit("4", appContext, getResources().getString(R.string.action_share));
                }
                Utils.shareTextUrl(appContext, getResources().getString(R.string.share_title_main));
                return true;
            case R.id.more_app:
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.setData(Uri.parse("market://search?q=pub:ExamplePublisher"));
                startActivity(intent1);
                return true;
            case R.id.sync:
                if (AppConstants.ON_FIREBASE) {
                    Utils.trackUserVisit("4", appContext, getResources().getString(R.string.action_update));
                }
                if(Utils.isInternetOn(getApplicationContext()))
                {
                    Utils.goToPage(appContext, SyncActivity.class, null);
                }
                else
                {
                    Utils.showLToast(appContext, getResources().getString(R.string.no_connection));
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilding the drawer on every resume re-checks the item for cat_id and resets the toolbar
     * title, which also covers coming back from LocalActivity.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        initNavigationDrawer();
    }

    /**
     * Wraps the whole title in a CustomTypefaceSpan with the asset font, and INCLUSIVE_INCLUSIVE
     * makes the span cover both ends. The Typeface is loaded from assets again for each item on
     * each call.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), AppConstants.FONT_NAME);
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Runs from onPostResume, so all of its steps repeat on each resume: fonts are reapplied, the
     * item listener is set anew and the drawer toggle is rebuilt.
     */
    public void initNavigationDrawer (){
        NavigationView navigationView = findViewById(R.id.navigation_view);

        Menu m = navigationView.getMenu();
        for (int i=0;i<m.size();i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }

        // This switch must stay in step with the drawer listener below: each cat_id the listener
        // assigns maps here to the same checked item and title, for example 11 to government and
        // 12 to post. A value outside 0 to 13 leaves the checked item and the title unchanged.
        switch (cat_id){
            case 0:
                navigationView.setCheckedItem(R.id.local);
                toolbar.setTitle("Local");
                break;
            case 1:
                navigationView.setCheckedItem(R.id.mobile);
                toolbar.setTitle(getResources().getString(R.string.mobile));
                break;
            case 2: navigationView.setCheckedItem(R.id.dth);
                toolbar.setTitle(getResources().getString(R.string.dth));
                break;
            case 3: navigationView.setCheckedItem(R.id.cabs);
                toolbar.setTitle(getResources().getString(R.string.cab));
                break;
            case 4: navigationView.setCheckedItem(R.id.bank);
                toolbar.setTitle(getResources().getString(R.string.bank));
                break;
            case 5: navigationView.setCheckedItem(R.id.travel);
                toolbar.setTitle(getResources().getString(R.string.travel));
                break;
            case 6: navigationView.setCheckedItem(R.id.internet_provider);
                toolbar.setTitle(getResources().getString(R.string.internet));
                break;
            case 7: navigationView.setCheckedItem(R.id.gas);
                toolbar.setTitle(getResources().getString(R.string.gas));
                break;
            case 8: navigationView.setCheckedItem(R.id.shopping);
                toolbar.setTitle(getResources().getString(R.string.shopping));
                break;
            case 9: navigationView.setCheckedItem(R.id.electronics);
                toolbar.setTitle(getResources().getString(R.string.electronics));
                break;
            case 10: navigationView.setCheckedItem(R.id.emergency);
                toolbar.setTitle(getResources().getString(R.string.emergency));
                break;
            case 11: navigationView.setCheckedItem(R.id.government);
                toolbar.setTitle(getResources().getString(R.string.govt));
                break;
            case 12: navigationView.setCheckedItem(R.id.post);
                toolbar.setTitle(getResources().getString(R.string.courier));
                break;
            case 13: navigationView.setCheckedItem(R.id.payment);
                toolbar.setTitle(getResources().getString(R.string.pay));
                break;
        }

        // For each category item the handler sets cat_id before starting loadData, because the
        // task reads cat_id only in its background step. The title changes at once, while the rows
        // arrive when the task finishes. Returning true shows the tapped item as selected in the
        // drawer.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {


                switch (menuItem.getItemId()) {
                    // Local opens its own screen instead of reloading this list. cat_id keeps the
                    // category listed, so the next resume checks it and sets its title again.
                    case R.id.local:
                        Utils.goToPage(appContext, LocalActivity.class, null);

                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.local));
                        }
                        break;
                    case R.id.mobile: cat_id = 1;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.mobile));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.mobile));
                        }
                        break;
                    case R.id.dth: cat_id = 2;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.dth));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.dth));
                        }
                        break;
                    case R.id.cabs: cat_id = 3;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.cab));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.cab));
                        }
                        break;
                    case R.id.bank: cat_id = 4;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.bank));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.bank));
                        }
                        break;
                    case R.id.travel: cat_id = 5;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.travel));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.travel));
                        }
                        break;
                    case R.id.internet_provider: cat_id = 6;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.internet));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.internet));
                        }
                        break;
                    case R.id.gas: cat_id = 7;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.gas));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.gas));
                        }
                        break;
                    case R.id.shopping: cat_id = 8;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.shopping));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.shopping));
                        }
                        break;
                    case R.id.electronics: cat_id = 9;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.electronics));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.electronics));
                        }
                        break;
                    case R.id.emergency: cat_id = 10;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.emergency));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.emergency));
                        }
                        break;
                    case R.id.post: cat_id = 12;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.courier));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.courier));
                        }
                        break;
                    case R.id.government: cat_id = 11;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.govt));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.govt));
                        }
                        break;
                    case R.id.payment: cat_id = 13;
                        new loadData().execute();
                        drawerLayout.closeDrawers();
                        toolbar.setTitle(getResources().getString(R.string.pay));
                        if (AppConstants.ON_FIREBASE) {
                            Utils.trackUserVisit("2", appContext, getResources().getString(R.string.pay));
                        }
                        break;
                }

                return true;
            }
        });

        TextView txtName = navigationView.getHeaderView(0).findViewById(R.id.txtName);
        Utils.setMyFont(txtName, this, 2);

        // Assigned only here, after the listener above is set. The listener reads drawerLayout
        // only when a drawer item is tapped, and this line has run by then.
        drawerLayout = findViewById(R.id.drawer);



        // Opens the drawer on screen whenever Utils.isFirstTime returns true for this activity.
        if(Utils.isFirstTime(this)) {
            drawerLayout.openDrawer(Gravity.LEFT);
        }

        // The previous resume's toggle is replaced, not kept beside the new one.
        drawerLayout.removeDrawerListener(actionBarDrawerToggle);
        // The toggle links the toolbar's navigation button to the drawer, and its overridden
        // callbacks only call their superclass.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state, which
        // matters because the drawer may have just been opened above.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Loads one category's carriers in three steps. onPreExecute shows p1, doInBackground fills
     * rows from the database, and onPostExecute hides p1 and installs rows with a new
     * CarrierAdapter. cat_id is read when the background step runs, not when the task is created.
     */
    private class loadData extends AsyncTask<Void, Void, Void>
    {
        // A new list on each run keeps rows from the previous category out of the result. It
        // becomes listHash only with its adapter, so a tap meanwhile reads the rows still shown.
        private final ArrayList<HashMap<String, String>> rows = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            mydb.open();

            // Selects rows of the current category whose status is 0, with the category compared
            // as a quoted string. For cat_id 4 the clause reads COL_CATEGORY = '4' AND COL_STATUS
            // = 0, and the rows come back sorted by COL_NAME ascending.
            String where = " " + AppConstants.COL_CATEGORY + " = '" + cat_id + "' AND " + AppConstants.COL_STATUS + " = 0";
            Cursor cursor = mydb.getAllRecords(AppConstants.TABLE_MNC_CARRIERS, where, AppConstants.COL_NAME, "ASC");
            // On an empty cursor moveToFirst leaves it after the last row, so the loop body never
            // runs and rows stays empty, which shows an empty list. Every value is read as a
            // string, including id and status.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(AppConstants.COL_ID, cursor.getString(cursor.getColumnIndexOrThrow(AppConstants.COL_ID)));
                map.put(AppConstants.COL_NAME, cursor.getString(cursor.getColumnIndexOrThrow(AppConstants.COL_NAME)));
                map.put(AppConstants.COL_IMAGE, cursor.getString(cursor.getColumnIndexOrThrow(AppConstants.COL_IMAGE)));
                map.put(AppConstants.COL_STATUS, cursor.getString(cursor.getColumnIndexOrThrow(AppConstants.COL_STATUS)));
                rows.add(map);
            }
            cursor.close();
            mydb.close();

            return null;
        }

        @Override
        protected void onCancelled() {
            // Hides p1 on cancellation, since onPostExecute does not run for a cancelled task.
            p1.setVisibility(View.GONE);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            p1.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            p1.setVisibility(View.GONE);
            // listHash and the adapter change together, so a tapped position always indexes the
            // same list the adapter draws.
            listHash = rows;
            adapter = new CarrierAdapter(MainActivity.this, listHash);
            ser_list.setAdapter(adapter);
        }

    }

}
