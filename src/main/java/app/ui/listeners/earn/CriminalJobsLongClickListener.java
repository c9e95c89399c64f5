/*
 * Routes each long press on an adapter view item to CriminalJobsActivity.onJobLongClick, passing
 * parent, view, position and id unchanged.
 */
package app.ui.listeners.earn;

import android.view.View;
import android.widget.AdapterView;

import com.ralladex.homeless.activities.earn.CriminalJobsActivity;

/**
 * Holds no state, so the single INSTANCE behind the private constructor can be shared by every
 * list that registers it.
 */
public final class CriminalJobsLongClickListener implements AdapterView.OnItemLongClickListener {
  // ================================================== Static Variables ================================================

  public static final CriminalJobsLongClickListener INSTANCE = new CriminalJobsLongClickListener();

  // ================================================== Constructors =================================================

  private CriminalJobsLongClickListener() {
  }

  // ================================= Implementation of OnItemLongClickListener =================================

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    CriminalJobsActivity.onJobLongClick(parent, view, position, id);
    // True tells the adapter view the press is handled.
    return true;
  }
}
