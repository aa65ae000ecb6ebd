/*
 * Wraps the app's SQLite database. open builds a DBHelper and stores its writable database in a
 * static field that every instance shares. The insert methods move staged rows from the
 * AppConstants lists into the carriers and codes tables, and the query methods build SQL text and
 * return cursors. open must run before any other method and close after use, and callers close the
 * cursors they get.
 */
package customer.care.numbers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DBFunction {

    /**
     * Static, so the most recent open by any instance is the database every instance uses.
     */
    private static SQLiteDatabase database;
    private DBHelper dbHelper;
    private Context context;
    static ContentValues valuesCarriers = new ContentValues();
    static ContentValues valuesCodes = new ContentValues();

    public DBFunction(Context context) {
        this.context = context;
    }

    public DBFunction open() throws SQLException {
        dbHelper = new DBHelper(context);
        database = dbHelper.getWritableDatabase();

        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public void insertCarriers() {
        // One ContentValues is reused, but each row sets all six columns, so nothing carries over;
        // country id is always "1" and status "0". If insertOrThrow throws SQLException, earlier
        // rows stay written and the staging lists are not cleared.
        for (int i = 0; i < AppConstants.CarriersId.size(); i++) {
            valuesCarriers.put(AppConstants.COL_ID, AppConstants.CarriersId.get(i));
            valuesCarriers.put(AppConstants.COL_CATEGORY, AppConstants.CarriersCat.get(i));
            valuesCarriers.put(AppConstants.COL_COUNTRYID, "1");
            valuesCarriers.put(AppConstants.COL_STATUS, "0");
            valuesCarriers.put(AppConstants.COL_IMAGE, AppConstants.CarriersImg.get(i));
            valuesCarriers.put(AppConstants.COL_NAME, AppConstants.CarriersName.get(i));
            AppConstants.CARRIERS_LAST_ID = database.insertOrThrow(AppConstants.TABLE_MNC_CARRIERS, null, valuesCarriers);
        }
        valuesCarriers.clear();
        AppConstants.CarriersId.clear();
        AppConstants.CarriersName.clear();
        AppConstants.CarriersImg.clear();
        AppConstants.CarriersCat.clear();
    }

    public void insertCodes() {
        // Same pattern as insertCarriers for the codes table, with status fixed at "0" and CodeId
        // setting the row count.
        for (int i = 0; i < AppConstants.CodeId.size(); i++) {
            valuesCodes.put(AppConstants.COL_ID, AppConstants.CodeId.get(i));
            valuesCodes.put(AppConstants.COL_CARRIER_ID, AppConstants.CodeCarriersId.get(i));
            valuesCodes.put(AppConstants.COL_STATUS, "0");
            valuesCodes.put(AppConstants.COL_NAME, AppConstants.CodeName.get(i));
            valuesCodes.put(AppConstants.COL_NUMBER, AppConstants.CodeNumber.get(i));

            database.insertOrThrow(AppConstants.TABLE_MNC_CODES, null, valuesCodes);
        }
        valuesCodes.clear();
        AppConstants.CodeId.clear();
        AppConstants.CodeCarriersId.clear();
        AppConstants.CodeName.clear();
        AppConstants.CodeNumber.clear();
    }

    /**
     * carrierid, sortColumn and order are joined into the SQL text, so sortColumn must be a column
     * name and order ASC or DESC.
     */
    public Cursor fetchRecordById(String table, int carrierid, String sortColumn, String order) {
        String query = "SELECT * FROM " + table
                + " WHERE " + AppConstants.COL_CARRIER_ID + " = " + carrierid
                + " ORDER BY " + sortColumn + " " + order;

        return database.rawQuery(query, new String[]{});
    }

    /**
     * where is inserted verbatim after WHERE and must be a non-empty condition, e.g. the
     * category_id filter built in AddActivity.
     */
    public Cursor getAllRecords(String table, String where, String sortColumn, String order) {

        String query = "SELECT * FROM " + table
                + " WHERE " + where
                + " ORDER BY " + sortColumn + " " + order;

        return database.rawQuery(query, new String[]{});
    }

    public boolean clearDatabyTable(String table) {
        // The "1=1" clause makes delete return the number of rows removed, so true means at least
        // one row went and an empty table gives false.
        return database.delete(table, "1=1", null) > 0;
    }

}
