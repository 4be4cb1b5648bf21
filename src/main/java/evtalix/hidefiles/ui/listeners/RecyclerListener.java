package evtalix.hidefiles.ui.listeners;

/**
 * Reports the menu id of the clicked item.
 */
public interface RecyclerListener{
    public void onRecyclerItemClicked(int menuId);
}
