/*
 * Binds a list of news items to gallery rows in a RecyclerView: each row shows the item's title
 * and, through Fresco, an image decoded at reduced size, with a play icon laid over it when the
 * item has a url. onCreateViewHolder inflates a row and ViewHolder caches its title and image
 * views once; onBindViewHolder then fills them for a position and wires the image tap to the
 * listener, which gets the view, the item and the row's current position.
 */
package in.nic.eci.cs.customui;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScaleTypeDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.NewsDetailResponse;

import java.util.List;

public class GalleryRecyclerViewAdapter extends RecyclerView.Adapter<GalleryRecyclerViewAdapter.ViewHolder>   {

    /**
     * Backing list, held by reference rather than copied; getItemCount and onBindViewHolder read
     * it directly, so it must be non-null and any change to it needs a notify call on the adapter.
     */
    private final List<NewsDetailResponse> mNewsDetailResponseList;
    private final Context mContext;
    private final OnListFragmentInteractionListener mListener;
    /**
     * One play-icon drawable built once here and shared as the overlay of every row whose item has
     * a url.
     */
    private final ScaleTypeDrawable vid_overlay;

    public GalleryRecyclerViewAdapter(Context context, List<NewsDetailResponse> items, OnListFragmentInteractionListener listener) {
        mNewsDetailResponseList = items;
        mContext = context;
        mListener = listener;
        vid_overlay = new ScaleTypeDrawable(mContext.getResources().getDrawable(R.drawable.ic_vid_play), ScalingUtils.ScaleType.FIT_CENTER);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_gallery_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click lambda reads holder.mItem at tap time, so it sees whatever item was last bound
        // to this recycled holder.
        holder.mItem = mNewsDetailResponseList.get(position);
        holder.mTitle.setText(holder.mItem.getTitle());
        // Selecting the TextView is what lets it scroll when the layout gives it marquee
        // ellipsizing.
        holder.mTitle.setSelected(true);
        holder.mImage.setOnClickListener(v -> {
            if (null != mListener) {
                // getAdapterPosition is read at tap time, so it reflects list moves since binding;
                // it is NO_POSITION while the row is being removed.
                mListener.onListFragmentInteraction(v, holder.mItem, holder.getAdapterPosition());
            }
        });
        // An empty or null image string clears the image and overlay a recycled row showed.
        if (holder.mItem.getImage() != null && !TextUtils.isEmpty(holder.mItem.getImage())) {
            Uri imageUri = Uri.parse(holder.mItem.getImage());
            // Decode the image to the resolution we display it at
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                    .setResizeOptions(ResizeOptions.forDimensions(320, 240)).build();
            // Set controller builder
            PipelineDraweeControllerBuilder controllerBuilder =
                    Fresco.newDraweeControllerBuilder()
                            .setOldController(holder.mImage.getController());
            // Passing the old controller lets Fresco reuse it for this recycled view instead of
            // allocating a new one.
            controllerBuilder.setImageRequest(request);
            AbstractDraweeController controller = controllerBuilder.build();
            // The play icon shows only for an item with a url; it is cleared for the others.
            holder.mImage.getHierarchy().setOverlayImage(holder.mItem.getUrl() != null ? vid_overlay : null);

            // Setting the controller last attaches the request built above to the view, replacing
            // the row's previous one.
            holder.mImage.setController(controller);
        } else {
            holder.mImage.setImageURI((Uri) null);
            holder.mImage.getHierarchy().setOverlayImage(null);
        }

    }
    public static  Spanned fromHtml(String html){
        // Converts HTML to a Spanned, using the flags overload on Android N and above
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        else {
            // Before API 24 only the one-argument form exists.
            return Html.fromHtml(html);
        }
    }
    @Override
    public int getItemCount() {
        return mNewsDetailResponseList.size();
    }
    /**
     * Views are looked up once per holder so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        TextView mTitle;
        SimpleDraweeView mImage;
        public NewsDetailResponse mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.tv_title);
            mImage = view.findViewById(R.id.iv_image);

        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText() + "'";
        }
    }

    /**
     * Callback for an image tap; position can be NO_POSITION as noted in onBindViewHolder.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(View view, NewsDetailResponse newsDetailResponse, int position);
    }
}
