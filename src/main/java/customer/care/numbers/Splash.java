/*
 * Shows a splash screen while the bundled database is prepared, then opens MainActivity. onCreate
 * stores the package name in the static PACKAGE_NAME, which Utils.isFirstTime uses as a key
 * prefix. It also turns on Crashlytics collection and creates and opens the database synchronously
 * on the UI thread. Only then does it start a thread that waits about 1200 ms before leaving.
 */
package customer.care.numbers;

import android.app.Activity;
import android.database.SQLException;
import android.os.Bundle;
import android.view.Window;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

public class Splash extends Activity {
    protected boolean _active = true;
    /**
     * The wait in milliseconds, counted in 100 ms steps, so 1200 means twelve sleeps.
     */
    protected int _splashTime = 1200;
    DBHelper myDbHelper;
    public static String PACKAGE_NAME = "";
    public FirebaseCrashlytics crashlytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        setContentView(R.layout.activity_splash);
        crashlytics = FirebaseCrashlytics.getInstance();
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        copyDBFirstTime();
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    int waited = 0;
                    // Splash screen pause time
                    while (waited < _splashTime) {
                        sleep(100);
                        if (_active) {
                            waited += 100;
                        }
                    }
                } catch (InterruptedException e) {
                    // do nothing
                } finally {
                    // In finally, so MainActivity is started even when the sleep is interrupted;
                    // goToPage's NEW_TASK flag allows starting it from the application context.
                    Utils.goToPage(getApplicationContext(),MainActivity.class,null);
                    myDbHelper.close();
                    finish();
                }
            }
        };
        splashThread.start();

    }

    /**
     * Runs before the timer thread exists. When creation fails, a toast is shown and then an Error
     * is thrown out of onCreate.
     */
    private void copyDBFirstTime(){
        myDbHelper = new DBHelper(Splash.this);
        try {
            myDbHelper.createDataBase();
        } catch (IOException ioe) {
            Utils.showSToast(getApplicationContext(),AppConstants.ERR_DB_CREATE);
            throw new Error("Unable to create database");
        }
        try {
            myDbHelper.openDataBase();
        } catch (SQLException sqle) {
            throw sqle;
        }
    }

}
