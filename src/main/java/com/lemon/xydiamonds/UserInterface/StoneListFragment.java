/*
 * Base of the user's stone lists. A subclass supplies the StoneStatus, the id key, the button
 * labels and the two actions, and may add a row note, extra row binding or another layout.
 * onCreateView binds the views and sets up the buttons and the row adapter. loadList then fetches
 * up to 500 rows in the background and swaps them into stones on the main thread. Taps on rows
 * toggle positions in selected, and the select-all box fills or clears it. The buttons turn the
 * picked rows into a comma-joined id list for onConfirm or onUpdate, and a subclass passes the
 * action's answer to showResult.
 */
package com.lemon.xydiamonds.UserInterface;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONData;
import com.lemon.xydiamonds.Util.JSONParser;
import com.lemon.xydiamonds.Util.UserDataPreferences;
import com.lemon.xydiamonds.customcontroll.CustomMessageView;
import com.lemon.xydiamonds.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * One of the user's stone lists (cart, watch list, holds, purchases, offers): GetSearchResult with
 * the list's StoneStatus, rows to pick, a no-result text when empty, and up to two actions on the
 * picked rows.
 */
public abstract class StoneListFragment extends Fragment implements View.OnClickListener {
    CheckBox checkboxSelectAll;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView txtNoResult;
    Button btnConfirm;
    Button btnUpdate;

    /**
     * Each row is kept as its JSON text and parsed again whenever it is bound or picked.
     */
    protected final ArrayList<String> stones = new ArrayList<>();
    /** Positions of the picked rows. */
    protected final TreeSet<Integer> selected = new TreeSet<>();
    protected CustomMessageView messageView;
    /**
     * The same adapter instance lasts for the fragment's life; loads only change stones and notify
     * it.
     */
    private RecyclerView.Adapter<?> adapter;

    /** The StoneStatus the list is fetched with. */
    protected abstract String stoneStatus();

    /** The row key whose values the actions send. */
    protected abstract String idKey();

    /** Labels of btnConfirm and btnUpdate; 0 hides the button. */
    protected abstract int confirmLabel();

    protected abstract int updateLabel();

    /** Runs an action on the picked rows' ids, joined with ",". */
    protected abstract void onConfirm(String ids);

    protected abstract void onUpdate(String ids);

    /**
     * Subclasses may swap the layout, but bindViews must then still find every view it looks up.
     */
    protected int layoutId() {
        return R.layout.stone_list_fragment;
    }

    protected void bindViews(View root) {
        checkboxSelectAll = root.findViewById(R.id.checkboxSelectAll);
        recyclerView = root.findViewById(R.id.recStoneList);
        progressBar = root.findViewById(R.id.progressBar);
        txtNoResult = root.findViewById(R.id.txtNoResult);
        btnConfirm = root.findViewById(R.id.btnConfirm);
        btnUpdate = root.findViewById(R.id.btnUpdate);
    }

    protected String userName() {
        String userName = UserDataPreferences.getUserName(getActivity());
        // With no stored user name, requests and purchases go out as "GUEST".
        return userName == null ? "GUEST" : userName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.PollsTheme))
                .inflate(layoutId(), container, false);
        // Views must be bound before the labels and listeners below use them.
        bindViews(root);
        setHasOptionsMenu(true);
        messageView = new CustomMessageView(getActivity());
        // btnConfirm and btnUpdate route to onClick only when their label is non-zero.
        setLabel(btnConfirm, confirmLabel());
        setLabel(btnUpdate, updateLabel());
        txtNoResult.setOnClickListener(this);
        checkboxSelectAll.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).build());
        // The adapter is in place before loadList, so a late result always has something to
        // notify.
        adapter = new Rows();
        recyclerView.setAdapter(adapter);
        loadList();
        return root;
    }

    private void setLabel(Button button, int label) {
        if (label == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(label);
            button.setOnClickListener(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Each of these five ids must exist in the host menu, since findItem returns null for a
        // missing one.
        for (int id : new int[]{R.id.action_filter, R.id.itemRemove, R.id.itemDelete, R.id.itemSearch, R.id.itemSearchBtn}) {
            menu.findItem(id).setVisible(false);
        }
    }

    protected void loadList() {
        if (AppConstant.isNetworkAvailable(getActivity())) {
            // The thread-pool executor lets the fetch run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            new GetListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            AppConstant.showNoInternetMessage(getActivity());
            // An already loaded list stays on screen; only an empty one shows the no-result text,
            // which can be tapped to try again.
            if (stones.isEmpty()) {
                txtNoResult.setVisibility(View.VISIBLE);
            }
        }
    }

    private class GetListTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled off the main thread and handed to stones only in onPostExecute, so the adapter
         * never sees a half-filled list.
         */
        private final ArrayList<String> rows = new ArrayList<>();
        /**
         * Stays 0 when the request throws, which onPostExecute reports as a server error.
         */
        private int statusCode;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
            txtNoResult.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String userName = userName();
                // Chinese maps to P_lang 1, anything else to 0.
                String lang = UserDataPreferences.getLanguage(getActivity()).equalsIgnoreCase("zh") ? "1" : "0";
                JSONObject body = new JSONObject().put("SearchUserName", userName).put("isFancySearch", false)
                        .put("StoneStatus", stoneStatus());
                // Only one page of at most 500 rows is asked for; nothing fetches further pages.
                String[] result = new JSONParser(getActivity()).makePostRequest(
                        "https://api.company.example/services/generelservice.svc/GetSearchResult?page=1&rows=500&loginUserName="
                                + userName + "&P_lang=" + lang, body.toString());
                statusCode = Integer.parseInt(result[0]);
                if (statusCode == 200) {
                    AppConstant.fillList(JSONData.getJSONArray(new JSONObject(result[1]), "rows"), rows);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            // The fragment may have been detached while the request ran; its views and context are
            // not touched then.
            if (getActivity() == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (statusCode != 200) {
                AppConstant.showServerError(getActivity());
            }
            // The rows replace the list even after an error, so a failed load leaves it empty with
            // the no-result text.
            stones.clear();
            stones.addAll(rows);
            // Old positions mean nothing in the new list, so the selection is dropped along with
            // the select-all tick.
            selected.clear();
            checkboxSelectAll.setChecked(false);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(stones.isEmpty() ? View.GONE : View.VISIBLE);
            txtNoResult.setVisibility(stones.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txtNoResult) {
            loadList();
        } else if (id == R.id.checkboxSelectAll) {
            selected.clear();
            // The box has already toggled when the click arrives: checked picks positions 0 to
            // size-1, unchecked leaves the selection empty.
            for (int i = 0; checkboxSelectAll.isChecked() && i < stones.size(); i++) {
                selected.add(i);
            }
            adapter.notifyDataSetChanged();
        } else if (selected.isEmpty()) {
            // Any other click is a button: a selection is required first, then a network, before
            // the subclass action runs.
            AppConstant.showAlert(getActivity(), getString(R.string.field_error), getString(R.string.select_stones));
        } else if (!AppConstant.isNetworkAvailable(getActivity())) {
            AppConstant.showNoInternetMessage(getActivity());
        } else if (id == R.id.btnConfirm) {
            onConfirm(selectedIds());
        } else if (id == R.id.btnUpdate) {
            onUpdate(selectedIds());
        }
    }

    protected String selectedIds() {
        StringBuilder ids = new StringBuilder();
        for (JSONObject row : selectedRows()) {
            // The sorted set yields positions in ascending order, so ids follow list order;
            // example: picked rows whose idKey values are 11 and 15 give "11,15", with no
            // separator before the first id.
            ids.append(ids.length() > 0 ? "," : "").append(JSONData.getString(row, idKey()));
        }
        return ids.toString();
    }

    protected ArrayList<JSONObject> selectedRows() {
        ArrayList<JSONObject> rows = new ArrayList<>();
        for (int position : selected) {
            try {
                // A row that no longer parses is skipped, so fewer ids than picked positions may
                // be sent.
                rows.add(new JSONObject(stones.get(position)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rows;
    }

    /** The answer of a list action: a message, and the list again after a success. */
    protected void showResult(int statusCode, boolean success, String message) {
        if (getActivity() == null) {
            return;
        }
        // Status 200 with success shows the message and reloads; any other status is a server
        // error; a 200 with success false shows the service's message.
        if (statusCode == 200 && success) {
            messageView.show(getString(R.string.success), message, 3000, 0);
            loadList();
        } else if (statusCode != 200) {
            AppConstant.showServerError(getActivity());
        } else {
            messageView.show(message, getString(R.string.message), 3000, 1);
        }
    }

    /** Extra text of a row under the stone's details (the offer, the hold, the purchase). */
    protected String rowNote(JSONObject row) {
        return "";
    }

    /** Binds more to a row's view (the holds open the stone's detail on a swipe). */
    protected void bindRow(View view, JSONObject row) {
    }

    private class Rows extends RecyclerView.Adapter<Rows.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final CheckBox chkStone;
            final TextView txtStoneId, txtStoneDetail, txtStonePrice;

            Holder(View view) {
                super(view);
                chkStone = view.findViewById(R.id.chkStone);
                txtStoneId = view.findViewById(R.id.txtStoneId);
                txtStoneDetail = view.findViewById(R.id.txtStoneDetail);
                txtStonePrice = view.findViewById(R.id.txtStonePrice);
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_stone_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            JSONObject row;
            try {
                // An unreadable row binds from an empty object rather than failing the whole list.
                row = new JSONObject(stones.get(position));
            } catch (Exception e) {
                row = new JSONObject();
            }
            holder.txtStoneId.setText(JSONData.getString(row, "stoneid") + "  " + JSONData.getString(row, "shape") + "  "
                    + JSONData.getString(row, "size") + " ct");
            String note = rowNote(row);
            holder.txtStoneDetail.setText(JSONData.getString(row, "color") + " " + JSONData.getString(row, "clarity") + " "
                    + JSONData.getString(row, "cut") + " " + JSONData.getString(row, "polish") + " "
                    + JSONData.getString(row, "symmetry") + " " + JSONData.getString(row, "lab")
                    + (note.isEmpty() ? "" : "\n" + note));
            AppConstant.setPriceText(getActivity(), holder.txtStonePrice, JSONData.getDouble(row, "Amount"));
            // The tick mirrors selected, since views are recycled between positions.
            holder.chkStone.setChecked(selected.contains(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because the one passed to
                    // onBindViewHolder can be out of date once rows move.
                    int at = holder.getAdapterPosition();
                    // remove returns false when the position was not picked, so one call both
                    // tests and unpicks.
                    if (!selected.remove(at)) {
                        selected.add(at);
                    }
                    // The select-all box is ticked exactly when every row is picked, e.g. 3 of 3,
                    // and cleared otherwise.
                    checkboxSelectAll.setChecked(selected.size() == stones.size());
                    notifyItemChanged(at);
                }
            });
            // The checkbox only shows the state; taps go to the row's listener.
            holder.chkStone.setClickable(false);
            bindRow(holder.itemView, row);
        }

        @Override
        public int getItemCount() {
            return stones.size();
        }
    }
}
