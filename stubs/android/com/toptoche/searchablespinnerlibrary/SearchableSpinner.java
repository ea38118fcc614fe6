// Stand-in for the SearchableSpinner library, which no package registry serves: a Spinner whose
// tap opens a list of its items with a search box that narrows them.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends Spinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the items in a dialog with a search box; picking one selects it. */
    @Override
    public boolean performClick() {
        // The library opens its search dialog from onTouchEvent when a touch ends, not from
        // performClick as this stub does.
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return false;
        }
        final List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        Context context = getContext();
        final ArrayAdapter<Object> shown = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(items));
        EditText search = new EditText(context);
        search.setHint(android.R.string.search_go);
        ListView list = new ListView(context);
        list.setAdapter(shown);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(layout)
                .setNegativeButton(android.R.string.cancel, null).show();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The library passes the typed text to its list adapter's filter; this stub
                // instead keeps the items whose text contains it, in any case.
                shown.clear();
                for (Object item : items) {
                    if (String.valueOf(item).toLowerCase().contains(s.toString().toLowerCase())) {
                        shown.add(item);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                setSelection(items.indexOf(shown.getItem(position)));
                dialog.dismiss();
            }
        });
        return true;
    }
}
