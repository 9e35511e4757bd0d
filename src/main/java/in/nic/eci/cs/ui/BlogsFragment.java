/*
 * Shows news items in a swipeable pager, fetched through Utility.fetchInvisionNews with this
 * fragment as the Handler.Callback. onAttach starts the fetch. The fetch shows an ECILoader and
 * empties invisionList. handleMessage dismisses the loader and, on the UI thread, appends the
 * response's results to that same list, which onCreateView handed to the BlogsAdapter. Because
 * onAttach runs before onCreateView, the first fetch starts before the pager and adapter exist.
 * The adapter is later built over the list the response fills.
 */
package in.nic.eci.cs.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import in.nic.eci.cs.R;
import in.nic.eci.cs.customui.BlogsAdapter;
import in.nic.eci.cs.models.NewsDetailResponse;
import in.nic.eci.cs.models.NewsResponse;
import in.nic.eci.cs.utils.Constants;
import in.nic.eci.cs.utils.Utility;

import java.util.ArrayList;

/**
 * A fragment showing news items in a pager.
 */
public class BlogsFragment extends Fragment  implements Handler.Callback, ViewPager.OnPageChangeListener {

    /**
     * newInstance stores the column count under this key, but nothing in this class reads it back.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Loader dialog for the pending fetch. Both fetchList and handleMessage cancel it and set it
     * to null, so at most one dialog is held at a time.
     */
    private ECILoader pd;
    private BlogsAdapter mAdapter;
    private ViewPager pager_help;
    /**
     * The one list both filled by handleMessage and passed to the adapter. Changes show only after
     * notifyDataSetChanged.
     */
    private ArrayList<NewsDetailResponse> invisionList = new ArrayList<NewsDetailResponse>();


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public BlogsFragment() {
    }

    @SuppressWarnings("unused")
    public static BlogsFragment newInstance(int columnCount) {
        BlogsFragment fragment = new BlogsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.activity_help, container, false);
        pager_help = view.findViewById(R.id.pager_help);
        pager_help.setOnPageChangeListener(this);
        // The pager layout's page-count dots and done button are hidden, leaving only the pager.
        view.findViewById(R.id.viewPagerCountDots).setVisibility(View.GONE);
        view.findViewById(R.id.button_help_done).setVisibility(View.GONE);
        mAdapter = new BlogsAdapter(invisionList, getContext());
        pager_help.setAdapter(mAdapter);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fetchList();

    }

    /**
     * Cancels any loader still open from an earlier fetch before showing a new one, so repeated
     * fetches do not stack dialogs.
     */
    private void fetchList() {
        if (pd != null) {
            pd.cancel();
            pd = null;
        }
        pd = ECILoader.show(getContext());
        try {
            // Clearing first makes the response's results replace the previous items instead of
            // being added after them. When called from onAttach, mAdapter is still null, so the
            // clear succeeds, the notify throws and the empty catch absorbs it.
            invisionList.clear();
            mAdapter.notifyDataSetChanged();
        }catch(Exception e){

        }
        // The result comes back through handleMessage on this fragment.
        Utility.fetchInvisionNews(getContext(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The loader is dismissed for every message, including ones that are not the news
        // response.
        if (pd != null) {
            pd.cancel();
            pd = null;
        }
        // 101: news list response
        if (Constants.kInvisionNews == msg.arg1&&getActivity() != null) {
            // The list and adapter are changed on the UI thread because the callback may arrive on
            // another thread.
            getActivity().runOnUiThread(()-> {
                try {

                    // Any other payload, such as an error object, leaves the list as it is.
                    // Exceptions while copying are swallowed, which can leave a partly filled
                    // list.
                    if ((msg.obj instanceof NewsResponse)) {
                        for(int i=0;i<((NewsResponse)msg.obj).getResults().size();i++) {
                            invisionList.add(((NewsResponse)msg.obj).getResults().get(i));
                        }

                        mAdapter.notifyDataSetChanged();

                    }
                }catch(Exception ex){

                }

            });

         }

          // Returns true for every message, so each one counts as handled.
          return true;
    }
    /**
     * The page-change callbacks are registered in onCreateView but do nothing.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
