/*
 * Serves the video table through the TableProvider it extends, under its own content URI.
 */
package evtalix.hidefiles.dataAccess;

import android.net.Uri;

import evtalix.hidefiles.model.VideoObject;

public class VideoProvider extends TableProvider {

	/**
	 * The path ends in the same table name that the constructor passes on.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://evtalix.hidefiles.video/" + VideoObject.TABLE_NAME);

	public VideoProvider() {
		super(VideoObject.TABLE_NAME);
	}
}
