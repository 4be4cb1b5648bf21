/*
 * Mirrors ImagesQuery for the video table. It uses literal column names that match the video table
 * in DataTables and returns the newest _id first.
 */
package evtalix.hidefiles.dataAccess;

import android.content.Context;
import android.database.Cursor;

public class VideosQuery {

	public static Cursor getAlbumVideos(Context context, Integer albumId) {

		return context.getContentResolver().query(VideoProvider.CONTENT_URI,
				new String[] { 
					"_id", 
					"name", 
					"path", 
					"thumbPath", 
					"originalPath",
					"date"}, 
			"albumID" + "=?",
			new String[]{ Integer.toString(albumId) },
				"_id" + " DESC");
	}
	
	/**
	 * Returns at most the single newest video row, through LIMIT 1 in the sort order; AlbumObject
	 * uses it as the cover of video albums.
	 */
	public static Cursor getAlbumCoverImage(Context context, Integer albumId) {

		return context.getContentResolver().query(VideoProvider.CONTENT_URI,
				new String[] { 
					"_id", 
					"name", 
					"path", 
					"thumbPath", 
					"originalPath",
					"date"}, 
			"albumID" + "=?",
			new String[]{ Integer.toString(albumId) },
				"_id" + " DESC LIMIT 1");
	}
	
	
}
