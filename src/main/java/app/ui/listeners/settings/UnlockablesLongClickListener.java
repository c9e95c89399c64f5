/*
 * Forwards each long press on an adapter view item to UnlockablesActivity.consumeLongClick through
 * one shared, stateless instance.
 */
package app.ui.listeners.settings;

import android.view.View;
import android.widget.AdapterView;

import com.ralladex.homeless.activities.settings.UnlockablesActivity;

public final class UnlockablesLongClickListener
  implements AdapterView.OnItemLongClickListener {
  public static final UnlockablesLongClickListener INSTANCE = new UnlockablesLongClickListener();

  private UnlockablesLongClickListener() {
  }

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    UnlockablesActivity.consumeLongClick(parent, view, position, id);
    // True marks the press as handled for the adapter view.
    return true;
  }
}
