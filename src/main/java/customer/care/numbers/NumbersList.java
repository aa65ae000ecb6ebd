/*
 * Shows the phone numbers stored for one carrier, plus a navigation drawer for jumping to other
 * categories. onCreate reads the category id, carrier id and carrier name from the bundle nested
 * under the android.intent.extra.INTENT extra. It then starts loadData, which queries
 * TABLE_MNC_CODES off the main thread into listhash and hands the result to a NumberAdapter on the
 * list. initNavigationDrawer rebuilds the drawer on each onPostResume: title, fonts, the checked
 * item for cat_id, the item listener and a fresh drawer toggle. Drawer picks leave through
 * Utils.goToPage, which nests its bundle under the same key this screen reads.
 */
package customer.care.numbers;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

public class NumbersList extends AppCompatActivity {
    /**
     * Filled on the worker thread in doInBackground and read on the main thread in onPostExecute.
     * Each map holds the COL_ID, COL_NAME and COL_NUMBER strings of one database row.
     */
    public ArrayList<HashMap<String, String>> listhash;
    /**
     * Created in onCreate but opened and closed only within a single doInBackground run.
     */
    DBFunction mydb;
    ListView ser_list;
    NumberAdapter adapter;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    protected Intent intent;
    /**
     * cat_id only chooses which drawer item shows as checked; carrier_id filters the rows loaded
     * from TABLE_MNC_CODES.
     */
    private int cat_id, carrier_id;
    /**
     * initNavigationDrawer reads it back as the toolbar title on every resume, and NumberAdapter
     * shares it with each number.
     */
    public String carrier_name;
    /**
     * Shown from onPreExecute and hidden again by onPostExecute or onCancelled.
     */
    private RelativeLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numbers);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The values arrive nested because Utils.goToPage wraps the caller's bundle under this
        // key, so reading the ints straight from the intent would find nothing. The intent must
        // carry this bundle; if it is null, the getInt below throws.
        Bundle bundle_ = getIntent().getBundleExtra("android.intent.extra.INTENT");
        // A missing key reads as 0, which the drawer switch treats as the local item.
        cat_id = bundle_.getInt(AppConstants.CAT_ID);
        carrier_id = bundle_.getInt(AppConstants.COL_ID);
        carrier_name = bundle_.getString(AppConstants.COL_NAME);
        ser_list = findViewById(R.id.service_list);
        progressBar = findViewById(R.id.p1);
        mydb = new DBFunction(NumbersList.this);
        // Runs once per creation, so a recreated activity, for example after rotation, loads the
        // list again.
        new loadData().execute();
        // Logs the visit to Firebase Analytics under item id "1", only while the ON_FIREBASE
        // switch is on.
        if(AppConstants.ON_FIREBASE)
            Utils.trackUserVisit("1",this,"NumberScreen");
    }

    /**
     * Loads the carrier's numbers off the main thread. onPreExecute, onPostExecute and onCancelled
     * run on the UI thread and toggle the progress layout. doInBackground touches no views, so the
     * adapter can only be attached in onPostExecute.
     */
    private class loadData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // A fresh list on each run, so a second load does not append to the rows of the first.
            listhash = new ArrayList<HashMap<String, String>>();
            mydb.open();
            // Only rows for carrier_id, ordered by COL_NAME ascending; listhash keeps this order.
            Cursor cur = mydb.fetchRecordById(AppConstants.TABLE_MNC_CODES, carrier_id, AppConstants.COL_NAME, "ASC");
            HashMap<String, String> map;
            // On an empty result the cursor already counts as after the last row, so the loop body
            // never runs and an empty list reaches the adapter.
            cur.moveToFirst();
            while (!cur.isAfterLast()) {
                map = new HashMap<String, String>();
                // getColumnIndexOrThrow throws IllegalArgumentException when the query lacks the
                // column, so these names must match the table's columns.
                map.put(AppConstants.COL_ID, cur.getString(cur.getColumnIndexOrThrow(AppConstants.COL_ID)));
                map.put(AppConstants.COL_NAME, cur.getString(cur.getColumnIndexOrThrow(AppConstants.COL_NAME)));
                map.put(AppConstants.COL_NUMBER, cur.getString(cur.getColumnIndexOrThrow(AppConstants.COL_NUMBER)));
                cur.moveToNext();
                listhash.add(map);
            }
            // Both are released before onPostExecute runs; after that point the rows exist only as
            // the strings in listhash.
            cur.close();
            mydb.close();
            return null;
        }

        @Override
        protected void onCancelled() {
            // onPostExecute is skipped for a cancelled task, so the progress layout has to be
            // hidden here as well.
            progressBar.setVisibility(View.GONE);
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void unused) {
            progressBar.setVisibility(View.GONE);
            // Built here rather than in onCreate because listhash is complete only once
            // doInBackground has returned.
            adapter = new NumberAdapter(NumbersList.this, listhash);
            ser_list.setAdapter(adapter);
        }
    }

    @Override
    protected void onPostResume() {
        // The drawer is set up after every resume, not once in onCreate, so returning to this
        // screen reapplies the title, fonts and checked item.
        super.onPostResume();
        // call init NavigationDrawer
        initNavigationDrawer();
    }

    /**
     * Replaces the item's title with a copy that carries the FONT_NAME asset typeface over its
     * full length, from index 0 to length(). The typeface is loaded from assets on each call, so
     * once per menu item on every resume.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), AppConstants.FONT_NAME);
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        //To load the custom font from the assets folder, you use typefaces. A typeface lets you specifies the font family,
        // the style, or both, that are to be used when drawing the text.
        //Using the typefaces, you can create your CustomTypefaceSpan.
        // It will then be set to the given span of the text that is to be drawn.
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan("", font);
        mNewTitle.setSpan(typefaceSpan, 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    public void initNavigationDrawer() {
        // The carrier name comes from the launching bundle read in onCreate.
        toolbar.setTitle(carrier_name);
        NavigationView navigationView = findViewById(R.id.navigation_view);
        Menu m = navigationView.getMenu();
        // Only top-level items are reached; getItem does not descend into submenus.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }
        // Maps cat_id to the item to highlight: 0 local, 1 mobile, 2 dth, 3 cabs and so on up to
        // 13 payment. These are the same numbers the item listener below sends as COL_ID; for
        // example, cabs is 3 in both places.
        switch (cat_id) {
            case 0:
                navigationView.setCheckedItem(R.id.local);
                break;
            case 1:
                navigationView.setCheckedItem(R.id.mobile);
                break;
            case 2:
                navigationView.setCheckedItem(R.id.dth);
                break;
            case 3:
                navigationView.setCheckedItem(R.id.cabs);
                break;
            case 4:
                navigationView.setCheckedItem(R.id.bank);
                break;
            case 5:
                navigationView.setCheckedItem(R.id.travel);
                break;
            case 6:
                navigationView.setCheckedItem(R.id.internet_provider);
                break;
            case 7:
                navigationView.setCheckedItem(R.id.gas);
                break;
            case 8:
                navigationView.setCheckedItem(R.id.shopping);
                break;
            case 9:
                navigationView.setCheckedItem(R.id.electronics);
                break;
            case 10:
                navigationView.setCheckedItem(R.id.emergency);
                break;
            case 11:
                navigationView.setCheckedItem(R.id.government);
                break;
            case 12:
                navigationView.setCheckedItem(R.id.post);
                break;
            case 13:
                navigationView.setCheckedItem(R.id.payment);
                break;
            // For a value outside 0 to 13, setCheckedItem is not called, so whatever item was
            // checked before stays checked.
            default:
                break;
        }
        // Every item except local reopens MainActivity, with COL_ID set to that item's category
        // number. Local opens LocalActivity with no bundle.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.dth:
                        // The 2 sent here is the same number that checks dth in the cat_id switch
                        // above.
                        Bundle b2 = new Bundle();
                        b2.putInt(AppConstants.COL_ID, 2);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b2);
                        drawerLayout.closeDrawers();
                        // Analytics item id "3" marks a drawer pick, with the item's string
                        // resource as the content type.
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.dth));
                        break;
                    case R.id.cabs:
                        Bundle b3 = new Bundle();
                        b3.putInt(AppConstants.COL_ID,3);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b3);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.cab));
                        break;
                    case R.id.bank:
                        Bundle b4= new Bundle();
                        b4.putInt(AppConstants.COL_ID,4);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b4);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.bank));
                        break;
                    case R.id.travel:
                        Bundle b5= new Bundle();
                        b5.putInt(AppConstants.COL_ID,5);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b5);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.travel));
                        break;
                    case R.id.internet_provider:
                        Bundle b6= new Bundle();
                        b6.putInt(AppConstants.COL_ID,6);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b6);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.internet));
                        break;
                    case R.id.mobile:
                        Bundle b7= new Bundle();
                        b7.putInt(AppConstants.COL_ID,1);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b7);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.mobile));
                        break;
                    case R.id.local:
                        Utils.goToPage(NumbersList.this,LocalActivity.class,null);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.local));
                        break;
                    case R.id.gas:
                        Bundle b9= new Bundle();
                        b9.putInt(AppConstants.COL_ID,7);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b9);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.gas));
                        break;
                    case R.id.shopping:
                        Bundle b10= new Bundle();
                        b10.putInt(AppConstants.COL_ID,8);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b10);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.shopping));
                        break;
                    case R.id.electronics:
                        Bundle b11= new Bundle();
                        b11.putInt(AppConstants.COL_ID,9);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b11);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.electronics));
                        break;
                    case R.id.emergency:
                        Bundle b12= new Bundle();
                        b12.putInt(AppConstants.COL_ID,10);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b12);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.emergency));
                        break;
                    case R.id.government:
                        Bundle b13= new Bundle();
                        b13.putInt(AppConstants.COL_ID,11);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b13);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.govt));
                        break;
                    case R.id.post:
                        Bundle b14= new Bundle();
                        b14.putInt(AppConstants.COL_ID,12);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b14);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.courier));
                        break;
                    case R.id.payment:
                        Bundle b15= new Bundle();
                        b15.putInt(AppConstants.COL_ID,13);
                        Utils.goToPage(NumbersList.this,MainActivity.class,b15);
                        drawerLayout.closeDrawers();
                        if(AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3",NumbersList.this,getResources().getString(R.string.pay));
                        break;
                    default:
                        break;
                }
                // Returning true for every id tells NavigationView to show the tapped item as
                // selected, including ids that match no case.
                return true;
            }
        });
        // Header view 0 is the drawer header; its txtName gets font 2, which Utils.setMyFont maps
        // to FONT_NAME2.
        TextView tv=navigationView.getHeaderView(0).findViewById(R.id.txtName);
        Utils.setMyFont(tv,NumbersList.this,2);
        // Assigned after the listener is registered; this is still early enough, because the
        // listener reads the field only when an item is tapped, which is after this method has
        // returned.
        drawerLayout = findViewById(R.id.drawer);
        // Links the toolbar's navigation icon to the drawer. The overridden callbacks only forward
        // to super.
        // The previous resume's toggle is replaced, not kept beside the new one.
        drawerLayout.removeDrawerListener(actionBarDrawerToggle);
        // drawer_open and drawer_close are the accessibility descriptions the toggle gives the
        // toolbar's navigation icon.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView); // Code here will execute once the drawer is opened
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Aligns the icon with the drawer's current open or closed state. The call runs here,
        // after restored state has been applied, because onPostResume comes after
        // onRestoreInstanceState.
        actionBarDrawerToggle.syncState();
    }
}
