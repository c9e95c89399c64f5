/*
 * Binds the rows of a two-column list of names and prices, inflating row_list and passing every
 * price through AppUtils.formatCurrency. The two lists are parallel and read at the same position,
 * while getCount and getItem use names only. Recycled rows have both texts and typefaces set again
 * on each bind.
 */
package app.pager;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.AppUtils;

import com.ralladex.homeless.R;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {

	public List<String> names;
	public List<String> prices;
	public LayoutInflater inflater;
	public Context context;

	public ItemListAdapter(Activity activity, List<String> names, List<String> prices, long cash) {
		super();
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(context);
		this.names = names;
		this.prices = prices;
	}

	@Override
	public int getCount() {
		// Row count comes from names alone, so prices needs at least that many entries.
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Rebuilds the inflater if the public field has been cleared.
		if(inflater == null) {
			inflater = LayoutInflater.from(context);
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_list, parent, false);
		}

		TextView nameText = convertView.findViewById(R.id.item_name);
		TextView priceText = convertView.findViewById(R.id.item_price);

		nameText.setTypeface(AppUtils.loadTypeface(context, 1));
		priceText.setTypeface(AppUtils.loadTypeface(context, 0));

		if(names!=null && prices!=null) {
			nameText.setText(names.get(position));
			// Every price string is formatted here, with no "FREE" or "m" exception as in the bool
			// list.
			priceText.setText(AppUtils.formatCurrency(prices.get(position)));
		}

		return convertView;
	}
}
