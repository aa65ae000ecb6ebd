/*
 * Holds app-wide settings and keys: the server base URL and endpoint paths, font file names,
 * database table and column names, JSON response keys, and static lists that stage carrier and
 * code rows until DBFunction writes them. getAll builds the fixed map from category ids 1 to 13 to
 * localized labels, and getKey reverses it by label.
 */
package customer.care.numbers;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppConstants {

    /**
     * Retrofit endpoint that AddActivity joins with URL_ADD; each path constant begins with a
     * slash.
     */
    public static String APP_URL = "https://api.ccn.example/ccn_new";
    public static String APP_URL_NEW = "https://api.ccn.example/ccn_new";

    public static final String URL_ADD = "/v1/local/addLocalNumber";  //AddNumber
    public static final String GET_LOC_NUM = "/v1/local/getNumber";   //GetLocalNumber
    public static final String REPORT_LOC_NUM = "/v1/local/reportNumber";

    public static final String URL_CARRIERDATA = "/v1/syncnumber/syncCCNApp";  //to get carrierData

    public static boolean ON_FIREBASE = true;
    public static String FONT_NAME = "MuseoSans-300.otf";
    public static String FONT_NAME2 = "MuseoSans.otf";
    public static String PAS_FAQ = "pass_faq";

    /**
     * Builds a new map on each call from current resources, so labels follow the device language
     * while ids 1 to 13 stay fixed; those ids are what the add request sends as category.
     */
    public static HashMap<Integer, String> getAll(Context context) {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        map.put(1, context.getResources().getString(R.string.mobile));
        map.put(2, context.getResources().getString(R.string.dth));
        map.put(3, context.getResources().getString(R.string.cab));
        map.put(4, context.getResources().getString(R.string.bank));
        map.put(5, context.getResources().getString(R.string.travel));
        map.put(6, context.getResources().getString(R.string.internet));
        map.put(7, context.getResources().getString(R.string.gas));
        map.put(8, context.getResources().getString(R.string.shopping));
        map.put(9, context.getResources().getString(R.string.electronics));
        map.put(10, context.getResources().getString(R.string.emergency));
        map.put(11, context.getResources().getString(R.string.govt));
        map.put(12, context.getResources().getString(R.string.courier));
        map.put(13, context.getResources().getString(R.string.pay));
        return map;
    }

    /**
     * Linear search over the keys comparing each value with equals, so values must be non-null and
     * keys Integer; e.g. the label stored at 7 returns 7, and no match returns 0, which callers
     * treat as no category.
     */
    public static Integer getKey(Map map, String value) {
        for (Object o : map.keySet()) {
            if (map.get(o).equals(value)) {
                return (Integer) o;
            }
        }
        return 0;
    }

    public static String ERR_DB_CREATE = "Unable to create database, uninstall and try again!";

    //DATA
    public static String COL_NAME = "name";
    public static String COL_NUMBER = "number";
    public static String COL_CATEGORY = "category_id";
    public static String COL_STATUS = "status";
    public static String COL_ID = "id";
    public static String COL_CARRIER_ID = "carrier_id";
    public static String COL_COUNTRYID = "country_id";
    public static String COL_IMAGE = "image";
    public static String CATEGORY_NAME = "category_name";
    public static String SUB_CAT_NAME = "sub_category_name";
    public static String CAT_ID = "cat_id";
    public static String LABEL = "label";

    public static String TABLE_MNC_CARRIERS = "mnc_carriers";
    public static String TABLE_MNC_CODES = "mnc_codes";
    /**
     * Row id returned by the latest insert in DBFunction.insertCarriers; starts at 0.
     */
    public static long CARRIERS_LAST_ID = 0;

    //DATA
    public static String CODES = "codes";
    public static String DATA = "data";
    public static String CODE_ID = "code_id";

    //ArrayList
    static ArrayList<String> CarriersImg = new ArrayList<String>();
    static ArrayList<String> CarriersId = new ArrayList<String>();
    static ArrayList<String> CarriersName = new ArrayList<String>();
    static ArrayList<String> CarriersCat = new ArrayList<String>();

    /**
     * Parallel lists for codes, indexed together in DBFunction.insertCodes with CodeId setting the
     * count, and cleared there after writing.
     */
    static ArrayList<String> CodeCarriersId = new ArrayList<String>();
    static ArrayList<String> CodeId = new ArrayList<String>();
    static ArrayList<String> CodeName = new ArrayList<String>();
    static ArrayList<String> CodeNumber = new ArrayList<String>();

    //TAGS
    public static String TAG_STATUS = "status";
    public static String TAG_MESSAGE = "message";
}
