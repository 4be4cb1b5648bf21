/*
 * Lists every locked-app row through its content provider in ascending _id order, so older
 * autoincrement rows come first, with no filter on the rows.
 */
package evtalix.hidefiles.dataAccess;

import android.content.Context;
import android.database.Cursor;

import evtalix.hidefiles.model.LockedAppObject;

public class LockedAppQuery {

	public static Cursor getLockedApps(Context context) {

		return context.getContentResolver().query(LockedAppProvider.CONTENT_URI,
				new String[] { 
					LockedAppObject._ID, 
					LockedAppObject._NAME, 
					LockedAppObject._PACKAGE_NAME, 
					LockedAppObject._CREATED}, 
				"",
				new String[]{ },
				LockedAppObject._ID + " ASC");
	}

}
