/*
 * Binds a list of incidents to RecyclerView rows. Each row shows age, a countdown, id, a favourite
 * checkbox, a media preview, location, submitter, status and an emphasize count. Two lists are
 * kept: mValues holds every incident and mValuesFiltered holds what is shown. getFilter rebuilds
 * the second from the first using an underscore-separated constraint, and every position lookup,
 * in binding and in onClick, reads mValuesFiltered. Favourites live in the shared string
 * MenuActivity.FAVOURITES as <id> tokens that the checkbox adds and removes, and clicks carry the
 * row position in the view tag to the topic or emphasize listener.
 */
package in.nic.eci.cs.customui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.Incident;
import in.nic.eci.cs.ui.MenuActivity;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ForumTopicsAdapter extends RecyclerView.Adapter<ForumTopicsAdapter.ViewHolder> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Filterable {

    /**
     * Full list as passed in; filtering reads it and never changes it.
     */
    private List<Incident> mValues;
    /**
     * Rows on screen. This starts as the same list object as mValues and is replaced by each
     * published filter result.
     */
    private List<Incident> mValuesFiltered;
    private OnTopicClickListener mTopicClickListener;
    private OnEmphasizeClickListener mEmphasizeClickListener;
    private OnTopicCheckListener mTopicCheckListener;
    /**
     * Red-tinted error icon for failed image loads. It is reloaded on every onCreateViewHolder and
     * shared by all rows.
     */
    private Drawable failureDrawable;


    public ForumTopicsAdapter(List<Incident> items, OnTopicClickListener topicClickListener, OnTopicCheckListener topicCheckListener, OnEmphasizeClickListener emphasizeClickListener ) {
        mValues = items;
        mValuesFiltered = mValues;
        mTopicClickListener = topicClickListener;
        mTopicCheckListener = topicCheckListener;
        mEmphasizeClickListener = emphasizeClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.incident_list_item, parent, false);
        failureDrawable = view.getResources().getDrawable(R.drawable.ic_error_black_96dp);
        DrawableCompat.setTint(failureDrawable, Color.RED);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Holders are kept out of recycling, so each one keeps its own CountDownTimer and bound
        // incident for the row it was made for.
        holder.setIsRecyclable(false);

        holder.mItem = mValuesFiltered.get(position);

        // The result of Utility.getDateDays is compared with the string "0". A same-day incident
        // shows the posted-today text, and any other result is put into format_posted_back.
        if("0".equals(Utility.getDateDays(holder.mItem.getCreated_at()))) {
            holder.text_item_issue_posted_ago.setText(holder.text_item_issue_posted_ago.getResources().getString(R.string.posted_today));
        }
        else {
            holder.text_item_issue_posted_ago.setText(String.format(holder.text_item_issue_posted_ago.getResources().getString(R.string.format_posted_back), Utility.getDateDays(holder.mItem.getCreated_at())));
        }

        try {
            // A countdown from an earlier bind of this holder stops before the row is bound again.
            if (holder.timer != null) {
                holder.timer.cancel();
            }
            // A creation time that cannot be parsed throws here, and the catch below leaves the
            // timer text unchanged.
            long createdMillis = Constants.sdfDate.parse(holder.mItem.getCreated_at()).getTime();

            // countdown length in seconds
            double timerSecs = Constants.TIMER_SEC;

            long elapsedMillis = System.currentTimeMillis() - createdMillis;
            long elapsedSecs = elapsedMillis / 1000;
            // Example with a 900-second limit and an incident created 300 seconds ago: elapsedSecs
            // is 300 and remainingSecs is 600, so the countdown runs 600000 ms with one tick per
            // second.
            long remainingSecs = (long)(timerSecs-elapsedSecs);

            // Exactly at the limit, the else branch still runs with zero time remaining, and the
            // timer's onFinish shows the overdue text.
            if(elapsedSecs > timerSecs) {
                holder.text_item_issue_timer.setText(holder.text_item_issue_timer.getResources().getString(R.string.overdue));
            }
            else {
                holder.timer = new CountDownTimer(remainingSecs * 1000, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // Shows minutes and leftover seconds. At 125000 ms left, toMinutes gives 2
                        // and 125 minus 120 gives 5; each is passed through format_count and the
                        // two are joined by a colon.
                        holder.text_item_issue_timer.setText(String.format(holder.text_item_issue_timer.getResources().getString(R.string.format_count), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))  + ":" + String.format(holder.text_item_issue_timer.getResources().getString(R.string.format_count), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    }

                    public void onFinish() {
                        holder.text_item_issue_timer.setText(holder.text_item_issue_timer.getResources().getString(R.string.overdue));
                    }
                };
                holder.timer.start();
            }
        }
        catch (Exception e) {}

        holder.text_item_issue_id.setText(String.format(holder.text_item_issue_posted_ago.getResources().getString(R.string.format_cvigil_id), holder.mItem.getIncident_id()));

        // The angle brackets delimit each id, so id 12 does not match inside the token for id 112.
        holder.check_item_issue_fav.setChecked(MenuActivity.FAVOURITES.contains("<" + String.valueOf(holder.mItem.getIncident_id()) + ">"));

        holder.check_item_issue_fav.setTag(holder.mItem.getIncident_id());
        // Adding checks for the token first, so it is stored only once; removing uses replace,
        // which drops every copy. The change goes straight into the static MenuActivity.FAVOURITES
        // string.
        holder.check_item_issue_fav.setOnCheckedChangeListener((buttonView, isChecked) -> {

            String favourite = "<" + String.valueOf(holder.mItem.getIncident_id()) + ">";

            if(isChecked) {
                if (!MenuActivity.FAVOURITES.contains(favourite)) {
                    MenuActivity.FAVOURITES = MenuActivity.FAVOURITES.concat(favourite);
                }
            }
            else {
                MenuActivity.FAVOURITES = MenuActivity.FAVOURITES.replace(favourite, "");
            }
        });

        holder.text_item_issue_category.setText(holder.mItem.getCategory());

        // Any URL containing .pdf gets a PDF icon, and any containing mp4 gets a video icon; only
        // other URLs are loaded as images. The .pdf test comes first, so a URL containing both
        // shows the PDF icon.
        if(holder.mItem.getMedia_url().contains(".pdf")) {
            holder.img_issue_static_map.setImageResource(R.drawable.ic_pdf_down);
        }
        else if(holder.mItem.getMedia_url().contains("mp4")) {
            holder.img_issue_static_map.setImageResource(R.drawable.ic_vid_play);
        }
        else {
            // Fresco decodes the image scaled for a 200 by 300 target, and passing the old
            // controller lets Fresco reuse it for the new request.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(holder.mItem.getMedia_url()))
                    .setResizeOptions(new ResizeOptions(200, 300))
                    .build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
            builder.setOldController(holder.img_issue_static_map.getController());
            builder.setImageRequest(request);
            DraweeController controller = builder.build();
            holder.img_issue_static_map.setController(controller);
            ProgressBarDrawable progressDrawable = new ProgressBarDrawable();
            progressDrawable.setColor(Color.parseColor("#49ACE1"));
            progressDrawable.setBackgroundColor(Color.parseColor("#28303A"));
            progressDrawable.setRadius(3);
            // A progress bar is drawn while the image loads, and failureDrawable replaces the
            // image if the load fails.
            holder.img_issue_static_map.getHierarchy().setProgressBarImage(progressDrawable);
            holder.img_issue_static_map.getHierarchy().setFailureImage(failureDrawable, ScalingUtils.ScaleType.CENTER_INSIDE);
        }

        holder.text_item_issue_location.setText(holder.mItem.getGps_location());

        // Name and mobile are shown together, and only when a username object exists with a
        // non-empty name; otherwise both are hidden.
        if(holder.mItem.getUsername() != null) {
            if(TextUtils.isEmpty(holder.mItem.getUsername().getName())) {
                holder.text_item_issue_submitter_name.setVisibility(View.GONE);
                holder.text_item_issue_submitter_mobile.setVisibility(View.GONE);
            }
            else {
                holder.text_item_issue_submitter_name.setVisibility(View.VISIBLE);
                holder.text_item_issue_submitter_name.setText(holder.mItem.getUsername().getName());
                holder.text_item_issue_submitter_mobile.setVisibility(View.VISIBLE);
                holder.text_item_issue_submitter_mobile.setText(holder.mItem.getUsername().getMobile_number());
            }
        }
        else {
            holder.text_item_issue_submitter_name.setVisibility(View.GONE);
            holder.text_item_issue_submitter_mobile.setVisibility(View.GONE);
        }

        try {
            String statusText;
            // Statuses are matched as lower-case substrings in this order, and the first match
            // picks the text and marker, so "Rejected" goes with the dispatcher case. Anything
            // that matches none of the first three, such as "closed", falls to the decided case. A
            // null status throws, and the catch leaves both status texts and the marker as they
            // were.
            if (holder.mItem.getStatus().toLowerCase().contains("new") || holder.mItem.getStatus().toLowerCase().contains("rejected")) {
                statusText = holder.text_item_issue_current.getResources().getString(R.string.text_with_dispatcher);
                holder.img_item_issue_status.setImageResource(R.drawable.ic_marker_new_1);
            } else if (holder.mItem.getStatus().toLowerCase().contains("accepted") || holder.mItem.getStatus().toLowerCase().contains("assigned")) {
                statusText = holder.text_item_issue_current.getResources().getString(R.string.text_with_investigator);
                holder.img_item_issue_status.setImageResource(R.drawable.ic_marker_assigned_1);
            } else if (holder.mItem.getStatus().toLowerCase().contains("replied")) {
                statusText = holder.text_item_issue_current.getResources().getString(R.string.text_with_ro);
                holder.img_item_issue_status.setImageResource(R.drawable.ic_marker_replied_1);
            } else {
                statusText = holder.text_item_issue_current.getResources().getString(R.string.text_decided);
                holder.img_item_issue_status.setImageResource(R.drawable.ic_marker_decided_1);
            }

            holder.text_item_issue_current.setText(statusText);
            holder.text_item_issue_current_date.setText(holder.mItem.getUpdated_at());
        }
        catch (Exception e) {}

        holder.text_emphasize_count.setText(String.valueOf(holder.mItem.getHighlight_count()));

        // Uses INVISIBLE rather than GONE, so a zero count still keeps its place in the layout.
        if(holder.mItem.getHighlight_count() == 0)
            holder.text_emphasize_count.setVisibility(View.INVISIBLE);
        else
            holder.text_emphasize_count.setVisibility(View.VISIBLE);

        holder.fab_highlight.setOnClickListener(this);
        holder.fab_emphasize.setOnClickListener(this);
        holder.mView.setOnClickListener(this);
        // The adapter position is stored in each tag, and onClick converts it back to an index
        // into mValuesFiltered.
        holder.fab_highlight.setTag(position);
        holder.fab_emphasize.setTag(position);
        holder.mView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mValuesFiltered.size();
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // The constraint has up to five underscore-separated parts: location tokens,
                // category tokens and status tokens, then a part that is "-" to drop incidents
                // with no submitter mobile, and a part that is "-" to drop incidents that have
                // one.
                String filterString = charSequence.toString();
                String[] myFilters = filterString.split("_");
                // The shown list is swapped only in publishResults, on the main thread.
                FilterResults filterResults = new FilterResults();
                boolean eligibleForState;
                boolean eligibleForDistrict;
                boolean eligibleForAssemblyConstituency;
                boolean eligibleForFlyingSquad;
                boolean eligibleForCategory;
                boolean eligibleForStatus;
                boolean eligibleForSubmitter;
                boolean eligibleForSubmitterExclude;

                // Any constraint that occurs inside this all-selected string, including the empty
                // one, shows the whole list without checking each incident.
                if("<st><dist><ac><fst>_<Money Distribution><Gifts/Coupons Distribution><Liquor Distribution><Posters/Banners without permission><Display of Firearms, Intimidation><Vehicle or Convoy without permission><Paid News><Property Defacement><Transportation of Voters on Polling day><Campaigning within 200m of polling booth><Campaigning during ban period><Religious or Communal speeches/messages><Use of time bound speakers><Posters without mandatory declaration><Others>_<new><assignedaccepted><replied><droppedbydcc><droppedbyro><disposedescalated>_anonymous_logged".contains(charSequence.toString())) {
                    filterResults.values = mValues;
                }
                else {

                    ArrayList<Incident> filteredList = new ArrayList<>();

                    // Each incident must pass every test. A test whose part is missing, or that
                    // throws, lets the incident through.
                    for (Incident incident : mValues) {

                        try {
                            eligibleForState = false;
                            eligibleForDistrict = false;
                            eligibleForAssemblyConstituency = false;
                            eligibleForFlyingSquad = false;

                            // Location is checked as a chain: a level is tested only when the
                            // level above passed. Each level passes on its wildcard token, such as
                            // <st>, or on the incident's own code, as in <st5> for state code 5.
                            // Inside the try, the flying-squad result can be true only when all
                            // four levels passed, so it alone is used at the end.
                            if (myFilters[0].contains("<st>"))
                                eligibleForState = true;
                            else if (myFilters[0].contains("<st".concat(incident.getComplaint_state_code()).concat(">")))
                                eligibleForState = true;

                            if (eligibleForState) {
                                if (myFilters[0].contains("<dist>"))
                                    eligibleForDistrict = true;
                                else if (myFilters[0].contains("<dist".concat(incident.getComplaint_district_code()).concat(">")))
                                    eligibleForDistrict = true;
                            }
                            if (eligibleForDistrict) {
                                if (myFilters[0].contains("<ac>"))
                                    eligibleForAssemblyConstituency = true;
                                else if (myFilters[0].contains("<ac".concat(incident.getComplaint_ac_code()).concat(">")))
                                    eligibleForAssemblyConstituency = true;
                            }
                            if (eligibleForAssemblyConstituency) {
                                if (myFilters[0].contains("<fst>"))
                                    eligibleForFlyingSquad = true;
                                else if (myFilters[0].contains("<fst".concat(incident.getFlying_squad_id()).concat(">")))
                                    eligibleForFlyingSquad = true;
                            }
                        }
                        catch (Exception e) {
                            // A null code at any level reached makes concat throw, so the incident
                            // passes on location as a whole.
                            eligibleForState = true;
                            eligibleForDistrict = true;
                            eligibleForAssemblyConstituency = true;
                            eligibleForFlyingSquad = true;
                        }

                        eligibleForCategory = true;

                        try {
                            // Categories are matched as whole <name> tokens, so a category must
                            // appear in the part exactly as the incident holds it, case included.
                            if (myFilters[1].contains("<".concat(incident.getCategory()).concat(">")))
                                eligibleForCategory = true;
                            else
                                eligibleForCategory = false;
                        } catch (Exception e) {
                            eligibleForCategory = true;
                        }

                        eligibleForStatus = true;

                        try {
                            // The incident's filter status is lower-cased before the lookup, so
                            // status tokens in the constraint must be lower case, as in <replied>.
                            if (myFilters[2].contains("<".concat(incident.getStatusForFilter().toLowerCase()).concat(">")))
                                eligibleForStatus = true;
                            else
                                eligibleForStatus = false;
                        } catch (Exception e) {
                            eligibleForStatus = true;
                        }

                        eligibleForSubmitter = true;

                        try {
                            // With "-" in this part, incidents with no username or an empty mobile
                            // number are dropped. Any other value, such as the "anonymous" of the
                            // all-selected string, keeps them.
                            if ("-".equals(myFilters[3]) && (incident.getUsername() == null || TextUtils.isEmpty(incident.getUsername().getMobile_number())))
                                eligibleForSubmitter = false;
                        } catch (Exception e) {
                            eligibleForSubmitter = true;
                        }


                        eligibleForSubmitterExclude = true;

                        try {
                            // With "-" in this part, incidents that have a mobile number are
                            // dropped, so setting both parts to "-" leaves no incident.
                            if ("-".equals(myFilters[4]) && incident.getUsername() != null && !TextUtils.isEmpty(incident.getUsername().getMobile_number()))
                                eligibleForSubmitterExclude = false;
                        } catch (Exception e) {
                        }


                        if (eligibleForFlyingSquad && eligibleForCategory && eligibleForStatus && eligibleForSubmitter && eligibleForSubmitterExclude) {
                            filteredList.add(incident);
                        }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread, where the adapter reads the list.
                mValuesFiltered = (ArrayList<Incident>) filterResults.values;
                // Rebinds every visible row; each bind cancels the row's old countdown and starts
                // a new one.
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a topic listener, and that includes the emphasize button. Any
        // exception inside is dropped.
        if (null != mTopicClickListener) {
            int id = v.getId();

            try {
                switch (id) {
                    case R.id.fab_highlight:
                        mTopicClickListener.onTopicClick(v, mValuesFiltered.get(Integer.valueOf(v.getTag().toString())));
                        break;
                    case R.id.fab_emphasize:
                        mEmphasizeClickListener.onEmphasizeClick(v, Integer.valueOf(v.getTag().toString()), mValuesFiltered.get(Integer.valueOf(v.getTag().toString())));
                        ((TextView) ((ViewGroup) v.getParent()).getChildAt(1)).setText(String.valueOf(Integer.valueOf(((TextView) ((ViewGroup) v.getParent()).getChildAt(1)).getText().toString().trim()) + 1));
                        // A count that was 0 and hidden becomes 1 and is made visible.
                        if(Integer.valueOf(((TextView) ((ViewGroup) v.getParent()).getChildAt(1)).getText().toString().trim()) >= 0)
                            ((ViewGroup) v.getParent()).getChildAt(1).setVisibility(View.VISIBLE);
                        break;
                    default:
                        mTopicClickListener.onTopicClick(v, mValuesFiltered.get(Integer.valueOf(v.getTag().toString())));
                        break;
                }
            }
            catch (Exception e) {}
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (null != mTopicCheckListener) {
            try {
                // Forwards the id and title stored under the tag_id and tag_title keys. If either
                // tag is missing, toString throws and the listener is not called.
                mTopicCheckListener.onTopicCheck(buttonView, buttonView.getTag(R.integer.tag_id).toString(), buttonView.getTag(R.integer.tag_title).toString(), isChecked);
            }
            catch (Exception e) {}
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Root row view; a click on it is handled by the default branch of onClick.
         */
        final View mView;

        final TextView text_item_issue_posted_ago;
        final TextView text_item_issue_timer;
        final TextView text_item_issue_id;
        final CheckBox check_item_issue_fav;
        final TextView text_item_issue_category;
        final SimpleDraweeView img_issue_static_map;
        final TextView text_item_issue_location;
        final TextView text_item_issue_submitter_name;
        final TextView text_item_issue_submitter_mobile;
        final TextView text_item_issue_current;
        final TextView text_item_issue_current_date;
        final ImageView img_item_issue_status;
        final TextView text_emphasize_count;
        final ImageView fab_highlight;
        final ImageView fab_emphasize;
        final LinearLayout lin_item_issue_highlighted;
        /**
         * Incident most recently bound to this holder; the favourite listener reads its id when
         * the checkbox is toggled.
         */
        Incident mItem;
        /**
         * Countdown started by the last bind, cancelled before the next bind replaces it.
         */
        CountDownTimer timer;

        ViewHolder(View view) {
            super(view);
            mView = view;
            text_item_issue_posted_ago = view.findViewById(R.id.text_item_issue_posted_ago);
            text_item_issue_timer = view.findViewById(R.id.text_item_issue_timer);
            text_item_issue_id = view.findViewById(R.id.text_item_issue_id);
            check_item_issue_fav = view.findViewById(R.id.check_item_issue_fav);
            text_item_issue_category = view.findViewById(R.id.text_item_issue_category);
            img_issue_static_map = view.findViewById(R.id.img_issue_static_map);
            text_item_issue_submitter_name = view.findViewById(R.id.text_item_issue_submitter_name);
            text_item_issue_location = view.findViewById(R.id.text_item_issue_location);
            text_item_issue_submitter_mobile = view.findViewById(R.id.text_item_issue_submitter_mobile);
            text_item_issue_current = view.findViewById(R.id.text_item_issue_current);
            text_item_issue_current_date = view.findViewById(R.id.text_item_issue_current_date);
            text_emphasize_count = view.findViewById(R.id.text_emphasize_count);
            img_item_issue_status = view.findViewById(R.id.img_item_issue_status);
            fab_highlight = view.findViewById(R.id.fab_highlight);
            fab_emphasize = view.findViewById(R.id.fab_emphasize);
            lin_item_issue_highlighted = view.findViewById(R.id.lin_item_issue_highlighted);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public interface OnTopicClickListener {
        /**
         * Called for a row click, or for the highlight button, with the incident at that position.
         */
        void onTopicClick(View view, Incident item);
    }

    public interface OnEmphasizeClickListener {
        /**
         * Called from the emphasize button with the position and the incident, before the shown
         * count is raised.
         */
        void onEmphasizeClick(View view, int position, Incident item);
    }

    public interface OnTopicCheckListener {
        /**
         * Receives the topic id and title taken from the check view's tags, and the new checked
         * state.
         */
        void onTopicCheck(View view, String topicId, String title, Boolean isChecked);
    }
}
