/*
 * Shows reported incidents as clustered markers on a Google Map, with a bottom-sheet list of the
 * same incidents and a second bottom sheet of filters. onCreateView builds both sheets, wires the
 * spinners and checkboxes, asks for the map asynchronously and calls fetchList. Utility sends its
 * results back through handleMessage, which picks a branch by message.arg1 and does the UI work on
 * the main thread. invisionList is shared by the list adapter, the cluster manager and the
 * info-window lookup, and paging state is shared by the scroll listener, the reload button,
 * loadMoreItems and handleMessage. The location spinners cascade state → district → AC → FST, with
 * one request per level.
 */
package in.nic.eci.cs.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import in.nic.eci.cs.R;
import in.nic.eci.cs.customui.CounterFab;
import in.nic.eci.cs.customui.EmptyRecyclerView;
import in.nic.eci.cs.customui.ForumTopicsAdapter;
import in.nic.eci.cs.models.Ac;
import in.nic.eci.cs.models.Distt;
import in.nic.eci.cs.models.ECIResponse;
import in.nic.eci.cs.models.Fst;
import in.nic.eci.cs.models.FstResponse;
import in.nic.eci.cs.models.Incident;
import in.nic.eci.cs.models.IncidentsResponse;
import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.models.MyClusterItem;
import in.nic.eci.cs.models.State;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.CustomClusterManager;
import in.nic.eci.cs.utils.ECIApp;
import in.nic.eci.cs.utils.Util;
import in.nic.eci.cs.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ForumsFragment extends Fragment implements Handler.Callback, ForumTopicsAdapter.OnTopicClickListener, ForumTopicsAdapter.OnTopicCheckListener, OnMapReadyCallback, ForumTopicsAdapter.OnEmphasizeClickListener, ClusterManager.OnClusterClickListener<MyClusterItem>, ClusterManager.OnClusterInfoWindowClickListener<MyClusterItem>, ClusterManager.OnClusterItemClickListener<MyClusterItem>, ClusterManager.OnClusterItemInfoWindowClickListener<MyClusterItem>, GoogleMap.OnCameraMoveListener {

    /**
     * Bundle key under which newInstance stores the column count.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Key in mItemsCache for the offset copies made when a cluster at maximum zoom is spread out;
     * onCameraMove removes these copies from the cluster manager.
     */
    private static final String DEFAULT_ADDED_LIST = "itemsAdded";
    /**
     * Key in mItemsCache for the original items that a spread replaced; onCameraMove puts them
     * back into the cluster manager.
     */
    private static final String DEFAULT_DELETE_LIST = "itemsDeleted";
    /**
     * Radius in degrees of the circle that spread markers sit on. With four items, split is 90, so
     * the first item moves by cos(90°)·0.00003 ≈ 0 in latitude and sin(90°)·0.00003 = 0.00003 in
     * longitude.
     */
    private static final double DEFAULT_RADIUS = 0.00003;
    /**
     * Incidents that passed the status and field checks in handleMessage. The same list object is
     * given to ForumTopicsAdapter, so changes made here appear in the list after
     * notifyDataSetChanged.
     */
    private ArrayList<Incident> invisionList = new ArrayList<>();
    /**
     * Incident ids in the same order as invisionList. The load-more branch checks it so that an
     * incident returned on two pages is added only once.
     */
    private ArrayList<Long> incidentIdList = new ArrayList<>();
    /**
     * Holds the two lists named by DEFAULT_ADDED_LIST and DEFAULT_DELETE_LIST. fetchList and
     * onMapReady both replace them with empty lists.
     */
    private Map<String, List<MyClusterItem>> mItemsCache = new HashMap<>();
    /**
     * Button in the list sheet that loads the next page. A non-null tag means loading is allowed;
     * the scroll listener sets or clears the tag and the click handler reads it.
     */
    private ViewGroup btn_issue_reload;
    /**
     * dialog is the incident list sheet and filter_dialog is the filter sheet. The buttons switch
     * between them, so at most one is meant to be showing.
     */
    private BottomSheetDialog dialog, filter_dialog;

    /**
     * Progress loader. Every request cancels the previous one before showing a new one, and
     * handleMessage cancels it on any reply.
     */
    private ECILoader pd;
    /**
     * True while a page request is in flight; it keeps the scroll listener from enabling the
     * reload button.
     */
    private boolean isLoading = false;
    /**
     * Set when a page returns fewer than PAGE_SIZE complaints; from then on the reload button
     * stays disabled until fetchList resets it.
     */
    private boolean isLastPage = false;
    /**
     * Page length the server is compared against: a page of 37 complaints is below 100, so it is
     * taken as the last page.
     */
    private int PAGE_SIZE = 100;
    /**
     * Starts at 1 in fetchList; loadMoreItems increases it before each request, so the first extra
     * request asks for page "2".
     */
    private int currentPage = 1;
    /**
     * Position the list returns to after the adapter is reattached for a later page.
     */
    private int scrollPosition = 1;
    private CustomClusterManager<MyClusterItem> mClusterManager;
    private EmptyRecyclerView recyclerView;
    private ForumTopicsAdapter mAdapter;
    private GoogleMap mMap;
    private Marker myMarker;
    private String landmark;
    private ViewFlipper flipper;
    private View btn_issue_maps;
    /**
     * Cleared together with the incident lists whenever fetchList starts over.
     */
    private ArrayList<Long> selectedList = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private View lin_btn_map_reload;
    private CheckBox check_filter_cat1;
    private CheckBox check_filter_cat2;
    private CheckBox check_filter_cat3;
    private CheckBox check_filter_cat4;
    private CheckBox check_filter_cat5;
    private CheckBox check_filter_cat6;
    private CheckBox check_filter_cat7;
    private CheckBox check_filter_cat8;
    private CheckBox check_filter_cat9;
    private CheckBox check_filter_cat10;
    private CheckBox check_filter_cat11;
    private CheckBox check_filter_cat12;
    private CheckBox check_filter_cat13;
    private CheckBox check_filter_cat14;
    private CheckBox check_filter_cat15;

    private CheckBox check_filter_status1;
    private CheckBox check_filter_status2;
    private CheckBox check_filter_status3;
    private CheckBox check_filter_status4;
    private CheckBox check_filter_status5;
    private CheckBox check_filter_status6;
    private CheckBox check_filter_anonymous;
    private CheckBox check_filter_logged_in;

    /**
     * States read from preferences; index i here matches index i + 1 in the states spinner.
     */
    private ArrayList<State> stateList = new ArrayList<>();
    private ArrayList<Distt> distList = new ArrayList<>();
    private ArrayList<Ac> acList = new ArrayList<>();
    /**
     * Spinner labels; index 0 is the "Select State" placeholder, so spinner position p maps to
     * stateList.get(p - 1).
     */
    private ArrayList<String> states = new ArrayList<>();
    private ArrayList<Fst> fstList = new ArrayList<>();
    /**
     * State codes with no placeholder, in stateList order, so indexOf(code) + 1 gives the spinner
     * position. A missing code gives -1 + 1 = 0, which is the placeholder.
     */
    private ArrayList<String> stateCodes = new ArrayList<>();
    /**
     * District numbers in distList order with no placeholder; the district spinner uses
     * indexOf(code) + 1 in the same way as stateCodes.
     */
    private ArrayList<String> distCodes = new ArrayList<>();
    /**
     * Filter string built by the submit button and passed to the adapter's filter.
     */
    private String filters;
    private Spinner spinner_st, spinner_dist, spinner_ac, spinner_fst;
    /**
     * Zoom level used when the camera moves to the user. It is 5 by default and is raised in
     * onCreateView for some member user types.
     */
    private float zoom = 5.0f;
    private Member member;
    /**
     * Keeps updateMyMarker from moving the camera more than once; onCreateView resets it to false.
     */
    private boolean zoomedIn;
    /**
     * Scroller whose target item snaps to the top of the list rather than just into view.
     */
    RecyclerView.SmoothScroller smoothScroller;
    /**
     * Adapter position of the last emphasize tap. It is read when the reply arrives so that row
     * can be redrawn if the request failed.
     */
    private int clickedPosition = 0;

    private RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The list counts as scrolled to the end when visible + first visible ≥ total; with
            // 100 items, first visible 95 and 5 visible, 100 ≥ 100, so the reload button turns
            // active. firstVisibleItemPosition ≥ 0 excludes the no-position value returned when
            // nothing is laid out.
            int visibleItemCount = linearLayoutManager.getChildCount();
            int totalItemCount = linearLayoutManager.getItemCount();
            int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            if (!isLoading && !isLastPage) {
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                        && firstVisibleItemPosition >= 0) {
                    ((ImageView) btn_issue_reload.getChildAt(0)).setImageResource(R.drawable.ic_list);
                    ((TextView) btn_issue_reload.getChildAt(1)).setTextColor(Color.parseColor("#4788C7"));
                    // A non-null tag is what the reload click handler checks before loading the
                    // next page.
                    btn_issue_reload.setTag(true);
                } else {
                    ((ImageView) btn_issue_reload.getChildAt(0)).setImageResource(R.drawable.ic_list_disabled);
                    btn_issue_reload.setTag(null);
                    ((TextView) btn_issue_reload.getChildAt(1)).setTextColor(Color.parseColor("#FF3C3D3E"));
                }
            } else {
                ((ImageView) btn_issue_reload.getChildAt(0)).setImageResource(R.drawable.ic_list_disabled);
                btn_issue_reload.setTag(null);
                ((TextView) btn_issue_reload.getChildAt(1)).setTextColor(Color.parseColor("#FF3C3D3E"));
            }
        }
    };

    public ForumsFragment() {
    }


    @SuppressWarnings("unused")
    public static ForumsFragment newInstance(int columnCount) {
        // The column count is kept only in the arguments bundle.
        ForumsFragment fragment = new ForumsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The logged-in member comes from the application object. Any exception leaves member
        // null, and later code that uses member is wrapped in try blocks.
        try {
            member = ((ECIApp) getActivity().getApplication()).member;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent because the view becomes the content of a BottomSheetDialog
        // rather than part of this fragment's layout.
        final View listSheetView = getLayoutInflater().inflate(R.layout.content_incident_lists, null);
        View view = inflater.inflate(R.layout.fragment_forum_topics, container, false);

        final View filterSheetView = getLayoutInflater().inflate(R.layout.content_incident_filters, null);

        dialog = new BottomSheetDialog(getContext());
        filter_dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(listSheetView);
        filter_dialog.setContentView(filterSheetView);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The map-reload bar slides in only when the list has more than three rows, for
                // example four or more incidents.
                if (null != mAdapter && mAdapter.getItemCount() > 3) {
                    TransitionManager.beginDelayedTransition((ViewGroup) lin_btn_map_reload.getParent().getParent(),
                            new Slide());
                    lin_btn_map_reload.setVisibility(View.VISIBLE);
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the bar again and forces a layout pass so the sheet is measured fresh the
                // next time it opens.
                lin_btn_map_reload.setVisibility(View.GONE);
                listSheetView.invalidate();
                listSheetView.requestLayout();
            }
        });

        (view.findViewById(R.id.btn_issue_list)).setOnClickListener(v -> {
            // hide keeps the filter sheet's selections and views so it can be shown again as it
            // was.
            filter_dialog.hide();
            dialog.show();
        });

        (view.findViewById(R.id.btn_issue_filter)).setOnClickListener(v -> {
            dialog.dismiss();
            filter_dialog.show();
        });


        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        lin_btn_map_reload = listSheetView.findViewById(R.id.lin_btn_map_reload);

        btn_issue_reload = listSheetView.findViewById(R.id.btn_issue_reload);

        btn_issue_maps = listSheetView.findViewById(R.id.btn_issue_maps);
        // Closes both sheets so the map beneath them is visible.
        btn_issue_maps.setOnClickListener(v -> {
            dialog.dismiss();
            filter_dialog.hide();
        });

        btn_issue_reload.setOnClickListener(v -> {

            // The tag is non-null only when the scroll listener found the list at its end with no
            // request running and more pages left.
            if (null != v.getTag()) {
                loadMoreItems();
            } else {
                Toast.makeText(getContext(), "No more records!", Toast.LENGTH_SHORT).show();
            }

        });

        recyclerView = listSheetView.findViewById(R.id.list);

        linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        // The empty view is shown while the adapter has no rows, including between fetchList and
        // the first reply.
        recyclerView.setEmptyView(listSheetView.findViewById(R.id.img_no_data));
        recyclerView.setLayoutManager(linearLayoutManager);
        // This fragment is passed as the adapter's listeners for topic clicks, topic checks and
        // emphasize clicks.
        mAdapter = new ForumTopicsAdapter(invisionList, ForumsFragment.this, ForumsFragment.this, ForumsFragment.this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnScrollListener(recyclerViewOnScrollListener);

        check_filter_cat1 = filterSheetView.findViewById(R.id.check_filter_cat1);
        check_filter_cat2 = filterSheetView.findViewById(R.id.check_filter_cat2);
        check_filter_cat3 = filterSheetView.findViewById(R.id.check_filter_cat3);
        check_filter_cat4 = filterSheetView.findViewById(R.id.check_filter_cat4);
        check_filter_cat5 = filterSheetView.findViewById(R.id.check_filter_cat5);
        check_filter_cat6 = filterSheetView.findViewById(R.id.check_filter_cat6);
        check_filter_cat7 = filterSheetView.findViewById(R.id.check_filter_cat7);
        check_filter_cat8 = filterSheetView.findViewById(R.id.check_filter_cat8);
        check_filter_cat9 = filterSheetView.findViewById(R.id.check_filter_cat9);
        check_filter_cat10 = filterSheetView.findViewById(R.id.check_filter_cat10);
        check_filter_cat11 = filterSheetView.findViewById(R.id.check_filter_cat11);
        check_filter_cat12 = filterSheetView.findViewById(R.id.check_filter_cat12);
        check_filter_cat13 = filterSheetView.findViewById(R.id.check_filter_cat13);
        check_filter_cat14 = filterSheetView.findViewById(R.id.check_filter_cat14);
        check_filter_cat15 = filterSheetView.findViewById(R.id.check_filter_cat15);
        check_filter_status1 = filterSheetView.findViewById(R.id.check_filter_status1);
        check_filter_status2 = filterSheetView.findViewById(R.id.check_filter_status2);
        check_filter_status3 = filterSheetView.findViewById(R.id.check_filter_status3);
        check_filter_status4 = filterSheetView.findViewById(R.id.check_filter_status4);
        check_filter_status5 = filterSheetView.findViewById(R.id.check_filter_status5);
        check_filter_status6 = filterSheetView.findViewById(R.id.check_filter_status6);
        check_filter_anonymous = filterSheetView.findViewById(R.id.check_filter_anonymous);
        check_filter_logged_in = filterSheetView.findViewById(R.id.check_filter_logged_in);

        spinner_st = filterSheetView.findViewById(R.id.spinner_states);
        spinner_dist = filterSheetView.findViewById(R.id.spinner_dist);
        spinner_ac = filterSheetView.findViewById(R.id.spinner_ac);
        spinner_fst = filterSheetView.findViewById(R.id.spinner_fst);

        // States come from preferences stored as JSON through Gson. If reading them throws, the
        // state spinner is left without an adapter and the state list stays empty.
        try {
            ArrayList<State> list = Util.getInstance(getContext()).pickGsonObject(Constants.PREFS_STATES,
                    new TypeToken<ArrayList<State>>() {
                    });
            stateList.addAll(list);

            states.clear();
            stateCodes.clear();

            // The placeholder goes into states only, not stateCodes, which keeps the off-by-one
            // mapping described on those fields.
            states.add("Select State");
            for (State s : stateList) {
                states.add(s.getST_NAME());
                stateCodes.add(s.getST_CODE());
            }

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, states);

            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spinner_st.setAdapter(arrayAdapter);
        } catch (Exception e) {

        }


        // Picking a real state sends a district request for stateList.get(position - 1); the reply
        // is handled by the kGetDist branch of handleMessage. Picking the placeholder resets the
        // lower spinners to their placeholders.
        spinner_st.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    if (pd != null) {
                        pd.cancel();
                        pd = null;
                    }
                    // The previous loader is cancelled first so only one is ever on screen per
                    // request.
                    pd = ECILoader.show(getContext());
                    Utility.getDistt(getContext(), ForumsFragment.this, stateList.get(position - 1).getST_CODE());
                } else {
                    spinner_dist.setSelection(0);
                    spinner_ac.setSelection(0);
                    spinner_fst.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A district choice requests the ACs for the selected state and distList.get(position -
        // 1), which is why the state spinner must already hold a real state. The reply fills
        // spinner_ac in the kGetACs branch.
        spinner_dist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    if (pd != null) {
                        pd.cancel();
                        pd = null;
                    }
                    pd = ECILoader.show(getContext());
                    Utility.getAcs(getContext(), ForumsFragment.this, stateList.get(spinner_st.getSelectedItemPosition() - 1).getST_CODE(), distList.get(position - 1).getDIST_NO());
                } else {
                    spinner_ac.setSelection(0);
                    spinner_fst.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // An AC choice requests FSTs using the state, district and AC positions, each minus one
        // for the placeholder; the reply fills spinner_fst in the kGetFSTs branch.
        spinner_ac.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    if (pd != null) {
                        pd.cancel();
                        pd = null;
                    }
                    pd = ECILoader.show(getContext());
                    Utility.getFSTs(getContext(), ForumsFragment.this, stateList.get(spinner_st.getSelectedItemPosition() - 1).getST_CODE(),
                            distList.get(spinner_dist.getSelectedItemPosition() - 1).getDIST_NO(),
                            acList.get(position - 1).getAC_NO());
                } else {
                    spinner_fst.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        (filterSheetView.findViewById(R.id.btn_filter_clear)).setOnClickListener(v -> {
            check_filter_cat1.setChecked(true);
            check_filter_cat2.setChecked(true);
            check_filter_cat3.setChecked(true);
            check_filter_cat4.setChecked(true);
            check_filter_cat5.setChecked(true);
            check_filter_cat6.setChecked(true);
            check_filter_cat7.setChecked(true);
            check_filter_cat8.setChecked(true);
            check_filter_cat9.setChecked(true);
            check_filter_cat10.setChecked(true);
            check_filter_cat11.setChecked(true);
            check_filter_cat12.setChecked(true);
            check_filter_cat13.setChecked(true);
            check_filter_cat14.setChecked(true);
            check_filter_cat15.setChecked(true);
            check_filter_status1.setChecked(true);
            check_filter_status2.setChecked(true);
            check_filter_status3.setChecked(true);
            check_filter_status4.setChecked(true);
            check_filter_status5.setChecked(true);
            check_filter_status6.setChecked(true);
            check_filter_anonymous.setChecked(true);
            check_filter_logged_in.setChecked(true);
            spinner_st.setSelection(0);
            spinner_dist.setSelection(0);
            spinner_ac.setSelection(0);
            spinner_fst.setSelection(0);
            filterSheetView.findViewById(R.id.btn_filter_submit).callOnClick();
        });

        (filterSheetView.findViewById(R.id.btn_filter_submit)).setOnClickListener(v -> {

            filters = "";

            // Each location slot is always filled, either as "<st" + code + ">" or as a bare
            // "<st>" for the placeholder, so the location section always has four tags in the same
            // order.
            String[] locations = {"", "", "", ""};

            if (spinner_st.getSelectedItemPosition() > 0) {
                locations[0] = "<st".concat(stateList.get(spinner_st.getSelectedItemPosition() - 1).getST_CODE()).concat(">");
            } else {
                locations[0] = "<st>";
            }

            if (spinner_dist.getSelectedItemPosition() > 0) {
                locations[1] = "<dist".concat(distList.get(spinner_dist.getSelectedItemPosition() - 1).getDIST_NO()).concat(">");
            } else {
                locations[1] = "<dist>";
            }

            if (spinner_ac.getSelectedItemPosition() > 0) {
                locations[2] = "<ac".concat(acList.get(spinner_ac.getSelectedItemPosition() - 1).getAC_NO()).concat(">");
            } else {
                locations[2] = "<ac>";
            }

            if (spinner_fst.getSelectedItemPosition() > 0) {
                locations[3] = "<fst".concat(fstList.get(spinner_fst.getSelectedItemPosition() - 1).getFST_NO()).concat(">");
            } else {
                locations[3] = "<fst>";
            }

            String finalLoc = "".concat(locations[0]).concat(locations[1]).concat(locations[2]).concat(locations[3]);

            filters = filters.concat(finalLoc).concat("_");

            // Category tokens use the checkbox's visible text wrapped in angle brackets, in
            // checkbox order; an unchecked box adds nothing.
            String finalCategories = "";

            if (check_filter_cat1.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat1.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat1.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat2.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat2.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat2.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat3.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat3.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat3.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat4.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat4.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat4.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat5.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat5.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat5.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat6.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat6.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat6.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat7.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat7.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat7.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat8.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat8.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat8.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat9.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat9.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat9.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat10.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat10.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat10.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat11.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat11.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat11.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat12.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat12.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat12.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat13.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat13.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat13.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat14.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat14.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat14.getText().toString()).concat(">"), "");
            }

            if (check_filter_cat15.isChecked()) {
                finalCategories = finalCategories.concat("<".concat(check_filter_cat15.getText().toString()).concat(">"));
            } else {
                finalCategories = finalCategories.replaceAll("<".concat(check_filter_cat15.getText().toString()).concat(">"), "");
            }


            filters = filters.concat(finalCategories).concat("_");

            // Status tokens use each checkbox's tag rather than its text.
            String finalStatus = "";

            if (check_filter_status1.isChecked()) {
                finalStatus = finalStatus.concat("<".concat(check_filter_status1.getTag().toString()).concat(">"));
            } else {
                finalStatus = finalStatus.replaceAll("<".concat(check_filter_status1.getTag().toString()).concat(">"), "");
            }
            if (check_filter_status2.isChecked()) {
                finalStatus = finalStatus.concat("<".concat(check_filter_status2.getTag().toString()).concat(">"));
            } else {
                finalStatus = finalStatus.replaceAll("<".concat(check_filter_status2.getTag().toString()).concat(">"), "");
            }
            if (check_filter_status3.isChecked()) {
                finalStatus = finalStatus.concat("<".concat(check_filter_status3.getTag().toString()).concat(">"));
            } else {
                finalStatus = finalStatus.replaceAll("<".concat(check_filter_status3.getTag().toString()).concat(">"), "");
            }
            if (check_filter_status4.isChecked()) {
                finalStatus = finalStatus.concat("<".concat(check_filter_status4.getTag().toString()).concat(">"));
            } else {
                finalStatus = finalStatus.replaceAll("<".concat(check_filter_status4.getTag().toString()).concat(">"), "");
            }
            if (check_filter_status5.isChecked()) {
                finalStatus = finalStatus.concat("<".concat(check_filter_status5.getTag().toString()).concat(">"));
            } else {
                finalStatus = finalStatus.replaceAll("<".concat(check_filter_status5.getTag().toString()).concat(">"), "");
            }
            if (check_filter_status6.isChecked()) {
                finalStatus = finalStatus.concat("<".concat(check_filter_status6.getTag().toString()).concat(">"));
            } else {
                finalStatus = finalStatus.replaceAll("<".concat(check_filter_status6.getTag().toString()).concat(">"), "");
            }

            filters = filters.concat(finalStatus).concat("_");

            // "-" stands in when a flag is off so the string keeps five "_"-separated sections
            // either way.
            if (check_filter_anonymous.isChecked()) {
                filters = filters.concat("anonymous").concat("_");
            } else {
                filters = filters.concat("-").concat("_");
            }

            if (check_filter_logged_in.isChecked()) {
                filters = filters.concat("logged");
            } else {
                filters = filters.concat("-");
            }

            // Filtering is done by the adapter's Filter; the list sheet then opens to show the
            // result.
            mAdapter.getFilter().filter(filters);
            filter_dialog.hide();
            dialog.show();
        });

        zoomedIn = false;

        smoothScroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target item with the top edge of the list.
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        // Members of user type "5" or "10" get the state spinner locked to their own state and
        // zoom 14; type "4" gets the state locked and zoom 9.5. Setting the selection fires the
        // state listener, which requests districts, and for types "5" and "10" the kGetDist branch
        // also locks the district. A null member throws inside the try and leaves the spinner
        // unlocked.
        try {
            if ("5".equals(member.getUser_type()) || "10".equals(member.getUser_type())) {
                spinner_st.setSelection(stateCodes.indexOf(member.getST_CODE()) + 1);
                spinner_st.setEnabled(false);
                zoom = 14.0f;

            } else if ("4".equals(member.getUser_type())) {
                spinner_st.setSelection(stateCodes.indexOf(member.getST_CODE()) + 1);
                spinner_st.setEnabled(false);
                zoom = 9.5f;
            }
        } catch (Exception e) {

        }

        // Loading starts here, possibly before onMapReady has run.
        fetchList();

        return view;
    }

    /**
     * Starts over from page 1: it resets the paging flags, clears the shared lists, detaches the
     * adapter, clears the map and empties the spread cache, then requests the first page. The
     * reply comes back as kInvisionGetForumTopics. If any step in the try throws (for example mMap
     * is still null), the steps after it are skipped, but the request is still sent.
     */
    private void fetchList() {
        if (pd != null) {
            pd.cancel();
            pd = null;
        }
        isLoading = true;
        currentPage = 1;
        isLastPage = false;
        pd = ECILoader.show(getContext());

        try {
            invisionList.clear();
            selectedList.clear();
            incidentIdList.clear();
            mAdapter.notifyDataSetChanged();
            // The adapter stays detached until the reply arrives, and handleMessage reattaches it.
            recyclerView.setAdapter(null);
            mMap.clear();
            lin_btn_map_reload.setVisibility(View.GONE);

            mItemsCache.put(DEFAULT_ADDED_LIST, new ArrayList<MyClusterItem>());
            mItemsCache.put(DEFAULT_DELETE_LIST, new ArrayList<MyClusterItem>());
        } catch (Exception e) {
        }
        Utility.fetchIncidents(getContext(), ForumsFragment.this);

    }

    /**
     * The page number goes up before the request is sent, so currentPage names the page being
     * asked for. The reply comes back as kFetchMoreIncidents.
     */
    private void loadMoreItems() {
        if (pd != null) {
            pd.cancel();
            pd = null;
        }
        isLoading = true;
        pd = ECILoader.show(getContext());

        currentPage += 1;
        Utility.fetchMoreIncidents(getContext(), String.valueOf(currentPage), ForumsFragment.this);

    }

    /**
     * Callback for every Utility request made by this fragment. It cancels the loader, then picks
     * a branch by message.arg1; most branches post their work to the UI thread because they touch
     * views. It returns true whichever branch runs.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (pd != null) {
            pd.cancel();
            pd = null;
        }
        if (Constants.kInvisionGetForumTopics == message.arg1) {
            // Cleared before the UI work so the scroll listener can enable the reload button
            // again.
            isLoading = false;

            getActivity().runOnUiThread(() -> {
                try {
                    IncidentsResponse response = (IncidentsResponse) message.obj;

                    ArrayList<Incident> list = response.getComplaints();

                    // A short page ends paging: 37 complaints is fewer than 100, so isLastPage
                    // becomes true.
                    if (list.size() < PAGE_SIZE) {
                        isLastPage = true;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // The status is lowercased and matched by substring, so any status
                        // containing one of these eight words is kept and any other status is
                        // dropped.
                        if (list.get(i).getStatus().toLowerCase().contains("new") ||
                                list.get(i).getStatus().toLowerCase().contains("assigned") ||
                                list.get(i).getStatus().toLowerCase().contains("accepted") ||
                                list.get(i).getStatus().toLowerCase().contains("rejected") ||
                                list.get(i).getStatus().toLowerCase().contains("replied") ||
                                list.get(i).getStatus().toLowerCase().contains("dropped") ||
                                list.get(i).getStatus().toLowerCase().contains("disposed") ||
                                list.get(i).getStatus().toLowerCase().contains("escalated")) {
                            try {
                                // The incident must also have a GPS location, a latitude and a
                                // category longer than five characters; a five-character category
                                // is dropped.
                                if (!TextUtils.isEmpty(list.get(i).getGps_location()) && !TextUtils.isEmpty(list.get(i).getLocation_lat()) && !TextUtils.isEmpty(list.get(i).getCategory()) && list.get(i).getCategory().length() > 5) {
                                    invisionList.add(list.get(i));
                                    incidentIdList.add(list.get(i).getIncident_id());
                                }
                            } catch (Exception r) {

                            }
                        }
                    }

                    // Reattaching the adapter that fetchList detached lets the list show the
                    // refilled invisionList.
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    // count ends equal to invisionList.size() and is shown on the list button's
                    // counter.
                    int count = 0;
                    for (int i = 0; i < invisionList.size(); i++) {
                        count += 1;
                        long diff = 0;
                        try {
                            diff = (System.currentTimeMillis() - Constants.sdfDate.parse(invisionList.get(i).getCreated_at()).getTime()) / 1000;
                        } catch (Exception r) {

                        }
                        int c = Long.compare(diff, Constants.TIMER_SEC);
                        // Marker icon by status, checked in order: "new" or "rejected", then
                        // "replied", then "accepted" or "assigned". Statuses such as "dropped",
                        // "disposed" or "escalated" keep the default icon.
                        int icon = R.drawable.ic_marker_decided;

                        if (invisionList.get(i).getStatus().toLowerCase().contains("new") || invisionList.get(i).getStatus().toLowerCase().contains("rejected")) {
                            icon = R.drawable.ic_marker_new;
                        } else if (invisionList.get(i).getStatus().toLowerCase().contains("replied")) {
                            icon = R.drawable.ic_marker_replied;
                        } else if (invisionList.get(i).getStatus().toLowerCase().contains("accepted") || invisionList.get(i).getStatus().toLowerCase().contains("assigned")) {
                            icon = R.drawable.ic_marker_assigned;
                        }

                        try {
                            // Each marker item carries the category as title, updated_at as
                            // snippet, the chosen icon and the incident id. An incident whose
                            // coordinates are null or fail to parse is skipped.
                            mClusterManager.addItem(new MyClusterItem(Double.valueOf(invisionList.get(i).getLocation_lat()), Double.valueOf(invisionList.get(i).getLocation_long()), invisionList.get(i).getCategory(), invisionList.get(i).getUpdated_at(), icon, invisionList.get(i).getIncident_id()));
                        } catch (NullPointerException | NumberFormatException e) {
                        }
                    }

                    // cluster() recomputes the clusters and redraws the markers with the newly
                    // added items.
                    mClusterManager.cluster();

                    ((CounterFab) getView().findViewById(R.id.fab_show_list)).setCount(count);


                } catch (Exception e1) {

                }

                // Reverse geocoding blocks, so it runs on its own thread. It uses the current
                // location first, then the stored last latitude and longitude strings, and takes
                // the first of up to three results. If both fail, landmark is null and the text
                // field is left unchanged.
                new Thread(() -> {
                    try {
                        Geocoder geocoder = new Geocoder(getContext());

                        List<Address> addresses = geocoder.getFromLocation(MenuActivity.mCurrentLocation.getLatitude(), MenuActivity.mCurrentLocation.getLongitude(), 3);
                        landmark = addresses.get(0).getAddressLine(0);
                    } catch (Exception e) {
                        try {
                            Geocoder geocoder = new Geocoder(getContext());

                            List<Address> addresses = geocoder.getFromLocation(Double.valueOf(MenuActivity.mLastLat), Double.valueOf(MenuActivity.mLastLong), 3);
                            landmark = addresses.get(0).getAddressLine(0);
                        } catch (Exception ex) {
                            landmark = null;
                        }
                    }

                    try {
                        getActivity().runOnUiThread(() -> {

                            if (null != landmark) {
                                ((TextView) getView().findViewById(R.id.input_captured_location)).setText(landmark);
                                TransitionManager.beginDelayedTransition((ViewGroup) getView().findViewById(R.id.input_captured_location).getParent(), new Fade());
                            }

                        });
                    } catch (Exception e) {

                    }

                }).start();

                // The camera goes to MenuActivity's current location, or to the map's own location
                // layer when that is missing. If that throws, it falls back to the first
                // incident's coordinates.
                try {
                    LatLng latLng;
                    if (null == getActivity() || null == MenuActivity.mCurrentLocation) {
                        latLng = new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation().getLongitude());
                    } else {
                        latLng = new LatLng(MenuActivity.mCurrentLocation.getLatitude(), MenuActivity.mCurrentLocation.getLongitude());
                    }
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));

                    updateMyMarker(latLng);
                } catch (Exception r) {
                    if (null != invisionList && invisionList.size() > 0) {
                        try {
                            LatLng latLng = new LatLng(Double.valueOf(invisionList.get(0).getLocation_lat()), Double.valueOf(invisionList.get(0).getLocation_long()));
                            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
                        } catch (Exception w) {

                        }
                    }
                }
                // A fresh info window adapter is set after each first-page load.
                mMap.setInfoWindowAdapter(new CustomInfoWindowAdapter());
            });
        } else if (Constants.kFetchMoreIncidents == message.arg1) {
            isLoading = false;

            getActivity().runOnUiThread(() -> {
                try {
                    IncidentsResponse response = (IncidentsResponse) message.obj;

                    ArrayList<Incident> list = response.getComplaints();

                    // Holds only the incidents new to this page, so only those become cluster
                    // items; the earlier items are already in the cluster manager.
                    ArrayList<Incident> tempList = new ArrayList<>();

                    if (list.size() < PAGE_SIZE) {
                        isLastPage = true;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus().toLowerCase().contains("new") ||
                                list.get(i).getStatus().toLowerCase().contains("assigned") ||
                                list.get(i).getStatus().toLowerCase().contains("accepted") ||
                                list.get(i).getStatus().toLowerCase().contains("rejected") ||
                                list.get(i).getStatus().toLowerCase().contains("replied") ||
                                list.get(i).getStatus().toLowerCase().contains("dropped") ||
                                list.get(i).getStatus().toLowerCase().contains("disposed") ||
                                list.get(i).getStatus().toLowerCase().contains("escalated")) {
                            try {
                                if (!TextUtils.isEmpty(list.get(i).getGps_location()) && !TextUtils.isEmpty(list.get(i).getLocation_lat()) && !TextUtils.isEmpty(list.get(i).getCategory()) && list.get(i).getCategory().length() > 5) {
                                    // Skips incidents whose id is already in incidentIdList, for
                                    // example one that moved onto a later page between requests.
                                    if (!incidentIdList.contains(list.get(i).getIncident_id())) {
                                        invisionList.add(list.get(i));
                                        tempList.add(list.get(i));
                                        incidentIdList.add(list.get(i).getIncident_id());
                                    }
                                }
                            } catch (Exception r) {

                            }
                        }
                    }

                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    try {
                        // After the adapter is reattached the list would jump back to the top.
                        // scrollPosition returns it to a fixed position instead, and the position
                        // is never updated in this class.
                        linearLayoutManager.scrollToPosition(scrollPosition);
                    } catch (Exception e) {
                    }

                    for (int i = 0; i < tempList.size(); i++) {
                        long diff = 0;
                        try {
                            diff = (System.currentTimeMillis() - Constants.sdfDate.parse(tempList.get(i).getCreated_at()).getTime()) / 1000;
                        } catch (Exception r) {

                        }
                        int c = Long.compare(diff, Constants.TIMER_SEC);
                        int icon = R.drawable.ic_marker_decided;

                        if (tempList.get(i).getStatus().toLowerCase().contains("new") || tempList.get(i).getStatus().toLowerCase().contains("rejected")) {
                            icon = R.drawable.ic_marker_new;
                        } else if (tempList.get(i).getStatus().toLowerCase().contains("replied")) {
                            icon = R.drawable.ic_marker_replied;
                        } else if (tempList.get(i).getStatus().toLowerCase().contains("accepted") || tempList.get(i).getStatus().toLowerCase().contains("assigned")) {
                            icon = R.drawable.ic_marker_assigned;
                        }

                        try {
                            mClusterManager.addItem(new MyClusterItem(Double.valueOf(tempList.get(i).getLocation_lat()), Double.valueOf(tempList.get(i).getLocation_long()), tempList.get(i).getCategory(), tempList.get(i).getUpdated_at(), icon, tempList.get(i).getIncident_id()));
                        } catch (NullPointerException | NumberFormatException e) {
                        }
                    }

                    mClusterManager.cluster();

                } catch (Exception e1) {

                }
            });
        } else if (1221 == message.arg1) {
            try {
                PolylineOptions route = new PolylineOptions();

                JSONObject obj = new JSONObject(message.obj.toString());

                JSONArray array = obj.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(0).getJSONArray("steps");

                route.add(new LatLng(array.getJSONObject(0).getJSONObject("start_location").getDouble("lat"), array.getJSONObject(0).getJSONObject("start_location").getDouble("lng")));

                for (int i = 0; i < array.length(); i++) {
                    JSONObject step = array.getJSONObject(i);
                    route.add(new LatLng(step.getJSONObject("end_location").getDouble("lat"), step.getJSONObject("end_location").getDouble("lng")));
                }

                mMap.addPolyline(route);
            } catch (Exception e) {

            }
        } else if (Constants.kUpdateEmphasize == message.arg1) {
            // On failure, or a reply that is not an ECIResponse, it shows a toast and redraws the
            // clicked row so it matches the adapter's data again.
            getActivity().runOnUiThread(() -> {
                try {
                    if (!(message.obj instanceof ECIResponse) || !((ECIResponse) message.obj).getSuccess()) {
                        Toast.makeText(getContext(), "Unable to emphasize on this case!", Toast.LENGTH_LONG).show();
                        mAdapter.notifyItemChanged(clickedPosition);
                    } else {
                        Toast.makeText(getContext(), "Case emphasized successfully!", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            });
        } else if (Constants.kGetDist == message.arg1) {
            // Anything other than an ArrayList reply is reported as an error. Otherwise distList,
            // the labels (with a placeholder first) and distCodes are rebuilt, and a new adapter
            // is set on the district spinner.
            getActivity().runOnUiThread(() -> {
                try {
                    if (!(message.obj instanceof ArrayList)) {
                        Toast.makeText(getContext(), "Error while fetching Districts!", Toast.LENGTH_LONG).show();
                    } else {
                        distList.clear();
                        distList.addAll((ArrayList) message.obj);
                        distCodes.clear();
                        ArrayList<String> distNames = new ArrayList<>();
                        distNames.add("Select District");
                        for (Object ob : (ArrayList) message.obj) {
                            distNames.add(((Distt) ob).getDIST_NAME_EN());
                            distCodes.add(((Distt) ob).getDIST_NO());
                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, distNames);

                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        spinner_dist.setAdapter(arrayAdapter);

                        // For these user types the member's own district is selected and locked,
                        // matching the state lock made in onCreateView.
                        if ("5".equals(member.getUser_type()) || "10".equals(member.getUser_type())) {

                            spinner_dist.setSelection(distCodes.indexOf(member.getDIST_NO()) + 1);
                            spinner_dist.setEnabled(false);
                        }

                    }
                } catch (Exception e) {

                }
            });

        } else if (Constants.kGetACs == message.arg1) {
            // Rebuilds acList and its labels, with "Select AC" at position 0, so position p maps
            // to acList.get(p - 1).
            getActivity().runOnUiThread(() -> {
                try {
                    if (!(message.obj instanceof ArrayList)) {
                        Toast.makeText(getContext(), "Error while fetching ACs!", Toast.LENGTH_LONG).show();
                    } else {
                        acList.clear();
                        acList.addAll((ArrayList) message.obj);
                        ArrayList<String> acNames = new ArrayList<>();
                        acNames.add("Select AC");
                        for (Object ob : (ArrayList) message.obj) {
                            acNames.add(((Ac) ob).getAC_NAME_EN());
                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, acNames);

                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        spinner_ac.setAdapter(arrayAdapter);

                    }
                } catch (Exception e) {

                }
            });

        } else if (Constants.kGetFSTs == message.arg1) {
            // FSTs are read from the response's getMessage list, and fstList is rebuilt with the
            // same placeholder offset as the other spinners.
            getActivity().runOnUiThread(() -> {
                try {
                    if (!(message.obj instanceof FstResponse)) {
                        Toast.makeText(getContext(), "Error while fetching FSTs!", Toast.LENGTH_LONG).show();
                    } else {
                        fstList.clear();
                        fstList.addAll(((FstResponse) message.obj).getMessage());
                        ArrayList<String> fstNames = new ArrayList<>();
                        fstNames.add("Select FST");
                        for (Fst fst : ((FstResponse) message.obj).getMessage()) {
                            fstNames.add(fst.getFST_TEAM_NAME());
                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, fstNames);

                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        spinner_fst.setAdapter(arrayAdapter);

                    }
                } catch (Exception e) {

                }
            });

        }

        return true;
    }

    /**
     * Does nothing without a map. It removes a previous marker only if it is visible, and moves
     * the camera to the location at the current zoom only the first time after zoomedIn was reset.
     */
    public void updateMyMarker(LatLng location) {
        try {
            if (null == mMap) return;

            if (null != myMarker && myMarker.isVisible()) {
                myMarker.remove();
                myMarker = null;
            }
            if (!zoomedIn) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, zoom));
                zoomedIn = true;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onTopicClick(View view, Incident topic) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (topic != null) {
            firePostActivity(view, topic);
        }
    }

    @Override
    public void onTopicCheck(View view, String key, String status, Boolean isEnable) {

    }

    @Override
    public void onPause() {
        // Cancelling the list sheet on pause keeps it from still showing when the fragment
        // resumes.
        super.onPause();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing the filter sheet here keeps its dialog window from outliving the fragment's
        // view.
        super.onDestroyView();
        if (filter_dialog != null) {
            filter_dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1900 is the request code passed by firePostActivity, so a successful return from the
        // details screen reloads everything from page 1.
        if (1900 == requestCode
                && Activity.RESULT_OK == resultCode) {
            fetchList();
        }
    }

    // Fired when topic is clicked
    private void firePostActivity(View topicView, Incident topic) {
        // The incident goes along as the "ISSUE" extra. With a view, the first child of the view's
        // parent becomes the shared element named "image". With a null view, as from a map info
        // window, the screen opens without a transition.
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        intent.putExtra("ISSUE", topic);
        if (null == topicView) {
            ActivityCompat.startActivityForResult(getActivity(), intent, 1900, null);
        } else {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                    ((ViewGroup) topicView.getParent()).getChildAt(0), "image");

            ActivityCompat.startActivityForResult(getActivity(), intent, 1900, options.toBundle());
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Runs after getMapAsync; mMap and mClusterManager become usable only from here on.
        mMap = googleMap;

        // The my-location layer is enabled only when fine location permission is already granted;
        // without it the map's own location is unavailable and handleMessage falls back to other
        // positions.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
        }
        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);

        mClusterManager = new CustomClusterManager<>(getContext(), mMap);
        mClusterManager.setRenderer(new CustomClusterRenderer(getContext().getApplicationContext(), mMap, mClusterManager));

        // The spread cache is reset because any spread state from an earlier map is not valid for
        // this one.
        mItemsCache.put(DEFAULT_ADDED_LIST, new ArrayList<MyClusterItem>());
        mItemsCache.put(DEFAULT_DELETE_LIST, new ArrayList<MyClusterItem>());
        // The fragment takes camera moves to undo spreads. The cluster manager takes camera idle,
        // marker clicks and info-window clicks, which lets it recluster and pass its own events
        // back to the listeners registered just below.
        mMap.setOnCameraMoveListener(this);
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setOnInfoWindowClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);
    }

    @Override
    public void onEmphasizeClick(View view, int position, Incident topic) {
        if (null != topic) {
            try {
                // The position is stored so the kUpdateEmphasize reply can redraw that row if the
                // request failed.
                Utility.updateEmphasizeCount(getContext(), String.valueOf(topic.getIncident_id()), ForumsFragment.this);
                this.clickedPosition = position;
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean onClusterClick(Cluster<MyClusterItem> cluster) {

        // Below the maximum zoom it returns false, so the click is not consumed and is left to the
        // default handling.
        if (mMap.getMaxZoomLevel() != mMap.getCameraPosition().zoom) {
            return false;
        }
        // When itemsInSameLocation returns false, a toast points the user to the list view and the
        // click is consumed.
        if (!mClusterManager.itemsInSameLocation(cluster)) {
            Toast.makeText(getContext(), "Cases are too close to be shown in map separately! Open list view.", Toast.LENGTH_LONG).show();
            return true;
        }
        try {
            // Spread the clustered items on a small circle so each marker can be tapped
            int split = 360 / cluster.getItems().size();
            int counter = 0;
            for (MyClusterItem x : cluster.getItems()) {
                counter += 1;
                double latAddOn = Math.cos(Math.toRadians(counter * split)) * DEFAULT_RADIUS;
                double lngAddOn = Math.sin(Math.toRadians(counter * split)) * DEFAULT_RADIUS;

                // Each copy keeps the title, snippet, icon and id, so the info window and the
                // incident lookup still work. The original is removed, and both are recorded in
                // the cache so onCameraMove can undo the spread.
                MyClusterItem y = new MyClusterItem(x.getPosition().latitude + latAddOn, x.getPosition().longitude + lngAddOn, x.getTitle(), x.getSnippet(), x.getResourceId(), x.getId());
                mClusterManager.removeItem(x);
                mClusterManager.addItem(y);
                mClusterManager.cluster();
                mItemsCache.get(DEFAULT_ADDED_LIST).add(y);
                mItemsCache.get(DEFAULT_DELETE_LIST).add(x);
            }
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<MyClusterItem> cluster) {

    }

    @Override
    public boolean onClusterItemClick(MyClusterItem myClusterItem) {

        // Returning false leaves a tap on a single marker to the default handling, which shows its
        // info window.
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(MyClusterItem myClusterItem) {
        // Finds the incident by marker id in invisionList and opens its details with a null view,
        // which means no shared-element transition.
        try {
            Incident incident = Utility.searchItem(invisionList, myClusterItem.getId());

            firePostActivity(null, incident);
        } catch (Exception e) {

        }
    }

    @Override
    public void onCameraMove() {
        // Runs on every camera move frame. Once zoom falls below the maximum it removes the spread
        // copies, restores the originals, reclusters and empties both lists, so the next move has
        // nothing to undo.
        if (mMap.getCameraPosition().zoom < mMap.getMaxZoomLevel()) {
            mClusterManager.removeItems(mItemsCache.get(DEFAULT_ADDED_LIST));
            mClusterManager.addItems(mItemsCache.get(DEFAULT_DELETE_LIST));
            mClusterManager.cluster();
            mItemsCache.get(DEFAULT_ADDED_LIST).clear();
            mItemsCache.get(DEFAULT_DELETE_LIST).clear();
        }
    }

    /**
     * Draws each single marker with the icon resource and the snippet stored on its item.
     */
    public class CustomClusterRenderer extends DefaultClusterRenderer<MyClusterItem> {

        private final Context mContext;

        public CustomClusterRenderer(Context context, GoogleMap map, ClusterManager<MyClusterItem> clusterManager) {
            super(context, map, clusterManager);

            mContext = context;
        }

        @Override
        protected void onBeforeClusterItemRendered(MyClusterItem item, MarkerOptions markerOptions) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(item.getResourceId())).snippet(item.getSnippet());
        }
    }

    /**
     * Builds the marker info window from custom layouts. Both views are inflated once and reused
     * for every marker.
     */
    class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        private final View mWindow;

        private final View mContents;

        CustomInfoWindowAdapter() {
            mWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);
            mContents = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
        }

        @Override
        public View getInfoWindow(Marker marker) {
            render(marker, mWindow);
            return mWindow;
        }

        @Override
        public View getInfoContents(Marker marker) {
            render(marker, mContents);
            return mContents;
        }

        /**
         * Rewrites the badge, title and snippet each time because the same view is shared by all
         * markers; a null title or snippet becomes an empty string so no text is left over from
         * the previous marker.
         */
        private void render(Marker marker, View view) {

            ((ImageView) view.findViewById(R.id.badge)).setImageResource(R.drawable.ic_next);

            String title = marker.getTitle();
            TextView titleUi = view.findViewById(R.id.title);
            if (title != null) {
                titleUi.setText(title);
            } else {
                titleUi.setText("");
            }

            String snippet = marker.getSnippet();
            TextView snippetUi = view.findViewById(R.id.snippet);
            if (snippet != null) {
                snippetUi.setText(snippet);
            } else {
                snippetUi.setText("");
            }
        }
    }

}
