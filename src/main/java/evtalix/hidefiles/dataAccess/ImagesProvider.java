/*
 * Content provider for ImageObject's table at CONTENT_URI; TableProvider does every query, insert,
 * update and delete.
 */
package evtalix.hidefiles.dataAccess;

import android.net.Uri;

import evtalix.hidefiles.model.ImageObject;

public class ImagesProvider extends TableProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://evtalix.hidefiles.images/" + ImageObject.TABLE_NAME);

	public ImagesProvider() {
		super(ImageObject.TABLE_NAME);
	}
}
