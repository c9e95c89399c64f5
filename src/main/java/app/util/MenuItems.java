/*
 * Two parallel arrays describe the menu: labels[i] is shown with icons[i], so both must keep the
 * same length and order.
 */
package app.util;

import com.ralladex.homeless.R;

/*
 * MENU ITEMS
 */

@SuppressWarnings("ALL")
public class MenuItems {
    public static final String[] labels = {
            "Home",
            "Earn",
            "Shop",
            "Learn",
            "Settings"
    };

    public static final Integer[] icons = {
            R.drawable.img_home,
            R.drawable.img_earn,
            R.drawable.img_shop,
            R.drawable.img_learn,
            R.drawable.img_settings
    };
}
