/*
 * A GridView that passes its checked-item count to one registered ItemCheckedListener. A caller
 * registers the listener and must then call notifyCheckedChanged after checks change, because
 * nothing in this class calls it.
 */
package evtalix.hidefiles.ui.GridView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import evtalix.hidefiles.ui.listeners.ItemCheckedListener;

public class MultiAlbumGridView extends GridView {

    public ItemCheckedListener checkedListener;

    public MultiAlbumGridView(Context context){
        super(context);
    }

    public MultiAlbumGridView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public MultiAlbumGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void registerItemCheckedListener(ItemCheckedListener listener){
        this.checkedListener = listener;

    }

    /**
     * Reads the count from GridView at the moment of the call, and does nothing while no listener
     * is registered.
     */
    public void notifyCheckedChanged(){
        if (checkedListener != null) {
            this.checkedListener.checkedNumberChanged(this.getCheckedItemCount());
        }
    }
}
