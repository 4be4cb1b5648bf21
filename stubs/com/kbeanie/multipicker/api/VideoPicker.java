/*
 * Stand-in for com.kbeanie:multipicker's VideoPicker, which no registry serves: only the members
 * that VideosActivity calls. It picks through the system's own chooser and turns each returned URI
 * into a ChosenVideo. It makes no metadata and no preview images.
 */
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenVideo;

import java.util.ArrayList;
import java.util.List;

public class VideoPicker {

    /** The request code of the chooser; the activity hands its result back to submit. */
    private static final int REQUEST_CODE = 5333;

    private final Activity activity;
    private VideoPickerCallback callback;

    public VideoPicker(Activity activity) {
        this.activity = activity;
    }

    public void setVideoPickerCallback(VideoPickerCallback callback) {
        this.callback = callback;
    }

    /** Accepted for the caller's sake; this stand-in never reads metadata. */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** Accepted for the caller's sake; this stand-in never makes preview images. */
    public void shouldGeneratePreviewImages(boolean generate) {
    }

    public void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
    }

    /**
     * Takes the chooser's result: each URI, single or in ClipData, whose file path can be found.
     */
    public void submit(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        List<ChosenVideo> videos = new ArrayList<>();
        for (Uri uri : uris) {
            String path = getPath(uri);
            if (path != null) {
                videos.add(new ChosenVideo(uri.toString(), path));
            }
        }
        if (videos.isEmpty()) {
            callback.onError("No video was picked");
        } else {
            callback.onVideosChosen(videos);
        }
    }

    /** A file URI's path, or the MediaStore DATA column of a content URI. */
    private String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
