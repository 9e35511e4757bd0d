/*
 * Shows a list of NewsDetailResponse posts as RecyclerView rows built from the item_topic_posts
 * layout. Each row shows how long ago the item was posted, its HTML content, and the author's
 * photo, name, primary group name and post count. RecyclerView calls onCreateViewHolder to inflate
 * a row and cache its child views in a ViewHolder. It then calls onBindViewHolder for each
 * position to fill those views from mValues, and getItemCount caps positions at the list size.
 */
package in.nic.eci.cs.customui;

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
import in.nic.eci.cs.models.NewsDetailResponse;
import in.nic.eci.cs.utils.Utility;

import java.util.List;

public class TopicPostsAdapter extends RecyclerView.Adapter<TopicPostsAdapter.ViewHolder> {

    /**
     * The adapter holds the caller's list by reference, so changes to it appear only when the
     * caller notifies the adapter.
     */
    private List<NewsDetailResponse> mValues;

    public TopicPostsAdapter(List<NewsDetailResponse> mValues) {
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
        // Fills the format_posted_back string with the result of Utility.getDateDays for the
        // item's date.
        holder.item_post_post_days.setText(String.format(holder.item_post_post_days.getResources().getString(R.string.format_posted_back), Utility.getDateDays(holder.mItem.getDate())));

        // Html.fromHtml renders the content's markup as styled text instead of showing raw tags.
        holder.item_post_content.setText(Html.fromHtml(holder.mItem.getContent()));

        // TextUtils.isEmpty treats both null and "" as empty, so neither reaches Uri.parse.
        if (!TextUtils.isEmpty(holder.mItem.getAuthor().getPhotoUrl()))
            holder.item_post_author_image.setImageURI(Uri.parse(holder.mItem.getAuthor().getPhotoUrl()));
        holder.item_post_author_name.setText(holder.mItem.getAuthor().getName());
        // Reads the group name through the author, so the author and its primary group must both
        // be non-null.
        holder.item_post_author_des.setText(holder.mItem.getAuthor().getPrimaryGroup().getName());
        // The format_posts string receives the author's post count, a boxed Integer.
        holder.item_post_author_posted.setText(String.format(holder.item_post_post_days.getResources().getString(R.string.format_posts), holder.mItem.getAuthor().getPosts()));
        // Tags the row view with the item's id so code holding only the view can recover it
        // through getTag.
        holder.mView.setTag(mValues.get(position).getId());
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each child view once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView item_post_post_days;
        final TextView item_post_content;
        final TextView item_post_author_name;
        final SimpleDraweeView item_post_author_image;
        final TextView item_post_author_des;
        final TextView item_post_author_posted;
        NewsDetailResponse mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            item_post_post_days = view.findViewById(R.id.item_post_post_days);
            item_post_content = view.findViewById(R.id.item_post_content);
            item_post_author_name = view.findViewById(R.id.item_post_author_name);
            item_post_author_image = view.findViewById(R.id.item_post_author_image);
            item_post_author_des = view.findViewById(R.id.item_post_author_des);
            item_post_author_posted = view.findViewById(R.id.item_post_author_posted);
        }

        @Override
        public String toString() {
            // Adds the row's days text to the default description to help tell holders apart in
            // logs.
            return super.toString() + " '" + item_post_post_days.getText() + "'";
        }
    }
}
