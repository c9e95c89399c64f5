/*
 * Builds the settings tab, whose view is a fixed layout with six option labels that all get
 * typeface 1. newInstance is the factory that passes a tab title to the fragment as an argument.
 */
package app.screens;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.AppUtils;

import com.ralladex.homeless.R;

public class SettingsFragment extends Fragment {
    public final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Stores the title in the arguments bundle under TAB_TITLE; the framework keeps arguments when
     * it recreates the fragment, which plain fields would not survive.
     */
    public static SettingsFragment newInstance(String title) {
        Bundle extras = new Bundle();
        extras.putString("TAB_TITLE", title);
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each id below must exist in this layout, or findViewById returns null and the matching
        // setTypeface call throws.
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        TextView shareText = rootView.findViewById(R.id.text_share_app);
        TextView rateText = rootView.findViewById(R.id.text_rate_app);
        TextView saveText = rootView.findViewById(R.id.text_save_game);
        TextView loadText = rootView.findViewById(R.id.text_load_game);
        TextView extraText = rootView.findViewById(R.id.text_unlockables);
        TextView devText = rootView.findViewById(R.id.text_developer);

        // getActivity is not null here, because onCreateView runs only while the fragment is
        // attached.
        shareText.setTypeface(AppUtils.loadTypeface(getActivity(), 1));
        rateText.setTypeface(AppUtils.loadTypeface(getActivity(), 1));
        saveText.setTypeface(AppUtils.loadTypeface(getActivity(), 1));
        loadText.setTypeface(AppUtils.loadTypeface(getActivity(), 1));
        extraText.setTypeface(AppUtils.loadTypeface(getActivity(), 1));
        devText.setTypeface(AppUtils.loadTypeface(getActivity(), 1));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
    }
}
