/*
 * Shared keys for intent extras, plus three distinct int codes that select the main, fake or email
 * type for the settings checker.
 */
package evtalix.hidefiles.utils;

public class IntentVariables {
    public static final String ALBUM_OBJET="Album Object";
    public static final String IMAGE_VIEWER_OBJET="Image Object";
    public static final String THUMB_IMAGE_VIEWER_OBJET="Thumb Image Object";
    public static final String VIDEO_VIEWER_OBJET="Video Object";
    public static final String MENU_ALBUM_TYPE="Album Type";
    public static final String SETTINGS_CHEKER_TYPE="MAIN";
    public static final int SETTINGS_CHECKER_TYPE_MAIN=1;
    public static final int SETTINGS_CHECKER_TYPE_FAKE=2;
    public static final int SETTINGS_CHECKER_TYPE_EMAIL=3;
}
