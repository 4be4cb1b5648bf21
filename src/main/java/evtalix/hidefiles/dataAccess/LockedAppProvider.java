/*
 * Content provider for LockedAppObject's table at CONTENT_URI, where locked apps are stored;
 * TableProvider does all row operations.
 */
package evtalix.hidefiles.dataAccess;

import android.net.Uri;

import evtalix.hidefiles.model.LockedAppObject;

public class LockedAppProvider extends TableProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://evtalix.hidefiles.lockedapps/" + LockedAppObject.TABLE_NAME);

	public LockedAppProvider() {
		super(LockedAppObject.TABLE_NAME);
	}
}
