/*
 * Checks that a push-message click is reported to AppServer and kept in Config.list_pushmsg only
 * while the app config's status_push is 1. The test delivers the click through
 * MPPushMsgServiceAdapter, and TestHost.runStartedServices then runs the services that the
 * delivery started. The same message is clicked once with push off and once with push on.
 */
package com.vellezo.cancheng.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.AppServer;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.alipay.pushsdk.data.MPPushMsg;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.appconfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPushMsgServiceTest {

    /**
     * Counts operation records with actype 7 whose orderinfo text contains msgid p1, so reports
     * for other messages are not counted.
     */
    private int clickReports(AppServer server) {
        int n = 0;
        for (JsonElement e : server.opers()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("actype").getAsInt() == 7 && o.get("orderinfo").getAsString().contains("\"msgid\":\"p1\"")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void aClickIsReportedAndKeptOnlyWhilePushIsOn() throws Exception {
        AppServer server = TestHost.start();
        // list_pushmsg is static, so it is cleared so that entries from earlier tests cannot
        // satisfy the final assertion.
        Config.list_pushmsg.clear();
        MPPushMsg msg = new MPPushMsg("p1", "冬至", "吃饺子", "mpaashlys://x", "{\"a\":1}", "{}");

        appconfig c = Config.getAppconfig();
        c.status_push = 0;
        Config.setAppconfig(c);
        MPPushMsgServiceAdapter.deliverMessage(RuntimeEnvironment.getApplication(), MPPushMsgServiceAdapter.CLICK, msg);
        TestHost.runStartedServices();
        // With push off there is nothing to wait for, so a fixed 300 ms pause gives a stray report
        // time to arrive before the test asserts that none did.
        Thread.sleep(300);
        assertEquals(0, clickReports(server));
        assertTrue(Config.list_pushmsg.isEmpty());

        c.status_push = 1;
        Config.setAppconfig(c);
        MPPushMsgServiceAdapter.deliverMessage(RuntimeEnvironment.getApplication(), MPPushMsgServiceAdapter.CLICK, msg);
        TestHost.runStartedServices();
        // The count must reach exactly 1, which also shows that the click sent while push was off
        // was never reported late.
        assertTrue(TestHost.waitFor(() -> clickReports(server) == 1));
        assertEquals("p1", Config.list_pushmsg.get(0).getId());
    }
}
