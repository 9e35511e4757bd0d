/*
 * Builds one ViewPager page per IncidentResponse, showing its category, description, GPS location
 * and a coloured status banner with the incident id. instantiateItem inflates each page, adds it
 * to the container and returns the page itself as its key. isViewFromObject compares that key by
 * identity, and destroyItem removes it.
 */
package in.nic.eci.cs.customui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.IncidentResponse;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {

    private ArrayList<IncidentResponse> listItems = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context context;

    public MyPagerAdapter(Context context, ArrayList<IncidentResponse> listItems, int height) {
        this.context = context;
        this.listItems = listItems;
        // The context must implement OnItemClickListener, or this cast throws ClassCastException.
        this.onItemClickListener = (OnItemClickListener) context;

    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with no parent; container.addView below attaches it.
        View page = LayoutInflater.from(context).inflate(R.layout.content_digilib, null);
        TextView text_topic_title = page.findViewById(R.id.text_topic_title);
        text_topic_title.setText(listItems.get(position).getCategory());
        TextView text_topic_desc = page.findViewById(R.id.text_topic_desc);
        // An empty or null description falls back to the text_desc_not_avail string.
        text_topic_desc.setText(TextUtils.isEmpty(listItems.get(position).getDescription()) ?
                page.getResources().getString(R.string.text_desc_not_avail) : listItems.get(position).getDescription());
        ((TextView)page.findViewById(R.id.text_item_issue_status)).setText(listItems.get(position).getStatus());
        ((TextView)page.findViewById(R.id.text_topic_location)).setText(listItems.get(position).getGps_location());
        page.findViewById(R.id.text_topic_location).setSelected(true);
        // Checked in order on the lowercased status: "assigned" gives a blue banner, then
        // "accepted" a purple one, and any other status a red one with "is overdue" text. For
        // example, status "Accepted" with id 42 shows "cVIGIL ID:42 accepted by you". One of these
        // three texts always replaces the raw status set just above.
        if(listItems.get(position).getStatus().toLowerCase().contains("assigned")){
            ((TextView)page.findViewById(R.id.text_item_issue_status)).setText("cVIGIL ID:"+String.valueOf(listItems.get(position).getIncident_id()) + " assigned to you");
            page.findViewById(R.id.text_item_issue_status).setBackgroundColor(container.getResources().getColor(R.color.colorBlue));
        } else if(listItems.get(position).getStatus().toLowerCase().contains("accepted")){
            ((TextView)page.findViewById(R.id.text_item_issue_status)).setText("cVIGIL ID:"+String.valueOf(listItems.get(position).getIncident_id()) + " accepted by you");
            page.findViewById(R.id.text_item_issue_status).setBackgroundColor(container.getResources().getColor(R.color.colorPurple));
        }else{
            ((TextView)page.findViewById(R.id.text_item_issue_status)).setText("cVIGIL ID:"+String.valueOf(listItems.get(position).getIncident_id())+ " is overdue");
            page.findViewById(R.id.text_item_issue_status).setBackgroundColor(container.getResources().getColor(R.color.colorRed));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page View that instantiateItem returned.
        container.removeView((View) object);
    }


    public interface OnItemClickListener {
        void onItemClick(View view, IncidentResponse response);
    }
}
