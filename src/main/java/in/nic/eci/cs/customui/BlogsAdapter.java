package in.nic.eci.cs.customui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.NewsDetailResponse;

import java.util.ArrayList;

/**
 * Pager adapter that builds one page per news item, showing its title, HTML description in a
 * WebView, and an optional image.
 */
public class BlogsAdapter extends PagerAdapter {

    private ArrayList<NewsDetailResponse> dataList;
    private Context context;


    public BlogsAdapter(ArrayList<NewsDetailResponse> dataList, Context pContext) {
        this.context = pContext;
        this.dataList = dataList;
    }

    /**
     * The page view is created per call and never reused; destroyItem removes it again, and
     * isViewFromObject relies on the returned object being that same view.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.content_blog, null);
        // Set the title and other details.
        TextView textTitle = view.findViewById(R.id.text_full_title);
        textTitle.setText(dataList.get(position).getTitle());

        WebView webView = view.findViewById(R.id.webview);
        // The description is treated as a complete HTML document encoded as UTF-8. It is loaded
        // as is, so a '%' or '#' in it is not read as URL encoding.
        webView.loadDataWithBaseURL(null, dataList.get(position).getDescription(), "text/html", "UTF-8", null);

        // Set the image view. Using third party library.
        ImageView imgView = view.findViewById(R.id.imgFull);
        String url = dataList.get(position).getImage();
        // The image load is skipped for a null or empty URL, so the ImageView keeps whatever the
        // layout supplies.
        if (!TextUtils.isEmpty(url)) {
            GlideApp.with(context)
                    .load(Uri.parse(dataList.get(position).getImage()))
                    .into(imgView);
        }

        // Add the view to the view pager.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
