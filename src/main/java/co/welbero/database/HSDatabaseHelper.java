/*
 * Opens the app's SQLite file and builds a single user table whose columns come from the shared
 * name constants. The framework calls onCreate on the first open, and calls onUpgrade when the
 * stored version is older than DATABASE_VERSION. The upgrade drops the table and rebuilds it
 * through onCreate, so stored users do not survive a version change. onCreate also keeps the
 * database it was given, which dropTable later uses.
 */
package co.welbero.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class HSDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "study_hisamkook.db";
    /**
     * Raising this number makes the next open run onUpgrade, which deletes every stored user.
     */
    private static final int    DATABASE_VERSION = 5;
    private static final String LOG = ">><<SqliteOpenHelper>><< ";

    private SQLiteDatabase db;
    private Context context;

    public HSDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql;
        this.db = db;
        try {
            // The image path columns are declared INTEGER, but under SQLite type affinity, path
            // strings that don't look numeric are still kept as text.
            sql = "CREATE TABLE "+HSDatabase.HS.USER_TABLE_NAME+"(" +
                    ""+HSDatabase.HS.USER_ID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    ""+HSDatabase.HS.USER_NAME+" text," +
                    ""+HSDatabase.HS.USER_IMG_PATH+" INTEGER," +
                    ""+HSDatabase.HS.USER_ROW_IMG_PATH+" INTEGER," +
                    ""+HSDatabase.HS.USER_FINGER_IMG_PATH+" INTEGER," +
                    ""+HSDatabase.HS.USER_FINGER_TEMPLATE_1+" BLOB, " +
                    ""+HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_1+" INTEGER , " +
                    ""+HSDatabase.HS.USER_FINGER_TEMPLATE_2+" BLOB, " +
                    ""+HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_2+" INTEGER , " +
                    ""+HSDatabase.HS.ENROLLED+" INTEGER  );";
            db.execSQL(sql);
        }
        catch ( Exception e){
            // A failure here is only logged, so the open still succeeds with no table, and later
            // statements on it fail.
            Log.v(LOG, e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String[] dropTable ={
                "drop table if exists "+HSDatabase.HS.USER_TABLE_NAME+";" };
        for(String s : dropTable){
            db.execSQL(s);
        }
        this.onCreate(db);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase()
    {
        return super.getWritableDatabase();
    }

    private void dropTable(){
        String dropTable ="drop table if exists " + HSDatabase.HS.USER_TABLE_NAME + ";";
        // Uses the db saved by onCreate and repeats its CREATE statement, so the two column lists
        // must be changed together.
        db.execSQL(dropTable);
        String table ="CREATE TABLE "+HSDatabase.HS.USER_TABLE_NAME+"(" +
                ""+HSDatabase.HS.USER_ID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                ""+HSDatabase.HS.USER_NAME+" text," +
                ""+HSDatabase.HS.USER_IMG_PATH+" INTEGER," +
                ""+HSDatabase.HS.USER_ROW_IMG_PATH+" INTEGER," +
                ""+HSDatabase.HS.USER_FINGER_IMG_PATH+" INTEGER," +
                ""+HSDatabase.HS.USER_FINGER_TEMPLATE_1+" BLOB, " +
                ""+HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_1+" INTEGER , " +
                ""+HSDatabase.HS.USER_FINGER_TEMPLATE_2+" BLOB, " +
                ""+HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_2+" INTEGER , " +
                ""+HSDatabase.HS.ENROLLED+" INTEGER  );";
        db.execSQL(table);
    }
}
