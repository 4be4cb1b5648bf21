/*
 * Reads one album's image rows through the images content provider, newest _id first, either all
 * of them or only the latest one as a cover.
 */
package evtalix.hidefiles.dataAccess;

import android.content.Context;
import android.database.Cursor;

import evtalix.hidefiles.model.ImageObject;

public class ImagesQuery {

	public static Cursor getAlbumImages(Context context, Integer albumId) {

		return context.getContentResolver().query(ImagesProvider.CONTENT_URI,
				new String[] { 
					ImageObject._ID, 
					ImageObject._NAME, 
					ImageObject._PATH, 
					ImageObject._THUMB_PATH, 
					ImageObject._ORIGINAL_PATH,
					ImageObject._DATE}, 
			ImageObject._ALBUM_ID + "=?",
			new String[]{ Integer.toString(albumId) },
				ImageObject._ID + " DESC");
	}
	
	/**
	 * LIMIT 1 appended to the sort order keeps only the image with the highest _id, provided the
	 * provider passes the sort string into its SQL. The cursor is empty for an album without
	 * images.
	 */
	public static Cursor getAlbumCoverImage(Context context, Integer albumId) {

		return context.getContentResolver().query(ImagesProvider.CONTENT_URI,
				new String[] { 
					ImageObject._ID, 
					ImageObject._NAME, 
					ImageObject._PATH, 
					ImageObject._THUMB_PATH, 
					ImageObject._ORIGINAL_PATH,
					ImageObject._DATE}, 
			ImageObject._ALBUM_ID + "=?",
			new String[]{ Integer.toString(albumId) },
				ImageObject._ID + " DESC LIMIT 1");
	}
	
	

}
