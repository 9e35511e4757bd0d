/*
 * Shows a fixed list of question and answer pairs in a vertical RecyclerView. onCreateView only
 * inflates the layout. onViewCreated sets up a linear layout manager, an item animator and a
 * ListMainAdapter over faqList, then calls prepareData. prepareData rebuilds faqList in place and
 * notifies the adapter once. All content is hard-coded text; nothing is loaded from storage or the
 * network.
 */
package in.nic.eci.cs.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.nic.eci.cs.R;
import in.nic.eci.cs.customui.ListMainAdapter;
import in.nic.eci.cs.models.ListModel;

import java.util.ArrayList;
import java.util.List;

public class FaqFragment extends Fragment {
    private ListMainAdapter madapter;
    /**
     * Public and handed to the adapter, so prepareData's changes show only after the adapter is
     * notified.
     */
    public List<ListModel> faqList = new ArrayList<ListModel>();

    private RecyclerView.LayoutManager mLayoutManager;
    private Menu menu;

    /**
     * Package-private and assigned in onViewCreated, so it is null before the view exists.
     */
    RecyclerView faqRecycler;

    /**
     * Inflates with a null parent, so the layout root's own layout parameters from a container are
     * not applied.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_people_list, null);
    }

    @Override
    public void onViewCreated(final View convertview, Bundle savedInstanceState) {
        super.onViewCreated(convertview, savedInstanceState);
        // The layout must contain a RecyclerView with id list, or the following calls throw
        // NullPointerException.
        faqRecycler = convertview.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(getContext());
        faqRecycler.setLayoutManager(mLayoutManager);
        faqRecycler.setItemAnimator(new DefaultItemAnimator());
        // The adapter is created over the still empty list; its contents arrive in prepareData.
        madapter = new ListMainAdapter(faqList);
        faqRecycler.setAdapter(madapter);
        // Must run after the adapter is assigned, because prepareData ends by calling
        // madapter.notifyDataSetChanged.
        prepareData();
    }

    /**
     * Fills the list with twenty entries. Numbering is part of each question string, so adding,
     * removing or reordering entries means renumbering the later questions by hand to keep the
     * displayed order consistent.
     */
    private void prepareData() {
        ListModel item;
        // faqList is a field that survives when only the view is recreated, so clearing first
        // stops a second onViewCreated from showing every entry twice.
        faqList.clear();
        // The first argument is the question line shown to the user and the second is its answer
        // text.
        item = new ListModel("1. Which Android OS version is compatible with cVigil Monitor App?",
                "4.1.X or Jelly Bean and above.");
        faqList.add(item);
        item = new ListModel("2. Can I use this application in a feature phone?",
                "No");
        faqList.add(item);
        item = new ListModel("3. Is data connection mandatory?",
                "Yes.");
        faqList.add(item);
        item = new ListModel("4. Is GPS (Global Positioning System) mandatory?",
                "Yes.");
        faqList.add(item);
        item = new ListModel("5. What are the basic requirement for using cVIGIL Monitor app?",
                "The mobile device should have Android Operating System, data connection and a GPS enabled for location tracking.");
        faqList.add(item);
        item = new ListModel("6. Who is authorised to use the app?",
                "Only Observer Staff authorised by Election Commission of India can use the app.");
        faqList.add(item);
        item = new ListModel("7. Is cVIGIL Monitor app available on play store?",
                "No. This is strictly ECI specific app. Unauthorised access to this app is strictly prohibited.");
        faqList.add(item);
        item = new ListModel("8. Can I change the mobile number?",
                "The mobile number can only be changed by Election Commission. Kindly contact your concerned DC/RO for the same.");
        faqList.add(item);
        // Multi-line answers put each point on its own line with \n; the trailing newline adds a
        // blank line at the end of the answer.
        item = new ListModel("9. What are the prerequisites before observation of any task?",
                "Following are the prerequisites:\n" +
                        "You must download cVIGIL Monitor app on your phone.\n" +
                        "You must have Android 4.1.X or Jellybean version and above.\n" +
                        "You must have a proper camera & data connection on phone.\n" +
                        "You must enable GPS of your device.\n" +
                        "You must check your phone battery and also have external power back up.\n" +
                        "You must update your contact details.\n");
        faqList.add(item);
        item = new ListModel("10. Can I view cVIGIL Cases when I am not connected to the internet?",
                "No.");
        faqList.add(item);
        item = new ListModel("11. Can I view cVIGIL cases of other Observer?",
                "No.");
        faqList.add(item);
        item = new ListModel("12.Do I have access to complainant details?",
                "Yes. You can view complainant name, mobile number & address. If complainant choose to anonymous, then you don't have access to these details.");
        faqList.add(item);
        item = new ListModel("13. Do I have access to incident details lodged by complainant?",
                "Yes. You can view details of all incident cases in a particular AC but can comment only after submission of report by Field Unit.");
        faqList.add(item);
        item = new ListModel("14. How do I get notified of cases replied by Field Unit?",
                "After Field Unit send report on any complaint, it gets highlighted with Green color in cVIGIL Monitor App. When Observer clicks on them, they can view below mentioned details:\n" +
                        "Place of reporting\n" +
                        "Location\n" +
                        "Report\n" +
                        "Images or documents view/download\n");
        faqList.add(item);
        item = new ListModel("15. How do I get started after Field Unit send report on any complaint?",
                "Below mentioned steps should be followed:\n" +
                        "Tap on location marker to reach the incident location.\n" +
                        "Extract picture & view/download documents shared.\n" +
                        "Observe the incident.\n" +
                        "Capture incident picture for evidence.\n" +
                        "Write description of your Observation & Submit.\n");
        faqList.add(item);
        item = new ListModel("16. Do I need to upload evidence while submitting Observation report?",
                "Optional");
        faqList.add(item);
        // The limit of ten pictures is only stated here; nothing in this fragment enforces it.
        item = new ListModel("17. How many picture of evidence can be uploaded?",
                "You can upload up to 10 pictures.");
        faqList.add(item);
        item = new ListModel("18. Can I upload a document?",
                "No");
        faqList.add(item);
        item = new ListModel("19. Does the evidence picture get saved in the phone gallery?",
                "No");
        faqList.add(item);
        item = new ListModel("20. Can I upload picture from phone gallery?",
                "No");
        faqList.add(item);


        // A single full refresh after all twenty adds, rather than one notification per item.
        madapter.notifyDataSetChanged();
    }

}
