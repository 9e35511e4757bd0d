/*
 * Loads seizure figures for every state from the service and shows them on one screen with two
 * views in a ViewFlipper: a bar chart with one bar per state, and a pie chart that splits one
 * state's total by category. onViewCreated styles both charts and sends the request. onResponse
 * fills the state spinner and a map keyed by state code, then draws the bars. The spinner listener
 * then picks the view: position 0 shows the bar page, and any other position looks up that state
 * in the map and draws its pie. A loader dialog covers the screen from the request until either
 * callback runs.
 */
package in.nic.eci.cs.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.Member;
import in.nic.eci.cs.models.Seizure;
import in.nic.eci.cs.models.SeizureResponse;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.ECIApp;
import in.nic.eci.cs.utils.RetroLogin;
import in.nic.eci.cs.utils.RetroP;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeizureFragment extends Fragment implements Callback<SeizureResponse>{
    private BarChart seizure_bar_chart;
    private PieChart seizure_pie_chart;
    protected Typeface tfRegular;
    protected Typeface tfLight;
    /**
     * Maps state code to that state's figures. It is rebuilt on each successful response and read
     * by the spinner listener. The "All States" row has no code, so it is never stored here.
     */
    private HashMap<String,Seizure> seizures = new HashMap<>();
    private Spinner spinner_states;
    private Member member;
    private String date = "";
    private ViewFlipper flipper_seizure;
    private ECILoader pd;

    public static SeizureFragment newInstance(int index) {
        SeizureFragment fragment = new SeizureFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Formatted once, before any view exists, so that onViewCreated can put the same date in
        // both chart headers.
        date = Constants.sdfNow.format(new Date());
        try {
            // The member held by the application supplies the token that is sent with the records
            // request in onViewCreated.
            member = ((ECIApp) getActivity().getApplication()).member;
        }catch (Exception e){

        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_seizure, container, false);

        // Both typefaces are loaded here because onViewCreated uses them to style the axes and
        // labels, and it runs after this method.
        tfRegular = Typeface.createFromAsset(getResources().getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(getResources().getAssets(), "OpenSans-Light.ttf");

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)view.findViewById(R.id.tvSeizureDate1)).setText("Seizure as on " + date);
        ((TextView)view.findViewById(R.id.tvSeizureDate2)).setText("Seizure as on " + date);

        flipper_seizure = view.findViewById(R.id.flipper_seizure);
        spinner_states = view.findViewById(R.id.spinner_states);
        seizure_bar_chart = view.findViewById(R.id.seizure_bar_chart);
        seizure_pie_chart = view.findViewById(R.id.seizure_pie_chart);


        // Values are drawn above the bars, and at most 60 value labels are shown before the chart
        // hides them.
        seizure_bar_chart.setDrawBarShadow(false);
        seizure_bar_chart.setDrawValueAboveBar(true);

        seizure_bar_chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        seizure_bar_chart.setPinchZoom(false);
        seizure_bar_chart.setDrawGridBackground(false);
        seizure_bar_chart.setDrawGridBackground(false);

        XAxis xAxis = seizure_bar_chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfLight);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = seizure_bar_chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setLabelCount(5, false);
        // Leaves 15 percent headroom above the tallest bar so that its value label fits.
        leftAxis.setSpaceTop(15f);

        YAxis rightAxis = seizure_bar_chart.getAxisRight();
        rightAxis.setTypeface(tfLight);
        rightAxis.setLabelCount(5, false);
        rightAxis.setSpaceTop(15f);

        seizure_bar_chart.getDescription().setTextSize(15f);
        seizure_bar_chart.getDescription().setEnabled(true);
        seizure_bar_chart.getDescription().setText("Amount (cr)");


        // The x axis is hidden because each bar is its own data set named after its state, so the
        // legend identifies the bars.
        xAxis.setEnabled(false);

        // Slices show raw amounts rather than percentages, which matches the "Amount (cr)"
        // description set in generatePieData.
        seizure_pie_chart.setUsePercentValues(false);
        seizure_pie_chart.setExtraOffsets(5, 10, 5, 5);
        seizure_pie_chart.setDragDecelerationFrictionCoef(0.95f);
        seizure_pie_chart.setCenterTextTypeface(tfLight);
        seizure_pie_chart.setDrawHoleEnabled(false);
        seizure_pie_chart.setHoleColor(Color.WHITE);

        seizure_pie_chart.setTransparentCircleColor(Color.WHITE);
        seizure_pie_chart.setTransparentCircleAlpha(110);

        // A zero radius together with the hole turned off draws a solid pie, so the
        // transparent-circle settings above have nothing to frame.
        seizure_pie_chart.setHoleRadius(0f);
        seizure_pie_chart.setTransparentCircleRadius(61f);

        seizure_pie_chart.setDrawCenterText(true);

        seizure_pie_chart.setCenterTextTypeface(tfRegular);
        seizure_pie_chart.setCenterTextSize(12f);
        seizure_pie_chart.setCenterTextColor(getResources().getColor(R.color.colorPrimaryDark));

        seizure_pie_chart.setRotationAngle(0);
        seizure_pie_chart.setRotationEnabled(true);
        seizure_pie_chart.setHighlightPerTapEnabled(true);

        Legend l = seizure_pie_chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);

        // entry label styling
        seizure_pie_chart.setEntryLabelTypeface(tfRegular);
        seizure_pie_chart.setEntryLabelColor(getResources().getColor(R.color.colorPrimaryDark));
        seizure_pie_chart.setEntryLabelTextSize(12f);

        seizure_pie_chart.setEntryLabelTypeface(tfRegular);
        seizure_pie_chart.setEntryLabelColor(getResources().getColor(R.color.colorPrimaryDark));
        seizure_pie_chart.setEntryLabelTextSize(12f);
        seizure_pie_chart.setDrawRoundedSlices(false);
        seizure_pie_chart.setDrawHoleEnabled(false);

        spinner_states.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the "All States" row that onResponse inserts, so it goes back to
                // the bar page instead of looking up a state.
                if (i == 0){
                    flipper_seizure.setDisplayedChild(0);
                }
                else{
                    // Takes the state code from the selected adapter item and uses it to fetch
                    // that state's entry from the map. Both the adapter and the map are built from
                    // the same response list.
                    Seizure seizure = seizures.get(((Seizure)spinner_states.getAdapter().getItem(i)).getSt_code());
                    generatePieData(seizure);
                    flipper_seizure.setDisplayedChild(1);
                    seizure_pie_chart.animateY(1400, Easing.EaseInOutQuad);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The report button opens WebViewActivity, which makes its own request for the report
        // address.
        view.findViewById(R.id.buttonSeizureReport).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            startActivity(intent);
        });

        // The loader is shown before the call is queued and is dismissed in onResponse or
        // onFailure, whichever Retrofit delivers.
        pd = ECILoader.show(getContext());
        RetroLogin.getClient().create(RetroP.class).seizureRecords(member.getToken()).enqueue(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Builds one BarDataSet per state, each holding a single bar at x = i, so that every state
     * gets its own legend entry and colour. HashMap iteration order is unspecified, so the order
     * of the bars need not follow the spinner's order.
     */
    private void generateBarData(HashMap<String, Seizure> data) {
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#4472C4"));
        colors.add(Color.parseColor("#ED7D31"));
        colors.add(Color.parseColor("#636363"));
        colors.add(Color.parseColor("#FFC000"));
        colors.add(Color.parseColor("#C62FD5"));

        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }

        ArrayList<IBarDataSet> sets = new ArrayList<>();

        int i = 0;
        for (Map.Entry<String,Seizure> mp : data.entrySet()) {
            ArrayList<BarEntry> series = new ArrayList<>();
            // The bar height is the state's total seizure value narrowed to float, as the chart
            // library expects.
            BarEntry barEntry = new BarEntry(i, (float) mp.getValue().getSeizure_total_value());
            series.add(barEntry);
            BarDataSet ds = new BarDataSet(series, mp.getValue().getSt_name());
            // colors repeat once there are more states than colors
            ds.setColor(colors.get(i % colors.size()));
            sets.add(ds);
            i++;
        }

        BarData barData = new BarData(sets);

        // A width of 0.5 fills half of each one-unit x slot, and setFitBars then pads the axis so
        // the first and last bars are not cut in half.
        barData.setBarWidth(.5f);

        seizure_bar_chart.setData(barData);
        seizure_bar_chart.setFitBars(true);
        seizure_bar_chart.animateY(1000);
        // Hides the "Amount (cr)" description that onViewCreated set, once the bars are drawn.
        seizure_bar_chart.getDescription().setEnabled(false);
    }

    /**
     * Replaces the pie's data with five slices for one state, in a fixed order: cash, liquor,
     * drugs, freebies and precious metals. The colours are applied in list order, so cash always
     * takes the first colour and metals the fifth.
     */
    private void generatePieData(Seizure seizure) {
        seizure_pie_chart.getDescription().setEnabled(true);
        seizure_pie_chart.getDescription().setTextSize(15f);
        seizure_pie_chart.getDescription().setText("Amount (cr)");

        ArrayList<PieEntry> entries = new ArrayList<>();

        // Each entry carries an icon, but setDrawIcons(false) below keeps the icons from being
        // drawn.
        entries.add(new PieEntry((float) seizure.getSeizure_cash(), "Cash", getResources().getDrawable(R.drawable.ic_tmp_0)));
        entries.add(new PieEntry((float) seizure.getSeizure_liquor_value(), "Liquor", getResources().getDrawable(R.drawable.ic_tmp_0)));
        entries.add(new PieEntry((float) seizure.getSeizure_drugs_value(), "Drugs", getResources().getDrawable(R.drawable.ic_tmp_0)));
        entries.add(new PieEntry((float) seizure.getSeizure_freebies_value(), "Freebies", getResources().getDrawable(R.drawable.ic_tmp_0)));
        entries.add(new PieEntry((float) seizure.getSeizure_metal_value(), "Precious Metals", getResources().getDrawable(R.drawable.ic_tmp_0)));

        // The empty label keeps a data set title out of the legend, which then lists only the five
        // category names.
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setDrawIcons(false);

        // Category names and amounts are both placed outside the slices, so small slices stay
        // readable.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        dataSet.setSliceSpace(3f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#4472C4"));
        colors.add(Color.parseColor("#ED7D31"));
        colors.add(Color.parseColor("#636363"));
        colors.add(Color.parseColor("#FFC000"));
        colors.add(Color.parseColor("#C62FD5"));

        for (int c : ColorTemplate.JOYFUL_COLORS) {
            colors.add(c);
        }

        dataSet.setColors(colors);


        PieData data = new PieData(dataSet);
        data.setValueTextSize(12f);
        data.setValueTextColor(getResources().getColor(R.color.colorPrimaryDark));
        seizure_pie_chart.setData(data);
        // Clears any slice highlighted on the previous state's pie before the new data is drawn.
        seizure_pie_chart.highlightValues(null);
        seizure_pie_chart.invalidate();
    }

    @Override
    public void onResponse(Call<SeizureResponse> call, Response<SeizureResponse> response) {
        // The loader is dismissed and cleared before the context check, so it never outlives a
        // fragment that has already been detached.
        if (pd != null){
            pd.cancel();
            pd = null;
        }
        // A reply that arrives after the user has left the screen has no context to show in.
        if (getContext() == null) {
            return;
        }
        // Only an HTTP success whose body also reports success fills the screen. Anything else
        // just shows a toast and leaves the charts empty.
        if (response.isSuccessful() && response.body().isSuccess()){
            ArrayAdapter adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_item, response.body().getList());
            adapter.setDropDownViewResource(R.layout.spinner_item);

            Seizure allIndia = new Seizure();
            allIndia.setSt_name("All States");
            // Inserted at position 0 of the list from getList, which is the position the spinner
            // listener reserves for the bar view. It gets a name but no state code.
            response.body().getList().add(0, allIndia);
            spinner_states.setAdapter(adapter);


            // Cleared first so that a second response does not keep states from the first. Rows
            // with an empty code, such as "All States", are skipped, and for duplicate codes the
            // last row wins.
            seizures.clear();
            for (Seizure seizure : response.body().getList()){
                if (!TextUtils.isEmpty(seizure.getSt_code()))
                seizures.put(seizure.getSt_code(), seizure);
            }

            generateBarData(seizures);
        }else{
            Toast.makeText(getContext(), "Error while fetching seizure report!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call<SeizureResponse> call, Throwable t) {
        // Same cleanup as onResponse: the loader is dismissed even if the fragment is no longer
        // attached.
        if (pd != null){
            pd.cancel();
            pd = null;
        }
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), "Error while fetching seizure report!", Toast.LENGTH_SHORT).show();
    }
}
