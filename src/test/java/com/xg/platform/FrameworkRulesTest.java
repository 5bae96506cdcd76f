/*
 * Checks framework pieces one at a time: an HTTP failure travelling from MainModel to a bound
 * screen, paging in CmdTodayNew, query parameters in HttpRequest, GsonUtil list parsing,
 * ReceiveAdrDO equality and EntryIndexComparator order. Only the first test touches the network;
 * it points the shared client at a closed port and uses ProbeActivity's static model and load
 * hooks. After every test the shared client is released, so the host set there cannot leak into
 * other tests.
 */
package com.xg.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alrilia.entry.model.BaseEntry;
import com.alrilia.entry.model.EntryIndexComparator;
import com.alrilia.net.http.HttpRequest;
import com.alrilia.net.http.NetArrayData;
import com.alrilia.net.http.SharedHttpClient;
import com.xg.gj.testing.ProbeActivity;
import com.xg.platform.dm.beans.ReceiveAdrDO;
import com.xg.platform.dm.beans.RegionDO;
import com.xg.platform.dm.cmd.CmdTodayNew;
import com.xg.platform.dm.model.MainModel;
import com.xg.platform.util.GsonUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;

/** Rules of the framework that the screens rest on, without a server. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {

    @After
    public void releaseClient() {
        // SharedHttpClient is shared across tests, so releasing it drops the host set below.
        SharedHttpClient.release();
    }

    @Test
    public void failedConnectionReachesBoundScreensOnHttpError() throws Exception {
        int closedPort;
        // Port 0 gets a free port from the system; the try block closes the socket at once, so
        // nothing listens there.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        SharedHttpClient.getInstance(RuntimeEnvironment.getApplication())
                .setHost("http://127.0.0.1:" + closedPort);

        ProbeActivity.model = new MainModel();
        // The hooks are static, so they are set before the screen that uses them is built.
        ProbeActivity.load = screen -> ((MainModel) ProbeActivity.model).loadAds();
        ProbeActivity screen = Robolectric.buildActivity(ProbeActivity.class).setup().get();
        // Polls for up to ten seconds, idling the main looper so the failure callback posted to it
        // can run; httpError stays below zero until then.
        long deadline = System.currentTimeMillis() + 10_000;
        while (screen.httpError < 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals("CmdAD's request code", 23, screen.httpError);
    }

    @Test
    public void pagingStopsOnAnEmptyPage() throws Exception {
        CmdTodayNew todayNew = new CmdTodayNew();
        // The first page, with one item, leaves hasMore true.
        todayNew.setPage(true, 1);
        todayNew.onJsonResponse(2, new JSONObject("{\"code\":0,\"data\":{\"list\":[{\"tid\":\"t1\"}]}}"), null);
        assertTrue(todayNew.hasMore());
        assertEquals(1, todayNew.getItems().size());

        todayNew.setPage(false, 2);
        // An empty second page turns hasMore false and keeps the item from page 1, so items add up
        // across pages.
        todayNew.onJsonResponse(2, new JSONObject("{\"code\":0,\"data\":{\"list\":[]}}"), null);
        assertFalse(todayNew.hasMore());
        assertEquals(1, todayNew.getItems().size());
    }

    @Test
    public void aParamPutAfterClearParamsIsSent() {
        HttpRequest request = new HttpRequest(0, 12, "/topic/products.htm", null);
        request.clearParams();
        // A parameter put after clearParams must still reach the query string.
        request.putParam("curpage", "2");
        assertEquals("/topic/products.htm?curpage=2", request.getFullUrl());
    }

    @Test
    public void aListParsedByElementClassHoldsThatClass() {
        NetArrayData<RegionDO> regions = new NetArrayData<>(0, 34, "/position/getarealist.htm");
        // Parsing by element class gives real RegionDO items; untyped maps would make the .name
        // read throw ClassCastException.
        GsonUtil.parseNetArrayData(regions, "[{\"code\":\"11\",\"name\":\"北京\"}]", RegionDO.class);
        assertEquals("北京", regions.getItems().get(0).name);
    }

    @Test
    public void anUnsavedAddressCanBeComparedAndKeptInASet() {
        ReceiveAdrDO unsaved = new ReceiveAdrDO();
        ReceiveAdrDO saved = new ReceiveAdrDO();
        saved.aid = "a1";
        // The unsaved address has a null aid, so equals and hashCode must cope with it for both
        // lines to pass.
        assertFalse(unsaved.equals(saved));
        assertTrue(new HashSet<>(Arrays.asList(unsaved, saved)).contains(unsaved));
    }

    @Test
    public void entriesWithEqualKeysAreOrderedByIndexDescending() {
        BaseEntry low = new BaseEntry();
        low.setIndex(1);
        BaseEntry high = new BaseEntry();
        high.setIndex(2);
        EntryIndexComparator comparator = new EntryIndexComparator();
        // A higher index sorts first: comparing index 1 with index 2 gives 1, the reverse gives
        // -1.
        assertEquals(1, comparator.compare(low, high));
        assertEquals(-1, comparator.compare(high, low));
        assertEquals(0, comparator.compare(low, low));
    }
}
