package common.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {

    /** Loads a drawable into the view, scaled to a square of the given pixel size. */
    public static void setImage(int drawableRes, int size, ImageView target) {
        Glide.with(target).load(drawableRes).override(size).into(target);
    }
}
