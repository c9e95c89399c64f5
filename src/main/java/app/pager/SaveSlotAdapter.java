/*
 * Feeds a RecyclerView with one row per saved UserProfile, showing a title built from a string
 * resource and the profile's createdDate. onCreateViewHolder inflates row_save and caches its
 * title view in a ViewHolder. onBindViewHolder then only sets text, with no lookup per bind.
 */
package app.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.UserProfile;

import com.ralladex.homeless.R;

import java.util.List;

public class SaveSlotAdapter extends RecyclerView.Adapter<SaveSlotAdapter.ViewHolder> {

    public Context context;
    public List<UserProfile> slots;

    public SaveSlotAdapter(Context context, List<UserProfile> slots) {
        this.context = context;
        this.slots = slots;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        final UserProfile save = slots.get(position);
        // getString formats text_save_slot with createdDate as its argument, so the resource needs
        // a matching placeholder.
        String title = context.getString(R.string.text_save_slot, save.createdDate);
        viewHolder.titleView.setText(title);
    }

    @Override
    public int getItemCount() {
        // Count follows slots, which is held by reference, so changes show only after the adapter
        // is notified.
        return slots.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, leaving RecyclerView to
        // attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_save, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ViewHolder(View view) {
            super(view);
            // text_title is looked up once per holder here, and the bind step reuses that view.
            this.titleView = view.findViewById(R.id.text_title);
        }
    }
}
