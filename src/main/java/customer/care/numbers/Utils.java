/*
 * Static helpers shared by the activities: string preferences in a private file named after the
 * package, toasts, connectivity checks, asset fonts, starting screens, sharing text, Firebase
 * Analytics events and an email pattern check. goToPage is how the shown screens open one another.
 * It nests the caller's bundle under android.intent.extra.INTENT, which NumbersList reads back
 * with getBundleExtra.
 */
package customer.care.numbers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    /**
     * Returns true only while the stored flag is still "0", and stores "1" in the same call. Later
     * calls return false. The key is prefixed with Splash.PACKAGE_NAME, so it depends on Splash
     * having set that.
     */
    public static Boolean isFirstTime(Context ctx) {
        String Value = getPrefString(Splash.PACKAGE_NAME + ".FirstTime", "0", ctx);
        if (Value.equals("0")) {
            editPrefString(Splash.PACKAGE_NAME + ".FirstTime", "1", ctx);
            return true;
        } else return false;
    }

    /**
     * commit writes synchronously and returns only after the value is stored, so the flag set by
     * isFirstTime is already saved when that method returns.
     */
    public static void editPrefString(String strName, String strValue,
                                      Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                context.getPackageName(), Activity.MODE_PRIVATE);
        preferences.edit().putString(strName, strValue).commit();
    }

    /**
     * Reads from the same package-named file that editPrefString writes; def is returned when the
     * key is absent.
     */
    public static String getPrefString(String strName, String def,
                                       Context context) {
        SharedPreferences settings = context.getSharedPreferences(
                context.getPackageName(), Activity.MODE_PRIVATE);
        return settings.getString(strName, def);
    }

    public static void showSToast(Context context, String text) {
        Toast.makeText(context,
                text,
                Toast.LENGTH_SHORT).show();
    }

    public static void showLToast(Context context, String text) {
        Toast.makeText(context,
                text,
                Toast.LENGTH_LONG).show();
    }

    public static boolean isInternetOn(Context context) {
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected or connecting on mobile or wifi counts as online; every other state returns
        // false.
        if (state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTED ||
                state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.CONNECTING ||
                state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTING ||
                state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.CONNECTED) {
            return true;
        } else if (state(connec, ConnectivityManager.TYPE_MOBILE) == NetworkInfo.State.DISCONNECTED ||
                state(connec, ConnectivityManager.TYPE_WIFI) == NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    /** A device without that radio, such as a wifi-only tablet, has no NetworkInfo for its type. */
    private static NetworkInfo.State state(ConnectivityManager connec, int type) {
        NetworkInfo info = connec.getNetworkInfo(type);
        return info == null ? NetworkInfo.State.UNKNOWN : info.getState();
    }

    /**
     * Unlike isInternetOn, this checks only the active network, which must be both available and
     * connected. Any exception, such as a missing permission, counts as offline.
     */
    public static boolean checkInternetConnection(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                    && cm.getActiveNetworkInfo().isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * fontNumber 1 selects FONT_NAME and 2 selects FONT_NAME2; NumbersList passes 2 for its drawer
     * header.
     */
    public static void setMyFont(TextView tv,Context mContext,int fontNumber){
        Typeface font=null;
        switch (fontNumber){
            case 1:
                font = Typeface.createFromAsset(mContext.getAssets(), AppConstants.FONT_NAME);
                break;
            case 2:
                font = Typeface.createFromAsset(mContext.getAssets(), AppConstants.FONT_NAME2);
                break;
            default:
                font = Typeface.createFromAsset(mContext.getAssets(), "");
                break;
        }
        tv.setTypeface(font);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass an application context, as Splash and SyncActivity
     * do. With a null bundle no extra is added, so the target's getBundleExtra returns null.
     */
    public static void goToPage(Context mContext,@SuppressWarnings("rawtypes") Class className,Bundle bundle){
        Intent intent = new Intent(mContext, className);
        if(bundle != null)
            intent.putExtra("android.intent.extra.INTENT",bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * The shared text is the subject, a newline, then share_text and share_url joined by a space.
     * Both the send intent and its chooser carry NEW_TASK, so a non-activity context works.
     */
    public static void shareTextUrl(Context ctx,String subject) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, subject);
        share.putExtra(Intent.EXTRA_TITLE, subject);
        share.putExtra(Intent.EXTRA_TEXT, subject + "\n" + ctx.getResources().getString(R.string.share_text)
                + " " + ctx.getResources().getString(R.string.share_url));
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(Intent.createChooser(share, ctx.getResources().getString(R.string.share_title))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Each call logs one SELECT_CONTENT event with id as ITEM_ID and screen as CONTENT_TYPE. It
     * then re-enables collection and sets the session timeout to 500 milliseconds.
     */
    public static void trackUserVisit(String id, Context mContext, String screen){
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, screen);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,bundle);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setSessionTimeoutDuration(500);
    }
    
    public static boolean isEmailValid (String email){
        String pattern= "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";
        Pattern p= Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m= p.matcher(email);
        return m.matches();
    }
}
