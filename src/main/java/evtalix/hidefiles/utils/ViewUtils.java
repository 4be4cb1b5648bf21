/*
 * Converts padding given in dp to pixels using the display density.
 */
package evtalix.hidefiles.utils;

import android.view.View;

public class ViewUtils {
    public static void setPaddingInDP(View view,int leftDP, int topDP, int rightDP, int bottomDP)
    {
        float scale = view.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 15dp at density 1.5 is 22.5,
        // which gives 23 pixels.
        int left = (int) (leftDP * scale + 0.5f);
        int top = (int) (topDP * scale + 0.5f);
        int right = (int) (rightDP * scale + 0.5f);
        int bottom = (int) (bottomDP * scale + 0.5f);
        view.setPadding(left, top, right, bottom);
    }
}
