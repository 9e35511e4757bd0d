/*
 * Binds a list of IncidentResponse records to RecyclerView rows and forwards taps on each row's
 * media image to an OnTopicClickListener. onBindViewHolder fills the texts, loads the media and
 * stores the incident id, status and media URL as tags on the image view. onClick is the
 * adapter-wide listener that every ViewHolder attaches to its image; it reads those tags back and
 * hands them to the listener. The list given to the constructor is held by reference, so its size
 * and order drive getItemCount and binding.
 */
package in.nic.eci.cs.customui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.IncidentResponse;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link IncidentResponse} and makes a call to the
 * specified {@link IncidentsAdapter.OnTopicClickListener}.
 */
public class IncidentsAdapter extends RecyclerView.Adapter<IncidentsAdapter.ViewHolder> implements View.OnClickListener {

    private List<IncidentResponse> mValues;
    /**
     * May be null, in which case onClick ignores taps.
     */
    private OnTopicClickListener mTopicClickListener;

    public IncidentsAdapter(List<IncidentResponse> items, OnTopicClickListener clickListener) {
        mValues = items;
        mTopicClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.incidents_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // A recycled row starts on its first flipper face, not the face a previous item left
        // showing.
        holder.mFlipper.setDisplayedChild(0);
        // An empty or null location or squad reply falls back to fixed placeholder text, since
        // TextUtils.isEmpty treats null as empty.
        holder.text_item_issue_location.setText(TextUtils.isEmpty(holder.mItem.getLocation()) ?
                "NO LANDMARK PROVIDED" : holder.mItem.getLocation());
        holder.text_item_issue_cat.setText(holder.mItem.getCategory());
        holder.text_item_issue_desc.setText(holder.mItem.getDescription());
        holder.text_item_issue_reply.setText(TextUtils.isEmpty(holder.mItem.getComplaint_squad_reply()) ?
                "NOT YET REPLIED" : holder.mItem.getComplaint_squad_reply());
        holder.text_item_issue_date.setText(holder.mItem.getCreated_at());
        holder.text_item_ro_date.setText(holder.mItem.getUpdated_at());
        holder.text_item_ro_reply.setText(!TextUtils.isEmpty(holder.mItem.getComplaint_ro_reply()) ?
                holder.mItem.getComplaint_ro_reply() : "NOT YET REPLIED");
        // A media URL containing "mp4" anywhere, such as ".../clip.mp4", counts as video and shows
        // the play icon instead of being loaded. Any other URL is loaded as an image.
        if(!holder.mItem.getMedia_url().contains("mp4"))
            holder.img_issue_static_map.setImageURI(Uri.parse(holder.mItem.getMedia_url()));
        else
            holder.img_issue_static_map.setImageResource(R.drawable.ic_vid_play);

        // onClick reads these three tags back: the plain tag holds the media URL, tag_id the
        // incident id as a Long, and tag_title the status.
        holder.img_issue_static_map.setTag(holder.mItem.getMedia_url());
        holder.img_issue_static_map.setTag(R.integer.tag_id, Long.valueOf(holder.mItem.getIncident_id()));
        holder.img_issue_static_map.setTag(R.integer.tag_title, holder.mItem.getStatus());
        // The checks run in this order on the lowercased status, so the first match wins: "Overdue
        // - Replied" contains "replied" and is coloured cyan, not red. A status that matches none
        // of them sets no colour, so the button keeps its current background.
        if(holder.mItem.getStatus().toLowerCase().contains("dropped") ||
                holder.mItem.getStatus().toLowerCase().contains("rejected")) {
            holder.button_issue_status.setBackgroundColor(holder.button_issue_status.getResources().getColor(R.color.black_overlay));
        }else if(holder.mItem.getStatus().toLowerCase().contains("disposed")){
            holder.button_issue_status.setBackgroundColor(holder.button_issue_status.getResources().getColor(R.color.colorGreen));
        }else if(holder.mItem.getStatus().toLowerCase().contains("replied")){
            holder.button_issue_status.setBackgroundColor(holder.button_issue_status.getResources().getColor(R.color.colorCyan));
        }else if(holder.mItem.getStatus().toLowerCase().contains("overdue")){
            holder.button_issue_status.setBackgroundColor(holder.button_issue_status.getResources().getColor(R.color.colorRed));
        }
        holder.button_issue_status.setText(holder.mItem.getStatus());

        // The row view carries id and category tags, while the only click listener this adapter
        // installs is on the image view.
        holder.mView.setTag(R.integer.tag_id, Long.valueOf(holder.mItem.getIncident_id()));
        holder.mView.setTag(R.integer.tag_title, holder.mItem.getCategory());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onClick(View v) {
        // Passes the tag_id value and the plain tag as the listener's id and title; on the image
        // view the plain tag is the media URL. Any exception, such as toString on a missing tag,
        // is caught and the tap is dropped.
        if (null != mTopicClickListener) {
                try {
                    mTopicClickListener.onTopicClick(v, v.getTag(R.integer.tag_id).toString(), v.getTag().toString());
                }catch (Exception e){

                }
            }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final ViewFlipper mFlipper;
        final TextView text_item_issue_location, text_item_issue_cat, text_item_issue_desc,
                text_item_issue_date, text_item_issue_reply, text_item_ro_date, text_item_ro_reply;
        final SimpleDraweeView img_issue_static_map, img_issue_reply;
        final Button button_issue_status, button_ro_back;
        /**
         * Set on each bind to the item this row currently shows.
         */
        IncidentResponse mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            mFlipper = view.findViewById(R.id.item_flipper);
            text_item_issue_location = view.findViewById(R.id.text_item_issue_location);
            text_item_issue_cat = view.findViewById(R.id.text_item_issue_cat);
            text_item_issue_desc = view.findViewById(R.id.text_item_issue_desc);
            text_item_issue_date = view.findViewById(R.id.text_item_issue_date);
            img_issue_static_map = view.findViewById(R.id.img_issue_static_map);
            button_issue_status = view.findViewById(R.id.button_issue_status);
            text_item_issue_reply = view.findViewById(R.id.text_item_issue_reply);
            img_issue_reply = view.findViewById(R.id.img_issue_reply);
            text_item_ro_date = view.findViewById(R.id.text_item_ro_date);
            text_item_ro_reply = view.findViewById(R.id.text_item_ro_reply);
            button_ro_back = view.findViewById(R.id.button_ro_back);
            // Every holder registers the same adapter instance as its image's click listener.
            img_issue_static_map.setOnClickListener(IncidentsAdapter.this);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + text_item_issue_cat.getText() + "'";
        }
    }

    /**
     * Receives the incident id and the image's plain tag as strings.
     */
    public interface OnTopicClickListener {
        void onTopicClick(View view, String id, String title);
    }

}
