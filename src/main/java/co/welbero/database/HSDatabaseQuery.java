/*
 * Reads and writes user rows through the helper, turning each row into a UserVO and back. Each
 * method fetches the database from the helper and stores it in db, so no setup call is needed
 * first, and close releases the helper's connection. insertUser and updateUser bind values by
 * position into compiled statements. insertUser, updateUser and deleteUser turn failures into a -1
 * or false result instead of throwing. getUserList reads the templates by fixed column index, so
 * it depends on the column order in the helper's CREATE statement.
 */
package co.welbero.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import co.welbero.userlist.UserVO;

import java.util.ArrayList;
import java.util.Random;

public class HSDatabaseQuery {
    private static final String LOG = " >><<HSDatabaseQuery>><< ";
    private SQLiteDatabase db;
    private SQLiteOpenHelper helper;

    public HSDatabaseQuery(Context context) {
        this.helper = new HSDatabaseHelper(context);
    }

    public void close(){
        if(helper != null){
            helper.close();
        }
    }
    public ArrayList<UserVO> getUserList(){
        ArrayList<UserVO> dataList = new ArrayList();
        this.db = this.helper.getReadableDatabase();
        // Passing null columns selects every column in table order, sorted by user name; an empty
        // table yields an empty list, never null.
        Cursor c = this.db.query(HSDatabase.HS.USER_TABLE_NAME, null, null, null, null, null, HSDatabase.HS.USER_NAME);
        if(c.getCount()>0){
            while (c.moveToNext()) {
                UserVO data = new UserVO();
                data.setUserSeq(c.getInt(c.getColumnIndex(HSDatabase.HS.USER_ID)));
                data.setUserName(c.getString(c.getColumnIndex(HSDatabase.HS.USER_NAME)));
                data.setUserBigImg(c.getString(c.getColumnIndex(HSDatabase.HS.USER_IMG_PATH)));
                data.setUserRowImg(c.getString(c.getColumnIndex(HSDatabase.HS.USER_ROW_IMG_PATH)));
                data.setUserFingerPrintImg(c.getString(c.getColumnIndex(HSDatabase.HS.USER_FINGER_IMG_PATH)));
                // Index 5 is the sixth column, user_finger_template_1, which follows user_id,
                // user_name and the three image columns; likewise, index 7 below is
                // user_finger_template_2.
                data.setUserFingerTemplate_1(c.getBlob(5));
                // Sizes and the enrolled flag are read as strings, which SQLite returns as the
                // text form of a stored integer, so 1024 comes back as "1024".
                data.setUserFingerTemplate_size_1(c.getString(c.getColumnIndex(HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_1)));
                data.setUserFingerTemplate_2(c.getBlob(7));
                data.setUserFingerTemplate_size_2(c.getString(c.getColumnIndex(HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_2)));
                data.setEnrolled(c.getString(c.getColumnIndex(HSDatabase.HS.ENROLLED)));
                dataList.add(data);
            }
        }
        c.close();

        return dataList;
    }


    /**
     * Returns 0 once the user is stored, and -1 when the insert failed.
     */
    public int insertUser( UserVO upd_data){
        // A result of 0 means execute ran without throwing; the user_id that AUTOINCREMENT assigns
        // to the new row is not returned here.
        int ret;
        SQLiteStatement stmt = null;
        try {
            this.db = this.helper.getWritableDatabase();
            stmt = this.db.compileStatement("insert into "+ HSDatabase.HS.USER_TABLE_NAME+"("+
                    ""+HSDatabase.HS.USER_NAME+","+HSDatabase.HS.USER_IMG_PATH+","+HSDatabase.HS.USER_ROW_IMG_PATH+","+HSDatabase.HS.USER_FINGER_IMG_PATH+","+HSDatabase.HS.USER_FINGER_TEMPLATE_1+","+HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_1+","+HSDatabase.HS.USER_FINGER_TEMPLATE_2+","+HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_2+","+HSDatabase.HS.ENROLLED+")values" +
                    " ( " +
                    "?,?,?,?,?,?,?,?,? " +
                    ") ;");
            stmt.clearBindings();


            // bindString and bindBlob reject null values, so any null field throws and, through
            // the catch, skips the insert and returns -1.
            stmt.bindString(1, upd_data.getUserName());
            stmt.bindString(2, upd_data.getUserBigImg());
            stmt.bindString(3, upd_data.getUserRowImg());
            stmt.bindString(4, upd_data.getUserFingerPrintImg());
            stmt.bindBlob(5, upd_data.getUserFingerTemplate_1());
            stmt.bindString(6, upd_data.getUserFingerTemplate_size_1());
            stmt.bindBlob(7, upd_data.getUserFingerTemplate_2());
            stmt.bindString(8, upd_data.getUserFingerTemplate_size_2());
            stmt.bindString(9, upd_data.getEnrolled());

            stmt.execute();
            ret = 0;
        }
        catch(Exception e){
            ret =-1;
        }
        finally {
            // Closing in finally releases the compiled statement on both the success path and the
            // failure path.
            if(stmt != null)
                stmt.close();
        }
        return ret;
    }

    /**
     * Overwrites every column of the row whose user_id equals the UserVO's sequence. True only
     * means the statement ran, since execute does not report how many rows matched, so an unknown
     * id still returns true.
     */
    public boolean updateUser( UserVO upd_data){
        boolean ret = false;
        SQLiteStatement stmt = null;
        try {
            this.db = this.helper.getWritableDatabase();
            stmt = this.db.compileStatement("update " + HSDatabase.HS.USER_TABLE_NAME + "  set " +
                            HSDatabase.HS.USER_NAME + " = ?, " +
                            HSDatabase.HS.USER_IMG_PATH + " = ?, " +
                            HSDatabase.HS.USER_ROW_IMG_PATH + " = ?, " +
                            HSDatabase.HS.USER_FINGER_IMG_PATH + " = ?, " +
                            HSDatabase.HS.USER_FINGER_TEMPLATE_1 + " = ?, " +
                            HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_1 + " = ?, " +
                            HSDatabase.HS.USER_FINGER_TEMPLATE_2 + " = ?, " +
                            HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_2 + " = ?, " +
                            HSDatabase.HS.ENROLLED + " = ? " +
                            " where " + HSDatabase.HS.USER_ID + " = ?  ;"
            );

            stmt.clearBindings();
            stmt.bindString(1, upd_data.getUserName());
            stmt.bindString(2, upd_data.getUserBigImg());
            stmt.bindString(3, upd_data.getUserRowImg());
            stmt.bindString(4, upd_data.getUserFingerPrintImg());
            stmt.bindBlob(5, upd_data.getUserFingerTemplate_1());
            stmt.bindString(6, upd_data.getUserFingerTemplate_size_1());
            stmt.bindBlob(7, upd_data.getUserFingerTemplate_2());
            stmt.bindString(8, upd_data.getUserFingerTemplate_size_2());
            stmt.bindString(9, upd_data.getEnrolled());

            // The id is bound as text; SQLite applies the key column's numeric affinity in the
            // comparison, so "7" still matches user_id 7.
            stmt.bindString(10, ""+upd_data.getUserSeq());


            stmt.execute();
            ret = true;
        }
        catch(Exception e){
            ret = false;
        }
        finally {
            if(stmt != null)
                stmt.close();
        }
        return ret;
    }

    /**
     * Deletes by building the SQL text directly; as in updateUser, true means no exception was
     * thrown, not that a row existed.
     */
    public boolean deleteUser( UserVO upd_data){
        boolean ret = false;
        try{
            this.db = this.helper.getWritableDatabase();
            // For a sequence of 7, this yields " where user_id = '7'", which is appended right
            // after the table name.
            String whereClause = " where " +HSDatabase.HS.USER_ID + " = '" + upd_data.getUserSeq()+"'";
            this.db.execSQL("delete from " + HSDatabase.HS.USER_TABLE_NAME + whereClause );
            ret = true;
        }catch(Exception e){
            ret = false;
        }
        return ret;
    }

    /**
     * Inserts one fixed sample row that uses the same 1024 random bytes for both templates, writes
     * that array into the given user, then reads the list back and discards it. Unlike the other
     * writes, an exception here reaches the caller.
     */
    public void test_from_insert_to_select(UserVO user){
        this.db = this.helper.getWritableDatabase();

        byte userFingerTemplate [];
        userFingerTemplate = new byte[1024];
        Random rand = new Random();
        // nextInt(255) gives 0 to 254, and the byte cast wraps values above 127, so 200 becomes
        // -56 and the byte -1 never appears.
        for(int i=0; i<userFingerTemplate.length; i++)
            userFingerTemplate[i] = (byte)rand.nextInt(255);


        SQLiteStatement stmt = this.db.compileStatement("insert into "+ HSDatabase.HS.USER_TABLE_NAME+"("+
                ""+HSDatabase.HS.USER_NAME+","+HSDatabase.HS.USER_IMG_PATH+","+HSDatabase.HS.USER_ROW_IMG_PATH+","+HSDatabase.HS.USER_FINGER_IMG_PATH+","+HSDatabase.HS.USER_FINGER_TEMPLATE_1+","+HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_1+","+HSDatabase.HS.USER_FINGER_TEMPLATE_2+","+HSDatabase.HS.USER_FINGER_TEMPLATE_SIZE_2+","+HSDatabase.HS.ENROLLED+")values" +
                " ( " +
                "?,?,?,?,?,?,?,?,? " +
                ") ;");
        stmt.clearBindings();


        stmt.bindString(1, "test");
        stmt.bindString(2, "bigImg");
        stmt.bindString(3, "Rowimg");
        stmt.bindString(4, "Finger_Img_Path");
        user.setUserFingerTemplate_1(userFingerTemplate);
        stmt.bindBlob(5, user.getUserFingerTemplate_1());
        stmt.bindString(6, "1024");

        // The same array object is handed to both setters.
        user.setUserFingerTemplate_2(userFingerTemplate);
        stmt.bindBlob(7, user.getUserFingerTemplate_2());
        stmt.bindString(8, "1024");

        stmt.bindString(9, "1");

        stmt.execute();
        stmt.close();

        getUserList();
    }

}
