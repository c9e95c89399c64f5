/*
 * Binds the rows of a list that shows each item's name, its price and a tick or cross image. The
 * image is taken from a static boolean in AppUtils. The caller passes two parallel string lists,
 * and getView reads both at the same position. It formats the price unless the price is "FREE" or
 * contains "m", then picks the image by matching the exact name string in a switch. The AppUtils
 * load calls run on every bind, before the switch reads the flags. Rows are recycled through
 * convertView, so each bind sets the texts and typefaces again, and the image for every name that
 * has a case.
 */
package app.pager;

import android.app.Activity;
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

public class ItemBoolListAdapter extends BaseAdapter {

    /**
     * Parallel lists: prices.get(i) is the price shown for names.get(i). getCount uses names
     * alone, so prices must hold at least as many entries as names.
     */
    public List<String> names;
    public List<String> prices;
    /**
     * Created in the constructor and rebuilt from context in getView if it is null. The field is
     * public, so other code can replace or clear it.
     */
    public LayoutInflater inflater;
    /**
     * Holds the application context, not the Activity. It is used for inflation, for typefaces and
     * for the AppUtils load calls.
     */
    public Context context;

    /**
     * Keeps the two list references as given, not copies. Changes to those lists show up once the
     * adapter is told its data changed, with no new adapter needed.
     */
    public ItemBoolListAdapter(Activity activity, List<String> names, List<String> prices, long cash) {
        super();
        // getApplicationContext means the adapter keeps no reference to the Activity passed in.
        this.context = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.names = names;
        this.prices = prices;
    }

    @Override
    public int getCount() {
        // Row count follows names only, so names must not be null when the list asks for its size.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // The item object for a position is its display name, not its price.
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when entries are inserted or removed ahead of
        // them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Guards against inflater having been set to null from outside, since the field is public.
        if(inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        // row_list_bool is inflated only when the ListView has no recycled row to hand over. A
        // recycled row still carries the previous position's text and image, which is why each is
        // set again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_list_bool, parent, false);
        }

        // The three views are looked up on every bind, with no holder cache. Their ids must exist
        // in row_list_bool, because the setTypeface calls below use the views without a null
        // check.
        TextView nameText = convertView.findViewById(R.id.item_name);
        TextView priceText = convertView.findViewById(R.id.item_price);
        ImageView image = convertView.findViewById(R.id.image_bool);

        // Name and price get different typefaces from AppUtils.loadTypeface, chosen by its second
        // argument. They are set on every bind, so recycled rows always match.
        nameText.setTypeface(AppUtils.loadTypeface(context, 1));
        priceText.setTypeface(AppUtils.loadTypeface(context, 0));

        // These run on every getView call and in this order, before the switch reads AppUtils'
        // static booleans. Whatever they set is therefore in place for this row.
        AppUtils.loadHousing(context);
        AppUtils.loadTransport(context);
        AppUtils.loadWeapons(context);
        AppUtils.loadEducation(context);
        AppUtils.loadWeaponSkills(context);
        AppUtils.loadLicences(context);

        // If either list is null, the row keeps the text and image it was inflated or recycled
        // with.
        if(names!=null && prices!=null) {
            nameText.setText(names.get(position));
            String price = prices.get(position);
            // Example: "FREE" and "2m" are shown unchanged, while "500" has no "m" and goes
            // through formatCurrency. Both tests are case-sensitive, so "free" or "2M" are
            // formatted too.
            if(price.equals("FREE") || price.contains("m")) {
                priceText.setText(price);
            } else {
                priceText.setText(AppUtils.formatCurrency(prices.get(position)));
            }

            String name = names.get(position);
            // The name is matched exactly, bullet and spaces included. "Car •" reads AppUtils.car,
            // while "Car" with no bullet falls to default.
            switch(name) {
                case "Rent basement •": { // housing
                    if(AppUtils.rentBasement) {
                        // Every case follows one rule: img_tick when its flag is true and img_x
                        // otherwise, sized by ViewUtils.getImageSize from this row's view.
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Rent apartment •": {
                    if(AppUtils.rentApartment) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Buy house •": {
                    if(AppUtils.buyHouse) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Buy condo •": {
                    if(AppUtils.buyCondo) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Buy mansion •": {
                    if(AppUtils.buyMansion) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                // The transport labels run from "Barefoot •" to "Helicopter •", and each one reads
                // its own flag with the same tick or cross rule.
                case "Barefoot •": { // transport
                    if(AppUtils.barefoot) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Shoes •": {
                    if(AppUtils.shoes) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Bicycle •": {
                    if(AppUtils.bicycle) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Car •": {
                    if(AppUtils.car) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Truck •": {
                    if(AppUtils.truck) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Town car •": {
                    if(AppUtils.townCar) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Helicopter •": {
                    if(AppUtils.helicopter) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                // Each weapons label maps to one AppUtils boolean with the matching name, such as
                // "Ballistic vest •" to ballisticVest.
                case "Knife •": { // weapons
                    if(AppUtils.knife) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Gun •": {
                    if(AppUtils.gun) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Shotgun •": {
                    if(AppUtils.shotgun) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Rifle •": {
                    if(AppUtils.rifle) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Ballistic vest •": {
                    if(AppUtils.ballisticVest) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Explosives •": {
                    if(AppUtils.explosives) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                // The education labels end in " •" like the others. "Study at school •" reads
                // studyAtSchool, not a shared education flag.
                case "Basic mathematics •": { // education
                    if(AppUtils.basicMathematics) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Study at school •": {
                    if(AppUtils.studyAtSchool) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Masonry training •": {
                    if(AppUtils.masonryTraining) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Study at college •": {
                    if(AppUtils.studyAtCollege) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Study at university •": {
                    if(AppUtils.studyAtUniversity) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                // In these skill labels the bullet sits before the suffix, as in "Novice • weapon
                // skills", so list data must keep that exact order to match.
                case "Novice • weapon skills": {
                    if(AppUtils.noviceWeaponSkills) { // weapon skills
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Mobster • weapon skills": {
                    if(AppUtils.mobsterWeaponSkills) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Hitman • weapon skills": {
                    if(AppUtils.hitmanWeaponSkills) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                // The thief skill labels use the same middle-bullet form. "Master thief • thief
                // skills" reads masterThiefSkills.
                case "Pickpocket • thief skills": { // thief skills
                    if(AppUtils.pickpocketThiefSkills) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Burglar • thief skills": {
                    if(AppUtils.burglarThiefSkills) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Master thief • thief skills": {
                    if(AppUtils.masterThiefSkills) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                // The label spells "license" while the flag is drivingLicence. Only the label
                // string has to equal the list entry.
                case "Driving license •": { // licences
                    if(AppUtils.drivingLicence) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Liquor license •": {
                    if(AppUtils.liquorLicence) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                // The learn labels from here on keep the trailing " •" form, and each reads a flag
                // of the same name.
                case "Learn business •": {
                    if(AppUtils.learnBusiness) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Learn laws •": {
                    if(AppUtils.learnLaws) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Learn accounting •": {
                    if(AppUtils.learnAccounting) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                case "Learn management •": {
                    if(AppUtils.learnManagement) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                // This label also needs the trailing bullet to match, and it reads cardboardBox.
                case "Cardboard box •": {
                    if(AppUtils.cardboardBox) {
                        ImageUtils.setImage(R.drawable.img_tick, ViewUtils.getImageSize(convertView), image);
                    } else {
                        ImageUtils.setImage(R.drawable.img_x, ViewUtils.getImageSize(convertView), image);
                    }
                    break;
                }
                // A name with no case leaves the ImageView as it was. On a recycled row, that is
                // whatever image the earlier position set.
                default: {
                    break;
                }
            }
        }

        // Returns either the recycled view or the one just inflated, so the ListView can reuse it
        // for a later position.
        return convertView;
    }
}
