/*
 * Shows one row per diamond size band, each with shape, color and clarity pickers, carat and piece
 * inputs, a price and a submit button. A row can be sent at once as a single order, or ticked so
 * that it is added to a collected set of orders. Choosing in any of the three spinners reads all
 * three plus the size. When none is still "Select", it asks for that row's price. Ticking checks
 * the same inputs as submitting, then stores the row's key in selectedPositions and a matching
 * SelectMutipleOder in selectedOrders at the same index, and locks the row until it is unticked.
 * getFilter narrows the shown rows by search text, while keys and view types stay tied to
 * positions in the full sizeDetails list.
 */
package com.lemon.xydiamonds.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.AsynkTask.GetPrice;
import com.lemon.xydiamonds.AsynkTask.GetSubmitOrder;
import com.lemon.xydiamonds.Model.ClarityDetail;
import com.lemon.xydiamonds.Model.ColorDetail;
import com.lemon.xydiamonds.Model.SelectMutipleOder;
import com.lemon.xydiamonds.Model.ShapeDetail;
import com.lemon.xydiamonds.Model.SizeDetail;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.TypefacedCheckBox;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONStringer;

public class ParcelDiamondAdapter extends RecyclerView.Adapter<ParcelDiamondAdapter.RecyclerViewHolder> implements Filterable {

    /**
     * Scratch values shared by every row: each listener overwrites them from its own row's views
     * just before use, so they only hold the last row touched and mean nothing between events.
     */
    String shape="",color="",clarity="",size="", carat ="",piece ="";
    private Context context;
    /**
     * sizeDetails is the full list that keys and view types are measured against. filteredDetails
     * is what the list shows and counts, and publishResults replaces it.
     */
    private ArrayList<SizeDetail> sizeDetails,filteredDetails;
    ArrayList<ColorDetail>colorDetails;
    ArrayList<ClarityDetail>clarityDetails;
    ArrayList<ShapeDetail>shapeDetails;
    /**
     * Parallel to selectedPositions: an order and its row key are added together and removed
     * together, so index i of one list belongs to index i of the other.
     */
    public ArrayList<SelectMutipleOder> selectedOrders;
    /**
     * Keys of ticked rows, each the row's index in sizeDetails written as text, with at most one
     * entry per key because the tick handler checks contains first.
     */
    public ArrayList<String> selectedPositions;

    public ParcelDiamondAdapter(ArrayList<SizeDetail> sizeDetails, ArrayList<ColorDetail> colorDetails, ArrayList<ClarityDetail> clarityDetails, ArrayList<ShapeDetail> shapeDetails, Context context) {
        this.context = context;
        this.sizeDetails = sizeDetails;
        // Both fields start as the same list object, so before any filtering every size row is
        // shown.
        this.filteredDetails = sizeDetails;
        this.colorDetails = colorDetails;
        this.clarityDetails = clarityDetails;
        this.shapeDetails = shapeDetails;
        selectedOrders = new ArrayList<>();
        selectedPositions = new ArrayList<>();

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.track_amount_row, parent, false);

        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // position counts within the filtered list, so the detail is looked up there and then
        // mapped back to the full list for its key.
        SizeDetail detail = filteredDetails.get(position);
        // The row's key among the ticked rows: its position in the full size list, as text.
        final String key = sizeDetails.indexOf(detail) + "";
        holder.sizeText.setText(detail.getSizeName());
        holder.fromText.setText(detail.getFrCts());
        holder.toText.setText(detail.getToCts());
        holder.mmText.setText(detail.getMm());
        // A ticked row keeps the choices and price of its stored order. Any other row is cleared
        // on every bind, and a later lookup fills in its price.
        if (!selectedPositions.contains(key)) {
            holder.priceText.setText("");
            // A fresh adapter puts each spinner back at its first item. The spinner text comes
            // from each model object's toString, and that text is what the listeners compare with
            // "Select".
            holder.shapeSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, shapeDetails));
            holder.colorSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, colorDetails));
            holder.claritySpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, clarityDetails));
        }

        // Set again on every bind so the listener captures this holder and key. It replaces the
        // listener left by any earlier bind of the same holder.
        holder.shapeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // All three spinners are read, not only the one that changed, so the lookup always
                // uses the row's full current combination.
                shape = holder.shapeSpinner.getSelectedItem().toString();
                color = holder.colorSpinner.getSelectedItem().toString();
                clarity = holder.claritySpinner.getSelectedItem().toString();
                size = holder.sizeText.getText().toString();
                // The lookup runs only when the size text is present and no spinner still reads
                // "Select", compared without regard to case. For example, shape and color chosen
                // but clarity on "Select" clears the price instead.
                if (!size.equalsIgnoreCase("") && !shape.equalsIgnoreCase("Select") &&
                        !color.equalsIgnoreCase("Select") && !clarity.equalsIgnoreCase("Select")) {
                    try {
                        // Builds one flat object, {"Shape":…,"Color":…,"Clarity":…,"Size":…}, and
                        // hands it to GetPrice together with this row's price view.
                        JSONStringer stringer = new JSONStringer().object();
                        stringer.key("Shape").value(shape);
                        stringer.key("Color").value(color);
                        stringer.key("Clarity").value(clarity);
                        stringer.key("Size").value(size);
                        stringer.endObject();
                        new GetPrice(context, holder.priceText, stringer).execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An incomplete choice blanks the price, so a price from an earlier complete
                    // choice is not left beside changed pickers.
                    holder.priceText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same steps as the shape listener, so changing the color also reprices the row from all
        // three current choices.
        holder.colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                shape = holder.shapeSpinner.getSelectedItem().toString();
                color = holder.colorSpinner.getSelectedItem().toString();
                clarity = holder.claritySpinner.getSelectedItem().toString();
                size = holder.sizeText.getText().toString();
                if (!size.equalsIgnoreCase("") && !shape.equalsIgnoreCase("Select") &&
                        !color.equalsIgnoreCase("Select") && !clarity.equalsIgnoreCase("Select")) {
                    try {
                        JSONStringer stringer = new JSONStringer().object();
                        stringer.key("Shape").value(shape);
                        stringer.key("Color").value(color);
                        stringer.key("Clarity").value(clarity);
                        stringer.key("Size").value(size);
                        stringer.endObject();

                        new GetPrice(context, holder.priceText, stringer).execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.priceText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Same steps again for clarity. All three listeners must stay alike, or the price would
        // depend on which spinner changed last.
        holder.claritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                shape = holder.shapeSpinner.getSelectedItem().toString();
                color = holder.colorSpinner.getSelectedItem().toString();
                clarity = holder.claritySpinner.getSelectedItem().toString();
                size = holder.sizeText.getText().toString();
                if (!size.equalsIgnoreCase("") && !shape.equalsIgnoreCase("Select") &&
                        !color.equalsIgnoreCase("Select") && !clarity.equalsIgnoreCase("Select")) {
                    try {
                        JSONStringer stringer = new JSONStringer().object();
                        stringer.key("Shape").value(shape);
                        stringer.key("Color").value(color);
                        stringer.key("Clarity").value(clarity);
                        stringer.key("Size").value(size);
                        stringer.endObject();
                        new GetPrice(context, holder.priceText, stringer).execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    holder.priceText.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Sends this row alone as an order at once, whether or not the row is ticked, and leaves
        // selectedOrders unchanged.
        holder.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shape = holder.shapeSpinner.getSelectedItem().toString();
                color = holder.colorSpinner.getSelectedItem().toString();
                clarity = holder.claritySpinner.getSelectedItem().toString();
                size = holder.sizeText.getText().toString();
                // Carat and piece are trimmed, so input of only spaces counts as empty and fails
                // the checks below.
                carat = holder.caratEdit.getText().toString().trim();
                piece = holder.pieceEdit.getText().toString().trim();

                // Checks run in a fixed order: customer, shape, color, clarity, carat, piece. The
                // first one that fails shows its alert and nothing is sent. The size text is not
                // checked here.
                if (!UserDataPreferences.getCustomerKey(context).equalsIgnoreCase("")) {
                    if (!shape.equalsIgnoreCase("Select")) {
                        if (!color.equalsIgnoreCase("Select")) {
                            if (!clarity.equalsIgnoreCase("Select")) {
                                if (!carat.equalsIgnoreCase("")) {

                                    if (!piece.equalsIgnoreCase("")) {
                                        try {
                                            // The order is wrapped in a one-element array,
                                            // [{"p_sgi_cusomer":…,…,"p_size":…}]. Fluorescence,
                                            // cut and symmetry are sent empty and the order type
                                            // is always "ORDER".
                                            JSONStringer stringer = new JSONStringer().array().object();
                                            stringer.key("p_sgi_cusomer").value(UserDataPreferences.getCustomerKey(context));
                                            stringer.key("p_pcs").value(piece);
                                            stringer.key("p_Cts").value(carat);
                                            stringer.key("p_shape").value(shape);
                                            stringer.key("p_color").value(color);
                                            stringer.key("p_clariy").value(clarity);
                                            stringer.key("p_flour").value("");
                                            stringer.key("p_cut").value("");
                                            stringer.key("p_symm").value("");
                                            stringer.key("p_order_type").value("ORDER");
                                            stringer.key("p_size").value(size);
                                            stringer.endObject().endArray();


                                            // GetSubmitOrder is given the finished JSON text, not
                                            // the stringer object.
                                            new GetSubmitOrder(context, stringer.toString()).execute();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        AppConstant.showAlert(context, "Input Field Error", "Please Enter Piece.");

                                    }
                                } else {
                                    AppConstant.showAlert(context, "Input Field Error", "Please Enter Carat.");

                                }
                            } else {
                                AppConstant.showAlert(context, "Input Field Error", "Please Select Clarity.");

                            }
                        } else {
                            AppConstant.showAlert(context, "Input Field Error", "Please Select Color.");

                        }
                    } else {
                        AppConstant.showAlert(context, "Input Field Error", "Please Select Shape.");

                    }
                } else {
                    AppConstant.showAlert(context, "Input Field Error", "Please Select Customer");

                }

            }
        });
        // A click listener on a CheckBox runs after the box has toggled, so isChecked below is the
        // state the user has just set.
        holder.itemCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        shape = holder.shapeSpinner.getSelectedItem().toString();
                        color = holder.colorSpinner.getSelectedItem().toString();
                        clarity = holder.claritySpinner.getSelectedItem().toString();
                        size = holder.sizeText.getText().toString();
                        carat = holder.caratEdit.getText().toString().trim();
                        piece = holder.pieceEdit.getText().toString().trim();

                        boolean isChecked = ((CheckBox) v).isChecked();
                        // Built on every tap but stored only when a tick passes every check.
                        SelectMutipleOder order = new SelectMutipleOder();
                        if (isChecked) {
                            // Rows are keyed by their position in the full size list, as text, so a
                            // filter does not change the key; position 3 is stored as "3". If the row
                            // is already recorded, the tap changes nothing.
                            if (!selectedPositions.contains(key)) {
                                // Same checks, in the same order, as the submit button. A failed
                                // check undoes the tick so that the box matches selectedPositions.
                                if (!UserDataPreferences.getCustomerKey(context).equalsIgnoreCase("")) {
                                    if (!shape.equalsIgnoreCase("Select")) {
                                        if (!color.equalsIgnoreCase("Select")) {
                                            if (!clarity.equalsIgnoreCase("Select")) {
                                                if (!carat.equalsIgnoreCase("")) {
                                                    if (!piece.equalsIgnoreCase("")) {
                                                        try {
                                                            // The key goes in before the order, and the order is
                                                            // appended at the end of this block. Both lists
                                                            // therefore grow by one at the same index.
                                                            selectedPositions.add(key);
                                                            holder.itemCheckBox.setChecked(true);
                                                            order.setCustomer(UserDataPreferences.getCustomerKey(context));
                                                            order.setPieces(piece);
                                                            order.setCarat(carat);
                                                            order.setShape(shape);
                                                            order.setColor(color);
                                                            order.setClarity(clarity);
                                                            order.setFluorescence("");
                                                            order.setCut("");
                                                            order.setSymmetry("");
                                                            order.setOrderType("ORDER");
                                                            order.setSize(size);
                                                            selectedOrders.add(order);
                                                            // Locks the row's inputs so the stored order keeps
                                                            // matching what the row shows until it is unticked.
                                                            setInputsEnabled(holder.shapeSpinner, holder.colorSpinner, holder.claritySpinner, holder.caratEdit, holder.pieceEdit, false);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        // setCheckBoxChecked goes through setChecked, which
                                                        // does not fire this click listener again.
                                                        setCheckBoxChecked(holder.itemCheckBox, false);
                                                        AppConstant.showAlert(context, "Input Field Error", "Please Enter Piece.");
                                                    }
                                                } else {
                                                    setCheckBoxChecked(holder.itemCheckBox, false);
                                                    AppConstant.showAlert(context, "Input Field Error", "Please Enter Carat.");
                                                }
                                            } else {
                                                setCheckBoxChecked(holder.itemCheckBox, false);
                                                AppConstant.showAlert(context, "Input Field Error", "Please Select Clarity.");
                                            }
                                        } else {
                                            setCheckBoxChecked(holder.itemCheckBox, false);
                                            AppConstant.showAlert(context, "Input Field Error", "Please Select Color.");
                                        }
                                    } else {
                                        setCheckBoxChecked(holder.itemCheckBox, false);
                                        AppConstant.showAlert(context, "Input Field Error", "Please Select Shape.");
                                    }
                                } else {
                                    setCheckBoxChecked(holder.itemCheckBox, false);
                                    AppConstant.showAlert(context, "Input Field Error", "Please Select Customer");

                                }
                            }
                        } else {
                            // Unticking a row that was never stored, for example one whose tick
                            // failed a check, changes nothing.
                            if (selectedPositions.contains(key)) {
                                // positions and orders are added together, so they share an index
                                int index = selectedPositions.indexOf(key);
                                // Both removals use the int overload of ArrayList.remove, so they
                                // drop the entry at that index, not an element equal to it.
                                selectedPositions.remove(index);
                                selectedOrders.remove(index);
                                // Unlocks the inputs so the row can be edited and ticked again.
                                setInputsEnabled(holder.shapeSpinner, holder.colorSpinner, holder.claritySpinner, holder.caratEdit, holder.pieceEdit, true);
                            }
                        }
                    }
                });


    }

    /**
     * Enables or disables the five inputs together. The submit button and checkbox are left as
     * they are, so a locked row can still be unticked.
     */
    public void setInputsEnabled(SearchableSpinner shapeSpinner, SearchableSpinner colorSpinner, SearchableSpinner claritySpinner, EditText caratEdit, EditText pieceEdit, boolean enabled) {
        shapeSpinner.setEnabled(enabled);
        colorSpinner.setEnabled(enabled);
        claritySpinner.setEnabled(enabled);
        caratEdit.setEnabled(enabled);
        pieceEdit.setEnabled(enabled);
    }

    @Override
    public int getItemCount() {

        // Counts the filtered rows, so RecyclerView sees only the current matches.
        return filteredDetails.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter object. Every filter still reads the same sizeDetails and
        // writes the same filteredDetails.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Empty query restores the full list. Otherwise a new list holds every row that
                // matches in any of the four columns; for example "0.5" matches a size of "0.50".
                // This runs on a worker thread, so the shown list is left to publishResults.
                String charString = charSequence.toString();
                ArrayList<SizeDetail> matches;
                if (charString.isEmpty()) {
                    // The full list object itself is reused, not copied, so clearing the search
                    // makes both fields point to the same list again.
                    matches = sizeDetails;
                } else {
                    ArrayList<SizeDetail> filteredList = new ArrayList<>();
                    for (SizeDetail detail : sizeDetails) {
                        // Keep the row if its size, from, to or mm value contains the search text (case insensitive)
                        if (detail.getSizeName().toLowerCase().contains(charString.toLowerCase()) ||
                                detail.getFrCts().toLowerCase().contains(charString.toLowerCase()) ||
                                detail.getToCts().toLowerCase().contains(charString.toLowerCase()) ||
                                detail.getMm().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(detail);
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
                // publishResults runs on the main thread, and it swaps the shown list before the
                // full refresh so that rebinding reads the new matches.
                filteredDetails = (ArrayList<SizeDetail>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Holds the views of one inflated row. They are looked up once here, then reused by every
     * bind.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView sizeText, fromText, toText, mmText, priceText;

        EditText caratEdit, pieceEdit;
        SearchableSpinner shapeSpinner, colorSpinner, claritySpinner;
        AppCompatImageView submitButton;
        TypefacedCheckBox itemCheckBox;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            sizeText = itemView.findViewById(R.id.textsize);
            fromText = itemView.findViewById(R.id.textfrom);
            toText = itemView.findViewById(R.id.textto);
            mmText = itemView.findViewById(R.id.textmm);
            shapeSpinner = itemView.findViewById(R.id.spShape);
            colorSpinner = itemView.findViewById(R.id.spColor);
            claritySpinner = itemView.findViewById(R.id.spClarity);
            priceText = itemView.findViewById(R.id.textprice);
            submitButton = itemView.findViewById(R.id.btnSubmit);
            caratEdit = itemView.findViewById(R.id.edit_Carat);
            pieceEdit = itemView.findViewById(R.id.edit_Piece);
            itemCheckBox = itemView.findViewById(R.id.checkItem);

        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position in the filtered list, so the same size row gets a different
        // id when the filter changes.
        return position;
    }

    /**
     * Every row gets its own view type, its position in the full size list, whatever the filter.
     * RecyclerView only reuses a holder for the same view type, so one row's spinner choices, typed
     * values, locked inputs and tick are never shown on another row.
     */
    @Override
    public int getItemViewType(int position) {
        // Entries of filteredDetails are taken from sizeDetails by the filter, so this lookup
        // finds them. For example, the third filtered row that is entry 7 in the full list gets
        // type 7.
        return sizeDetails.indexOf(filteredDetails.get(position));
    }

    public void setCheckBoxChecked(final CheckBox checkBox,
                                   boolean value) {
        // Uses setChecked so the state changes without running the click listener.
        checkBox.setChecked(value);
    }

}
