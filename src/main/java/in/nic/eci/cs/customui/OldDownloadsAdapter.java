package in.nic.eci.cs.customui;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.FileType;
import in.nic.eci.cs.models.NewsDetailResponse;

import java.util.List;

/**
 * Custom Adapter for List Items in Fragment or Activities
 */
public class OldDownloadsAdapter extends BaseAdapter implements View.OnClickListener {


    private LayoutInflater inflater;
    private List<NewsDetailResponse> items;
    private OnItemClickListener mItemClickListener;
    private OnButtonClickListener mButtonClickListener;
    private Callback callback;

    public OldDownloadsAdapter(Context context, List<NewsDetailResponse> items, OnItemClickListener itemClickListener,
                               OnButtonClickListener buttonClickListener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        mItemClickListener = itemClickListener;
        mButtonClickListener = buttonClickListener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position, not the NewsDetailResponse. Callers of getItem get an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The Integer id is unboxed and widened to long. hasStableIds() below promises that
        // these values stay the same for an item and differ between items.
        return items.get(position).getId().intValue();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid unnecessary calls
        // to findViewById() on each row.
        ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {

            // The holder is stored as the view's tag so recycled views can skip the findViewById
            // calls.
            convertView = inflater.inflate(R.layout.item_flip_downloads, parent, false);

            // Creates a ViewHolder and stores references to the children views.
            holder = new ViewHolder();
            holder.tv_news_heading_1 = convertView.findViewById(R.id.tv_news_heading_1);

            // If either image lookup throws, the holder keeps that field null and binding
            // continues with the remaining views.
            try {
                holder.image_news = convertView.findViewById(R.id.image_news);
                holder.image_news_child = convertView.findViewById(R.id.image_news_child);
            }catch (Exception e){

            }
            holder.tv_news_desc = convertView.findViewById(R.id.tv_news_desc);
            holder.item_news_author = convertView.findViewById(R.id.item_news_author);
            holder.item_news_date = convertView.findViewById(R.id.item_news_date);
            holder.item_news_comments = convertView.findViewById(R.id.item_news_comments);
            holder.item_news_downloads = convertView.findViewById(R.id.item_news_downloads);
            holder.rel_flip_item = convertView.findViewById(R.id.rel_flip_item);
            holder.item_btn_download = convertView.findViewById(R.id.item_btn_download);
            convertView.setTag(holder);
        }
        else {
            // Get the ViewHolder back to get fast access to the child views.
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.

        holder.tv_news_heading_1.setText(items.get(position).getTitle());

        // Every item needs at least one screenshot. get(0) throws on an empty list. When the URL
        // is null, the images and tag a recycled row showed are cleared.
        if(items.get(position).getScreenshots().get(0).getUrl() != null) {
            holder.image_news.setImageURI(Uri.parse(items.get(position).getScreenshots().get(0).getUrl()));
            holder.image_news_child.setImageURI(Uri.parse(items.get(position).getScreenshots().get(0).getUrl()));
            // The image URL tag is read back as the image_url argument when the row is clicked.
            holder.image_news.setTag(items.get(position).getScreenshots().get(0).getUrl());
        } else {
            holder.image_news.setImageURI((Uri) null);
            holder.image_news_child.setImageURI((Uri) null);
            holder.image_news.setTag(null);
        }

        holder.tv_news_desc.setText(Html.fromHtml(items.get(position).getDescription()));
        // The raw HTML description, not the rendered text, is what onClick passes to the item
        // listener.
        holder.tv_news_desc.setTag(items.get(position).getDescription());

        holder.item_news_author.setText(items.get(position).getAuthor().getName());

        // The format strings must take one argument, which receives the comment count. The next
        // call does the same with the view count.
        holder.item_news_comments.setText(String.format(convertView.getResources().getString(R.string.format_comments),
                items.get(position).getComments()));
        holder.item_news_downloads.setText(String.format(convertView.getResources().getString(R.string.format_downloads),
                items.get(position).getViews()));
        // Every item needs at least one file. The first file's URL is the value passed to
        // onButtonClick.
        holder.item_btn_download.setTag(items.get(position).getFiles().get(0).getUrl());
        holder.item_btn_download.setOnClickListener(this);
        holder.rel_flip_item.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the download button and the row. The view id decides which
        // callback fires.
        switch (v.getId()){
            case R.id.item_btn_download:
                if (null != mButtonClickListener) {
                    try {
                        mButtonClickListener.onButtonClick(v, v.getTag().toString());
                    }catch (Exception e){

                    }
                }
                break;
            case R.id.rel_flip_item:
                if (null != mItemClickListener) {
                    try {
                        // The title, description and image URL are read from the row's children
                        // and tags. A missing tag is passed on as null.
                        mItemClickListener.onItemClick(v, ((TextView)v.findViewById(R.id.tv_news_heading_1)).getText().toString(),
                                (String) v.findViewById(R.id.tv_news_desc).getTag(), (String) v.findViewById(R.id.image_news).getTag());
                    }catch (Exception e){

                    }
                }
                break;
            default:
                break;
        }
    }

    static class ViewHolder {
        TextView tv_news_heading_1, tv_news_desc, item_news_author, item_news_date, item_news_comments, item_news_downloads;
        SimpleDraweeView image_news, image_news_child;
        FloatingActionButton item_btn_download;
        RelativeLayout rel_flip_item;
    }

    public interface Callback {
        void onPageRequested(int page);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String title, String description, String image_url);
    }

    public interface OnButtonClickListener {
        void onButtonClick(View view, String download_url);
    }
}
