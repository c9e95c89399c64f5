/*
 * Builds the earn tab: it fills a list view with the entries of a string array through
 * OptionListAdapter. A tap or a long press on row 0, 1 or 2 opens JobsActivity,
 * CriminalJobsActivity or CentralBankActivity. The row order in the string array must match the
 * cases in openActivity, since the list position is the only key.
 */
package app.screens;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.pager.OptionListAdapter;

import com.ralladex.homeless.R;
import com.ralladex.homeless.activities.earn.CentralBankActivity;
import com.ralladex.homeless.activities.earn.CriminalJobsActivity;
import com.ralladex.homeless.activities.earn.JobsActivity;

import java.util.Arrays;
import java.util.List;

public class EarnFragment extends Fragment {
    public final String TAG = EarnFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_earn, container, false);

        FragmentActivity mContext = getActivity();
        // Each array entry becomes one row, so the array's length sets how many rows the list
        // shows.
        List<String> earnList = Arrays.asList(getResources().getStringArray(R.array.array_earn));

        OptionListAdapter earnAdapter = new OptionListAdapter(mContext, earnList, getString(R.string.text_earn_title));

        ListView earnListView = rootView.findViewById(R.id.list_earn);
        earnListView.setAdapter(earnAdapter);
        earnListView.setOnItemClickListener((parent, view, position, id) -> openActivity(position));
        // A long press does the same as a tap; returning true marks the long press as handled.
        earnListView.setOnItemLongClickListener((parent, view, position, id) -> {
            openActivity(position);
            return true;
        });

        return rootView;
    }

    /**
     * Maps a list position to the screen it opens; any position outside 0 to 2 reaches the default
     * branch and opens nothing.
     */
    public final void openActivity(int position) {
        Intent intent;

        switch (position) {
            case 0:
                // Jobs
                intent = new Intent(getActivity(), JobsActivity.class);
                startActivity(intent);
                break;
            case 1:
                // Criminal Jobs
                intent = new Intent(getActivity(), CriminalJobsActivity.class);
                startActivity(intent);
                break;
            case 2:
                // Central Bank
                intent = new Intent(getActivity(), CentralBankActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
