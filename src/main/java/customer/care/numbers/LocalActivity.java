/*
 * Runs the local-categories home screen: thirteen category tiles, a navigation drawer and an
 * options menu. onCreate only inflates the layout, installs the toolbar and stores the application
 * context. Tiles and drawer are built in onPostResume, so toolbar and appContext must already be
 * set when that runs. A tile tap looks up a category id from the tile's own text and sends name
 * and id in a shared Bundle to LocalNumberList. Drawer items instead send fixed ids 1 to 13 to
 * MainActivity. Analytics calls to Utils.trackUserVisit run only while AppConstants.ON_FIREBASE is
 * true.
 */
package customer.care.numbers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public class LocalActivity extends AppCompatActivity {
    //declare all TextView
    TextView bank, cabs, courier, dth, electronics, emergency, gas, govt, internet, mobile, pay, shopping, travel;
    //initialize a context object
    private Context appContext;
    /**
     * No method shown here assigns it, so it stays 0. The branch in initNavigationDrawer that
     * checks the Local item and titles the toolbar therefore runs on every call.
     */
    private int cat_id = 0;
    /**
     * Assigned only in initNavigationDrawer, after the drawer item listener is registered. The
     * listener reads this field only when an item is tapped, and by then the field has been set.
     */
    private DrawerLayout drawerLayout;
    /**
     * Holds the toggle from the latest resume. initNavigationDrawer detaches it before creating a
     * new one, so listeners do not pile up across resumes.
     */
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private Toolbar toolbar;

    /**
     * One field is shared by all thirteen tile listeners. Each tap overwrites it just before
     * copying it into categoryBundle, so it always holds the id of the last tile tapped.
     */
    int category_id;
    /**
     * One Bundle per onclickTile call, shared by every tile. Each tap writes the same two keys,
     * COL_NAME and COL_ID, so the values from a previous tap are replaced, never merged.
     */
    Bundle categoryBundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);

        // The toolbar must be set here because initNavigationDrawer later passes it to the drawer
        // toggle and sets its title.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The application context is stored for use in tile and drawer listeners and passed to
        // Utils.goToPage.
        appContext = getApplicationContext();
        // Records a visit of type "1" for this screen once per creation, not once per resume.
        if (AppConstants.ON_FIREBASE)
            Utils.trackUserVisit("1", LocalActivity.this, "LocalActivity");
    }

    /**
     * Connectivity is checked each time the activity resumes. If it fails, a toast is shown and
     * no tile gets a listener, so taps do nothing until the activity resumes online.
     * Connectivity is not checked again on each tap.
     */
    private void onclickTile() {

        // A fresh Bundle is created on each resume. The listeners registered in this call all
        // close over this one instance through the field.
        categoryBundle = new Bundle();

// Check Internet Connection
        if (Utils.checkInternetConnection(getApplicationContext())) {

            bank = findViewById(R.id.bank);
            //register for on click
            bank.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

//Generate/Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext), bank.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, bank.getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Go to Activity
                    Utils.goToPage(appContext, LocalNumberList.class, categoryBundle);

                }
            });

            // Same three steps as the bank tile: look up the id from the text, store name and id,
            // then open LocalNumberList.
            cabs = findViewById(R.id.cabs);
            //registor for onclick
            cabs.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext), cabs.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, cabs.getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class, categoryBundle);

                }
            });

            // The lookup key is the courier tile's text, and the id goes to LocalNumberList. The
            // drawer's courier entry instead sends the fixed id 12 to MainActivity.
            courier = findViewById(R.id.courier);

            courier.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext),
                            courier.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, courier
                            .getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });

            // This tile follows the same pattern and overwrites the shared category_id and bundle
            // keys.
            dth = findViewById(R.id.dth);
            //registor for onclick
            dth.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext), dth.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, dth
                            .getText().toString());
                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });

            electronics = findViewById(R.id.electronics);
            //registor for onclick
            electronics.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext),
                            electronics.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, electronics
                            .getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });

            // The emergency tile uses the same text-based lookup. Its id therefore comes from
            // getAll, not from the fixed 10 used in the drawer.
            emergency = findViewById(R.id.emergency);
            //registor for onclick
            emergency.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext), emergency.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, emergency
                            .getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });

            gas = findViewById(R.id.gas);
            //registor for onclick
            gas.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext), gas.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, gas
                            .getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });

            govt = findViewById(R.id.govt);
            //registor for onclick
            govt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext), govt.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, govt.getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });

            // The internet tile text is used as the key. The drawer's matching item has a
            // different id (internet_provider) and is handled separately.
            internet = findViewById(R.id.internet);
            //registor for onclick
            internet.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext),
                            internet.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME,
                            internet.getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });

            mobile = findViewById(R.id.mobile);
            //registor for onclick
            mobile.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext), mobile.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, mobile
                            .getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });

            pay = findViewById(R.id.pay);
            //registor for onclick
            pay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext), pay.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, pay
                            .getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });

            shopping = findViewById(R.id.shopping);
            //registor for onclick
            shopping.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext),
                            shopping.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, shopping
                            .getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });

            // The travel tile is the last one; every tile view is looked up with findViewById only
            // inside this connected branch.
            travel = findViewById(R.id.travel);
            //registor for onclick
            travel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Generate/ Fetch category_id
                    category_id = AppConstants.getKey(AppConstants.getAll(appContext), travel.getText().toString());

                    // Add Category BundleData
                    categoryBundle.putString(AppConstants.COL_NAME, travel
                            .getText().toString());

                    //Add Category_id
                    categoryBundle.putInt(AppConstants.COL_ID, category_id);

                    // Goto Activity
                    Utils.goToPage(appContext, LocalNumberList.class,
                            categoryBundle);

                }
            });
        } else {
            // Offline, no tile view is even looked up, so fields such as bank stay null until a
            // later resume finds a connection.
            Utils.showLToast(getApplicationContext(), getResources().getString(R.string.no_connection));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu_main items show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            // The visit is tracked before the connectivity check, so taps made while offline are
            // counted too.
            case R.id.add_num:

                if (AppConstants.ON_FIREBASE)
                    Utils.trackUserVisit("4", LocalActivity.this, getResources().getString(R.string.action_add));
                // check internet connection
                if (Utils.isInternetOn(getApplicationContext())) {
                    // Navigation here passes the activity itself and a null bundle, so AddActivity
                    // gets no category data.
                    Utils.goToPage(this, AddActivity.class, null);

                } else {

                    Utils.showLToast(getApplicationContext(), getResources().getString(R.string.no_connection));
                }
                return true;

            // Mirrors add_num: track the tap, then open SyncActivity only when Utils.isInternetOn
            // reports a connection.
            case R.id.sync:
                if (AppConstants.ON_FIREBASE)
                    Utils.trackUserVisit("4", LocalActivity.this, getResources().getString(R.string.action_update));
                if (Utils.isInternetOn(getApplicationContext())) {
                    Utils.goToPage(this, SyncActivity.class, null);

                } else {
                    Utils.showLToast(getApplicationContext(), getResources().getString(R.string.no_connection));
                }
                return true;

            // Unlike the other menu items, this one makes no trackUserVisit call. It only fires an
            // ACTION_VIEW intent with a market: search URI.
            case R.id.more_app:
                Intent intnt = new Intent(Intent.ACTION_VIEW);
                intnt.setData(Uri
                        .parse("market://search?q=pub:ExampleDeveloper"));
                startActivity(intnt);
                return true;

            case R.id.rate:
                if (AppConstants.ON_FIREBASE)
                    Utils.trackUserVisit("4", LocalActivity.this, getResources().getString(R.string.action_rate));
                Intent intent_rate = new Intent(android.content.Intent.ACTION_VIEW);
                intent_rate.setData(Uri
                        .parse("market://details?id=" + Splash.PACKAGE_NAME));
                startActivity(intent_rate);
                return true;

            case R.id.share:
                if (AppConstants.ON_FIREBASE)
                    Utils.trackUserVisit("4", LocalActivity.this, getResources().getString(R.string.action_share));
                // Sharing is delegated to Utils.shareTextUrl with the main share title string.
                Utils.shareTextUrl(LocalActivity.this, getResources().getString(R.string.share_title_main));
                return true;
            default:
                // Unhandled items fall through to the framework. That includes the drawer toggle's
                // home button, which this method does not test.
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * The tiles and the drawer are set up after every resume, not just once in onCreate. Fonts, the
     * checked item and the title are reapplied each time the activity returns to the front.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Tiles are wired before the drawer. Both run again on each resume, so a connection
        // regained while away enables the tiles on return.
        onclickTile();
        initNavigationDrawer();
    }

    private void applyFontToMenuItem(MenuItem mi) {
        // A new Typeface is created from assets for every menu item on every call. Nothing here
        // caches it.
        Typeface font = Typeface.createFromAsset(this.getAssets(), AppConstants.FONT_NAME);
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // The span runs from 0 to the title's full length with INCLUSIVE_INCLUSIVE, so the whole
        // title gets the custom font.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    public void initNavigationDrawer() {
        NavigationView navigationView = findViewById(R.id.navigation_view);

        Menu m = navigationView.getMenu();
        // Only top-level items of the drawer menu are visited. Items inside any submenu are not
        // reached by getItem over size().
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }
        if (cat_id == 0) {
            navigationView.setCheckedItem(R.id.local);
            toolbar.setTitle("Local");
        }
        // Registering a new listener replaces the one from the previous resume, so each tap
        // triggers exactly one navigation.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Each case sends a fixed COL_ID to MainActivity. For example, mobile sends 1, dth
                // 2, cabs 3, bank 4 and travel 5, up to payment with 13. Items with no case, such
                // as local, navigate nowhere.
                switch (menuItem.getItemId()) {
                    case R.id.mobile:

                        Bundle mobile = new Bundle();
                        mobile.putInt(AppConstants.COL_ID, 1);
                        Utils.goToPage(appContext, MainActivity.class, mobile);
                        // The drawer is closed after navigation has started, so it is not left
                        // open when the user comes back.
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.mobile));
                        break;
                    case R.id.bank:
                        Bundle bank = new Bundle();
                        bank.putInt(AppConstants.COL_ID, 4);
                        Utils.goToPage(appContext, MainActivity.class, bank);
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.bank));

                        break;
                    case R.id.dth:
                        Bundle dth = new Bundle();
                        dth.putInt(AppConstants.COL_ID, 2);
                        Utils.goToPage(appContext, MainActivity.class, dth);
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.dth));

                        break;
                    case R.id.cabs:
                        Bundle cabs = new Bundle();
                        cabs.putInt(AppConstants.COL_ID, 3);
                        Utils.goToPage(appContext, MainActivity.class, cabs);
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.cab));

                        break;
                    case R.id.travel:
                        Bundle travel = new Bundle();
                        travel.putInt(AppConstants.COL_ID, 5);
                        Utils.goToPage(appContext, MainActivity.class, travel);
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.travel));

                        break;
                    // The menu id is internet_provider, not internet, because the tile field and
                    // the menu item use different names for this category.
                    case R.id.internet_provider:
                        Bundle internet = new Bundle();
                        internet.putInt(AppConstants.COL_ID, 6);
                        Utils.goToPage(appContext, MainActivity.class, internet);
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.internet));

                        break;
                    case R.id.gas:
                        Bundle gas = new Bundle();
                        gas.putInt(AppConstants.COL_ID, 7);
                        Utils.goToPage(appContext, MainActivity.class, gas);
                        drawerLayout.closeDrawers();

                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.gas));

                        break;
                    case R.id.shopping:
                        Bundle shopping = new Bundle();
                        shopping.putInt(AppConstants.COL_ID, 8);
                        Utils.goToPage(appContext, MainActivity.class, shopping);
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.shopping));

                        break;
                    case R.id.electronics:
                        Bundle elec = new Bundle();
                        elec.putInt(AppConstants.COL_ID, 9);
                        Utils.goToPage(appContext, MainActivity.class, elec);
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.electronics));

                        break;
                    case R.id.emergency:
                        Bundle emergency = new Bundle();
                        emergency.putInt(AppConstants.COL_ID, 10);
                        Utils.goToPage(appContext, MainActivity.class, emergency);
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.emergency));

                        break;
                    case R.id.government:
                        Bundle govt = new Bundle();
                        govt.putInt(AppConstants.COL_ID, 11);
                        Utils.goToPage(appContext, MainActivity.class, govt);
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.govt));

                        break;
                    // The post item sends id 12 but tracks the courier string, so analytics
                    // records it under the courier label.
                    case R.id.post:
                        Bundle post = new Bundle();
                        post.putInt(AppConstants.COL_ID, 12);
                        Utils.goToPage(appContext, MainActivity.class, post);
                        drawerLayout.closeDrawers();

                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.courier));

                        break;
                    case R.id.payment:
                        Bundle payment = new Bundle();
                        payment.putInt(AppConstants.COL_ID, 13);
                        Utils.goToPage(appContext, MainActivity.class, payment);
                        drawerLayout.closeDrawers();
                        if (AppConstants.ON_FIREBASE)
                            Utils.trackUserVisit("3", appContext, getResources().getString(R.string.pay));
                        break;
                }
                // Returning true for every item, matched or not, tells NavigationView to show the
                // tapped item as selected.
                return true;
            }
        });
        // The header's name text gets font style 2, unlike the style 1 used in Faq.
        TextView textview = navigationView.getHeaderView(0).findViewById(R.id.txtName);
        Utils.setMyFont(textview, LocalActivity.this, 2);
        //Setup drawer view
        drawerLayout = findViewById(R.id.drawer);
        // Opens the drawer from the left edge only when Utils.isFirstTime reports a first run, so
        // later resumes leave it closed.
        if (Utils.isFirstTime(appContext))
            drawerLayout.openDrawer(Gravity.LEFT);
        // These overrides only call super, so open and close behave exactly as the default toggle
        // does.
        // The previous resume's toggle is replaced, not kept beside the new one.
        drawerLayout.removeDrawerListener(actionBarDrawerToggle);
        // The toggle links the toolbar's navigation button to the drawer, using the open and close
        // strings for accessibility.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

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
        // syncState sets the toolbar indicator to match whether the drawer is currently open,
        // including the first-run case where it was just opened.
        actionBarDrawerToggle.syncState();
    }

}
