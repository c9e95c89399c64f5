/*
 * Forwards each long press on an adapter view item to LodgingActivity.consumeLongClick through one
 * shared, stateless instance.
 */
package app.events;

import android.view.View;
import android.widget.AdapterView;

import com.ralladex.homeless.activities.shop.LodgingActivity;

public final class LodgingLongClickListener
  implements AdapterView.OnItemLongClickListener {
  public static final LodgingLongClickListener INSTANCE = new LodgingLongClickListener();

  private LodgingLongClickListener() {
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    LodgingActivity.consumeLongClick(parent, view, position, id);
    // Returning true tells the adapter view the press is handled, so it does not fall back to its
    // own long-press handling.
    return true;
  }
}
