/*
 * Binds MenuObject entries to views inflated from the layout id passed at construction, each
 * showing the entry's image and name. Ids come from each item's hashCode, with stable ids
 * declared. It also defines a checkbox click listener for album grids that syncs an album's
 * checked flag with a MultiAlbumGridView.
 */
package evtalix.hidefiles.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import evtalix.hidefiles.model.MenuObject;
import evtalix.hidefiles.ui.GridView.MultiAlbumGridView;

import java.util.List;

public class MainMenuAdapter extends ArrayAdapter<MenuObject> {

    List<MenuObject> list;
    /**
     * Kept so getView inflates the caller's layout rather than a fixed one.
     */
    int resourceId;
    final LayoutInflater mInflater;
    Drawable drawableEmptyFolder;

    public MainMenuAdapter(Context context, int resourceId, List<MenuObject> objects){
        super(context, resourceId, objects);
        this.mInflater = LayoutInflater.from(context);
        this.list = objects;
        drawableEmptyFolder = ContextCompat.getDrawable(getContext(), R.drawable.empty_folder);
        this.resourceId = resourceId;
    }

    @Override
    public boolean hasStableIds(){
        return true;
    }

    @Override
    public long getItemId (int position) {
        // Ids follow the item's hashCode, so they stay with the entry even if its position
        // changes.
        return getItem(position).hashCode();
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            // Not attached to the parent here, because the AdapterView adds the returned view
            // itself.
            v = mInflater.inflate(resourceId, parent, false);
        }

        // Entries must be non-null, since their image and name are read without a check.
        MenuObject obj = list.get(position);

        ImageView imageView = (ImageView) v.findViewById(R.id.imageView);
        imageView.setImageDrawable(obj.getImage());

        TextView textView = (TextView) v.findViewById(R.id.textView);
        textView.setText(obj.getName());


        return v;
    }

    /**
     * Sets the album flag and the grid's item state from the checkbox's new state, then reports
     * the grid's checked count. The grid must have a checkedListener registered.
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
