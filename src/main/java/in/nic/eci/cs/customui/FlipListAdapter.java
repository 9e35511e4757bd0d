/*
 * Supplies news items to a list-style AdapterView through getView, recycling rows with a
 * ViewHolder stored as each row's tag. Each row shows title, image, HTML description, author, and
 * comment and view counts, and also keeps the image URL and raw description as view tags. Taps on
 * the image or description reach onClick, which reads the title text and those two tags from
 * sibling views and passes them to the item listener. Stable IDs come from each item's id.
 */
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

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.NewsDetailResponse;

import java.util.List;

public class FlipListAdapter extends BaseAdapter implements View.OnClickListener {

    private List<NewsDetailResponse> items;

    private LayoutInflater inflater;

    /**
     * Lets the owner be asked for a page by number; setCallback replaces any earlier callback.
     */
    public interface Callback {
        void onPageRequested(int page);
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private OnItemClickListener mItemClickListener;

    /**
     * Receives the tapped view with the row's title, raw HTML description and image URL; the image
     * URL is null for items without an image.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, String title, String desc, String imageUrl);
    }

    public FlipListAdapter(Context context, List<NewsDetailResponse> items, OnItemClickListener listener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        mItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the news item, so getItemAtPosition yields an
        // Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // With stable IDs on, item IDs must be unique.
        return items.get(position).getId().intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up only when a new row is inflated; a recycled row reuses the holder
        // from its tag, so every shown field must be set again on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_flip_list, parent, false);
            holder.tv_news_heading_1 = convertView.findViewById(R.id.tv_news_heading_1);
            try{
                holder.image_news = convertView.findViewById(R.id.image_news);
            }catch (Exception e){

            }
            holder.tv_news_desc = convertView.findViewById(R.id.tv_news_desc);
            holder.item_news_author = convertView.findViewById(R.id.item_news_author);
            holder.item_news_date = convertView.findViewById(R.id.item_news_date);
            holder.item_news_comments = convertView.findViewById(R.id.item_news_comments);
            holder.item_news_views = convertView.findViewById(R.id.item_news_views);
            holder.rel_flip_item = convertView.findViewById(R.id.rel_flip_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.tv_news_heading_1.setText(items.get(position).getTitle());
        // An item with no image clears the image and tag a recycled row showed.
        if (items.get(position).getImage() != null){
            holder.image_news.setImageURI(Uri.parse(items.get(position).getImage()));
            holder.image_news.setTag(items.get(position).getImage());
        } else {
            holder.image_news.setImageURI((Uri) null);
            holder.image_news.setTag(null);
        }
        holder.tv_news_desc.setText(Html.fromHtml(items.get(position).getDescription()));
        // The raw HTML is kept as the tag because the displayed text has lost its markup; onClick
        // sends this tag, not the visible text.
        holder.tv_news_desc.setTag(items.get(position).getDescription());
        // An item with no author throws here.
        holder.item_news_author.setText(items.get(position).getAuthor().getName());
        // The resource format strings receive the comment and view counts as arguments, for
        // example a count of 12 filling the single placeholder.
        holder.item_news_comments.setText(String.format(convertView.getResources()
                .getString(R.string.format_comments), items.get(position).getComments()));
        holder.item_news_views.setText(String.format(convertView.getResources()
                .getString(R.string.format_views), items.get(position).getViews()));

        // Only the image and description are routed to onClick; a tap on the heading or counts
        // does not reach the item listener.
        holder.image_news.setOnClickListener(this);
        holder.tv_news_desc.setOnClickListener(this);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the AdapterView that getItemId identifies an item across data changes, so it can
        // match rows such as checked ones by id rather than position.
        return true;
    }

    @Override
    public void onClick(View v) {

        if (mItemClickListener != null) {
            try{
                // Fields are found through the tapped view's parent, so heading, description and
                // image must share one direct parent; a missing view makes the tap do nothing, and
                // a missing tag is passed on as null.
                mItemClickListener.onItemClick(v, ((TextView)((ViewGroup)v.getParent()).findViewById(R.id.tv_news_heading_1)).getText().toString(),
                        (String) ((ViewGroup)v.getParent()).findViewById(R.id.tv_news_desc).getTag(), (String) ((ViewGroup)v.getParent()).findViewById(R.id.image_news).getTag());
            }catch (Exception e){

            }

        }

    }

    /**
     * Plain holder kept as the row's tag; its fields are package-visible so getView can fill them
     * directly.
     */
    static class ViewHolder {
        TextView tv_news_heading_1, tv_news_desc, item_news_author, item_news_date, item_news_comments, item_news_views;
        SimpleDraweeView image_news;
        RelativeLayout rel_flip_item;
    }
}
