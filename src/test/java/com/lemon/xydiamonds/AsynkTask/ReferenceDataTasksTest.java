package com.lemon.xydiamonds.AsynkTask;

import android.os.Looper;
import android.widget.TextView;

import com.lemon.xydiamonds.AppTestBase;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONStringer;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ReferenceDataTasksTest extends AppTestBase {

    @Test
    public void launchTasksStoreWhatTheServiceAnswers() throws Exception {
        context().getSharedPreferences("xydiamonds", 0).edit().putString("UserName", "demo").apply();
        new GetDollarPrice(context()).execute().get();
        new GetVolumeDiscTask(context()).execute().get();
        new GetDiscountTask(context()).execute().get();

        double rate = ((Number) server.query("SELECT VALUE FROM SETTINGS WHERE NAME = 'DollarRate'").get(0).get("VALUE")).doubleValue();
        assertEquals(rate, UserDataPreferences.getConversionRate(context()), 0.001);
        double online = ((Number) server.query("SELECT ONLINE_DISCOUNT FROM USERS WHERE USERNAME = 'demo'").get(0).get("ONLINE_DISCOUNT")).doubleValue();
        assertEquals(online, UserDataPreferences.getOnlineDiscount(context()), 0.001);
        // the tiers: an amount inside one gets its discount, the next one is offered above it
        assertEquals(0, UserDataPreferences.getVolumeDiscount(context(), -1), 0.001);
        Double[] next = UserDataPreferences.getNextTierDiscount(context(), 0);
        assertEquals(next[0], UserDataPreferences.getVolumeDiscount(context(), next[1]), 0.001);
        assertNull(UserDataPreferences.getNextTierDiscount(context(), 1e12));
    }

    @Test
    public void aServerErrorLeavesTheStoredValuesAsTheyWere() throws Exception {
        UserDataPreferences.setConversionRate(context(), 80.5);
        UserDataPreferences.saveVolumeDiscount(context(), "[{\"FromAmount\":0,\"ToAmount\":10,\"Discount\":2}]");
        server.stop();
        try {
            new GetDollarPrice(context()).execute().get();
            new GetVolumeDiscTask(context()).execute().get();
        } finally {
            startServer();
        }
        assertEquals(80.5, UserDataPreferences.getConversionRate(context()), 0.001);
        assertEquals(2, UserDataPreferences.getVolumeDiscount(context(), 5), 0.001);
    }

    @Test
    public void priceAndOrderTasksReachTheParcelService() throws Exception {
        TextView price = new TextView(context());
        JSONStringer query = new JSONStringer().object().key("p_shape").value("RD").endObject();
        new GetPrice(context(), price, query).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", price.getText().toString());
    }
}
