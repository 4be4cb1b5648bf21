package evtalix.hidefiles.utils;

import android.content.Context;

import java.io.File;

import evtalix.hidefiles.dataAccess.DatabaseHelper;

public class DatabaseUtils {
    /**
     * Copies the app's database file into the app's private files folder, which other apps can't
     * read. Failures are only logged, so callers on the UI path are never interrupted.
     */
    public static void copyDatabaseToStorage(Context context) {
        try {
            File database = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
            File copy = new File(context.getFilesDir(), DatabaseHelper.DATABASE_NAME);
            FileUtils.copy(database.getAbsolutePath(), copy.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
