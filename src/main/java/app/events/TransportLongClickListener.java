/*
 * Forwards each long press on an adapter view item to TransportActivity.onTransportLongClick
 * through one shared, stateless instance.
 */
package app.events;

import android.view.View;
import android.widget.AdapterView;

import com.ralladex.homeless.activities.shop.TransportActivity;

public final class TransportLongClickListener
  implements AdapterView.OnItemLongClickListener {
  public static final TransportLongClickListener INSTANCE = new TransportLongClickListener();

  private TransportLongClickListener() {
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    TransportActivity.onTransportLongClick(parent, view, position, id);
    // True marks the press as handled, whatever the activity method did with it.
    return true;
  }
}
