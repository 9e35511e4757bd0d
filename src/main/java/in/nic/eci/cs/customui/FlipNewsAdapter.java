/*
 * Shows a list of news items as pages of three, for a flip-style view backed by a BaseAdapter.
 * getCount turns the item count into a page count, and getView maps page position p to the items
 * at 3p, 3p+1 and 3p+2. getView also puts each item's image URL and description into view tags.
 * onClick reads those tags back from the clicked slot and hands the title, description and image
 * URL to the OnItemClickListener given to the constructor.
 */
package in.nic.eci.cs.customui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.NewsDetailResponse;

import java.util.List;

/* Each page shows up to three news items side by side. */

public class FlipNewsAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Flat list of news items, held as given; page p reads the consecutive items at indexes 3p to
     * 3p+2.
     */
    private List<NewsDetailResponse> items = null;
    private LayoutInflater inflater;
    /**
     * May be null, in which case onClick ignores every click.
     */
    private OnItemClickListener mItemClickListener;
    private Callback callback;

    public FlipNewsAdapter(Context context, List<NewsDetailResponse> items, OnItemClickListener listener) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.mItemClickListener = listener;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // Rounds up to whole pages. 7 items give 7 / 3 = 2 with a remainder of 1, so 3 pages, the
        // last holding one item; 6 items give exactly 2 pages, and an empty list gives 0.
        return items.size() % 3 != 0 ? items.size() / 3 + 1 : items.size() / 3;
    }

    @Override
    public Object getItem(int position) {
        // Returns the page position itself rather than a news item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The page's id is the id of its first item.
        return items.get(position * 3).getId().intValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation, view lookups and click wiring happen only for a new view. A recycled view
        // brings its ViewHolder in its tag, with this adapter already set as the listener on all
        // six slots.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_flip_news, parent, false);
            holder.lin_flip_item = convertView.findViewById(R.id.lin_flip_item);
            holder.image_news_1 = convertView.findViewById(R.id.image_news_1);
            holder.image_news_2 = convertView.findViewById(R.id.image_news_2);
            holder.image_news_3 = convertView.findViewById(R.id.image_news_3);
            holder.text_news_heading_1 = convertView.findViewById(R.id.text_news_heading_1);
            holder.text_news_heading_2 = convertView.findViewById(R.id.text_news_heading_2);
            holder.text_news_heading_3 = convertView.findViewById(R.id.text_news_heading_3);
            holder.image_news_1.setOnClickListener(this);
            holder.image_news_2.setOnClickListener(this);
            holder.image_news_3.setOnClickListener(this);
            holder.text_news_heading_1.setOnClickListener(this);
            holder.text_news_heading_2.setOnClickListener(this);
            holder.text_news_heading_3.setOnClickListener(this);
            convertView.setTag(holder); }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each slot is filled in its own try block, so a last page with one or two items fails
        // only on the missing slot and still shows the others. Each slot is cleared first, so a
        // missing slot or item image shows nothing of what the recycled view showed before.
        try {
            holder.image_news_1.setImageURI((Uri) null);
            holder.image_news_1.setTag(null);
            holder.text_news_heading_1.setText(null);
            holder.text_news_heading_1.setTag(null);
            // When the item has no image, the slot keeps the null tag set above, so a click on it
            // passes a null image URL.
            if (items.get(position * 3).getImage() != null) {
                holder.image_news_1.setImageURI(Uri.parse(items.get(position * 3).getImage()));
                // The image tag holds the URL, and onClick reads it back.
                holder.image_news_1.setTag(items.get(position * 3).getImage());
            }
            holder.text_news_heading_1.setText(items.get(position * 3).getTitle());
            // The heading's tag holds the description, which onClick reads from child 1 of the
            // slot.
            holder.text_news_heading_1.setTag(items.get(position * 3).getDescription());

        } catch (Exception e) {
        }

        // Same steps for the second item. For page 2 of a seven-item list, index 7 does not exist,
        // so items.get throws after the slot was cleared and the slot stays blank.
        try {
            holder.image_news_2.setImageURI((Uri) null);
            holder.image_news_2.setTag(null);
            holder.text_news_heading_2.setText(null);
            holder.text_news_heading_2.setTag(null);
            if (items.get(position * 3 + 1).getImage() != null) {
                holder.image_news_2.setImageURI(Uri.parse(items.get(position * 3 + 1).getImage()));
                holder.image_news_2.setTag(items.get(position * 3 + 1).getImage());
            }
            holder.text_news_heading_2.setText(items.get(position * 3 + 1).getTitle());
            holder.text_news_heading_2.setTag(items.get(position * 3 + 1).getDescription());
        } catch (Exception e) {
        }

        try {
            holder.image_news_3.setImageURI((Uri) null);
            holder.image_news_3.setTag(null);
            holder.text_news_heading_3.setText(null);
            holder.text_news_heading_3.setTag(null);
            if (items.get(position * 3 + 2).getImage() != null) {
                holder.image_news_3.setImageURI(Uri.parse(items.get(position * 3 + 2).getImage()));
                holder.image_news_3.setTag(items.get(position * 3 + 2).getImage());
            }
            holder.text_news_heading_3.setText(items.get(position * 3 + 2).getTitle());
            holder.text_news_heading_3.setTag(items.get(position * 3 + 2).getDescription());
        } catch (Exception e) {
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        // With no listener given, clicks on images and headings do nothing. Any exception inside,
        // including one thrown by the listener, is dropped.
        if (mItemClickListener != null) {
            try {
                 // Relies on the layout putting the image at child 0 and the heading at child 1 of
                 // the same parent, for both the image and the heading. A missing tag is passed
                 // on as null.
                 mItemClickListener.onItemClick(v, ((TextView) ((ViewGroup) v.getParent()).getChildAt(1)).getText().toString(), (String) ((ViewGroup) v.getParent()).getChildAt(1).getTag(), (String) ((ViewGroup) v.getParent()).getChildAt(0).getTag());
             }
             catch (Exception e) {}
        }
    }

    /**
     * Caches the slot views found once per inflated page, so later binds skip findViewById.
     */
    static class ViewHolder {
        LinearLayout lin_flip_item;
        SimpleDraweeView image_news_1, image_news_2, image_news_3;
        TextView text_news_heading_1, text_news_heading_2 , text_news_heading_3;
    }


    @Override
    public boolean hasStableIds() {
        // Ids come from getItemId, which is the id of each page's first item.
        return true;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked view and the slot's title text, description and image URL; the last
         * two may be null.
         */
        void onItemClick(View view, String title, String description, String imageUrl);
    }

    public interface Callback {
        void onPageRequested(int position);
    }

}
