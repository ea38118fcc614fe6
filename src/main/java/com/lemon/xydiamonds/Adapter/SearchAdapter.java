/*
 * Fills a search_row for each stone from its JSON text and highlights the rows whose position, as
 * text, is in selectedPositions. The click logic lives in ViewHolder, which remembers the position
 * it was last bound to. A tap toggles that position, recolours only the tapped row, and passes the
 * adapter's own list, not a copy, to the fragment's updateSummary.
 */
package com.lemon.xydiamonds.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.UserInterface.SearchActivity;
import com.lemon.xydiamonds.UserInterface.SearchDiamondFragment;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The stones a search found, one row each. A tap chooses or drops a stone; the fragment's summary
 * is then recomputed from the chosen positions (indices into stoneData, as text).
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
    private final ArrayList<String> stoneData;
    private final SearchActivity activity;
    private final SearchDiamondFragment fragment;
    /**
     * Holds positions as text, such as "0" and "3", in the order they were picked.
     */
    private final ArrayList<String> selectedPositions = new ArrayList<String>();

    public SearchAdapter(ArrayList<String> stoneData, SearchActivity activity, SearchDiamondFragment fragment) {
        this.stoneData = stoneData;
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stored on the holder so its click handler toggles the row this holder currently shows.
        holder.position = String.valueOf(position);
        try {
            JSONObject stone = new JSONObject(stoneData.get(position));
            holder.txtStoneId.setText(JSONData.getString(stone, "stoneid"));
            // Shape, size, colour and clarity are separated by spaces, then cut, polish and
            // symmetry are joined by hyphens, followed by the lab and the status.
            holder.txtStoneDetails.setText(JSONData.getString(stone, "shape") + " " + JSONData.getString(stone, "size")
                    + " " + JSONData.getString(stone, "color") + " " + JSONData.getString(stone, "clarity")
                    + " " + JSONData.getString(stone, "cut") + "-" + JSONData.getString(stone, "polish")
                    + "-" + JSONData.getString(stone, "symmetry") + " " + JSONData.getString(stone, "lab")
                    + " " + JSONData.getString(stone, "availablestatus"));
            AppConstant.setPriceText(activity, holder.txtStonePrice, JSONData.getDouble(stone, "C_rapnetprice"));
            holder.txtStonePrice.append("  " + AppConstant.formatDiscount(JSONData.getValue(stone, "C_rapnetdiscount")));
        } catch (JSONException e) {
            // On a parse failure the texts are left as they were, and only the highlight below is
            // set.
            e.printStackTrace();
        }
        holder.itemView.setBackgroundColor(selectedPositions.contains(holder.position)
                ? activity.getResources().getColor(R.color.searchRowChosen) : 0);
    }

    @Override
    public int getItemCount() {
        return stoneData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView txtStoneId, txtStoneDetails, txtStonePrice;
        String position;

        ViewHolder(View view) {
            super(view);
            txtStoneId = view.findViewById(R.id.txtStoneId);
            txtStoneDetails = view.findViewById(R.id.txtStoneDetails);
            txtStonePrice = view.findViewById(R.id.txtStonePrice);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // remove returns false for a row that isn't picked, so that row is added; a picked row
            // is only removed.
            if (!selectedPositions.remove(position)) {
                selectedPositions.add(position);
            }
            // Only the tapped row is recoloured, so no notify call is needed here.
            v.setBackgroundColor(selectedPositions.contains(position)
                    ? activity.getResources().getColor(R.color.searchRowChosen) : 0);
            fragment.updateSummary(selectedPositions);
        }
    }
}
