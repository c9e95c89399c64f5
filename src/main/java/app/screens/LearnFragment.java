/*
 * Builds the learn tab: a list view is filled from a string array through OptionListAdapter. A tap
 * or a long press on row 0, 1 or 2 starts EducationActivity, CriminalSkillsActivity or
 * SpecialSkillsActivity. openActivity knows rows only by position, so reordering the string array
 * changes which screen each row opens.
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
import com.ralladex.homeless.activities.learn.CriminalSkillsActivity;
import com.ralladex.homeless.activities.learn.EducationActivity;
import com.ralladex.homeless.activities.learn.SpecialSkillsActivity;

import java.util.Arrays;
import java.util.List;

public class LearnFragment extends Fragment {

    public final String TAG = LearnFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.fragment_learn, container, false);

        FragmentActivity mContext = getActivity();
        // The number of entries in this array sets how many rows the list has.
        List<String> skillsList = Arrays.asList(getResources().getStringArray(R.array.array_learn));

        OptionListAdapter learnAdapter = new OptionListAdapter(mContext, skillsList, getString(R.string.text_learn_title));

        ListView learnListView = rootView.findViewById(R.id.list_learn);
        learnListView.setAdapter(learnAdapter);
        learnListView.setOnItemClickListener((parent, view, position, id) -> openActivity(position));
        // A long press opens the same screen as a tap; returning true reports the long press as
        // handled.
        learnListView.setOnItemLongClickListener((parent, view, position, id) -> {
            openActivity(position);
            return true;
        });

        return rootView;
    }

    /**
     * Translates a row position into its activity; positions other than 0, 1 and 2 fall to the
     * default branch and start nothing.
     */
    public final void openActivity(int position) {
        Intent intent;

        switch (position) {
            case 0:
                // Education
                intent = new Intent(getActivity(), EducationActivity.class);
                startActivity(intent);
                break;
            case 1:
                // Criminal
                intent = new Intent(getActivity(), CriminalSkillsActivity.class);
                startActivity(intent);
                break;
            case 2:
                // Special
                intent = new Intent(getActivity(), SpecialSkillsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
