/*
 * Content provider for AlbumObject's table at CONTENT_URI; TableProvider does every query, insert,
 * update and delete.
 */
package evtalix.hidefiles.dataAccess;

import android.net.Uri;

import evtalix.hidefiles.model.AlbumObject;

public class AlbumsProvider extends TableProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://evtalix.hidefiles.albums/" + AlbumObject.TABLE_NAME);

	public AlbumsProvider() {
		super(AlbumObject.TABLE_NAME);
	}
}
