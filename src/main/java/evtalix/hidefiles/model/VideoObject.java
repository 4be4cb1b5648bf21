package evtalix.hidefiles.model;

import android.database.Cursor;

/**
 * Row of the "video" table: a video copied into the app's storage, with its thumbnail and the path
 * it came from. The table has the columns of the images table.
 */
public class VideoObject extends ImageObject {

	public static final String TABLE_NAME = "video";

	public static VideoObject getObjectFromCursor(Cursor cur) {
		return readRow(cur, new VideoObject());
	}
}
