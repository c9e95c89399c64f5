/*
 * Serves pager pages from a list of fragments, paired by index with a list of titles; the behavior
 * flag passed up lets only the page on screen reach the resumed state.
 */
package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public final List<Fragment> fragments = new ArrayList<Fragment>();
    public final List<String> titles = new ArrayList<String>();

    public TabPagerAdapter(FragmentManager fm, int tabCount) {
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        Log.e("ViewPagerAdapter", "TAB Count: " + tabCount);

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Appends to both lists together so that a fragment and its title share one index.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

}
