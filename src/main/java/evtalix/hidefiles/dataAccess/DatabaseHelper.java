/*
 * Opens the app's SQLite database at schema version 1 and hands table creation and upgrades to
 * DataTables. SQLiteOpenHelper calls onCreate only for a new database file.
 */
package evtalix.hidefiles.dataAccess;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "AppDBB17232";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing database instead of
     * onCreate.
     */
    private static final int DATABASE_VERSION = 1;
    
    
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
       
    	DataTables.onCreate(db);
    	
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      
    	DataTables.onUpgrade(db, oldVersion, newVersion);
    }
}
