/*
 * Routes each long press on an adapter view item to JobsActivity.ignoreLongClick, passing parent,
 * view, position and id unchanged.
 */
package app.ui.listeners.earn;

import android.view.View;
import android.widget.AdapterView;

import com.ralladex.homeless.activities.earn.JobsActivity;

/**
 * Holds no state, so one INSTANCE behind the private constructor serves every list that registers
 * it.
 */
public final class JobsLongClickListener implements AdapterView.OnItemLongClickListener {
  // ================================================== Static Variables ================================================

  public static final JobsLongClickListener INSTANCE = new JobsLongClickListener();

  // ================================================== Constructors =================================================

  private JobsLongClickListener() {
  }

  // ================================= Implementation of OnItemLongClickListener =================================

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    JobsActivity.ignoreLongClick(parent, view, position, id);
    // The press counts as handled no matter what the call above does.
    return true;
  }
}
