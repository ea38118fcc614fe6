/*
 * Fills the base items with "0", "1" and so on, one per size group, so the base isChosen finds a
 * group when its position text is picked. label shows the group's values instead, so from "0.5"
 * and to "0.7" give "0.5 - 0.7". Picks and setSelectedSizes both use these position texts, and
 * this toggle doesn't count picks in currentPosition.
 */
package com.lemon.xydiamonds.Adapter;

import com.lemon.xydiamonds.UserInterface.DiamondFragment;

import java.util.ArrayList;
import java.util.HashMap;

/** The size groups of the diamond filters ("from - to" carats); the picks are their positions as text. */
public class SizeMultipleChoiceAdapter extends MultipleChoiceAdapter {
    private final ArrayList<HashMap<String, String>> sizes;

    public SizeMultipleChoiceAdapter(DiamondFragment fragment, ArrayList<HashMap<String, String>> sizes) {
        super(fragment.getActivity(), new ArrayList<String>());
        this.sizes = sizes;
        for (int i = 0; i < sizes.size(); i++) {
            items.add("" + i);
        }
    }

    @Override
    protected String label(int position) {
        // A missing "from" or "to" key shows as "null" through string concatenation.
        return sizes.get(position).get("from") + " - " + sizes.get(position).get("to");
    }

    @Override
    protected void toggle(int position) {
        if (!selectedItems.remove("" + position)) {
            selectedItems.add("" + position);
        }
    }

    public void setSelectedSizes(ArrayList<String> positions) {
        setSelectedItems(positions);
    }
}
