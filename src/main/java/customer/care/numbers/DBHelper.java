/*
 * Supplies the app's prebuilt SQLite database. createDataBase deletes three older database files,
 * then copies the packaged asset named DB_NAME into the app's database folder when no openable
 * file exists there. The constructor resolves DB_PATH from the context, so a DBHelper must exist
 * before checkDataBase or copyDataBase build paths. SQLiteOpenHelper then opens the copied file by
 * the same name, and onCreate and onUpgrade leave its content untouched.
 */
package customer.care.numbers;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {

    /**
     * Starts from Splash.PACKAGE_NAME at class load; each constructor overwrites this static with
     * the folder reported by getDatabasePath.
     */
    private static String DB_PATH = "/data/data/" + Splash.PACKAGE_NAME + "/databases/";
    private static String DB_OLD_NAME = "mnc6.db";
    private static String DB_OLD_NAME2 = "mnc7.db";
    private static String DB_OLD_NAME3 = "mnc5.db";
    private static String DB_NAME = "mncv8.db";
    /**
     * Passed to SQLiteOpenHelper; onUpgrade is empty, so a version change alters no data.
     */
    private static int DB_VERSION = 7;
    private SQLiteDatabase myDataBase;
    private File dbfile = new File(DB_PATH + DB_NAME);
    private final Context myContext;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }

    public void createDataBase() throws IOException {

        // deleteDatabase returns false when a file is absent, so these calls can run on every
        // start.
        myContext.deleteDatabase(DB_OLD_NAME);
        myContext.deleteDatabase(DB_OLD_NAME2);
        myContext.deleteDatabase(DB_OLD_NAME3);

        boolean dbExist = checkDataBase();
        if (dbExist) {
            // do nothing
        } else {
            // Creates the databases directory and a file at DB_NAME, then closes it so the asset
            // copy can overwrite it. A failed copy removes that file, so the next start copies
            // again, and is thrown on to the caller.
            this.getReadableDatabase();
            this.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                myContext.deleteDatabase(DB_NAME);
                throw e;
            }
        }
    }

    /**
     * The database counts as present only if it opens read-only; a missing or unopenable file
     * throws SQLiteException, which becomes false.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            System.out.println("DATABASE DOES NOT EXIST'S");

        }
        if (checkDB != null) {
            checkDB.close();
        }
        return checkDB != null;
    }

    private void copyDataBase() throws IOException {

        String outFileName = DB_PATH + DB_NAME;

        // Both streams are closed on every path, a failed read or write included.
        try (InputStream myInput = myContext.getAssets().open(DB_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {

            byte[] buffer = new byte[1024];
            int length;
            // Copies 1024-byte chunks until read returns -1 at end of stream, e.g. a 2500-byte
            // asset is written as 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }

    }

    public void openDataBase() throws SQLException {
        String myPath = DB_PATH + DB_NAME;
        // Keeps a separate read-only handle in myDataBase, released by close.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                SQLiteDatabase.OPEN_READONLY);

    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDataBase, if one was opened, before the helper's own
        // connection.
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * Creates no tables; the schema has to come from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
