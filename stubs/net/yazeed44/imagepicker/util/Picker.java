/*
 * Stand-in for net.yazeed44.imagepicker's Picker, which no registry serves: only the members that
 * ImagesActivityCopy calls. It picks through the system's own chooser, which offers no camera and
 * has its own look, so the theme is not used. A headless fragment receives the chooser's result
 * and hands the picked files to the listener.
 */
package net.yazeed44.imagepicker.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import net.yazeed44.imagepicker.model.ImageEntry;

import java.util.ArrayList;

public class Picker {

    public enum PickMode {
        MULTIPLE_IMAGES
    }

    public interface PickListener {
        void onPickedSuccessfully(ArrayList<ImageEntry> images);

        void onCancel();
    }

    private final Activity activity;
    private final PickListener listener;
    private final PickMode pickMode;

    private Picker(Builder builder) {
        activity = builder.activity;
        listener = builder.listener;
        pickMode = builder.pickMode;
    }

    public void startActivity() {
        ResultFragment fragment = new ResultFragment();
        fragment.picker = this;
        activity.getFragmentManager().beginTransaction().add(fragment, null).commit();
    }

    public static class Builder {
        private final Activity activity;
        private final PickListener listener;
        private PickMode pickMode;

        public Builder(Activity activity, PickListener listener, int themeResId) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder disableCaptureImageFromCamera() {
            return this;
        }

        public Builder setPickMode(PickMode pickMode) {
            this.pickMode = pickMode;
            return this;
        }

        public Picker build() {
            return new Picker(this);
        }
    }

    /** Starts the chooser once attached, and removes itself when the result is handed on. */
    public static class ResultFragment extends Fragment {
        private static final int REQUEST_CODE = 4242;
        Picker picker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (savedInstanceState == null) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, picker.pickMode == PickMode.MULTIPLE_IMAGES);
                startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            ArrayList<ImageEntry> images = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                    addImage(images, clip.getItemAt(i).getUri());
                }
                if (clip == null && data.getData() != null) {
                    addImage(images, data.getData());
                }
            }
            getFragmentManager().beginTransaction().remove(this).commit();
            if (picker == null) {
                return;
            }
            if (images.isEmpty()) {
                picker.listener.onCancel();
            } else {
                picker.listener.onPickedSuccessfully(images);
            }
        }

        /** Adds the file behind the URI: a file URI's path, or a content URI's MediaStore DATA. */
        private void addImage(ArrayList<ImageEntry> images, Uri uri) {
            String path = uri.getPath();
            if (!"file".equals(uri.getScheme())) {
                try (Cursor cursor = getActivity().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                    path = cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
                } catch (RuntimeException e) {
                    path = null;
                }
            }
            if (path != null) {
                images.add(new ImageEntry(path));
            }
        }
    }
}
