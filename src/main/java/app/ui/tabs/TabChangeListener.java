package app.ui.tabs;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.ralladex.homeless.R;
import com.ralladex.homeless.activities.GameActivity;

public class TabChangeListener implements TabLayout.d_2 {
  // ================================================ Instance Variables ================================================

  public final GameActivity activity;

  // ================================================= Instance Methods =================================================

  public TabChangeListener(GameActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(TabLayout.g_2 tab) {
    this.activity.viewPager.setCurrentItem(tab.d);
    activity.currentTab = tab.d;
  }

  @Override
  public void b(TabLayout.g_2 tab) {
  }

  @Override
  public void c(TabLayout.g_2 tab) {
    activity.viewPager.setCurrentItem(tab.d);
    activity.currentTab = tab.d;
    activity.findViewById(R.id.layout_sign_in)
      .setVisibility(activity.currentTab == 4 ? View.GONE : View.VISIBLE);
  }
}
