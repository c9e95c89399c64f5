/*
 * Routes each long press on an adapter view item to HealthActivity.consumeItemLongClick, passing
 * parent, view, position and id unchanged.
 */
package app.ui.listeners.home;

import android.view.View;
import android.widget.AdapterView;

import com.ralladex.homeless.activities.home.HealthActivity;

/**
 * Stateless, so the single INSTANCE, created once behind a private constructor, is shared by every
 * registering list.
 */
public final class HealthLongClickListener implements AdapterView.OnItemLongClickListener {
  // ================================================== Static Variables ================================================

  public static final HealthLongClickListener INSTANCE = new HealthLongClickListener();

  // ================================================== Constructors =================================================

  private HealthLongClickListener() {
  }

  // ================================= Implementation of OnItemLongClickListener =================================

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    HealthActivity.consumeItemLongClick(parent, view, position, id);
    // True marks the press as handled, so the adapter view does no further long-press handling.
    return true;
  }
}
