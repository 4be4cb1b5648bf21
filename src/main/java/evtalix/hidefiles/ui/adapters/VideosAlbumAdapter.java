/*
 * Fills a MultiAlbumGridView with album cells. Each cell shows the album name and, when the
 * album's cover object is a VideoObject, a video thumbnail loaded by a GetBitmap task; other
 * albums keep the shared empty-folder drawable. Views are looked up on every bind rather than held
 * in a holder. Checked state lives on each AlbumObject and, in multiple-choice mode, appears on a
 * checkbox whose listener updates both the album and the grid before reporting the checked count.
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
import android.widget.ListView;
import android.widget.TextView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.model.AlbumObject;
import evtalix.hidefiles.model.VideoObject;
import evtalix.hidefiles.ui.GridView.MultiAlbumGridView;

import java.util.List;

public class VideosAlbumAdapter extends ArrayAdapter<AlbumObject> {

  final LayoutInflater mInflater;
  List<AlbumObject> list;
  /**
   * Loaded once in the constructor and set on every cell as its default image.
   */
  Drawable drawableEmptyFolder;

  public VideosAlbumAdapter(Context context, int resource, List<AlbumObject> list) {
    super(context, resource, list);
    mInflater = LayoutInflater.from(context);
    this.list = list;
    drawableEmptyFolder = ContextCompat.getDrawable(getContext(), R.drawable.empty_folder);
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  /**
   * IDs come from the album's hashCode rather than its position.
   */
  @Override
  public long getItemId(int position) {
    return getItem(position).hashCode();
  }

  /**
   * Flips the album's flag, so true becomes false and false becomes true, then rebinds the passed
   * view so its checkbox follows. The grid's own checked state is not changed here, but the count
   * reported comes from the grid.
   */
  public void setItemSelected(MultiAlbumGridView gridview, View view, int position) {

      final AlbumObject obj = list.get(position);

      obj.setIsChecked(!obj.isChecked());
      getView(position, view, gridview);
      gridview.checkedListener.checkedNumberChanged(gridview.getCheckedItemCount());

  }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {
    View v = view;
    if (v == null) {
      v = mInflater.inflate(R.layout.list_albums, parent, false);
    }
    final AlbumObject obj = list.get(position);
    VideoObject videoObj = null;
    // The cover may be any object; only a VideoObject gets a thumbnail load.
    Object o = obj.getCoverObject(getContext());
    if (o instanceof VideoObject)
      videoObj = (VideoObject) o;
    ImageView image = (ImageView) v.findViewById(R.id.imageView1);
    // Resetting here keeps a recycled cell from showing the previous album's cover. For a video
    // cover, GetBitmap's constructor then clears this to a blank image, which stays blank if no
    // thumbnail is returned.
    image.setImageDrawable(drawableEmptyFolder);
    TextView text = (TextView) v.findViewById(R.id.textView);
    text.setText(obj.getName());

    if (videoObj != null) {
      GetBitmap async = new GetBitmap(videoObj, image, position);
      async.execute();
    }

    // Casting throws ClassCastException unless the parent is a MultiAlbumGridView.
    MultiAlbumGridView grid = (MultiAlbumGridView) parent;

    CheckBox box = (CheckBox) v.findViewById(R.id.checkbox_image);
    if (grid.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
      box.setVisibility(View.VISIBLE);
      box.setChecked(obj.isChecked());
      box.setOnClickListener(null);
      box.setOnClickListener(new CheckboxClickListener(grid, obj, position));
    }
    else {
      box.setVisibility(View.INVISIBLE);
    }

    return v;
  }

  private class GetBitmap extends AsyncTask<Void, Bitmap, Bitmap> {

    private VideoObject obj;
    private ImageView ivPic;
    private int position;

    public GetBitmap(VideoObject obj, ImageView ivPic, int position) {
      this.obj = obj;
      this.ivPic = ivPic;
      this.position = position;
      this.ivPic.setTag(position);
      this.ivPic.setImageBitmap(null);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Bitmap doInBackground(Void... arg0) {
      Bitmap b = null;
      try {
        // A failed load is printed and returns null, which onPostExecute skips.
        b = obj.getBitmapThumb();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return b;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      super.onPostExecute(result);
      // The position tag set in the constructor is checked so that a cell rebound to another album
      // while loading ignores the stale thumbnail.
      if (result != null && ((Integer) ivPic.getTag()) == position) {
        ivPic.setImageBitmap(result);
      }
    }
  }

  public class CheckboxClickListener implements View.OnClickListener {

    CheckboxClickListener(MultiAlbumGridView view, AlbumObject obj, int position) {
      this.obj = obj;
      this.position = position;
      this.view = view;
    }

    private AlbumObject obj;
    private int position;
    private MultiAlbumGridView view;

    @Override
    public void onClick(View v) {
      // The checkbox has already toggled itself when onClick runs. Its new state is copied to the
      // album and the grid, and then the grid's count is reported.
      final boolean checked = ((android.widget.CheckBox) v).isChecked();
      if (checked) {
        obj.setIsChecked(true);
        view.setItemChecked(this.position, true);
      } else {
        obj.setIsChecked(false);
        view.setItemChecked(this.position, false);
      }
      view.checkedListener.checkedNumberChanged(view.getCheckedItemCount());

    }

  }

}
