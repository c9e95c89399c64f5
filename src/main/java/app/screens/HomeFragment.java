/*
 * Shows the player's status on the home tab. onCreate keeps the host activity, and onCreateView
 * looks up the title and value views and sets their typefaces. onResume reads the current
 * UserProfile from the GameActivity host and writes age, cash, lodging, transport, education,
 * hunger and health into those views. Because the values are written in onResume, they are
 * refreshed each time the fragment resumes, not only when its view is built.
 */
package app.screens;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.data.UserProfile;
import app.shared.common.helpers.SharedHelpers;
import app.util.AppUtils;

import com.ralladex.homeless.R;
import com.ralladex.homeless.activities.GameActivity;

public class HomeFragment extends Fragment {
    public AppCompatActivity gameActivity;

    /**
     * Filled in onCreateView and written in onResume; they stay null until the view is built.
     */
    public TextView ageTitle, ageValue, cashTitle, cashValue, lodgingTitle, lodgingValue;
    public TextView transportTitle, transportValue, educationTitle, educationValue;
    public TextView hungerTitle, healthTitle;
    public TextView hungerValue, healthValue;
    public ProgressBar hungerBar, healthBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("HomeFragment", "onCreate");

        // The cast throws ClassCastException unless the host is a GameActivity; the result is kept
        // for onCreateView, which the lifecycle runs after onCreate.
        gameActivity = (GameActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // This application context is used only to load typefaces.
        Context mContext = gameActivity.getApplicationContext();

        ageTitle = rootView.findViewById(R.id.text_age_title);
        cashTitle = rootView.findViewById(R.id.text_cash_title);
        lodgingTitle = rootView.findViewById(R.id.text_lodging_title);
        transportTitle = rootView.findViewById(R.id.text_transport_title);
        educationTitle = rootView.findViewById(R.id.text_education_title);

        // Titles take typeface 1 and the five values below take typeface 0, while the hunger and
        // health values further down use 1.
        ageTitle.setTypeface(AppUtils.loadTypeface(mContext, 1));
        cashTitle.setTypeface(AppUtils.loadTypeface(mContext, 1));
        lodgingTitle.setTypeface(AppUtils.loadTypeface(mContext, 1));
        transportTitle.setTypeface(AppUtils.loadTypeface(mContext, 1));
        educationTitle.setTypeface(AppUtils.loadTypeface(mContext, 1));

        ageValue = rootView.findViewById(R.id.text_age_value);
        cashValue = rootView.findViewById(R.id.text_cash_value);
        lodgingValue = rootView.findViewById(R.id.text_lodging_value);
        transportValue = rootView.findViewById(R.id.text_transport_value);
        educationValue = rootView.findViewById(R.id.text_education_value);

        ageValue.setTypeface(AppUtils.loadTypeface(mContext, 0));
        cashValue.setTypeface(AppUtils.loadTypeface(mContext, 0));
        lodgingValue.setTypeface(AppUtils.loadTypeface(mContext, 0));
        transportValue.setTypeface(AppUtils.loadTypeface(mContext, 0));
        educationValue.setTypeface(AppUtils.loadTypeface(mContext, 0));

        hungerTitle = rootView.findViewById(R.id.text_hunger_title);
        healthTitle = rootView.findViewById(R.id.text_health_title);

        hungerValue = rootView.findViewById(R.id.text_hunger);
        healthValue = rootView.findViewById(R.id.text_health);

        hungerTitle.setTypeface(AppUtils.loadTypeface(mContext, 1));
        healthTitle.setTypeface(AppUtils.loadTypeface(mContext, 1));

        hungerValue.setTypeface(AppUtils.loadTypeface(mContext, 1));
        healthValue.setTypeface(AppUtils.loadTypeface(mContext, 1));

        healthBar = rootView.findViewById(R.id.pb_health);
        hungerBar = rootView.findViewById(R.id.pb_hunger);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("HomeFragment", "onResume");

        // getActivity returns null once the fragment is detached, and then no view is updated.
        if (getActivity() == null) {
            return;
        }

        UserProfile user = ((GameActivity) getActivity()).user;
        Log.e("HomeFragment", user.toString());

        String ageText;
        int age = user.age;

        // age is counted in days; 6570 days is the starting age of 18 years
        if (age == 0 || age == 6570) {
            // An age of 0 also shows as 18 years, the same text as the starting age.
            ageText = "18 years";
        } else {
            // Splits the day count into whole years and leftover days: for 7000, days is 7000 %
            // 365 = 65 and years is (7000 - 65) / 365 = 19, giving "19 years, 65 days", while 6935
            // gives exactly "19 years".
            int days = age % 365;
            int years = (age - days) / 365;

            if (days == 0) {
                ageText = years + " years";
            } else if (days == 1) {
                ageText = years + " years, " + days + " day";
            } else {
                ageText = years + " years, " + days + " days";
            }
        }

        ageValue.setText(ageText);

        // Cash formatting is left to SharedHelpers.setCashText, which is given the target view.
        SharedHelpers.setCashText(user.cash, cashValue);
        lodgingValue.setText(user.lodging);
        transportValue.setText(user.transport);
        educationValue.setText(user.education);

        // The hunger number is clamped to 0..300 before joinRatio pairs it with the maximum 300,
        // so 350 shows as 300 and -5 as 0; the progress bar gets the raw value.
        String hungerText = SharedHelpers.joinRatio((user.hunger >= 300) ? String.valueOf(300) : ((user.hunger <= 0) ? "0" : String.valueOf(user.hunger)), "/", 300);
        hungerValue.setText(hungerText);
        hungerBar.setProgress(user.hunger);

        // Health is clamped and shown the same way as hunger, with 300 as its maximum.
        String healthText = SharedHelpers.joinRatio((user.health >= 300) ? String.valueOf(300) : ((user.health <= 0) ? "0" : String.valueOf(user.health)), "/", 300);
        healthValue.setText(healthText);
        healthBar.setProgress(user.health);
    }

}
