/*
 * Fetches the albums of one type through the albums content provider, as a cursor with all seven
 * album columns that the caller owns and must close.
 */
package evtalix.hidefiles.dataAccess;

import android.content.Context;
import android.database.Cursor;

import evtalix.hidefiles.model.AlbumObject;

public class AlbumQuery {

	/**
	 * typeId is bound as text, so 1 becomes "1"; a null typeId throws when it is unboxed for
	 * Integer.toString.
	 */
	public static Cursor getAlbums(Context context, Integer typeId) {

		return context.getContentResolver().query(AlbumsProvider.CONTENT_URI,
				new String[] { 
					AlbumObject._ID, 
					AlbumObject._NAME, 
					AlbumObject._DESCRIPTION, 
					AlbumObject._DATE, 
					AlbumObject._PASSWORD, 
					AlbumObject._TYPE, 
					AlbumObject._IS_DEFAULT }, 
			AlbumObject._TYPE + "=?",
			new String[]{ Integer.toString(typeId) }, null);
	}

}
