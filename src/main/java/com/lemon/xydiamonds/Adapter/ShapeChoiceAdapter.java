/*
 * Keeps several shape picks by their text. Its toggle leaves out the currentPosition counting of
 * the base class, so shape picks don't change MainActivity's fancy-colour count.
 */
package com.lemon.xydiamonds.Adapter;

import android.content.Context;

import java.util.ArrayList;

/** The shapes of the diamond filters; several may be picked. */
public class ShapeChoiceAdapter extends MultipleChoiceAdapter {

    public ShapeChoiceAdapter(Context context, ArrayList<String> shapes) {
        super(context, shapes);
    }

    @Override
    protected void toggle(int position) {
        // remove returns false when the shape isn't picked, so it is added; otherwise the shape is
        // only dropped.
        if (!selectedItems.remove(items.get(position))) {
            selectedItems.add(items.get(position));
        }
    }

    public void setSelectedShapes(ArrayList<String> shapes) {
        setSelectedItems(shapes);
    }
}
