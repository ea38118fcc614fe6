/*
 * Checks that three background tasks fetch the dollar rate, the volume-discount tiers and the
 * user's online discount from the server and keep them in UserDataPreferences. The first test
 * compares the stored values with the server's own database. The second points the app at a local
 * HTTP server that answers every request with status 500, and expects values saved beforehand to
 * survive. Each task is awaited with get(), so the assertions see finished work.
 */
package com.lemon.xydiamonds.AsynkTask;

import com.lemon.xydiamonds.AppTestBase;
import com.sun.net.httpserver.HttpServer;
import com.lemon.xydiamonds.Util.UserDataPreferences;

import org.json.JSONObject;
import org.junit.Test;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ReferenceDataTasksTest extends AppTestBase {

    @Test
    public void launchTasksStoreWhatTheServiceAnswers() throws Exception {
        // Stores the user as 'demo', the same name the online-discount query below looks up in
        // users.
        UserDataPreferences.saveUserInfo(context(), new JSONObject().put("UserName", "demo"));
        new GetDollarPrice(context()).execute().get();
        new GetVolumeDiscTask(context()).execute().get();
        new GetDiscountTask(context()).execute().get();

        // DollarRate is kept as text in settings, hence the String cast and the parse.
        double rate = Double.valueOf((String) server.query("SELECT val FROM settings WHERE name = 'DollarRate'").get(0).get("VAL"));
        assertEquals(rate, UserDataPreferences.getConversionRate(context()), 0.001);
        double online = ((Number) server.query("SELECT online_disc FROM users WHERE username = 'demo'").get(0).get("ONLINE_DISC")).doubleValue();
        assertEquals(online, UserDataPreferences.getOnlineDiscount(context()), 0.001);
        // the tiers: an amount inside one gets its discount, the next one is offered above it
        assertEquals(0, UserDataPreferences.getVolumeDiscount(context(), -1), 0.001);
        // For amount 0 the result is a pair: index 0 is the next tier's discount and index 1 an
        // amount inside that tier, checked by looking the discount up again for that amount.
        Double[] next = UserDataPreferences.getNextTierDiscount(context(), 0);
        assertEquals(next[0], UserDataPreferences.getVolumeDiscount(context(), next[1]), 0.001);
        // An amount of 10^12 lies above every tier, so there is no next tier and the result is
        // null.
        assertNull(UserDataPreferences.getNextTierDiscount(context(), 1e12));
    }

    @Test
    public void aServerErrorLeavesTheStoredValuesAsTheyWere() throws Exception {
        UserDataPreferences.setConversionRate(context(), 80.5);
        UserDataPreferences.saveVolumeDiscount(context(), "[{\"FromAmount\":0,\"ToAmount\":10,\"Discount\":2}]");
        // Port 0 lets the system choose a free port. The handler answers 500, and length -1 means
        // no response body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        // From here on, the tasks' requests go to the failing server instead of the shared one.
        System.setProperty("xydiamonds.server", "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            new GetDollarPrice(context()).execute().get();
            new GetVolumeDiscTask(context()).execute().get();
        } finally {
            failing.stop(0);
            // Restored in finally, so later tests in the class still reach the shared server even
            // if a task throws.
            System.setProperty("xydiamonds.server", server.url());
        }
        assertEquals(80.5, UserDataPreferences.getConversionRate(context()), 0.001);
        // 5 lies inside the saved 0 to 10 tier, so a discount still at 2 shows the failed request
        // left the old tiers in place.
        assertEquals(2, UserDataPreferences.getVolumeDiscount(context(), 5), 0.001);
    }
}
