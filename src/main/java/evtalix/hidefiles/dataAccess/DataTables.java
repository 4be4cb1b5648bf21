/*
 * Holds the SQL that creates the app's six tables (albums, images, video, music, others and
 * LockedApps) and runs it when the database is first created. Album, image and locked-app columns
 * take their names from the model constants. The video, music and others tables spell their names
 * out as literals that match the image ones. Every table has an autoincrement _id key, and media
 * rows point to an album through a plain albumID integer with no foreign key.
 */
package evtalix.hidefiles.dataAccess;

import android.database.sqlite.SQLiteDatabase;

import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.model.ImageObject;
import evtalix.hidefiles.model.LockedAppObject;

public class DataTables {

	/**
	 * IF NOT EXISTS lets the statement run against a database that already has the table. With
	 * TEXT affinity, integer type values are stored as text, which matches AlbumQuery binding the
	 * type id as a string.
	 */
	public static final String CREATE_ALBUMS = "CREATE TABLE IF NOT EXISTS "
			+ AlbumObject.TABLE_NAME + " ( " 
			+ AlbumObject._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ AlbumObject._NAME + " TEXT, " 
			+ AlbumObject._DESCRIPTION + " TEXT, " 
			+ AlbumObject._DATE + " TEXT, "
			+ AlbumObject._PASSWORD + " TEXT, "
			+ AlbumObject._TYPE + " TEXT, "
			+ AlbumObject._IS_DEFAULT + " INTEGER "
			+ ");";

	public static final String CREATE_IMAGES = "CREATE TABLE IF NOT EXISTS "
			+ ImageObject.TABLE_NAME + " ( " 
			+ ImageObject._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ ImageObject._ALBUM_ID + " INTEGER, " 
			+ ImageObject._NAME + " TEXT, " 
			+ ImageObject._PATH + " TEXT, "
			+ ImageObject._THUMB_PATH + " TEXT, "
			+ ImageObject._ORIGINAL_PATH + " TEXT, "
			+ ImageObject._DATE + " TEXT "
			+ ");";

	/**
	 * Column literals here must stay equal to those used in VideosQuery, which names them the same
	 * way.
	 */
	public static final String CREATE_VIDEOS = "CREATE TABLE IF NOT EXISTS "
			+	"video" + " ( " 
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ "albumID" + " INTEGER, " 
			+ "name" + " TEXT, " 
			+ "path" + " TEXT, "
			+ "thumbPath" + " TEXT, "
			+ "originalPath" + " TEXT, "
			+ "date" + " TEXT "
			+ ");";

	/**
	 * Music and others rows have no thumbPath column, unlike images and videos.
	 */
	public static final String CREATE_MUSIC = "CREATE TABLE IF NOT EXISTS "
			+	"music" + " ( " 
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ "albumID" + " INTEGER, " 
			+ "name" + " TEXT, " 
			+ "path" + " TEXT, "
			+ "originalPath" + " TEXT, "
			+ "date" + " TEXT "
			+ ");";
	
	public static final String CREATE_OTHER = "CREATE TABLE IF NOT EXISTS "
			+	"others" + " ( " 
			+ "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ "albumID" + " INTEGER, " 
			+ "name" + " TEXT, " 
			+ "path" + " TEXT, "
			+ "originalPath" + " TEXT, "
			+ "date" + " TEXT "
			+ ");";
	
	public static final String CREATE_LOCKED_APPS = "CREATE TABLE IF NOT EXISTS "
			+ LockedAppObject.TABLE_NAME + " ( " 
			+ LockedAppObject._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ LockedAppObject._NAME + " TEXT, " 
			+ LockedAppObject._PACKAGE_NAME + " TEXT, " 
			+ LockedAppObject._CREATED + " TEXT "
			+ ");";

	   /**
	    * Called once per fresh database from DatabaseHelper.onCreate; the order of statements does
	    * not matter because no table references another.
	    */
	   public static void onCreate(SQLiteDatabase db) {
		   
		   db.execSQL(CREATE_ALBUMS);
		   db.execSQL(CREATE_IMAGES);
		   db.execSQL(CREATE_MUSIC);
		   db.execSQL(CREATE_OTHER);
		   db.execSQL(CREATE_VIDEOS);
		   db.execSQL(CREATE_LOCKED_APPS);
	   }
	   
	   /**
	    * Makes no schema changes, so tables from an older version stay as they are.
	    */
	   public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		   
	   }
}
