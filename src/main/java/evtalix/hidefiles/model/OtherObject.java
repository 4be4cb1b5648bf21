/*
 * Converts between one row of the others table and a plain Java object. generateContentValues
 * writes every field under the column constants, and getObjectFromCursor fills a new instance from
 * the cursor's current row using the same constants, so both directions always agree on column
 * names.
 */
package evtalix.hidefiles.model;

import android.content.ContentValues;
import android.database.Cursor;

public class OtherObject {
    public static final String TABLE_NAME = "others";

    /**
     * Column keys used for both writing and reading a row; generateContentValues and
     * getObjectFromCursor must stay in step with them.
     */
    public static final String _ID = "_id";
    public static final String _ALBUM_ID = "albumID";
    public static final String _NAME = "name";
    public static final String _PATH = "path";
    public static final String _ORIGINAL_PATH = "originalPath";
    public static final String _DATE = "date";


    /**
     * Boxed types so that a column missing from the cursor leaves its field null instead of zero.
     */
    private Integer id, albumId;
    private String name,  path, originalPath, date;


    /**
     * Every field is put, even when null, so an unset id or date is written as an explicit null
     * value.
     */
    public ContentValues generateContentValues(){
        ContentValues cv = new ContentValues();
        cv.put(_ID, getId());
        cv.put(_ALBUM_ID, getAlbumId());
        cv.put(_NAME, getName());
        cv.put(_PATH, getPath());
        cv.put(_ORIGINAL_PATH, getOriginalPath());
        cv.put(_DATE, getDate());
        return cv;
    }

    /**
     * The caller must have moved the cursor onto a row. Each column is read only if getColumnIndex
     * finds it (not -1); for example, a cursor holding just _id and path gives an object with only
     * id and path set.
     */
    public static OtherObject getObjectFromCursor(Cursor cur){
        OtherObject obj = new OtherObject();
        if(cur.getColumnIndex(_ID) != -1)
            obj.setId(cur.getInt(cur.getColumnIndex(_ID)));
        if(cur.getColumnIndex(_ALBUM_ID) != -1)
            obj.setAlbumId(cur.getInt(cur.getColumnIndex(_ALBUM_ID)));
        if(cur.getColumnIndex(_NAME) != -1)
            obj.setName(cur.getString(cur.getColumnIndex(_NAME)));
        if(cur.getColumnIndex(_PATH) != -1)
            obj.setPath(cur.getString(cur.getColumnIndex(_PATH)));
        if(cur.getColumnIndex(_ORIGINAL_PATH) != -1)
            obj.setOriginalPath(cur.getString(cur.getColumnIndex(_ORIGINAL_PATH)));
        if(cur.getColumnIndex(_DATE) != -1)
            obj.setDate(cur.getString(cur.getColumnIndex(_DATE)));
        return obj;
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
}
