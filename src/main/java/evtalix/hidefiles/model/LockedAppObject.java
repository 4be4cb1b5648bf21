/*
 * Models one locked-app row with its name, package name and creation date, mapped to the
 * LockedApps columns through generateContentValues and getObjectFromCursor. createdDate is stored
 * under the column named created.
 */
package evtalix.hidefiles.model;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class LockedAppObject implements Serializable {

	private Integer id;
	private String name;
	private String packageName;
	private String createdDate;
	private boolean isSelected;
	
	
	public static final String TABLE_NAME = "LockedApps";
	public static final String _ID = "_id";
	public static final String _NAME = "name";	
	public static final String _PACKAGE_NAME = "packageName";
	public static final String _CREATED = "created";
	
	
	
	
	
	/**
	 * Puts _id even when it is null; createdDate goes under the created column.
	 */
	public ContentValues generateContentValues() {
		
		ContentValues cv = new ContentValues();
		cv.put(_ID, getId());
		cv.put(_NAME, getName());
		cv.put(_PACKAGE_NAME, getPackageName());
		cv.put(_CREATED, getCreatedDate());
		return cv;
	}
	
	
	/**
	 * Sets only the fields whose column is in the cursor's projection; LockedAppQuery's four
	 * columns cover every stored field. The cursor must already be on a row.
	 */
	public static  LockedAppObject getObjectFromCursor(Cursor cur) {

		LockedAppObject obj = new LockedAppObject();
		if (cur.getColumnIndex(_ID) != -1)
			obj.setId(cur.getInt(cur.getColumnIndex(_ID)));
		if (cur.getColumnIndex(_NAME) != -1)
			obj.setName(cur.getString(cur.getColumnIndex(_NAME)));
		if (cur.getColumnIndex(_PACKAGE_NAME) != -1)
			obj.setPackageName(cur.getString(cur.getColumnIndex(_PACKAGE_NAME)));
		if (cur.getColumnIndex(_CREATED) != -1)
			obj.setCreatedDate(cur.getString(cur.getColumnIndex(_CREATED)));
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
	
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String date) {
		this.createdDate = date;
	}
}
