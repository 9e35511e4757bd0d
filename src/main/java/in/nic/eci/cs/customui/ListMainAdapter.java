/*
 * Shows question-and-answer rows in a RecyclerView where at most one row's answer card is expanded
 * at a time. mExpandedPosition holds that row, and each tap rebinds the whole list to apply the
 * change.
 */
package in.nic.eci.cs.customui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.nic.eci.cs.R;
import in.nic.eci.cs.models.ListModel;

import java.util.List;

public class ListMainAdapter extends RecyclerView.Adapter<ListMainAdapter.MyViewHolder> {
    public List<ListModel> faqList;
    /**
     * Index of the expanded row, or -1 when every row is collapsed.
     */
    private int mExpandedPosition = -1;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessage,tv_ans;
        CardView mDetailsExpandLayout;

        public MyViewHolder(View view) {
            super(view);
            tvMessage = view.findViewById(R.id.tvMessage);
            tv_ans = view.findViewById(R.id.tv_ans);
            mDetailsExpandLayout = view.findViewById(R.id.cardViewDetails);

        }
    }


    public ListMainAdapter(final List<ListModel> faqList) {
        this.faqList = faqList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.content_faq_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder,final int position) {
        final ListModel faq = faqList.get(position);
        holder.tvMessage.setText(faq.getQuestion());
        // String concatenation shows a null answer as the text "null".
        holder.tv_ans.setText(""+faq.getAnswer());

        final boolean isExpanded = (position == mExpandedPosition);
        holder.mDetailsExpandLayout.setVisibility(isExpanded?View.VISIBLE:View.GONE);
        holder.itemView.setActivated(isExpanded);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExpanded was captured when this row was bound, so tapping the open row
                // collapses it and tapping another row opens that one. For example, with row 2
                // open, a tap on row 5 stores 5, and the full refresh hides row 2's card.
                mExpandedPosition = isExpanded ? -1 : position;
                notifyDataSetChanged();
            }
        });
    }



    @Override
    public int getItemCount() {
        return faqList.size();
    }
}
