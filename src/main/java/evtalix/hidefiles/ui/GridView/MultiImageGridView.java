/*
 * A GridView for images that forwards item clicks to an AdapterView listener and reports its
 * checked-item count to one ItemCheckedListener. Registering again replaces the earlier listener,
 * and the count is sent only when a caller invokes notifyCheckedChanged.
 */
package evtalix.hidefiles.ui.GridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

import evtalix.hidefiles.ui.listeners.ItemCheckedListener;

public class MultiImageGridView extends GridView {

    public ItemCheckedListener checkedListener;

    public MultiImageGridView(Context context){
        super(context);
    }

    public MultiImageGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MultiImageGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the ordinary GridView click listener, so a later call replaces this one.
     */
    public void registerItemClickListener(AdapterView.OnItemClickListener listenner){
        this.setOnItemClickListener(listenner);
    }

    public void registerItemCheckedListener(ItemCheckedListener listener){
        this.checkedListener = listener;

    }

    /**
     * Does nothing while no checked listener is registered.
     */
    public void notifyCheckedChanged(){
        if (checkedListener != null) {
            this.checkedListener.checkedNumberChanged(this.getCheckedItemCount());
        }
    }
}
