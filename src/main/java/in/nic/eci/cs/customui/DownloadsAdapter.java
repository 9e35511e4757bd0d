/*
 * Lists downloadable items in a RecyclerView, each row showing the first screenshot and the title.
 * Each holder registers the adapter itself as click listener on the image and title once, when
 * created. Binding stores the first file's URL as the tag of both views, and onClick reads that
 * tag back and hands it to the listener given to the constructor. The item list is kept as passed,
 * not copied.
 */
package in.nic.eci.cs.customui;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.NewsDetailResponse;

import java.util.List;

public class DownloadsAdapter extends RecyclerView.Adapter<DownloadsAdapter.ViewHolder> implements View.OnClickListener {

    private final List<NewsDetailResponse> mValues;
    private OnDownloadClickListener mDownloadClickListener;

    public DownloadsAdapter(List<NewsDetailResponse> items, OnDownloadClickListener downloadClickListener) {
        mValues = items;
        mDownloadClickListener = downloadClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_downloads_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.mItem = mValues.get(position);
        // Only the first screenshot and first file are used; either list being empty leaves that
        // part cleared, but a null list throws.
        holder.item_downloads_image.setImageURI((Uri) null);
        // Image and tags are cleared first because holders are recycled; without this a row whose
        // item has no screenshot or file would keep the previous row's picture or URL.
        holder.item_downloads_image.setTag(null);
        holder.item_downloads_title.setTag(null);
        if(holder.mItem.getScreenshots().size()>0 && !TextUtils.isEmpty(holder.mItem.getScreenshots().get(0).getUrl())){
            holder.item_downloads_image.setImageURI(Uri.parse(holder.mItem.getScreenshots().get(0).getUrl()));

        }if(holder.mItem.getFiles().size()>0 && !TextUtils.isEmpty(holder.mItem.getFiles().get(0).getUrl())){
            // The file URL is kept in the image and title tags so a tap can read it back without
            // looking up the item.
            holder.item_downloads_image.setTag(holder.mItem.getFiles().get(0).getUrl());
            holder.item_downloads_title.setTag(holder.mItem.getFiles().get(0).getUrl());

        }
        // Selecting the title lets it scroll if the layout sets marquee ellipsizing, since marquee
        // runs only on selected or focused views.
        holder.item_downloads_title.setText(mValues.get(position).getTitle());
        holder.item_downloads_title.setSelected(true);
    }

    @Override
    public void onClick(View v) {

        // A null listener ignores taps; a view with no file URL has a null tag, so toString throws
        // and the catch drops the tap without notice.
        if(mDownloadClickListener!=null){
            try {
                // Image and title taps both reach this method, each carrying the file URL.
                mDownloadClickListener.onDownloadClick(v, v.getTag().toString());
            }catch (Exception e){

            }
        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Receives the tapped view and the URL of its row's first file.
     */
    public interface OnDownloadClickListener {
        void onDownloadClick(View v, String url);
    }

    /**
     * Holds one row's views; the outer adapter is attached as click listener here rather than on
     * each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final View mView;
        final SimpleDraweeView item_downloads_image;
        final TextView item_downloads_title;

        NewsDetailResponse mItem;

        ViewHolder(View view) {
            super(view);
            mView = view;
            item_downloads_image = mView.findViewById(R.id.item_downloads_image);
            item_downloads_title = mView.findViewById(R.id.item_downloads_title);
            item_downloads_image.setOnClickListener(DownloadsAdapter.this);
            item_downloads_title.setOnClickListener(DownloadsAdapter.this);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + item_downloads_title.getText() + "'";
        }
    }
}
