/*
 * Models one album row whose fields map to the albums columns. generateContentValues turns an
 * object into column values, and getObjectFromCursor builds one from a cursor row. The type
 * constants pair a real and a fake kind for images, music, video and other files. getCoverObject
 * uses the type to choose the image or video query and returns the album's newest item as its
 * cover.
 */
package evtalix.hidefiles.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import evtalix.hidefiles.dataAccess.ImagesQuery;
import evtalix.hidefiles.dataAccess.VideosQuery;

import java.io.Serializable;

public class AlbumObject implements Serializable {

	/**
	 * Values stored in the type column; AlbumQuery.getAlbums filters on them.
	 */
	public static final int TYPE_IMAGE_REAL = 1; 
	public static final int TYPE_IMAGE_FAKE = 2;
	public static final int TYPE_MUSIC_REAL = 3;
	public static final int TYPE_MUSIC_FAKE = 4;
	public static final int TYPE_VIDEO_REAL = 5;
	public static final int TYPE_VIDEO_FAKE = 6;
	public static final int TYPE_OTHER_REAL = 7;
	public static final int TYPE_OTHER_FAKE = 8;
	
	private Integer id;
	private String name;
	private String description;
	private String date;
	private String password;
	private Integer type;
	private boolean isDefault;
	/**
	 * isChecked is never written to or read from the database; it lives only in memory.
	 */
	private boolean isChecked;
	
	public static final String TABLE_NAME = "albums";
	public static final String _ID = "_id";
	public static final String _NAME = "name";	
	public static final String _DESCRIPTION = "description";
	public static final String _DATE = "date";
	public static final String _PASSWORD = "password";
	public static final String _TYPE = "type";
	public static final String _IS_DEFAULT = "isDefault";
	
	
	/**
	 * Puts every column, including _id even when it is null. isDefault is put as a boolean, and
	 * getObjectFromCursor reads it back with getInt.
	 */
	public ContentValues generateContentValues() {
		
		ContentValues cv = new ContentValues();
		cv.put(_ID, getId());
		cv.put(_NAME, getName());
		cv.put(_DESCRIPTION, getDescription());
		cv.put(_DATE, getDate());
		cv.put(_PASSWORD, getPassword());
		cv.put(_TYPE, getType());
		cv.put(_IS_DEFAULT, isDefault());
		return cv;
	}
	
	
	/**
	 * Sets only the fields whose column is in the cursor's projection, so a partial projection
	 * leaves the others null or false. The cursor must already be on a row.
	 */
	public static  AlbumObject getObjectFromCursor(Cursor cur) {

		AlbumObject obj = new AlbumObject();
		if (cur.getColumnIndex(_ID) != -1)
			obj.setId(cur.getInt(cur.getColumnIndex(_ID)));
		if (cur.getColumnIndex(_NAME) != -1)
			obj.setName(cur.getString(cur.getColumnIndex(_NAME)));
		if (cur.getColumnIndex(_DESCRIPTION) != -1)
			obj.setDescription(cur.getString(cur.getColumnIndex(_DESCRIPTION)));
		if (cur.getColumnIndex(_DATE) != -1)
			obj.setDate(cur.getString(cur.getColumnIndex(_DATE)));
		if (cur.getColumnIndex(_PASSWORD) != -1)
			obj.setPassword(cur.getString(cur.getColumnIndex(_PASSWORD)));
		if (cur.getColumnIndex(_TYPE) != -1)
			obj.setType(cur.getInt(cur.getColumnIndex(_TYPE)));
		// The stored flag becomes a boolean through setIsDefault.
		if (cur.getColumnIndex(_IS_DEFAULT) != -1)
			obj.setIsDefault(cur.getInt(cur.getColumnIndex(_IS_DEFAULT)));
		return obj;
	}
	
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	public boolean isDefault() {
		return isDefault;
	}
	/**
	 * Any non-zero value means default, so 1 or 2 give true and 0 gives false; a null argument
	 * throws when it is unboxed.
	 */
	public void setIsDefault(Integer isDefault) {
		
		if(isDefault == 0)
			this.isDefault = false;
		else
			this.isDefault = true;
	}

	public boolean isChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	
	/**
	 * Returns an ImageObject for image albums and a VideoObject for video albums. Music albums,
	 * other albums and albums with no items give null. A null type throws when it is unboxed for
	 * the comparison.
	 */
	public Object getCoverObject(Context context) {
		
		Object o = null;
		if(this.type ==  TYPE_IMAGE_FAKE || this.type == TYPE_IMAGE_REAL) {
			
			ImageObject obj = null;
			Cursor dataCur = ImagesQuery.getAlbumCoverImage(context, this.id);
			if (dataCur != null && dataCur.getCount() > 0) {
				// The loop keeps the last row it reads; with the query's LIMIT 1 that is the
				// album's newest item.
				while (dataCur.moveToNext()) {
					obj = ImageObject.getObjectFromCursor(dataCur);
				}
			}
			// The cursor is closed whether or not it had rows.
			if (dataCur != null)
				dataCur.close();
			o = obj;
		} else if(this.type ==  TYPE_VIDEO_REAL || this.type ==  TYPE_VIDEO_FAKE) {
			
			VideoObject obj = null;
			Cursor dataCur = VideosQuery.getAlbumCoverImage(context, this.id);
			if (dataCur != null && dataCur.getCount() > 0) {
				while (dataCur.moveToNext()) {
					obj = VideoObject.getObjectFromCursor(dataCur);
				}
			}
			if (dataCur != null)
				dataCur.close();
			o = obj;
		}
		return o;
	}
	
	/**
	   * Gets Id from URI.
	   * 
	   * @param uri
	   * 		The URI to query.
	   * @return
	   * 		Id from URI.
	   */
	  public int getIdFromURI(Uri uri){
	      // Takes the last path segment as the id, so a URI ending in /albums/42 gives 42. A
	      // trailing slash is ignored because split drops trailing empty strings. A non-numeric
	      // last segment throws NumberFormatException.
	      String[] splited = uri.toString().split("/");
	      return Integer.parseInt(splited[splited.length -1]);
	  }
}
