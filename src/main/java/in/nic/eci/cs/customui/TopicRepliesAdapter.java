/*
 * Shows SupportDetailResponse replies as RecyclerView rows, reusing the item_topic_posts layout
 * from the posts adapter. onCreateViewHolder inflates a row and caches its views in a ViewHolder.
 * onBindViewHolder then fills only the posted-age text and the HTML content from mValues at that
 * position, and tags the row with the item's id. getItemCount returns the size of the list, which
 * is held by reference and not copied.
 */
package in.nic.eci.cs.customui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.SupportDetailResponse;
import in.nic.eci.cs.utils.Utility;

import java.util.List;

public class TopicRepliesAdapter extends RecyclerView.Adapter<TopicRepliesAdapter.ViewHolder> {

    /**
     * The caller's list is used directly, so the caller must notify the adapter after changing it.
     */
    private List<SupportDetailResponse> mValues;

    public TopicRepliesAdapter(List<SupportDetailResponse> mValues) {
        this.mValues = mValues;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_topic_posts, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Posted-age text comes from the format_posted_back string and Utility.getDateDays applied
        // to the reply's date.
        holder.item_post_post_days.setText(String.format(holder.item_post_post_days.getResources().getString(R.string.format_posted_back), Utility.getDateDays(holder.mItem.getDate())));
        holder.item_post_content.setText(Html.fromHtml(holder.mItem.getContent()));
        // Stores the id as a Long made by Long.valueOf, so code that reads the tag should cast it
        // to Long.
        holder.mView.setTag(Long.valueOf(mValues.get(position).getId()));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Caches the same child view ids as the posts row, since both adapters inflate one layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView item_post_post_days;
        final TextView item_post_content;
        final TextView item_post_author_name;
        final SimpleDraweeView item_post_author_image;
        final TextView item_post_author_des;
        SupportDetailResponse mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            item_post_post_days = view.findViewById(R.id.item_post_post_days);
            item_post_content = view.findViewById(R.id.item_post_content);
            item_post_author_name = view.findViewById(R.id.item_post_author_name);
            item_post_author_image = view.findViewById(R.id.item_post_author_image);
            item_post_author_des = view.findViewById(R.id.item_post_author_des);
        }

        @Override
        public String toString() {
            // Adds the days text to the default description, which helps when logging holders.
            return super.toString() + " '" + item_post_post_days.getText() + "'";
        }
    }
}
