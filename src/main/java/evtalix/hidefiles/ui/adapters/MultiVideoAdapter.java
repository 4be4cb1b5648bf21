/*
 * Shows VideoObject thumbnails in a MultiVideoGridView. Each cell's views are cached in a
 * ViewHolder kept as the cell's tag, and a GetBitmap task loads the thumbnail off the UI thread.
 * The checked flag lives on each VideoObject and is mirrored by a checkbox that is visible only in
 * multiple-choice mode. A checkbox click or a call to setItemSelectedState writes the flag and the
 * grid's checked state, then reports the grid's checked count to its checkedListener.
 */
package evtalix.hidefiles.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.model.VideoObject;
import evtalix.hidefiles.ui.GridView.MultiVideoGridView;
import evtalix.hidefiles.ui.view.SquareImageView;

import java.util.List;

public class MultiVideoAdapter extends ArrayAdapter<VideoObject> {

  final LayoutInflater mInflater;
  List<VideoObject> listVideos;

  public MultiVideoAdapter(Context context, int resource, List<VideoObject> list) {
    super(context, resource, list);
    mInflater = LayoutInflater.from(context);
    listVideos = list;
  }

  /**
   * No getItemId override exists here, so the stable IDs are ArrayAdapter's positions.
   */
  @Override
  public boolean hasStableIds() {
    return true;
  }

  /**
   * The video's flag changes before the getView call so that the rebind, done on the passed view
   * in place, shows it; getView's return value is unused. The grid's checkedListener is called
   * without a null check.
   */
  public void setItemSelectedState(MultiVideoGridView gridview, View view, int position, boolean checked) {

      final VideoObject obj = listVideos.get(position);

          obj.setIsChecked(checked);
          getView(position, view, gridview);
      gridview.setItemChecked(position, checked);

      gridview.checkedListener.checkedNumberChanged(gridview.getCheckedItemCount());

  }

  /*
   * (non-Javadoc)
   * 
   * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, View view, ViewGroup parent) {
      final View v = view;
      View vnew = v;
        VideoObject obj = listVideos.get(position);
        if (obj != null) {
          final ViewHolder holder;
          if (v == null) {
              vnew = mInflater.inflate(R.layout.list_videos, parent, false);
            holder = new ViewHolder();

            holder.position = position;
            holder.imageID = obj.getId();
            holder.imageView = (SquareImageView) vnew.findViewById(R.id.imageView1);
            holder.checkBox = (CheckBox) vnew.findViewById(R.id.checkbox_image);
            vnew.setTag(holder);

          } else {

            holder = (ViewHolder) v.getTag();
            // A reused cell whose stored position or video id differs from this item has its image
            // cleared, which makes the test below start a new load. For example, a cell holding
            // position 7 reused for position 20 fails here.
            if ((holder.position != position) || (holder.imageID != obj.getId())) {
              holder.position = position;
              holder.imageID = obj.getId();
              holder.imageView.setImageDrawable(null);
              vnew.setTag(holder);
            }

            vnew = v;
          }

          // No drawable means a fresh cell or one just cleared; a cell still showing this item
          // keeps its thumbnail and starts no task.
          if (holder.imageView.getDrawable() == null) {
            GetBitmap async = new GetBitmap(obj, holder.imageView, position);
            async.execute();
          }
          else {
            holder.imageView.setImageDrawable(holder.imageView.getDrawable());
          }

          // The parent must be a MultiVideoGridView, or this cast throws ClassCastException.
          MultiVideoGridView grid = (MultiVideoGridView) parent;
          if (grid.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(obj.isChecked());
            holder.checkBox.setOnClickListener(null);
            // Rebuilding the listener on each bind ties the recycled checkbox to the video and
            // position now displayed.
            holder.checkBox.setOnClickListener(new CheckboxClickListener(grid, obj, position));
          }
          else {
            holder.checkBox.setVisibility(View.INVISIBLE);
          }
        }
    return vnew;
  }

  private class GetBitmap extends AsyncTask<Void, Bitmap, Bitmap> {

    private VideoObject obj;
    private ImageView ivPic;
    private int position;

    public GetBitmap(VideoObject obj, ImageView ivPic, int position) {
      this.obj = obj;
      this.ivPic = ivPic;
      this.position = position;
      // The position tag is checked again in onPostExecute, so a thumbnail that finishes after the
      // view was rebound to another position is dropped.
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
        // Exceptions are printed and produce null; onPostExecute skips a null result, so the cell
        // stays blank.
        b = obj.getBitmapThumb();
      } catch (Exception e) {
        e.printStackTrace();
      }
      return b;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
      super.onPostExecute(result);
      if (result != null && ((Integer) ivPic.getTag()) == position) {
        ivPic.setImageBitmap(result);
      }
    }
  }

  public class CheckboxClickListener implements View.OnClickListener {

    CheckboxClickListener(MultiVideoGridView view, VideoObject obj, int position) {
      this.obj = obj;
      this.position = position;
      this.view = view;
    }

    private VideoObject obj;
    private int position;
    private MultiVideoGridView view;

    @Override
    public void onClick(View v) {
      // By the time onClick runs the CheckBox has already toggled, so this reads its new state.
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

  /**
   * Classe ViewHolder per la gestione dei riferimenti a View
   */
  private class ViewHolder {
    /**
     * position and imageID hold what the cell last showed; getView uses them to tell whether the
     * cell was recycled.
     */
    SquareImageView imageView;
    int imageID;
    CheckBox checkBox;
    int position;
  }

}
