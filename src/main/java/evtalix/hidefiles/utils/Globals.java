/*
 * Holds two app-wide static flags and thin wrappers over Context and PackageManager for this app's
 * label and package name and for another package's icon.
 */
package evtalix.hidefiles.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class Globals {

    public static boolean isInForeground = false;
    public static boolean isRealPassword = false;

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }


    /**
     * Throws NameNotFoundException when no installed package has this name, so callers must handle
     * it.
     */
    public static Drawable getApplicationIcon(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationIcon(packageName);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
