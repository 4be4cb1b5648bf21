package evtalix.hidefiles.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.Serializable;

/**
 * Row of the "video" table: a video copied into the app's storage, with its thumbnail and the path
 * it came from.
 */
public class VideoObject implements Serializable {

	private Integer id;
	private Integer albumId;
	private String name;
	private String path;
	private String thumbPath;
	private String originalPath;
	private String date;

	private boolean isChecked;

	public static final String TABLE_NAME = "video";
	public static final String _ID = "_id";
	public static final String _ALBUM_ID = "albumID";
	public static final String _NAME = "name";
	public static final String _PATH = "path";
	public static final String _THUMB_PATH = "thumbPath";
	public static final String _ORIGINAL_PATH = "originalPath";
	public static final String _DATE = "date";


	public ContentValues generateContentValues() {

		ContentValues cv = new ContentValues();
		cv.put(_ID, id);
		cv.put(_ALBUM_ID, albumId);
		cv.put(_NAME, name);
		cv.put(_PATH, path);
		cv.put(_THUMB_PATH, thumbPath);
		cv.put(_ORIGINAL_PATH, originalPath);
		cv.put(_DATE, date);

		return cv;
	}


	public static VideoObject getObjectFromCursor(Cursor cur) {

		VideoObject obj = new VideoObject();
		if (cur.getColumnIndex(_ID) != -1)
			obj.setId(cur.getInt(cur.getColumnIndex(_ID)));
		if (cur.getColumnIndex(_ALBUM_ID) != -1)
			obj.setAlbumId(cur.getInt(cur.getColumnIndex(_ALBUM_ID)));
		if (cur.getColumnIndex(_NAME) != -1)
			obj.setName(cur.getString(cur.getColumnIndex(_NAME)));
		if (cur.getColumnIndex(_PATH) != -1)
			obj.setPath(cur.getString(cur.getColumnIndex(_PATH)));
		if (cur.getColumnIndex(_THUMB_PATH) != -1)
			obj.setThumbPath(cur.getString(cur.getColumnIndex(_THUMB_PATH)));
		if (cur.getColumnIndex(_ORIGINAL_PATH) != -1)
			obj.setOriginalPath(cur.getString(cur.getColumnIndex(_ORIGINAL_PATH)));
		if (cur.getColumnIndex(_DATE) != -1)
			obj.setDate(cur.getString(cur.getColumnIndex(_DATE)));
		return obj;
	}

	/**
	 * Decodes the stored thumbnail; null when it cannot be read.
	 */
	public Bitmap getBitmapThumb() {
		return BitmapFactory.decodeFile(thumbPath);
	}

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}

	public void setAlbumId(Integer albumId) {
		this.albumId = albumId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public String getOriginalPath() {
		return originalPath;
	}
	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public boolean isChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Gets Id from URI: its last path segment.
	 */
	public int getIdFromURI(Uri uri) {
		String[] splited = uri.toString().split("/");
		return Integer.parseInt(splited[splited.length - 1]);
	}
}
