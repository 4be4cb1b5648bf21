/*
 * Single callback that is passed an int when the checked number changes.
 */
package evtalix.hidefiles.ui.listeners;

public interface ItemCheckedListener {
    public void checkedNumberChanged(int number);
}
