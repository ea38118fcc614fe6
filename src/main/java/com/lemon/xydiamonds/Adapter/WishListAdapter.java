/*
 * Shows a swipeable list of saved diamond searches, each stored as a JSON string, and handles taps
 * in each row. onCreateViewHolder inflates the row and sets up its swipe layout, and
 * onBindViewHolder parses the row's string through getWishItem and fills the labels. Tapping a row
 * parses it again, expands its range fields with addRangeFields and opens DiamondFragment over the
 * hosting WishlistFragment. Tapping the delete icon asks for confirmation and then starts
 * RemoveFromFromWishList with the row's SearchID. The list, activity and fragment come from the
 * constructor and are shared by all holders.
 */
package com.lemon.xydiamonds.Adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lemon.xydiamonds.AsynkTask.RemoveFromFromWishList;
import com.lemon.xydiamonds.MainActivity;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.UserInterface.DiamondFragment;
import com.lemon.xydiamonds.UserInterface.WishlistFragment;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONData;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.TypefacedTextView;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WishListAdapter extends SwipeableUltimateViewAdapter {

    /**
     * Supplies the fragment manager, resources and toolbar title for row taps, and is the context
     * for the confirmation dialog and the delete task.
     */
    MainActivity activity;
    /**
     * Hidden when a search is opened, used to name the back-stack entry, and handed to the delete
     * task.
     */
    private WishlistFragment fragment;
    /**
     * One JSON object string per row; its size is the item count.
     */
    ArrayList<String> wishItems;
    /**
     * Overwritten on every bind, so it holds the last row bound, which need not be the row that
     * was tapped; click handling parses the tapped row afresh instead.
     */
    JSONObject currentObject;

    /**
     * Row holder that listens for taps on the whole row and on the delete icon.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder implements View.OnClickListener {
        @BindView(R.id.txtDeleteFromWishList)
        TextView txtDeleteFromWishList;
        @BindView(R.id.imageView_Delete)
        ImageView imageView_Delete;
        @BindView(R.id.txtName)
        TypefacedTextView txtName;
        @BindView(R.id.txtShapeValue)
        TypefacedTextView txtShapeValue;
        @BindView(R.id.txtSizeValue)
        TypefacedTextView txtSizeValue;
        @BindView(R.id.txtColorValue)
        TypefacedTextView txtColorValue;
        @BindView(R.id.txtClarityValue)
        TypefacedTextView txtClarityValue;
        @BindView(R.id.txtFromDateValue)
        TypefacedTextView txtFromDateValue;
        @BindView(R.id.txtToDateValue)
        TypefacedTextView txtToDateValue;
        @BindView(R.id.txtNoOfPieces)
        TypefacedTextView txtNoofPiecesVal;
        @BindView(R.id.txtRemark)
        TypefacedTextView txtRemarkVal;
        @BindView(R.id.linWishListMain)
        LinearLayout linWishListMain;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind assigns the fields, so it must run before any field below is used.
            ButterKnife.bind(this, itemView);
            // A TextView only scrolls a marquee ellipsis while it is selected, so these four value
            // labels are selected up front.
            txtShapeValue.setSelected(true);
            txtColorValue.setSelected(true);
            txtSizeValue.setSelected(true);
            txtClarityValue.setSelected(true);
            imageView_Delete.setOnClickListener(this);
            linWishListMain.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position is read at tap time, so the row's current data is used even
            // after the list has shifted.
            if (v.getId() == R.id.linWishListMain) {
                Fragment diamondFragment = new DiamondFragment();
                Bundle bundle = new Bundle();
                JSONObject jsonObject = getWishItem(getAdapterPosition());
                // addRangeFields changes only this parsed copy; wishItems keeps the stored string
                // unchanged.
                addRangeFields(jsonObject);
                bundle.putString("wishListSearchData", jsonObject.toString());
                diamondFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                // Adding and hiding, rather than replacing, keeps the wish-list fragment and its
                // view alive underneath. The back-stack entry lets Back remove the search screen
                // and show the list again.
                fragmentTransaction.add(R.id.nav_contentframe, diamondFragment);
                fragmentTransaction.hide(fragment);

                fragmentTransaction.addToBackStack(fragment.getResources().getString(R.string.Diamond));
                fragmentTransaction.commit();

                activity.setToolbarTitle(activity.getResources().getString(R.string.Diamond));
            } else if (v.getId() == R.id.imageView_Delete) {
                new AlertDialog.Builder(activity)
                        .setTitle(activity.getResources().getString(R.string.Confirm))
                        .setMessage("Are you sure you want to Delete?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                try {
                                    // getAdapterPosition is read when Yes is pressed, not when the
                                    // icon was tapped. A missing SearchID makes getString throw;
                                    // the error is only logged and no task starts.
                                    new RemoveFromFromWishList(activity, getWishItem(getAdapterPosition()).getString("SearchID"), fragment).execute();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true).show();
            }
        }

        // Splits the saved "from - to" range values into the separate search keys.
        public void addRangeFields(JSONObject jsonObject) {
            // Each key has its own try, so a malformed value only skips that key. Ranges are split
            // on "-" and all spaces are removed: a price of "1000 - 2000" gives PRICE_FROM "1000"
            // and PRICE_TO "2000". A value with no "-" yields one element, so reading index 1
            // throws after the FROM key is already written, leaving a FROM without a TO.
            try {
                String priceStr = JSONData.getStringOrNull(jsonObject, "price");
                if (priceStr != null) {
                    String[] prices = priceStr.split("-");
                    jsonObject.put("PRICE_FROM", prices[0].replace(" ", ""));
                    jsonObject.put("PRICE_TO", prices[1].replace(" ", ""));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String backStr = JSONData.getStringOrNull(jsonObject, "Back");
                if (backStr != null) {
                    String[] backs = backStr.split("-");
                    jsonObject.put("BACK_FROM", backs[0].replace(" ", ""));
                    jsonObject.put("BACK_TO", backs[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                String tablePerStr = JSONData.getStringOrNull(jsonObject, "tablepercent");
                if (tablePerStr != null) {
                    String[] tablepers = tablePerStr.split("-");
                    jsonObject.put("TABLEPER_FROM", tablepers[0].replace(" ", ""));
                    jsonObject.put("TABLEPER_TO", tablepers[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                String depthPerStr = JSONData.getStringOrNull(jsonObject, "depthpercent");
                if (depthPerStr != null) {
                    String[] depthpers = depthPerStr.split("-");
                    jsonObject.put("DEPTHPER_FROM", depthpers[0].replace(" ", ""));
                    jsonObject.put("DEPTHPER_TO", depthpers[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String lengthStr = JSONData.getStringOrNull(jsonObject, "Length");
                if (lengthStr != null) {
                    String[] lengths = lengthStr.split("-");
                    jsonObject.put("LENGTH_FROM", lengths[0].replace(" ", ""));
                    jsonObject.put("LENGTH_TO", lengths[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String widthStr = JSONData.getStringOrNull(jsonObject, "width");
                if (widthStr != null) {
                    String[] widths = widthStr.split("-");
                    jsonObject.put("WIDTH_FROM", widths[0].replace(" ", ""));
                    jsonObject.put("WIDTH_TO", widths[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String depthStr = JSONData.getStringOrNull(jsonObject, "Depth");
                if (depthStr != null) {
                    String[] depths = depthStr.split("-");
                    jsonObject.put("DEPTH_FROM", depths[0].replace(" ", ""));
                    jsonObject.put("DEPTH_TO", depths[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String girdleThickStr = JSONData.getStringOrNull(jsonObject, "GirdleThick");
                if (girdleThickStr != null) {
                    // Girdle thickness is split on "~" instead. Each end is passed through
                    // UserDataPreferences.lookupValue under the GirdleThick key before it is
                    // stored.
                    String[] girdleThicks = girdleThickStr.split("~");

                    jsonObject.put("strGIRDLE_THICK_FROM", UserDataPreferences.lookupValue(activity, "GirdleThick", girdleThicks[0].replace(" ", "")));
                    jsonObject.put("strGIRDLE_THICK_TO", UserDataPreferences.lookupValue(activity, "GirdleThick", girdleThicks[1].replace(" ", "")));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                String ratioStr = JSONData.getStringOrNull(jsonObject, "ratio");
                if (ratioStr != null) {
                    String[] ratios = ratioStr.split("-");
                    jsonObject.put("RATIO_FROM", ratios[0].replace(" ", ""));
                    jsonObject.put("RATIO_TO", ratios[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                String culetConditionStr = JSONData.getStringOrNull(jsonObject, "CuletCondition");
                if (culetConditionStr != null) {
                    // The culet condition is copied whole to the TO key only; no FROM key is
                    // written.
                    jsonObject.put("strCULET_CONDITION_TO", culetConditionStr);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                String crownAngleStr = JSONData.getStringOrNull(jsonObject, "CrownAngle");
                if (crownAngleStr != null) {
                    String[] crownAngles = crownAngleStr.split("-");
                    jsonObject.put("CROWN_ANGLE_FROM", crownAngles[0].replace(" ", ""));
                    jsonObject.put("CROWN_ANGLE_TO", crownAngles[1].replace(" ", ""));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String crownHeightStr = JSONData.getStringOrNull(jsonObject, "CrownHeight");
                if (crownHeightStr != null) {
                    String[] crownHeights = crownHeightStr.split("-");

                    jsonObject.put("CROWN_HEIGHT_FROM", crownHeights[0].replace(" ", ""));
                    jsonObject.put("CROWN_HEIGHT_TO", crownHeights[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                String pavilionAngleStr = JSONData.getStringOrNull(jsonObject, "PavilionAngle");
                if (pavilionAngleStr != null) {
                    String[] pavilionAngles = pavilionAngleStr.split("-");
                    jsonObject.put("PAV_ANGLE_FROM", pavilionAngles[0].replace(" ", ""));
                    jsonObject.put("PAV_ANGLE_TO", pavilionAngles[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String pavilionDepthStr = JSONData.getStringOrNull(jsonObject, "PavilionDepth");
                if (pavilionDepthStr != null) {
                    String[] pavilionDepths = pavilionDepthStr.split("-");
                    jsonObject.put("PAV_DEPTH_FROM", pavilionDepths[0].replace(" ", ""));
                    jsonObject.put("PAV_DEPTH_TO", pavilionDepths[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                String girdlePerStr = JSONData.getStringOrNull(jsonObject, "GirdlePercent");
                if (girdlePerStr != null) {
                    String[] girdlePers = girdlePerStr.split("-");
                    jsonObject.put("GIRDLE_PER_FROM", girdlePers[0].replace(" ", ""));
                    jsonObject.put("GIRDLE_PER_TO", girdlePers[1].replace(" ", ""));
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                String girdleConditionStr = JSONData.getStringOrNull(jsonObject, "GirdleCondition");
                if (girdleConditionStr != null) {
                    // Girdle condition, tinge and milky are copied unsplit under new keys that
                    // start with str.
                    jsonObject.put("strGirdleCondition", girdleConditionStr);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            try {
                String tingeStr = JSONData.getStringOrNull(jsonObject, "Tinge");
                if (tingeStr != null) {
                    jsonObject.put("strTinge", tingeStr);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                String milkyStr = JSONData.getStringOrNull(jsonObject, "Milky");
                if (milkyStr != null) {
                    jsonObject.put("strMilky", milkyStr);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
            try {
                String showOnlyStr = JSONData.getStringOrNull(jsonObject, "ShowOnly");
                if (showOnlyStr != null) {
                    // Each flag is set to true only when its exact, case-sensitive marker appears.
                    // An absent marker adds no key rather than false, so
                    // "LatestList=True,InShow=False" sets only IsLatestListing.
                    if (showOnlyStr.contains("LatestList=True")) {
                        jsonObject.put("IsLatestListing", true);
                    }
                    if (showOnlyStr.contains("InShow=True")) {
                        jsonObject.put("IsShow", true);
                    }
                    if (showOnlyStr.contains("HandArrow=True")) {
                        jsonObject.put("IsHandA", true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }

    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list are seen by
     * getAdapterItemCount() and getWishItem.
     */
    public WishListAdapter(ArrayList<String> wishItems, MainActivity activity, WishlistFragment fragment) {
        this.wishItems = wishItems;
        this.activity = activity;
        this.fragment = fragment;

    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // A missing or JSON-null key shows "-" for shape, size, colour and clarity, and an empty
        // string for the other labels. One try covers all labels, so an exception partway leaves
        // the later labels showing what the recycled row held. A row whose string fails to parse
        // gives null, and no label is set at all.
        super.onBindViewHolder(holder, position);
        currentObject = getWishItem(position);
        if (currentObject != null) {
            try {
                ((ViewHolder) holder).txtName.setText(currentObject.has("Name") && !currentObject.isNull("Name") ? currentObject.getString("Name") : "");
                ((ViewHolder) holder).txtShapeValue.setText(currentObject.has("Shape") && !currentObject.isNull("Shape") ? currentObject.getString("Shape") : "-");
                ((ViewHolder) holder).txtSizeValue.setText(currentObject.has("size") && !currentObject.isNull("size") ? currentObject.getString("size") : "-");

                String colorStr = currentObject.has("Color") && !currentObject.isNull("Color") ? currentObject.getString("Color") : "-";
                // Every "N-" in the colour text becomes "N-Z", so "K-N-" is shown as "K-N-Z".
                if (colorStr.contains("N-")) {
                    colorStr = colorStr.replace("N-", "N-Z");
                }
                ((ViewHolder) holder).txtColorValue.setText(colorStr);
                ((ViewHolder) holder).txtClarityValue.setText(currentObject.has("Clarity") && !currentObject.isNull("Clarity") ? currentObject.getString("Clarity") : "-");

                // A missing date passes an empty string to AppConstant.formatDate.
                String dateFrom = currentObject.has("DemandFromDate") && !currentObject.isNull("DemandFromDate") ? currentObject.getString("DemandFromDate") : "";
                String dateTo = currentObject.has("DemandToDate") && !currentObject.isNull("DemandToDate") ? currentObject.getString("DemandToDate") : "";
                ((ViewHolder) holder).txtFromDateValue.setText(AppConstant.formatDate(dateFrom));
                ((ViewHolder) holder).txtToDateValue.setText(AppConstant.formatDate(dateTo));
                ((ViewHolder) holder).txtNoofPiecesVal.setText(currentObject.has("NoOfPieces") && !currentObject.isNull("NoOfPieces") ? currentObject.getString("NoOfPieces") : "");
                ((ViewHolder) holder).txtRemarkVal.setText(currentObject.has("Remark") && !currentObject.isNull("Remark") ? currentObject.getString("Remark") : "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a fresh object on each call, so callers may change it without touching the stored
     * string. Malformed JSON is logged and gives null. A position outside the list is not caught
     * and throws.
     */
    public JSONObject getWishItem(int position) {
        try {

            return new JSONObject(wishItems.get(position));

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return wishItems.size();
    }

    @Override
    public UltimateRecyclerviewViewHolder newFooterHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wish_list_row, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // swipeLayout comes from the base holder. It opens from the right edge and pulls out the
        // view behind the row.
        SwipeLayout swipeLayout = vh.swipeLayout;

        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        // The tag is the parent's string form, so it is the same for every row made in that
        // parent.
        swipeLayout.setTag(parent + "");
        return vh;
    }

    @Override
    public int getHeaderCount() {
        // Reports no header rows.
        return 0;
    }


}
