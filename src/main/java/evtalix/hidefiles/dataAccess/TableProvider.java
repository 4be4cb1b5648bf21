/*
 * Base for the app's content providers. Each subclass passes one table name to the constructor.
 * Every call then opens DatabaseHelper's readable or writable database and forwards its arguments
 * to SQLite's matching method on that one table.
 */
package evtalix.hidefiles.dataAccess;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Content provider over one table of DatabaseHelper's database. Selection, arguments and sort order
 * are passed to SQLite as given; insert returns the URI with the new row id appended.
 */
public abstract class TableProvider extends ContentProvider {

	private final String tableName;
	/**
	 * Set in onCreate, which Android calls before any query or change reaches the provider, so the
	 * other methods can rely on it.
	 */
	private DatabaseHelper databaseHelper;

	protected TableProvider(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public boolean onCreate() {
		databaseHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The uri is not read here or in delete and update: the selection alone picks rows, so a
		// URI with an id appended still reaches every row the selection matches.
		return databaseHelper.getReadableDatabase().query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = databaseHelper.getWritableDatabase().insert(tableName, null, values);
		// SQLite's insert gives -1 when the row is not added, and that -1 is appended like a real
		// id.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return databaseHelper.getWritableDatabase().delete(tableName, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return databaseHelper.getWritableDatabase().update(tableName, values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
