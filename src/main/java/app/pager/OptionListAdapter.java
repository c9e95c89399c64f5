/*
 * Binds a short list of option titles, each with an icon chosen by both its position and the
 * category given at construction. The category is compared with three string resources, the earn,
 * shop and learn titles. Positions 0 to 2 each map to one drawable per category. The title view is
 * null-checked before use, so a row lacking text_name still has its icon set.
 */
package app.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppUtils;
import common.image.ImageUtils;
import common.view.ViewUtils;

import com.ralladex.homeless.R;

import java.util.List;

public class OptionListAdapter extends BaseAdapter {

    public List<String> titles;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Must be non-null whenever titles is set, because getView calls category.equals for positions
     * 0 to 2.
     */
    public String category;

    /**
     * Keeps the context it is given, which may be an Activity. The item adapters, by contrast,
     * take the application context.
     */
    public OptionListAdapter(Context context, List<String> titles, String category) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.titles = titles;
        this.category = category;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rebuilds the inflater from context if the public field has been cleared.
        if(inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_option, parent, false);
        }

        TextView titleText = convertView.findViewById(R.id.text_name);
        // A missing text_name view skips the typeface and the text, with no exception.
        if(titleText!=null) {
            titleText.setTypeface(AppUtils.loadTypeface(context, 1));
        }
        ImageView image = convertView.findViewById(R.id.image_item);

        // With titles null the row keeps its inflated or recycled title and icon. getCount would
        // need titles anyway.
        if(titles!=null) {
            if(titleText!=null) {
                titleText.setText(titles.get(position));
            }
            // Only positions 0, 1 and 2 set an icon. Any later position, or a category equal to
            // none of the three strings, leaves the image as inflated or recycled. Example: the
            // shop title at position 1 gives img_transport.
            switch(position) {
                case 0: {
                    // context.getString is resolved on every comparison, so the match uses the
                    // resources' current text, not a stored key.
                    if(category.equals(context.getString(R.string.text_earn_title))) {
                        // Icons are sized by ViewUtils.getIconSize from the context, not from the
                        // row view as in the bool list.
                        ImageUtils.setImage(R.drawable.img_jobs, ViewUtils.getIconSize(context), image);
                    } else if(category.equals(context.getString(R.string.text_shop_title))) {
                        ImageUtils.setImage(R.drawable.img_lodging, ViewUtils.getIconSize(context), image);
                    } else if(category.equals(context.getString(R.string.text_learn_title))) {
                        ImageUtils.setImage(R.drawable.img_education, ViewUtils.getIconSize(context), image);
                    }
                    break;
                }
                case 1: {
                    // Position 1 maps earn, shop and learn to img_criminal_jobs, img_transport and
                    // img_criminal_skills.
                    if(category.equals(context.getString(R.string.text_earn_title))) {
                        ImageUtils.setImage(R.drawable.img_criminal_jobs, ViewUtils.getIconSize(context), image);
                    } else if(category.equals(context.getString(R.string.text_shop_title))) {
                        ImageUtils.setImage(R.drawable.img_transport, ViewUtils.getIconSize(context), image);
                    } else if(category.equals(context.getString(R.string.text_learn_title))) {
                        ImageUtils.setImage(R.drawable.img_criminal_skills, ViewUtils.getIconSize(context), image);
                    }
                    break;
                }
                case 2: {
                    // Position 2 maps earn, shop and learn to img_central_bank, img_weapon and
                    // img_special_skills.
                    if(category.equals(context.getString(R.string.text_earn_title))) {
                        ImageUtils.setImage(R.drawable.img_central_bank, ViewUtils.getIconSize(context), image);
                    } else if(category.equals(context.getString(R.string.text_shop_title))) {
                        ImageUtils.setImage(R.drawable.img_weapon, ViewUtils.getIconSize(context), image);
                    } else if(category.equals(context.getString(R.string.text_learn_title))) {
                        ImageUtils.setImage(R.drawable.img_special_skills, ViewUtils.getIconSize(context), image);
                    }
                    break;
                }
            }
        }

        return convertView;
    }
}
