package common.view;

import android.content.Context;
import android.view.View;

public class ViewUtils {

    private static final int ICON_SIZE_DP = 40;
    private static final int IMAGE_SIZE_DP = 24;

    /** Pixel size of an option row's icon. */
    public static int getIconSize(Context context) {
        return Math.round(ICON_SIZE_DP * context.getResources().getDisplayMetrics().density);
    }

    /** Pixel size of the owned / not-owned mark in a list row. */
    public static int getImageSize(View view) {
        return Math.round(IMAGE_SIZE_DP * view.getResources().getDisplayMetrics().density);
    }
}
