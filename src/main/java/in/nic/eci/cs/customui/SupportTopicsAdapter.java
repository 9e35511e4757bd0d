/*
 * Binds SupportDetailResponse topics to RecyclerView rows that show status, title, the first
 * message's author and the author's photo, and reports row taps to an OnTopicClickListener. Each
 * bind stores the topic's id, title and first-message content as tags on the row view. onClick,
 * the one listener every row shares, reads them back as strings for the callback.
 */
package in.nic.eci.cs.customui;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.SupportDetailResponse;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link SupportDetailResponse} and makes a call to the
 * specified {@link SupportTopicsAdapter.OnTopicClickListener}.
 */
public class SupportTopicsAdapter extends RecyclerView.Adapter<SupportTopicsAdapter.ViewHolder> implements View.OnClickListener {

    private List<SupportDetailResponse> mValues;
    private OnTopicClickListener mTopicClickListener;

    public SupportTopicsAdapter(List<SupportDetailResponse> items, OnTopicClickListener clickListener) {
        mValues = items;
        mTopicClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.incident_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Topics flagged as new show their status in bold with a trailing " *". Other topics are
        // set back to normal style so that a recycled row drops an earlier bold.
        if(holder.mItem.isHasNew()) {
            holder.item_topic_post_days.setTypeface(holder.item_topic_post_days.getTypeface(), Typeface.BOLD);
            holder.item_topic_post_days.setText(holder.mItem.getStatus().getInternalName() + " *");
        }else {
            holder.item_topic_post_days.setTypeface(holder.item_topic_post_days.getTypeface(), Typeface.NORMAL);
            holder.item_topic_post_days.setText(holder.mItem.getStatus().getInternalName());
        }
        // Html.fromHtml renders markup in the title instead of showing the raw tags.
        holder.item_topic_content.setText(Html.fromHtml(holder.mItem.getTitle()));
        // Shows the first message's author as "name (group name)".
        holder.item_topic_author_name.setText(holder.mItem.getFirstMessage().getAuthor().getName()+ " ("+
                holder.mItem.getFirstMessage().getAuthor().getPrimaryGroup().getName() + ")");
        // The photo is set only when a URL exists; otherwise the row keeps whatever image its view
        // already had.
        if(!TextUtils.isEmpty(holder.mItem.getFirstMessage().getAuthor().getPhotoUrl()))
            holder.item_topic_author_image.setImageURI(Uri.parse(holder.mItem.getFirstMessage().getAuthor().getPhotoUrl()));

        // Stored for onClick; tag_id holds the id boxed as a Long.
        holder.mView.setTag(R.integer.tag_id, Long.valueOf(holder.mItem.getId()));
        holder.mView.setTag(R.integer.tag_title, holder.mItem.getTitle());
        holder.mView.setTag(R.integer.tag_desc, holder.mItem.getFirstMessage().getContent());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    @Override
    public void onClick(View v) {
        // All three tags are converted with toString. Any exception in the call, such as a missing
        // tag, is caught and the tap is ignored.
        if (null != mTopicClickListener) {
                try {
                    mTopicClickListener.onTopicClick(v, v.getTag(R.integer.tag_id).toString(), v.getTag(R.integer.tag_title).toString(), v.getTag(R.integer.tag_desc).toString());
                }catch (Exception e){

                }
            }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        TextView item_topic_post_days, item_topic_content, item_topic_author_name;
        SimpleDraweeView item_topic_author_image;
        SupportDetailResponse mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            // The adapter instance is the click listener for the whole row.
            mView.setOnClickListener(SupportTopicsAdapter.this);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + item_topic_content.getText() + "'";
        }
    }

    public interface OnTopicClickListener {
        /**
         * id, title and desc arrive as the string forms of the row's tags.
         */
        void onTopicClick(View view, String id, String title, String desc);
    }

}
