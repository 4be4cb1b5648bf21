/*
 * Binds ApplicationModel entries to rows showing the app name, package name, icon and a lock image
 * for the selected state. getView reuses a recycled row when one is given. Item ids come from each
 * item's hashCode, with stable ids declared.
 */
package evtalix.hidefiles.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.model.ApplicationModel;

import java.util.List;

public class ApplicationsAdapter extends ArrayAdapter<ApplicationModel> {

    List<ApplicationModel> list;
    final LayoutInflater mInflater;
    Drawable drawableEmptyFolder;

    public ApplicationsAdapter(Context context, int resourceId, List<ApplicationModel> objects){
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
        // The id follows the item rather than its position, so two items with equal hash codes
        // share an id.
        return getItem(position).hashCode();
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        // A recycled row is reused as is, and every field below is overwritten so no old values
        // remain.
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.list_applications, parent, false);
        }

        ApplicationModel appModel = list.get(position);

        // A null entry leaves the view's previous contents untouched.
        if (appModel != null) {
            TextView appName = (TextView) v.findViewById(R.id.app_name);
            TextView packageName = (TextView) v.findViewById(R.id.app_package);
            ImageView iconview = (ImageView) v.findViewById(R.id.app_icon);
            ImageView imageSelected = (ImageView) v.findViewById(R.id.imageSelected);

            // Fill in the row values
            appName.setText(appModel.getApplicationName());
            packageName.setText(appModel.getPackageName());
            iconview.setImageDrawable(appModel.getIcon());

            // Both branches set an image, so a recycled row never keeps the lock state of the app
            // it showed before.
            if (appModel.isSelected())
                imageSelected.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lock_on));
            else
                imageSelected.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.lock_off));
        }

        return v;
    }
}
