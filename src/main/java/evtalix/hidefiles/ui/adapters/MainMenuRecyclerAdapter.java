/*
 * Supplies menu entries to a RecyclerView and forwards item clicks, with the entry's menu id, to a
 * registered RecyclerListener. Cell and image widths are derived at creation from the parent's
 * measured width and depend on Globals.isRealPassword. The listener sits in a static field, so
 * registration affects every holder.
 */
package evtalix.hidefiles.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evtalix.hidefiles.R;
import evtalix.hidefiles.model.MenuObject;
import evtalix.hidefiles.ui.listeners.RecyclerListener;
import evtalix.hidefiles.utils.Globals;

import java.util.ArrayList;

public class MainMenuRecyclerAdapter extends RecyclerView.Adapter<MainMenuRecyclerAdapter.ViewHolder> {

    ArrayList<MenuObject> mDataset;
    /**
     * Static, so the last listener registered through any adapter instance receives every click;
     * it is null until registerRecyclerListener runs.
     */
    private static RecyclerListener mListener;

    // Holds the views of one menu item and forwards clicks to the listener
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View mView;
        public ImageView mImageView;
        public TextView mTextView;
        /**
         * Written on each bind, so a recycled holder reports the entry it currently shows.
         */
        public int menuId;

        public ViewHolder(View v) {
            super(v);
            mView = v;
            mImageView = (ImageView) v.findViewById(R.id.imageView);
            mTextView = (TextView) v.findViewById(R.id.textView);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Only a click on the cell's root view is forwarded.
            if (v == mView){
                mListener.onRecyclerItemClicked(menuId);
            }
        }
    }


    public MainMenuRecyclerAdapter(ArrayList<MenuObject> myDataset) {
        mDataset = myDataset;
    }

    // Provide a reference to the listener to call
    public void registerRecyclerListener(RecyclerListener listener){
        mListener = listener;
    }


    // Create new views (invoked by the layout manager)
    @Override
    public MainMenuRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_menu, parent, false);
        // A parent measured at 900 px gives 300 px cells when isRealPassword is set, or 450 px
        // otherwise. An unmeasured parent reports 0, giving zero-width cells.
        int width = parent.getMeasuredWidth() / ((Globals.isRealPassword) ? 3:2);
        v.setLayoutParams(new RelativeLayout.LayoutParams(
                width,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        ViewHolder vh = new ViewHolder(v);
        // A 900 px parent gives images 180 px wide when isRealPassword is set, or 300 px
        // otherwise.
        int imageWidth = parent.getMeasuredWidth() / ((Globals.isRealPassword) ? 5:3);
        vh.mImageView.setLayoutParams(new LinearLayout.LayoutParams(
                imageWidth,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        return vh;
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MenuObject mObj = mDataset.get(position);
        holder.mImageView.setImageDrawable(mObj.getImage());
        holder.mTextView.setText(mObj.getName());
        // Keeps the id the click handler reports for this position.
        holder.menuId = mObj.getId();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Reads the live dataset, so entries added to the passed list count once the adapter is
        // notified.
        return mDataset.size();
    }

}
