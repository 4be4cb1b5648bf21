/*
 * Models one image row with the same column mapping helpers as the other models. It also decodes
 * the full image and its thumbnail from the stored file paths. readRow fills any ImageObject
 * subtype from the cursor columns that are present, so every caller shares one mapping. getBitmap
 * decodes the file, applies its EXIF orientation and keeps the result in a transient field. That
 * field is not serialized, so the image is decoded again after deserialization.
 */
package evtalix.hidefiles.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.Serializable;

public class ImageObject implements Serializable {

	private Integer id;
	private Integer albumId;
	private String name;
	private String path;
	private String thumbPath;
	private String originalPath;
	private String date;
	
    /**
     * Kept in memory only; no column stores it.
     */
    private boolean isChecked;
	
	/**
	 * transient keeps decoded pixels out of Java serialization, so a deserialized object starts
	 * with both bitmaps null.
	 */
	private transient Bitmap bitmap;
	private transient Bitmap thumbBitmap;
	
	public static final String TABLE_NAME = "images";
	public static final String _ID = "_id";
	public static final String _ALBUM_ID = "albumID";
	public static final String _NAME = "name";	
	public static final String _PATH = "path";
	public static final String _THUMB_PATH = "thumbPath";
	public static final String _ORIGINAL_PATH = "originalPath";
	public static final String _DATE = "date";
	
	
	/**
	 * Includes _id even when it is null, and leaves out isChecked and both bitmaps.
	 */
	public ContentValues generateContentValues() {
		
		ContentValues cv = new ContentValues();
		cv.put(_ID, getId());
		cv.put(_ALBUM_ID, getAlbumId());
		cv.put(_NAME, getName());
		cv.put(_PATH, getPath());
		cv.put(_THUMB_PATH, getThumbPath());
		cv.put(_ORIGINAL_PATH, getOriginalPath());
		cv.put(_DATE, getDate());
		
		return cv;
	}
	
	
	public static  ImageObject getObjectFromCursor(Cursor cur) {
		return readRow(cur, new ImageObject());
	}

	/**
	 * Fills the object from the cursor's current row and returns it.
	 */
	protected static <T extends ImageObject> T readRow(Cursor cur, T obj) {
		// The generic T lets a caller pass an instance of a subtype and get the same instance
		// back, typed, without a cast. A column missing from the projection leaves its field
		// unset.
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
	 * Each call decodes the thumbnail file anew, since the decoded result is returned without
	 * being stored in thumbBitmap. BitmapFactory gives null for a missing or undecodable file.
	 */
	public Bitmap getBitmapThumb(){	
			if (thumbBitmap == null) {
				try {
					//get the small image
					return BitmapFactory.decodeFile(thumbPath);
				} catch (Exception e) {}
			}
			return thumbBitmap;
	}
	public Bitmap getBitmap() {
		if (bitmap == null) {
				try {
					// Decoded once and then reused. If the decode fails, bitmap stays null and the
					// next call tries again.
					bitmap = BitmapFactory.decodeFile(path);
			        
			        // If reading EXIF throws, the catch keeps whatever bitmap was decoded so far,
			        // unrotated. A file without an orientation tag gives ORIENTATION_UNDEFINED,
			        // which falls to the default branch.
			        ExifInterface exif = new ExifInterface(path);
			        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			        boolean rotated = true;
			        Matrix matrix = new Matrix();
			        // Each case builds the matrix that brings the stored pixels upright; for
			        // example, ROTATE_90 turns them 90 degrees clockwise. The flip cases mirror
			        // horizontally after the rotation. NORMAL and unknown values leave rotated
			        // false.
			        switch (orientation) {
			                case ExifInterface.ORIENTATION_ROTATE_180: matrix.setRotate(180); break;
			                case ExifInterface.ORIENTATION_FLIP_VERTICAL: matrix.setRotate(180); matrix.postScale(-1, 1); break;
			                case ExifInterface.ORIENTATION_TRANSPOSE: matrix.setRotate(90); matrix.postScale(-1, 1); break;
			                case ExifInterface.ORIENTATION_ROTATE_90: matrix.setRotate(90); break;
			                case ExifInterface.ORIENTATION_TRANSVERSE: matrix.setRotate(-90); matrix.postScale(-1, 1); break;
			                case ExifInterface.ORIENTATION_ROTATE_270: matrix.setRotate(-90); break;
			                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: matrix.setScale(-1, 1); break;
			                default: rotated = false;
			        }
			        // createBitmap draws the pixels through the matrix into a new bitmap, with
			        // width and height swapped for 90 degree turns, and the unrotated decode is
			        // replaced.
			        if (rotated) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					
				} catch (Exception e) {
				}
			}

			return  bitmap ;
	}
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	
	public Integer getAlbumId() {
		return albumId;
	}
	public void setAlbumId(Integer albumId) {
		this.albumId = albumId;
	}
	
	public String getName() {
		return name;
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
	
	public String getThumbPath() {
		return thumbPath;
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
	
	public String getDate() {
		return date;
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
	   * Gets Id from URI.
	   * 
	   * @param uri
	   * 		The URI to query.
	   * @return
	   * 		Id from URI.
	   */
	  public int getIdFromURI(Uri uri){
	      // Uses the same last-segment parsing as AlbumObject.getIdFromURI, with the same
	      // trailing-slash and NumberFormatException behaviour.
	      String[] splited = uri.toString().split("/");
	      return Integer.parseInt(splited[splited.length -1]);
	  }
}
