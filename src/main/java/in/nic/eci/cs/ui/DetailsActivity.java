/*
 * Shows one incident passed in as a parcelable "ISSUE" extra and lets the user set highlight flags
 * on it. onCreate binds the views and reads the incident. init then builds two image pagers with
 * dot indicators, and setupData fills the text fields, shows or hides cards by which detail
 * objects are present, and attaches the pager adapters. The citizen image is loaded last with
 * Glide. The highlight button joins the checked boxes' tags into a comma list and sends it through
 * Utility, and handleMessage reports the outcome in a Snackbar; RESULT_OK is set only after a
 * successful report screen or the Snackbar's Done action.
 */
package in.nic.eci.cs.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;

import in.nic.eci.cs.R;
import in.nic.eci.cs.customui.GlideApp;
import in.nic.eci.cs.customui.HelpAdapter;
import in.nic.eci.cs.models.ECIResponse;
import in.nic.eci.cs.models.Incident;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.Utility;

/**
 * Serves as its own page-change listener for the follow-up image pager and as a Handler.Callback
 * whose handleMessage deals with highlight replies.
 */
public class DetailsActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, Handler.Callback {

    /**
     * Adapters for the two pagers, created in setupViewPager from the raw comma-separated file
     * lists of the follow-up reply and the observer.
     */
    HelpAdapter adapter;
    HelpAdapter adapterObserver;
    View card_details_dcc;
    View card_details_obs_report;
    View card_details_fu_report;
    View card_details_ro_report;
    View lin_details_pager, lin_obs_details_pager;
    TextView text_details_id, text_details_date, text_details_location, text_details_landmark,
            text_details_submitted_at, text_details_category, text_details_description,
            text_details_title_complaint, text_details_title_report,
            text_details_fu_name, text_details_fu_team, text_details_fu_mobile,
            text_details_dcc_state, text_details_dcc_distt, text_details_dcc_name, text_details_dcc_investigator, text_details_dcc_assigned_at,
            text_details_obs_name, text_details_obs_code, text_details_observer_at,
            text_details_obs_location, text_details_obs_mobile, text_details_obs_report,
            text_details_ro_name, text_details_ro_ac, text_details_ro_status, text_details_ro_cit_remarks,
            text_details_ro_int_remarks, text_details_ro_desg, text_details_ro_datetime;
    CheckBox check_highlight_1, check_highlight_2, check_highlight_3, check_highlight_4;
    ImageView img_details_citizen;
    LinearLayout viewPagerCountDots;
    TextView text_details_fu_location;
    /**
     * Indicator dots for the follow-up and observer pagers; each array has exactly dotsCount or
     * dotsCountObs entries and stays null when its count is 0.
     */
    private ImageView[] dots, dotsObs;
    /**
     * Number of comma-separated entries in the follow-up file list; stays 0 when that list is
     * null, because the split throws and the exception is swallowed.
     */
    private int dotsCount = 0;
    private int dotsCountObs = 0;
    TextView text_details_citizen_name, text_details_citizen_mobile;
    TextView title_details_fu_report, text_details_fu_report;
    ViewPager pager_details_fu_images, pager_details_obs_images;
    LinearLayout img_no_obs_images;
    private LinearLayout pager_indicator, pager_indicator_obs;
    private ImageView img_no_images, img_no_images_obs;

    /**
     * Read from the intent in onCreate before init and setupData run; init, setupData and the
     * click handlers dereference it without a null check.
     */
    private Incident incident;
    /**
     * Request code used to launch RaidActivity from the follow-up report card; onActivityResult
     * matches on it.
     */
    public static int REQ_REPORT = 1235;
    /**
     * Progress indicator shown while a highlight request is pending; it is cancelled and cleared
     * both before a new request and when any message arrives.
     */
    private ECILoader pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        card_details_dcc = findViewById(R.id.card_details_dcc);
        card_details_obs_report = findViewById(R.id.card_details_obs_report);
        card_details_fu_report = findViewById(R.id.card_details_fu_report);
        // The lambda reads incident only on tap, which comes after incident is assigned below; the
        // incident id goes to RaidActivity as the string extra "ID".
        card_details_fu_report.setOnClickListener(view -> startActivityForResult(new Intent(this, RaidActivity.class)
                .putExtra("ID", String.valueOf(incident.getIncident_id())), REQ_REPORT));
        lin_details_pager = findViewById(R.id.lin_details_pager);
        lin_obs_details_pager = findViewById(R.id.lin_obs_details_pager);
        text_details_id = findViewById(R.id.text_details_id);
        text_details_date = findViewById(R.id.text_details_date);
        img_details_citizen = findViewById(R.id.img_details_citizen);
        text_details_location = findViewById(R.id.text_details_location);
        text_details_landmark = findViewById(R.id.text_details_landmark);
        text_details_submitted_at = findViewById(R.id.text_details_submitted_at);
        text_details_category = findViewById(R.id.text_details_category);
        text_details_citizen_name = findViewById(R.id.text_details_citizen_name);
        text_details_citizen_mobile = findViewById(R.id.text_details_citizen_mobile);
        text_details_description = findViewById(R.id.text_details_description);
        text_details_title_complaint = findViewById(R.id.text_details_title_complaint);
        text_details_title_report = findViewById(R.id.text_details_title_report);
        text_details_fu_location = findViewById(R.id.text_details_fu_location);
        title_details_fu_report = findViewById(R.id.title_details_fu_report);
        text_details_fu_report = findViewById(R.id.text_details_fu_report);
        pager_details_fu_images = findViewById(R.id.pager_details_fu_images);
        text_details_fu_name = findViewById(R.id.text_details_fu_name);
        text_details_fu_team = findViewById(R.id.text_details_fu_team);
        text_details_fu_mobile = findViewById(R.id.text_details_fu_mobile);
        text_details_dcc_state = findViewById(R.id.text_details_dcc_state);
        text_details_dcc_distt = findViewById(R.id.text_details_dcc_distt);
        text_details_dcc_name = findViewById(R.id.text_details_dcc_name);
        text_details_dcc_investigator = findViewById(R.id.text_details_dcc_investigator);
        text_details_dcc_assigned_at = findViewById(R.id.text_details_dcc_assigned_at);
        text_details_obs_name = findViewById(R.id.text_details_obs_name);
        text_details_obs_code = findViewById(R.id.text_details_obs_code);
        text_details_obs_location = findViewById(R.id.text_details_obs_location);
        text_details_obs_mobile = findViewById(R.id.text_details_obs_mobile);
        text_details_obs_report = findViewById(R.id.text_details_obs_report);
        text_details_observer_at = findViewById(R.id.text_details_observer_at);
        card_details_ro_report = findViewById(R.id.card_details_ro_report);
        text_details_ro_name = findViewById(R.id.text_details_ro_name);
        text_details_ro_ac = findViewById(R.id.text_details_ro_ac);
        text_details_ro_status = findViewById(R.id.text_details_ro_status);
        text_details_ro_cit_remarks = findViewById(R.id.text_details_ro_cit_remarks);
        text_details_ro_int_remarks = findViewById(R.id.text_details_ro_int_remarks);
        text_details_ro_desg = findViewById(R.id.text_details_ro_desg);
        text_details_ro_datetime = findViewById(R.id.text_details_ro_datetime);
        check_highlight_1 = findViewById(R.id.check_highlight_1);
        check_highlight_2 = findViewById(R.id.check_highlight_2);
        check_highlight_3 = findViewById(R.id.check_highlight_3);
        check_highlight_4 = findViewById(R.id.check_highlight_4);
        findViewById(R.id.btn_highlight).setOnClickListener(view -> highlightIncident());
        img_details_citizen.setOnClickListener(view -> {
            Intent intent;
            // A URL containing "mp4" anywhere is treated as video and opened through an implicit
            // intent with that action string and the URL as data; everything else opens
            // GalleryActivity with the URL in the "URL" extra.
            if (incident.getMedia_url().contains("mp4")) {
                intent = new Intent("com.google.android.exoplayer.monitor.action.VIEW"
                        , Uri.parse(incident.getMedia_url()));//Involving exoplayer
            } else {
                intent = new Intent(this, GalleryActivity.class);
                intent.putExtra("URL", incident.getMedia_url());
            }
            startActivity(intent);
        });

        viewPagerCountDots = findViewById(R.id.viewPagerCountDots);

        // incident has to be set here, before init and setupData, because both read it; init also
        // builds the dot indicators before setupData attaches the adapters.
        incident = getIntent().getParcelableExtra("ISSUE");
        init();
        setupData();
        // Transition names exist only from API 21, hence the version check; a shared-element
        // transition needs the same name on the source view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            img_details_citizen.setTransitionName("image");
        }
        // For video the play-icon drawable is shown instead of a frame from the file, using the
        // same mp4 substring test as the click handler.
        if (incident.getMedia_url().contains("mp4")) {
            GlideApp.with(this)
                    .load(R.drawable.ic_vid_play)
                    .listener(new RequestListener<Drawable>() {
                        // Both outcomes call supportStartPostponedEnterTransition, so a postponed
                        // enter transition is released even when the load fails; returning false
                        // lets Glide apply the resource or error drawable itself.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            supportStartPostponedEnterTransition();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            supportStartPostponedEnterTransition();
                            return false;
                        }
                    })
                    .placeholder(R.drawable.ic_placeholder)
                    .into(img_details_citizen);
        } else {
            // An empty or null URL skips loading and leaves the view's layout image; otherwise the
            // URL is loaded, cropped to fill the view, with the same transition-releasing
            // listener.
            if (!TextUtils.isEmpty(incident.getMedia_url()))
                GlideApp.with(this)
                        .load(Uri.parse(incident.getMedia_url()))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                supportStartPostponedEnterTransition();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                supportStartPostponedEnterTransition();
                                return false;
                            }
                        })
                        .placeholder(R.drawable.ic_placeholder)
                        .centerCrop()
                        .into(img_details_citizen);
        }


    }

    /**
     * A RESULT_OK for REQ_REPORT closes this screen with RESULT_OK as well, so the list reloads. Other
     * request codes and results leave it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (DetailsActivity.REQ_REPORT == requestCode) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Cancels the progress indicator for every message, whatever its arg1, and the method
        // returns true so the message counts as handled.
        if (pd != null) {
            pd.cancel();
            pd = null;
        }
        if (msg.arg1 == Constants.kHighlightIncident) {
            // runOnUiThread runs the block at once on the main thread, or posts it there from any
            // other thread, so the Snackbar is always built on the UI thread.
            runOnUiThread(() -> {
                // Failure covers any obj that is not an ECIResponse, including null, and any
                // response whose getSuccess is false.
                if (!(msg.obj instanceof ECIResponse) || !((ECIResponse) msg.obj).getSuccess()) {
                    Snackbar.make(findViewById(R.id.btn_highlight), R.string.message_highlight_failed, Snackbar.LENGTH_LONG).show();
                    return;
                }
                // On success the screen stays open; only tapping the Done action sets RESULT_OK
                // and finishes, and a dismissed Snackbar leaves the screen as it is.
                Snackbar.make(findViewById(R.id.btn_highlight), R.string.message_highlight_success, Snackbar.LENGTH_LONG).setAction(R.string.text_done, view -> {
                    setResult(RESULT_OK);
                    finish();
                }).show();
            });
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The about item is consumed here but triggers no action.
        if (id == R.id.action_about) {
            return true;
        }
        // Up finishes the screen but still falls through to super, whose return value is reported.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back only finishes; no result is set here, so the caller gets RESULT_CANCELED unless a
        // result was set earlier.
        finish();

    }

    private void highlightIncident() {
        // A loader still showing from an earlier tap is cancelled first, so pd only ever tracks
        // one.
        if (pd != null) {
            pd.cancel();
            pd = null;
        }
        pd = ECILoader.show(this);
        // Builds the list from the checked boxes' tags in box order, each followed by a comma.
        // Boxes disabled by setupData stay checked, so flags already stored on the incident are
        // sent again along with any new ones.
        String highlights = "";
        if (check_highlight_1.isChecked()) {
            highlights = highlights.concat(check_highlight_1.getTag().toString())
                    .concat(",");
        }
        if (check_highlight_2.isChecked()) {
            highlights = highlights.concat(check_highlight_2.getTag().toString())
                    .concat(",");
        }
        if (check_highlight_3.isChecked()) {
            highlights = highlights.concat(check_highlight_3.getTag().toString())
                    .concat(",");
        }
        if (check_highlight_4.isChecked()) {
            highlights = highlights.concat(check_highlight_4.getTag().toString())
                    .concat(",");
        }
        // Drop the trailing separator, if any box was checked
        int lastSeparator = highlights.lastIndexOf(",");
        // Worked example: boxes 1 and 3 checked with tags A and C give "A,C,"; lastIndexOf returns
        // 3 and "A,C" is sent. With nothing checked the string stays empty, lastIndexOf is -1, and
        // an empty list is sent.
        Utility.highlightIncident(this, this,
                String.valueOf(incident.getIncident_id()),
                lastSeparator < 0 ? highlights : highlights.substring(0, lastSeparator));
    }

    private void init() {
        // This view was already bound in onCreate; the lookup returns the same pager.
        pager_details_fu_images = findViewById(R.id.pager_details_fu_images);
        pager_details_fu_images.setClipChildren(false);
        // The dimension-based page margin is replaced by setPageMargin(12) a few lines below, so
        // the pages end up 12 px apart.
        pager_details_fu_images.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.pager_margin));
        // Keeps up to three pages on each side of the current one alive.
        pager_details_fu_images.setOffscreenPageLimit(3);
        pager_details_fu_images.addOnPageChangeListener(this);
        // With clipToPadding off and 24 px padding on every side, neighbouring pages show at the
        // edges while the current page sits inset.
        pager_details_fu_images.setClipToPadding(false);
        pager_details_fu_images.setPadding(24, 24, 24, 24);
        pager_details_fu_images.setPageMargin(12);

        // This is the same view as the viewPagerCountDots field.
        pager_indicator = findViewById(R.id.viewPagerCountDots);
        img_no_images = findViewById(R.id.img_no_images);


        pager_details_obs_images = findViewById(R.id.pager_details_obs_images);
        pager_details_obs_images.setClipChildren(false);
        pager_details_obs_images.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.pager_margin));
        pager_details_obs_images.setOffscreenPageLimit(3);
        // The observer pager gets its own listener because the activity's onPageSelected drives
        // only the follow-up dots; it applies the same reset-then-select logic to dotsObs.
        pager_details_obs_images.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (dotsCountObs > 1) {
                    for (int i = 0; i < dotsCountObs; i++) {
                        dotsObs[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                    }
                    dotsObs[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
                }
            }
        });
        pager_details_obs_images.setClipToPadding(false);
        pager_details_obs_images.setPadding(24, 24, 24, 24);
        pager_details_obs_images.setPageMargin(12);

        pager_indicator_obs = findViewById(R.id.obs_viewPagerCountDots);
        img_no_images_obs = findViewById(R.id.img_no_obs_images);

        // Dots are built here from the file lists, before setupData attaches the adapters.
        setUiPageViewController();
        setObsPageViewController();
    }

    private void setUiPageViewController() {
        try {
            // Counts entries by splitting on commas. A null list throws and the catch leaves
            // dotsCount at 0. An empty string still splits into one element and yields one dot.
            // For example, "a.jpg,b.jpg" gives 2.
            String[] mediaArray = incident.getComplaint_reply_upload_file().split(",");
            dotsCount = mediaArray.length;
        } catch (Exception ignored) {

        }
        // With at least one entry, one dot per entry is added and the first is marked selected to
        // match page 0; otherwise the indicator and pager are hidden and the no-images view is
        // shown.
        if (dotsCount > 0) {
            pager_indicator.setVisibility(View.VISIBLE);
            dots = new ImageView[dotsCount];
            for (int i = 0; i < dotsCount; i++) {
                dots[i] = new ImageView(this);
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Leaves a 4 px gap on the left and right of each dot.
                params.setMargins(4, 0, 4, 0);
                pager_indicator.addView(dots[i], params);
            }
            dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        } else {
            pager_indicator.setVisibility(View.GONE);
            img_no_images.setVisibility(View.VISIBLE);
            pager_details_fu_images.setVisibility(View.GONE);
        }

    }

    private void setObsPageViewController() {
        try {
            // Mirrors setUiPageViewController, but for the observer file list, its indicator,
            // dotsObs and dotsCountObs.
            String[] mediaArray = incident.getMonitor_upload_file().split(",");
            dotsCountObs = mediaArray.length;
        } catch (Exception ignored) {

        }
        if (dotsCountObs > 0) {
            pager_indicator_obs.setVisibility(View.VISIBLE);
            dotsObs = new ImageView[dotsCountObs];
            for (int i = 0; i < dotsCountObs; i++) {
                dotsObs[i] = new ImageView(this);
                dotsObs[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);
                pager_indicator_obs.addView(dotsObs[i], params);
            }
            dotsObs[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        } else {
            pager_indicator_obs.setVisibility(View.GONE);
            img_no_images_obs.setVisibility(View.VISIBLE);
            pager_details_obs_images.setVisibility(View.GONE);
        }

    }

    private void setupViewPager() {
        // Both adapters receive the raw comma-separated strings; init took the dot counts from
        // splitting the same strings, and onPageSelected relies on the pages not outnumbering the
        // dots.
        adapter = new HelpAdapter(this, incident.getComplaint_reply_upload_file());
        pager_details_fu_images.setAdapter(adapter);

        adapterObserver = new HelpAdapter(this, incident.getMonitor_upload_file());
        pager_details_obs_images.setAdapter(adapterObserver);
    }

    private void setupData() {
        // A status that contains "replied" in any letter case turns the header texts green and
        // shows the report card and pager; the flying squad block below decides the card's final
        // visibility again.
        if (incident.getStatus().toLowerCase().contains("replied")) {
            text_details_id.setTextColor(getResources().getColor(R.color.colorGreenLight));
            text_details_date.setTextColor(getResources().getColor(R.color.colorGreenLight));
            text_details_citizen_name.setTextColor(getResources().getColor(R.color.colorGreenLight));
            text_details_citizen_mobile.setTextColor(getResources().getColor(R.color.colorGreenLight));
            text_details_fu_name.setTextColor(getResources().getColor(R.color.colorGreenLight));
            text_details_fu_team.setTextColor(getResources().getColor(R.color.colorGreenLight));
            text_details_title_complaint.setTextColor(getResources().getColor(R.color.colorGreenLight));
            text_details_title_report.setTextColor(getResources().getColor(R.color.colorGreenLight));
            card_details_fu_report.setVisibility(View.VISIBLE);
            lin_details_pager.setVisibility(View.VISIBLE);
        }
        // The team text set here is overwritten when squad details exist.
        text_details_id.setText(String.format(getString(R.string.format_details_id), incident.getIncident_id()));
        text_details_date.setText(incident.getCreated_at());
        text_details_fu_team.setText(String.format(getString(R.string.format_details_fu_id), incident.getFlying_squad_id()));
        // An empty or null location falls back to the location-unavailable text.
        if (TextUtils.isEmpty(incident.getLocation())) {
            text_details_landmark.setText(R.string.text_location_unavaiable);
        } else {
            text_details_landmark.setText(incident.getLocation());
        }
        text_details_submitted_at.setText(incident.getCreated_at());
        text_details_location.setText(incident.getGps_location());
        text_details_category.setText(incident.getCategory());
        text_details_description.setText(TextUtils.isEmpty(incident.getDescription()) ? getString(R.string.text_desc_unavailable) : incident.getDescription());

        // The citizen is shown as anonymous, with the mobile row hidden, when the username object
        // is null or its name is empty.
        if (incident.getUsername() != null) {
            if (TextUtils.isEmpty(incident.getUsername().getName())) {
                text_details_citizen_name.setText(R.string.text_anonym);
                text_details_citizen_mobile.setVisibility(View.GONE);
            } else {
                text_details_citizen_name.setText(incident.getUsername().getName());
                text_details_citizen_mobile.setText(incident.getUsername().getMobile_number());
            }
        } else {
            text_details_citizen_name.setText(R.string.text_anonym);
            text_details_citizen_mobile.setVisibility(View.GONE);
        }

        // The DCC card appears only when dccdetails exists and its name is non-empty; the
        // investigator comes from the squad details, or falls back to the text_na string.
        if (incident.getDccdetails() != null) {
            text_details_dcc_state.setText(incident.getDccdetails().getState());
            text_details_dcc_distt.setText(incident.getDccdetails().getDistrict());
            text_details_dcc_name.setText(incident.getDccdetails().getName());
            if (incident.getFstdetails() != null) {
                text_details_dcc_investigator.setText(incident.getFstdetails().getFs_team_name());
            } else {
                text_details_dcc_investigator.setText(R.string.text_na);
            }
            text_details_dcc_assigned_at.setText(incident.getAssigned_at());
            if (TextUtils.isEmpty(incident.getDccdetails().getName())) {
                card_details_dcc.setVisibility(View.GONE);
            } else {
                card_details_dcc.setVisibility(View.VISIBLE);
            }
        } else {
            card_details_dcc.setVisibility(View.GONE);
        }

        // This block sets the report card's final state: it is visible only when squad details
        // exist and the status contains "replied". With a null squad, the card and pager are
        // hidden even for a replied incident. The reply text is filled either way but shown only
        // in the replied case.
        if (incident.getFstdetails() != null) {
            text_details_fu_name.setText(incident.getFstdetails().getFs_team_name());
            text_details_fu_team.setText(String.format(getString(R.string.format_team), incident.getFstdetails().getFs_team_id()));
            text_details_fu_mobile.setText(TextUtils.isEmpty(incident.getFstdetails().getFs_team_mobile()) ? getString(R.string.text_investigator_mobile_unavailable) : incident.getFstdetails().getFs_team_mobile());
            text_details_fu_location.setText(TextUtils.isEmpty(incident.getFlying_squad_location()) ? getString(R.string.text_squad_location_unavailable) : incident.getFlying_squad_location());
            if (incident.getStatus().toLowerCase().contains("replied")) {
                text_details_fu_report.setText(TextUtils.isEmpty(incident.getComplaint_squad_reply()) ? getString(R.string.text_squad_reply_unavailable) : incident.getComplaint_squad_reply());
                title_details_fu_report.setVisibility(View.VISIBLE);
                text_details_fu_report.setVisibility(View.VISIBLE);
                card_details_fu_report.setVisibility(View.VISIBLE);
                lin_details_pager.setVisibility(View.VISIBLE);
            } else {
                text_details_fu_report.setText(TextUtils.isEmpty(incident.getComplaint_squad_reply()) ? getString(R.string.text_squad_reply_unavailable) : incident.getComplaint_squad_reply());
                title_details_fu_report.setVisibility(View.GONE);
                text_details_fu_report.setVisibility(View.GONE);
                card_details_fu_report.setVisibility(View.GONE);
                lin_details_pager.setVisibility(View.GONE);
            }
        } else {
            card_details_fu_report.setVisibility(View.GONE);
            lin_details_pager.setVisibility(View.GONE);
        }

        // The observer card and pager show only when the observer exists with a non-empty name;
        // the fields are filled before that check.
        if (incident.getObserver() != null) {
            text_details_obs_name.setText(incident.getObserver().getName());
            text_details_obs_mobile.setText(incident.getObserver().getMobile_number());
            text_details_obs_report.setText(incident.getMonitor_reply());
            text_details_observer_at.setText(incident.getObserved_at());
            if (TextUtils.isEmpty(incident.getObserver().getName())) {

                card_details_obs_report.setVisibility(View.GONE);
                lin_obs_details_pager.setVisibility(View.GONE);
            } else {

                card_details_obs_report.setVisibility(View.VISIBLE);
                lin_obs_details_pager.setVisibility(View.VISIBLE);
            }
        } else {
            card_details_obs_report.setVisibility(View.GONE);
            lin_obs_details_pager.setVisibility(View.GONE);
        }

        // The RO card follows the same rule: the details must be present and the name non-empty.
        if (incident.getRodetails() != null) {
            text_details_ro_name.setText(incident.getRodetails().getName());
            text_details_ro_ac.setText(incident.getRodetails().getAc());
            text_details_ro_status.setText(incident.getStatus());
            text_details_ro_cit_remarks.setText(incident.getComplaint_ro_reply());
            text_details_ro_int_remarks.setText(incident.getComplaint_ro_reply_internal());
            text_details_ro_desg.setText(incident.getRodetails().getDesignation());
            text_details_ro_datetime.setText(incident.getUpdated_at());
            if (TextUtils.isEmpty(incident.getRodetails().getName())) {
                card_details_ro_report.setVisibility(View.GONE);
            } else {
                card_details_ro_report.setVisibility(View.VISIBLE);
            }
        } else {
            card_details_ro_report.setVisibility(View.GONE);
        }

        // Substring checks against the enum names tick the matching boxes, so "URGENT,VIP" ticks
        // boxes 1 and 2. Ticked boxes are then disabled, so a stored flag cannot be unticked here.
        // With no stored highlights, every box keeps its layout state.
        if (!TextUtils.isEmpty(incident.getHighlights())) {
            check_highlight_1.setChecked(incident.getHighlights().contains(Constants.HIGHLIGHTS.URGENT.name()));
            check_highlight_2.setChecked(incident.getHighlights().contains(Constants.HIGHLIGHTS.VIP.name()));
            check_highlight_3.setChecked(incident.getHighlights().contains(Constants.HIGHLIGHTS.EARLY.name()));
            check_highlight_4.setChecked(incident.getHighlights().contains(Constants.HIGHLIGHTS.EXTENSIVE.name()));
            check_highlight_1.setEnabled(!check_highlight_1.isChecked());
            check_highlight_2.setEnabled(!check_highlight_2.isChecked());
            check_highlight_3.setEnabled(!check_highlight_3.isChecked());
            check_highlight_4.setEnabled(!check_highlight_4.isChecked());
        }

        // Adapters are attached last, after init has already sized the dot indicators from the
        // same lists.
        setupViewPager();
    }

    @Override
    public void onPageSelected(int position) {
        // Resets every dot, then marks the one at position, which indexes dots directly. This is
        // skipped with one page or none, since setUiPageViewController already selected the single
        // dot.
        if (dotsCount > 1) {
            for (int i = 0; i < dotsCount; i++) {
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            }
            dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        }
    }

    /**
     * Scroll progress and scroll-state changes are not used; only page selection updates the dots.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
