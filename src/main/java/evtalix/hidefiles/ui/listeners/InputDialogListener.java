/*
 * Callback that InputDialog calls with the confirmed, non-empty text.
 */
package evtalix.hidefiles.ui.listeners;

public interface InputDialogListener {
    public void onValueGiven(String value);
}
