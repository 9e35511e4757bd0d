/*
 * Pages through a comma-separated list of media paths in a ViewPager: each page shows a picture,
 * or a PDF or video icon chosen from the path's text, and keeps the resolved path as the image's
 * tag. A tap reads that tag back and hands PDFs to a viewing app, videos to a player action, and
 * anything else to GalleryActivity with the path in its extras.
 */
package in.nic.eci.cs.customui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import in.nic.eci.cs.R;
import in.nic.eci.cs.ui.GalleryActivity;

public class HelpAdapter extends PagerAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Both arrays start empty, so the one-argument constructor yields zero pages.
     */
    private int[] dataList = new int[0];
    private String[] urlList = new String[0];

    public HelpAdapter(Context context) {
        this.context = context;
    }


    public HelpAdapter(Context context, String urls) {
        this.context = context;

        try {
            // "a.jpg,,b.pdf" gives three entries, the middle one empty and left without an image;
            // trailing empty entries are dropped. A null urls throws here and is caught, leaving
            // the array empty.
            urlList = urls.split(",");

        } catch (Exception e) {

        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Inflated without a parent and added to container by hand below.
        View page = LayoutInflater.from(context).inflate(R.layout.content_help, null);
        page.findViewById(R.id.img_help).setOnClickListener(this);
        try {
            if (!TextUtils.isEmpty(urlList[position])) {
                String url = urlList[position];
                // Relative paths are resolved against the media host
                if(!TextUtils.isEmpty(url) && !url.contains("http")){
                    url="https://media.example/"+urlList[position];
                }
                // onClick reads this tag; a page whose entry is empty gets no tag.
                page.findViewById(R.id.img_help).setTag(url);
                // Only the substring decides the icon, so a path like x.pdf?id=1 still counts as a
                // PDF.
                if(url.contains(".pdf"))
                    ((SimpleDraweeView) page.findViewById(R.id.img_help)).setImageResource(R.drawable.ic_pdf_down);
                else if(url.contains(".mp4"))
                    ((SimpleDraweeView) page.findViewById(R.id.img_help)).setImageResource(R.drawable.ic_vid_play);

                else
                    ((SimpleDraweeView) page.findViewById(R.id.img_help)).setImageURI(Uri.parse(url));
            }
        } catch (Exception e) {

        }

        // The page itself is returned, which isViewFromObject compares against and destroyItem
        // removes.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        if (urlList != null) {
            return urlList.length;
        } else {
            return dataList.length;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override

    public void onClick(View v) {
        try {
            // An untagged image makes getTag() null; the exception is caught and the tap does
            // nothing.
            if (v instanceof SimpleDraweeView) {
                // The same ".pdf" check as the one used for the icon.
                if (v.getTag().toString().contains(".pdf")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(v.getTag().toString()));
                    ActivityCompat.startActivity(context,  i, null);
                }  else if (v.getTag().toString().contains(".mp4")) {
                    // Video paths go to whatever activity handles this fixed action with the
                    // parsed Uri.
                    Intent i = new Intent("com.google.android.exoplayer.monitor.action.VIEW", Uri.parse(v.getTag().toString()));
                    ActivityCompat.startActivity(context,  i, null);
                }else {
                    // Anything else opens GalleryActivity with the path under the "URL" extra.
                    Intent i = new Intent(context, GalleryActivity.class);
                    i.putExtra("URL",v.getTag().toString());
                    ActivityCompat.startActivity(context,  i, null);
                }
            }
        } catch (Exception e) {

        }

    }
}
