/*
 * Manages a local SQLite database holding one user_accounts table of four text columns named by
 * UserContacts.NewUserInfo. Callers open the database themselves and pass it to each method, which
 * either upserts a row keyed by reader_id, reads all rows, or deletes every row.
 */
package pitc.com.hesco.consumerfacilitationapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class UserDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "useracounts10.db";
    /**
     * Four TEXT columns with no primary key, so keeping reader_id rows apart rests only on
     * addinformation trying an update before inserting.
     */
    private static final String CREATE_QUERY = "CREATE TABLE "+ UserContacts.NewUserInfo.TABLE_NAME+"("+ UserContacts.NewUserInfo.USER_ID+" TEXT,"+ UserContacts.NewUserInfo.USER_Name+" TEXT,"
            +UserContacts.NewUserInfo.USER_PASS_WORD+" TEXT,"+ UserContacts.NewUserInfo.USER_ROLE+" TEXT);";

    public UserDbHelper(Context context){
        super(context, DB_NAME, null, DB_VERSION);
        Log.w("Database","Database Created/Opened....");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_QUERY);
        Log.w("Database","Table Created....");
    }

    /**
     * DB_VERSION is 1 and onUpgrade does nothing, so raising the version leaves the existing table
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    public void addinformation(String reader_id,String reader_name,String reader_password,String reader_role,SQLiteDatabase db){

        ContentValues myContentValues = new ContentValues();
        myContentValues.put(UserContacts.NewUserInfo.USER_ID,reader_id);
        myContentValues.put(UserContacts.NewUserInfo.USER_Name,reader_name);
        myContentValues.put(UserContacts.NewUserInfo.USER_PASS_WORD,reader_password);
        myContentValues.put(UserContacts.NewUserInfo.USER_ROLE,reader_role);

        Log.w("Database","One Row Inserted...");
        // Tries an update on the matching reader_id first; a new reader_id matches zero rows, so
        // the update returns 0 and the row is inserted instead.
        int update = db.update(UserContacts.NewUserInfo.TABLE_NAME, myContentValues, "reader_id = ?", new String[]{reader_id + ""});
        if (update!=1){
            db.insert(UserContacts.NewUserInfo.TABLE_NAME,null,myContentValues);
        }
    }
    public Cursor getinformation(SQLiteDatabase db){
        Log.w("Access","Get Information method accessed");
        Cursor cursor;
        String [] projections = {UserContacts.NewUserInfo.USER_ID, UserContacts.NewUserInfo.USER_Name, UserContacts.NewUserInfo.USER_PASS_WORD, UserContacts.NewUserInfo.USER_ROLE};
        // Returns every row with all four columns and no ordering; the caller owns the cursor and
        // must close it.
        cursor = db.query(UserContacts.NewUserInfo.TABLE_NAME,projections,null,null,null,null,null);
        return cursor;
    }
    public void truncat_table(SQLiteDatabase db){
        // A null where clause deletes every row but keeps the table itself.
        db.delete(UserContacts.NewUserInfo.TABLE_NAME, null, null );
    }
}
