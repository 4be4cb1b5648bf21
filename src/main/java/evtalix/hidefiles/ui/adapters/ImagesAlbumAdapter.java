/*
 * Binds albums to MultiAlbumGridView cells showing the name, a cover thumbnail and, in multiple
 * choice mode, a checkbox. Thumbnails load on an AsyncTask for each bind. Each task tags its image
 * view with the position, so a result arriving after the cell is reused is dropped. Selection
 * lives in the AlbumObject checked flag and in the grid's checked items. setItemSelected and
 * CheckboxClickListener update that state and report the grid's count to grid.checkedListener.
 */
package evtalix.hidefiles.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.model.ImageObject;
import evtalix.hidefiles.ui.GridView.MultiAlbumGridView;

import java.util.List;

public class ImagesAlbumAdapter extends ArrayAdapter<AlbumObject> {

    List<AlbumObject> list;
    final LayoutInflater mInflater;
    Drawable drawableEmptyFolder;

    public ImagesAlbumAdapter(Context context, int resourceId, List<AlbumObject> objects){
        super(context, resourceId, objects);
        this.mInflater = LayoutInflater.from(context);
        this.list = objects;
        drawableEmptyFolder = ContextCompat.getDrawable(getContext(), R.drawable.empty_folder);
    }

    @Override
    public boolean hasStableIds(){
        return true;
    }

    @Override
    public long getItemId (int position) {
        // Ids are the item's hashCode, so they follow the album rather than its position in the
        // list.
        return getItem(position).hashCode();
    }

    /**
     * Flips only the album's own flag, rebinds the given cell so its checkbox shows the new state,
     * then reports the grid's checked count.
     */
    public void setItemSelected(MultiAlbumGridView gridView, View convertView, int position) {

        AlbumObject obj = list.get(position);
        obj.setIsChecked(!obj.isChecked());

        // Rebinding the clicked view updates its checkbox in place without redrawing the whole
        // grid.
        getView(position, convertView, gridView);
        // A listener must already be registered on the grid, since checkedListener is dereferenced
        // without a check.
        gridView.checkedListener.checkedNumberChanged(gridView.getCheckedItemCount());

    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.list_albums, parent, false);
        }

        AlbumObject obj = list.get(position);
        ImageObject imageObj = null;

        // Only an ImageObject cover gets a thumbnail; any other cover, or none, leaves the
        // empty-folder placeholder.
        Object cover = obj.getCoverObject(getContext());
        if (cover instanceof ImageObject) {
            imageObj = (ImageObject) cover;
        }

        ImageView imageView1 = (ImageView) v.findViewById(R.id.imageView1);
        // The placeholder is set first so a recycled cell never shows the previous album's
        // picture.
        imageView1.setImageDrawable(drawableEmptyFolder);

        TextView textView = (TextView) v.findViewById(R.id.textView);
        textView.setText(obj.getName());

        if (imageObj != null) {

            GetBitmap asyncTask = new GetBitmap(imageObj, imageView1, position);
            asyncTask.execute();
        }

        // Assumes this adapter is only attached to a MultiAlbumGridView.
        MultiAlbumGridView grid = (MultiAlbumGridView) parent;
        CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox_image);

        if (grid.getChoiceMode() == MultiAlbumGridView.CHOICE_MODE_MULTIPLE) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(obj.isChecked());
            // A recycled checkbox may carry another album's listener, so it is replaced with one
            // bound to this album and position.
            checkBox.setOnClickListener(null);
            checkBox.setOnClickListener(new CheckboxClickListener(grid, obj, position));
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so cells keep one size in
            // both modes.
            checkBox.setVisibility(View.INVISIBLE);
        }

        return v;
    }

    /**
     * Loads one thumbnail off the UI thread and applies it only if the view still shows the same
     * position.
     */
    private class GetBitmap extends AsyncTask<Void, Bitmap, Bitmap> {

        private ImageObject obj;
        private ImageView ivPic;
        private int position;

        public GetBitmap(ImageObject obj, ImageView ivPic, int position) {
            this.obj = obj;
            this.ivPic = ivPic;
            this.position = position;
            // The tag is set at construction, so a later bind of the same view overwrites it and
            // makes this task's result stale. Clearing the bitmap also removes the placeholder
            // until the thumbnail arrives.
            this.ivPic.setTag(position);
            this.ivPic.setImageBitmap(null);
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            Bitmap bitmap = null;
            try {
                // Any failure is logged and returns null, so onPostExecute leaves the image empty.
                bitmap = obj.getBitmapThumb();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Only apply if the view has not been recycled for another position
            if (bitmap != null && (int) ivPic.getTag() == position) {
                ivPic.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Copies the checkbox's new state into both the album flag and the grid's checked items, then
     * reports the grid's count.
     */
    public class CheckboxClickListener implements View.OnClickListener {
        private AlbumObject obj;
        private MultiAlbumGridView view;
        private int position;

        CheckboxClickListener(MultiAlbumGridView view, AlbumObject obj, int position) {
            this.obj = obj;
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            if (((CheckBox) v).isChecked()) {
                obj.setIsChecked(true);
                view.setItemChecked(position, true);
            } else {
                obj.setIsChecked(false);
                view.setItemChecked(position, false);
            }
            view.checkedListener.checkedNumberChanged(view.getCheckedItemCount());
        }
    }
}
