package evtalix.hidefiles.ui.listeners;

/**
 * Reports the adapter position of the clicked item.
 */
public interface RecyclerListener{
    public void onRecyclerItemClicked(int position);
}
