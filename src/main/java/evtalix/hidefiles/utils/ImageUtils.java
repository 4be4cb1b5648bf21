/*
 * Saves JPEG thumbnails in app-private storage and adds or removes image rows in the shared
 * MediaStore by file path. The gallery helpers report failure as false instead of throwing.
 */
package evtalix.hidefiles.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;

public class ImageUtils {
    public static String saveBitmapToInternalStorage(Context context, String fileName, Bitmap bitmap) throws Exception {
        FileOutputStream fos = null;
        // The file goes directly into the app's files directory, and an existing file with the
        // same name is overwritten.
        String thumbPath = context.getFilesDir() + "/" + fileName;
        try {
            fos = new FileOutputStream(thumbPath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is rethrown as a plain Exception that carries only the message, and the
            // finally block still closes the stream.
            throw new Exception(e.getMessage());
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
        return thumbPath;

    }

    /**
     * Remove From Gallery
     */
    public static boolean removeImageFromGallery(Context context, String path) {
        boolean ret = false;
        try {
            String where = MediaStore.Images.Media.DATA + "=?";
            // Deletes every MediaStore image row whose DATA column equals the path. True means the
            // call did not throw, even if no row matched.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where, new String[]{path});
            ret = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Insert into gallery
     */
    public static boolean insertImageToGallery(Context context, String path) {
        boolean ret = false;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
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
