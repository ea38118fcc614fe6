/*
 * Parses the "data" extra into CompareDiamondDetail models plus a parallel list of formatted
 * discounts. It then builds a table in which each row is one label from LABELS followed by one
 * cell per stone. The row index picks the value: value() maps each index to a getter, except for
 * the Discount row, which reads from the discount list instead. A parse failure is only printed;
 * the stones read before it are kept, and the table still gets every label row.
 */
package com.lemon.xydiamonds.UserInterface;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lemon.xydiamonds.Model.CompareDiamondDetail;
import com.lemon.xydiamonds.R;
import com.lemon.xydiamonds.Util.AppConstant;
import com.lemon.xydiamonds.Util.JSONData;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** The picked stones (extra "data", a JSON array of stone rows) side by side, one column a stone. */
public class DiamondCompareActivity extends AppCompatActivity {

    /**
     * Each label's position is the row index that value() switches on, so inserting or reordering
     * labels needs the same change in value() and in the Discount check in onCreate.
     */
    private static final String[] LABELS = {"Stock Id", "Shape", "Carat", "Color", "Clarity", "Cut", "Polish",
            "Symmetry", "Lab", "Certificate No.", "Rap Price/Ct", "Price/Ct", "Discount", "Table %", "Depth %",
            "Measurements", "Ratio", "Crown Angle", "Crown Height", "Pavilion Angle", "Pavilion Depth", "Girdle %",
            "Girdle", "Culet", "Comments"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond_compare);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.act_compare);

        ArrayList<CompareDiamondDetail> stones = new ArrayList<>();
        // Filled in the same loop step as stones, so index i in both lists refers to the same
        // stone.
        ArrayList<String> discounts = new ArrayList<>();
        try {
            JSONArray rows = new JSONArray(getIntent().getStringExtra("data"));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                stones.add(toDetail(row));
                discounts.add(AppConstant.formatDiscount(JSONData.getValue(row, "C_rapnetdiscount")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        TableLayout table = findViewById(R.id.tableCompare);
        for (int line = 0; line < LABELS.length; line++) {
            TableRow tableRow = new TableRow(this);
            tableRow.addView(cell(LABELS[line]));
            for (int i = 0; i < stones.size(); i++) {
                // Row 12 is Discount: its text comes from the row's C_rapnetdiscount through
                // formatDiscount rather than from the model, which is why value() has no case 12.
                tableRow.addView(cell(line == 12 ? discounts.get(i) : value(stones.get(i), line)));
            }
            table.addView(tableRow);
        }
    }

    private TextView cell(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        // Padding values are pixels: 12 on the left and right, 8 on the top and bottom.
        view.setPadding(12, 8, 12, 8);
        return view;
    }

    /**
     * Rows 0 to 11 and 13 to 23 each have their own getter; row 24, Comments, is reached through
     * default, as row 12 would be if value() were ever called with it.
     */
    private static String value(CompareDiamondDetail d, int line) {
        switch (line) {
            case 0: return d.getStockId();
            case 1: return d.getTranslatedShape();
            case 2: return d.getCaratWeight();
            case 3: return d.getTranslatedColor();
            case 4: return d.getTranslatedClarity();
            case 5: return d.getTranslatedCut();
            case 6: return d.getPolishGrade();
            case 7: return d.getSymmetry();
            case 8: return d.getTranslatedCertificate();
            case 9: return d.getCertificateNo();
            case 10: return d.getBasePrice();
            case 11: return d.getPricePerCt();
            case 13: return d.getTablePct();
            case 14: return d.getDepthPct();
            case 15: return d.getMeasurements();
            case 16: return d.getRatio();
            case 17: return d.getCrownAngle();
            case 18: return d.getCrownHeight();
            case 19: return d.getPavilionAngle();
            case 20: return d.getPavilionDepth();
            case 21: return d.getGirdlePct();
            case 22: return d.getGirdleDetail();
            case 23: return d.getCulet();
            default: return d.getComments();
        }
    }

    /** A stone row in the model's positional order; values it has no column for stay "". */
    private static CompareDiamondDetail toDetail(JSONObject o) {
        // The arguments match the constructor by position only, so the order of keys here must
        // follow the constructor's parameter order; some keys, such as clarity, shape and lab,
        // fill more than one parameter.
        return new CompareDiamondDetail(s(o, "ID"), s(o, "stoneid"), s(o, "clarity"), s(o, "color"),
                s(o, "depthpercent"), s(o, "pavilionangle"), s(o, "clarity"), s(o, "color"), s(o, "shape"),
                s(o, "cut"), s(o, "rapnetcaratprice"), s(o, "size"), s(o, "availablestatus"),
                s(o, "C_rapnetdiscount"), "", "", s(o, "symmetry"), s(o, "tablepercent"), s(o, "polish"), "",
                s(o, "lab"), s(o, "measurements"), s(o, "girdlepercent"), "", "", "", "", "", "", s(o, "Comments"),
                s(o, "clarity"), s(o, "shape"), s(o, "rapnetcaratprice"), s(o, "ratio"), "", s(o, "lab"), "",
                s(o, "girdlethick"), s(o, "crownangle"), s(o, "cut"), s(o, "C_rapnetprice"), s(o, "culetcondition"),
                "", s(o, "CertificateNo"), s(o, "paviliondepth"), "", s(o, "shape"), "", s(o, "crownheight"),
                s(o, "ImageUrl"), "");
    }

    private static String s(JSONObject o, String key) {
        return JSONData.getString(o, key);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
