/*
 * Shows news items in a RecyclerView, one row per item with its title and description rendered
 * from HTML. onCreateViewHolder inflates a row and caches its text views in a ViewHolder, and
 * onBindViewHolder fills that holder from the list given to the constructor. The list is kept as
 * passed and read on every bind and count, so the owner must notify the adapter after changing it.
 */
package in.nic.eci.cs.customui;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.NewsDetailResponse;

import java.util.List;

public class CISODeskAdapter extends RecyclerView.Adapter<CISODeskAdapter.ViewHolder> implements View.OnClickListener {

    private OnTopicClickListener mTopicClickListener;
    private final List<NewsDetailResponse> mValues;

    public CISODeskAdapter(List<NewsDetailResponse> items) {
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_cisodesk_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound item is kept on the holder so other code holding the row can reach its data;
        // Html.fromHtml turns markup in title and description into styled text instead of raw
        // tags.
        holder.mItem = mValues.get(position);
        holder.item_cisodesk_title.setText(Html.fromHtml(holder.mItem.getTitle()));
        holder.item_cisodesk_desc.setText(Html.fromHtml(holder.mItem.getDescription()));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public interface OnTopicClickListener {
        void onTopicClick(View v, String title, String url);
    }

    /**
     * Looks up the two text views once, when the row is created, so binding does not repeat
     * findViewById on every scroll.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final TextView item_cisodesk_title;
        final TextView item_cisodesk_desc;

        NewsDetailResponse mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            item_cisodesk_title = mView.findViewById(R.id.item_cisodesk_title);
            item_cisodesk_desc = mView.findViewById(R.id.item_cisodesk_desc);
        }

        @Override
        public String toString() {
            // Appends the current title to the default holder text, which makes logged holders
            // easy to tell apart.
            return super.toString() + " '" + item_cisodesk_title.getText() + "'";
        }
    }
}
