/*
 * Lists order records, each with a numbered header and a details area that opens and closes. The
 * list can be narrowed by search text that is matched against every text field of an order.
 * Binding fills the row's text views from filteredOrders, joins the shape, color, purity and size
 * ids into one details line, and sets the serial view to open or close the details. getFilter
 * keeps the full list in orders and swaps filteredOrders, which getItemCount and onBindViewHolder
 * read.
 */
package com.lemon.xydiamonds.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.Model.ViewOrder;
import com.lemon.xydiamonds.R;

import java.util.ArrayList;

public class ParcelDiamondViewOrderAdapter extends RecyclerView.Adapter<ParcelDiamondViewOrderAdapter.RecyclerViewHolder> implements Filterable {

    /**
     * The full list, which the filter reads but never changes.
     */
    ArrayList<ViewOrder> orders;
    /**
     * The list that is shown and counted. It starts as the same object as orders and is replaced
     * by publishResults.
     */
    ArrayList<ViewOrder> filteredOrders;

    public ParcelDiamondViewOrderAdapter(ArrayList<ViewOrder> orders, Context context) {
        this.orders = orders;
        this.filteredOrders = orders;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_view_order_details, parent, false);

        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
       ViewOrder order = filteredOrders.get(position);
        // The number is the position within the filtered list plus one. After a search, the first
        // match therefore shows "1" whatever its place in the full list.
        holder.serialText.setText(""+(position+1));
        holder.orderNoText.setText(order.getOrderNo());
        holder.orderDateText.setText(order.getOrderDate());
        holder.orderTypeText.setText(order.getOrderType());
        holder.statusText.setText(order.getStatus());
        // The four ids are joined with no separator added here, so any "|" in the result comes
        // from the values themselves.
        String details = order.getShapeId()+order.getColorId()+order.getPurityId()+order.getSizeId();
        // drop a trailing separator
        if (details.trim().endsWith("|")) {
            // The separator is cut with anything after it: "A|B|" becomes "A|B ".
            details = details.substring(0, details.lastIndexOf("|"))+" ";
        }
        // The details line is set on every bind, so a reused holder never keeps the previous row's
        // text.
        holder.detailsText.setText(details);

        holder.totalPiecesText.setText(order.getTotalPieces());
        holder.totalCaratsText.setText(order.getTotalCarats());
        holder.totalPriceText.setText(order.getTotalPrice());
        holder.completedPiecesText.setText(order.getCompletedPieces());
        holder.completedCaratsText.setText(order.getCompletedCarats());
        holder.completionDateText.setText(order.getCompletionDate());
        // Set on every bind so the click acts on this holder's layout. The serial view is the
        // row's only open and close control.
        holder.serialText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open or closed state lives only in the layout's visibility, not in the order
                // data. The left icon switches to plus when closed and to minus when open.
                if (holder.expandedLayout.getVisibility() == View.VISIBLE) {
                    holder.expandedLayout.setVisibility(View.GONE);
                    holder.serialText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.plus, 0,0,0);

                } else {
                    holder.expandedLayout.setVisibility(View.VISIBLE);
                    holder.serialText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.minus, 0,0,0);

                }
            }
        });

    }

    @Override
    public int getItemCount() {

        // Counts the filtered orders, so RecyclerView sees only the current matches.
        return filteredOrders.size();
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter over the same two fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Matches the query in any of the text fields, ignoring case. The serial column is
                // not searched because it is only a position. This runs on a worker thread, so the
                // shown list is left to publishResults.
                String charString = charSequence.toString();
                ArrayList<ViewOrder> matches;
                if (charString.isEmpty()) {
                    // The full list object itself is reused, not copied, so both fields point to
                    // the same list again.
                    matches = orders;
                } else {
                    ArrayList<ViewOrder> filteredList = new ArrayList<>();
                    for (ViewOrder order : orders) {
                        // All fourteen text getters are tried in turn, and the first match keeps
                        // the order. For example, "12" keeps an order whose total pieces read
                        // "120".
                        if (order.getOrderNo().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getOrderDate().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getOrderType().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getStatus().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getShapeId().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getColorId().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getPurityId().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getSizeId().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getTotalPieces().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getTotalCarats().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getTotalPrice().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getCompletedPieces().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getCompletedCarats().toLowerCase().contains(charString.toLowerCase()) ||
                                order.getCompletionDate().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(order);
                        }
                    }
                    matches = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread. The shown list is replaced first, so the
                // refresh that follows binds the matches.
                filteredOrders = (ArrayList<ViewOrder>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds one row's views, looked up once when the row is inflated.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView serialText;
        public TextView orderNoText;
        public TextView orderDateText;
        public TextView orderTypeText;
        public TextView statusText;
        public TextView detailsText;
        public TextView totalPiecesText;
        public TextView totalCaratsText;
        public TextView totalPriceText;
        public TextView completedPiecesText;  public TextView completedCaratsText;  public TextView completionDateText;

        /**
         * The details section that the serial view shows and hides.
         */
        LinearLayout expandedLayout;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            serialText = itemView.findViewById(R.id.deta_text1);
            orderNoText = itemView.findViewById(R.id.deta_text2);
            orderDateText = itemView.findViewById(R.id.deta_text3);
            orderTypeText = itemView.findViewById(R.id.deta_text4);
            statusText = itemView.findViewById(R.id.deta_text5);
            detailsText = itemView.findViewById(R.id.deta_text6);
            totalPiecesText = itemView.findViewById(R.id.deta_text7);
            totalCaratsText = itemView.findViewById(R.id.deta_text8);
            totalPriceText = itemView.findViewById(R.id.deta_text9);
            completedPiecesText = itemView.findViewById(R.id.deta_text10);
            completedCaratsText = itemView.findViewById(R.id.deta_text11);
            completionDateText = itemView.findViewById(R.id.deta_text12);
            expandedLayout = itemView.findViewById(R.id.expandedlayout);

        }
    }
}
