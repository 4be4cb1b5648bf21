package evtalix.hidefiles.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import evtalix.hidefiles.dataAccess.DatabaseHelper;

public class DatabaseUtils {
    /**
     * Copies the app's database file to the root of external storage. Failures are only logged, so
     * callers on the UI path are never interrupted.
     */
    public static void copyDatabaseToStorage(Context context) {
        try {
            File database = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
            File copy = new File(Environment.getExternalStorageDirectory(), DatabaseHelper.DATABASE_NAME);
            FileUtils.copy(database.getAbsolutePath(), copy.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
