/*
 * Routes each long press on an adapter view item to CriminalSkillsActivity.onSkillLongClick,
 * passing parent, view, position and id unchanged.
 */
package app.ui.listeners.learn;

import android.view.View;
import android.widget.AdapterView;

import com.ralladex.homeless.activities.learn.CriminalSkillsActivity;

/**
 * Holds no state, so the single INSTANCE behind the private constructor can be shared by every
 * list that registers it.
 */
public final class CriminalSkillsLongClickListener implements AdapterView.OnItemLongClickListener {
  // ================================================== Static Variables ================================================

  public static final CriminalSkillsLongClickListener INSTANCE = new CriminalSkillsLongClickListener();

  // ================================================== Constructors =================================================

  private CriminalSkillsLongClickListener() {
  }

  // ================================= Implementation of OnItemLongClickListener =================================

  @Override
  public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
    CriminalSkillsActivity.onSkillLongClick(parent, view, position, id);
    // True tells the adapter view the press is handled, whatever the activity method did.
    return true;
  }
}
