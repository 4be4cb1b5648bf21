/*
 * Declares callbacks for a short and a long home press.
 */
package evtalix.hidefiles.interfaces;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
