/*
 * Builds the shop tab: a list view shows the entries of a string array through OptionListAdapter.
 * A tap or a long press on row 0, 1 or 2 opens LodgingActivity, TransportActivity or
 * WeaponActivity. openActivity picks the screen by position alone, so the array order must match
 * its cases.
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
import com.ralladex.homeless.activities.shop.LodgingActivity;
import com.ralladex.homeless.activities.shop.TransportActivity;
import com.ralladex.homeless.activities.shop.WeaponActivity;

import java.util.Arrays;
import java.util.List;

public class ShopFragment extends Fragment {
    public final String TAG = ShopFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false since the fragment manager places the returned view in the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_shop, container, false);

        FragmentActivity mContext = getActivity();
        // One row is shown per array entry.
        List<String> shopList = Arrays.asList(getResources().getStringArray(R.array.array_shop));

        OptionListAdapter shopAdapter = new OptionListAdapter(mContext, shopList, getString(R.string.text_shop_title));

        ListView shopListView = rootView.findViewById(R.id.list_shop);
        shopListView.setAdapter(shopAdapter);
        shopListView.setOnItemClickListener((parent, view, position, id) -> openActivity(position));
        // A long press behaves like a tap; returning true tells the list the long press was
        // consumed.
        shopListView.setOnItemLongClickListener((parent, view, position, id) -> {
            openActivity(position);
            return true;
        });

        return rootView;
    }

    /**
     * Picks the screen for a row position; any position other than 0, 1 or 2 goes to the default
     * branch and opens nothing.
     */
    public final void openActivity(int position) {
        Intent intent;

        switch (position) {
            case 0:
                // Lodging
                intent = new Intent(getActivity(), LodgingActivity.class);
                startActivity(intent);
                break;
            case 1:
                // Transport
                intent = new Intent(getActivity(), TransportActivity.class);
                startActivity(intent);
                break;
            case 2:
                // Weapon
                intent = new Intent(getActivity(), WeaponActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
