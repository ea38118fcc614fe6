/*
 * Binds each deal's JSON text to a row_kgdeal row and keeps at most one chosen row in
 * selectedPosition. A tap chooses the row, or clears the choice if the row was already chosen,
 * then redraws every row and calls the fragment's toggleFilterPanel. Only the chosen row shows the
 * three request fields. Text typed into those fields is parsed and written back into that deal's
 * JSON text in dealList, so the values survive rebinding and stay in the list for later readers.
 * The holder's binding flag keeps the watchers from writing while onBindViewHolder fills the
 * fields itself.
 */
package com.lemon.xydiamonds.Adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.UserInterface.KGDealFragment;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONData;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The deals of KGDealFragment (GetAllDeal rows as JSON text). One deal can be chosen; the chosen
 * one shows the request fields (discount, price, amount) that UpdateOfferTask sends.
 */
public class KGDealAdapter extends RecyclerView.Adapter<KGDealAdapter.ViewHolder> {
    /**
     * Matched by index to each holder's requestFields: discount, then price, then amount.
     */
    private static final String[] REQUEST_KEYS = {"avgrequestdiscount", "avgrequestprice", "totalrequestamount"};
    private final ArrayList<String> dealList;
    private final Activity activity;
    private final KGDealFragment fragment;
    /**
     * Read once, when the adapter is built, from the stored user role compared without case
     * against "K.A.M".
     */
    private final boolean isKam;
    /** The chosen row, -1 for none. */
    public int selectedPosition = -1;

    public KGDealAdapter(ArrayList<String> dealList, Activity activity, KGDealFragment fragment) {
        this.dealList = dealList;
        this.activity = activity;
        this.fragment = fragment;
        this.isKam = UserDataPreferences.getUserRole(activity).equalsIgnoreCase("K.A.M");
    }

    /**
     * Parses a fresh object on every call, so an edit to the returned object counts only once it
     * is written back into dealList. A row that doesn't parse, or an index outside the list, gives
     * null.
     */
    public JSONObject getDealAt(int position) {
        try {
            return new JSONObject(dealList.get(position));
        } catch (Exception e) {
            return null;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtDealId, txtDealCustomer, txtDealStones, txtDealPrice;
        final View layoutRequest;
        final EditText[] requestFields;
        /**
         * True while onBindViewHolder fills the request fields, so the watchers ignore those
         * changes made by code.
         */
        boolean binding;

        ViewHolder(View view) {
            super(view);
            txtDealId = view.findViewById(R.id.txtDealId);
            txtDealCustomer = view.findViewById(R.id.txtDealCustomer);
            txtDealStones = view.findViewById(R.id.txtDealStones);
            txtDealPrice = view.findViewById(R.id.txtDealPrice);
            layoutRequest = view.findViewById(R.id.layoutRequest);
            requestFields = new EditText[]{view.findViewById(R.id.etRequestDiscount),
                    view.findViewById(R.id.etRequestPrice), view.findViewById(R.id.etRequestAmount)};
            for (int i = 0; i < requestFields.length; i++) {
                // Each watcher captures its own key, which pairs field i with REQUEST_KEYS[i].
                final String key = REQUEST_KEYS[i];
                requestFields[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // A holder without an adapter position has no row to store into, so its
                        // edits are dropped.
                        if (!binding && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            storeRequest(getAdapterPosition(), key, s.toString());
                        }
                    }
                });
            }
        }
    }

    /** Keeps a typed request value in the deal's row, where UpdateOfferTask reads it. */
    private void storeRequest(int position, String key, String text) {
        JSONObject deal = getDealAt(position);
        if (deal == null) {
            return;
        }
        try {
            // Blank text stores JSON null, and a number is stored as a Double, so "12.5" gives
            // 12.5. Text that Double.valueOf rejects, such as "12a", throws, and the key is
            // removed instead.
            deal.put(key, text.trim().isEmpty() ? JSONObject.NULL : Double.valueOf(text.trim()));
        } catch (Exception e) {
            deal.remove(key);
        }
        // The write-back is needed because getDealAt returned a parsed copy, not the stored entry.
        dealList.set(position, deal.toString());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_kgdeal, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        JSONObject deal = getDealAt(position);
        // Set before the request fields are filled and cleared right after, so the setText calls
        // here don't reach storeRequest.
        holder.binding = true;
        holder.txtDealId.setText(activity.getString(R.string.deal_title, JSONData.getString(deal, "dealid"),
                AppConstant.formatDate(JSONData.getString(deal, "dealdate")), JSONData.getString(deal, "availablestatus")));
        // The customer name is shown only to users with the K.A.M role.
        holder.txtDealCustomer.setVisibility(isKam ? View.VISIBLE : View.GONE);
        holder.txtDealCustomer.setText(JSONData.getString(deal, "username"));
        holder.txtDealStones.setText(activity.getString(R.string.deal_stones, JSONData.getString(deal, "totalstones"),
                JSONData.getString(deal, "totalcarat"), JSONData.getString(deal, "stoneids")));
        AppConstant.setPriceText(activity, holder.txtDealPrice, JSONData.getDouble(deal, "dealamount"));
        // The formatted discount is appended after the price with two spaces between them.
        holder.txtDealPrice.append("  " + AppConstant.formatDiscount(JSONData.getValue(deal, "dealdiscount")));
        holder.itemView.setBackgroundColor(activity.getResources().getColor(position == selectedPosition
                ? R.color.action_press : android.R.color.transparent));
        holder.layoutRequest.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        for (int i = 0; i < REQUEST_KEYS.length; i++) {
            // The fields are refilled from this deal's stored values, so a recycled holder never
            // keeps another deal's text.
            holder.requestFields[i].setText(JSONData.getString(deal, REQUEST_KEYS[i]));
        }
        holder.binding = false;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                // Tapping the chosen row again sets the choice to -1, which hides its request
                // fields.
                selectedPosition = selectedPosition == at ? -1 : at;
                // A full redraw is needed so the previously chosen row also loses its highlight
                // and its fields.
                notifyDataSetChanged();
                fragment.toggleFilterPanel();
            }
        });
    }

    @Override
    public int getItemCount() {
        return dealList.size();
    }
}
