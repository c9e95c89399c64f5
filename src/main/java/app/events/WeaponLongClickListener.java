/*
 * Forwards each long press on an adapter view item to WeaponActivity.ignoreItemLongClick through
 * one shared, stateless instance.
 */
package app.events;

import android.view.View;
import android.widget.AdapterView;

import com.ralladex.homeless.activities.shop.WeaponActivity;

public final class WeaponLongClickListener
  implements AdapterView.OnItemLongClickListener {
  public static final WeaponLongClickListener INSTANCE = new WeaponLongClickListener();

  private WeaponLongClickListener() {
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    WeaponActivity.ignoreItemLongClick(parent, view, position, id);
    // The press is reported as handled even though the call above returns nothing.
    return true;
  }
}
