/*
 * Keeps the game activity's pager and its recorded tab index in step with the TabLayout, and shows
 * or hides the sign-in layout when a tab is selected.
 */
package app.ui.tabs;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ralladex.homeless.R;
import com.ralladex.homeless.activities.GameActivity;

public class TabChangeListener implements TabLayout.OnTabSelectedListener {
  // ================================================ Instance Variables ================================================

  public final GameActivity activity;

  // ================================================= Instance Methods =================================================

  public TabChangeListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    // Reselection syncs the pager and the index again but leaves the sign-in layout as it is.
    this.activity.viewPager.setCurrentItem(tab.getPosition());
    activity.currentTab = tab.getPosition();
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    activity.viewPager.setCurrentItem(tab.getPosition());
    activity.currentTab = tab.getPosition();
    // The sign-in layout is hidden only while the tab at position 4 is selected, and shown for
    // every other tab.
    activity.findViewById(R.id.layout_sign_in)
      .setVisibility(activity.currentTab == 4 ? View.GONE : View.VISIBLE);
  }
}
