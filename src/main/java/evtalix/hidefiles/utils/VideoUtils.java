/*
 * Adds or removes video rows in the shared MediaStore, matching by file path or by row id. Each
 * method returns true when no exception was thrown, not when a row actually changed.
 */
package evtalix.hidefiles.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

public class VideoUtils {
    /**
     * Remove From Gallery
     */
    public static boolean removeVideoFromGallery(Context context, String path) {
        boolean ret = false;
        try {
            String where = MediaStore.Video.Media.DATA + "=?";
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{path});
            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }
    /**
     * Remove From Gallery by id
     */
    public static boolean removeVideoFromGalleryByID(Context context, String id) {
        boolean ret = false;
        try {
            String where = MediaStore.Video.Media._ID + "=?";
            // The id is passed as a string selection argument against _ID, so a value like "42"
            // deletes at most the row with that id.
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[]{id});
            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Insert into gallery
     */
    public static boolean insertVideoToGallery(Context context, String path) {
        boolean ret = false;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, path);
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            String scheme="file://";
            if (!path.startsWith(scheme)){
                path=scheme+path;
            }
            context.getContentResolver().notifyChange(Uri.parse(path), null);
            ret = true;
        } catch (Exception ignored) {
        }
        return ret;
    }
}
