/*
 * Robolectric tests for the vendor push plug-ins. They fake the phone maker through ShadowBuild
 * and system properties, start the application, and then check the token event, the ChannelToken
 * log line, and how each maker's proxy turns a notification intent into a NotifierInfo. TestHost
 * supplies the shared event list, the waits and the service runs. The last test reads
 * OppoPushManager's private retryDelay by reflection.
 */
package com.mpaas.push.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alipay.pushsdk.data.NotifierInfo;
import com.mpaas.mps.adapter.api.MPPush;
import com.mpaas.push.external.hms5.BridgeActivity;
import com.mpaas.push.external.oppo.OppoPushManager;
import com.mpaas.push.external.oppo.OppoPushProxy;
import com.mpaas.push.external.vivo.VivoPushProxy;
import com.vellezo.cancheng.CultureApplication;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class PushPluginsTest {
    /**
     * Taken from TestHost before each test; the start tests read entry 0 as the event the start
     * produced.
     */
    private List<EventAction> events;

    @Before
    public void register() {
        events = TestHost.events();
    }

    /** The app starts as after the terms were accepted. */
    private void startApp() throws Exception {
        appconfig c = Config.getAppconfig();
        c.check_tk = 1;
        Config.setAppconfig(c);
        // Clears the stored token before onCreate, so a non-empty value afterwards proves a token
        // arrived during this start.
        Config.pushmsg_token_rectemp = "";
        ((CultureApplication) RuntimeEnvironment.getApplication()).onCreate();
        TestHost.waitFor(() -> true);
    }

    private boolean channelToken(String channel) {
        // Scans the "消息推送" log for a line that starts with 收到ChannelToken and ends with
        // ";channel:" plus the name. For "xiaomi" the line must end ";channel:xiaomi"; any token
        // text in between is accepted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("消息推送")) {
            if (item.msg.startsWith("收到ChannelToken") && item.msg.endsWith(";channel:" + channel)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startOnAXiaomiPhoneGivesTheAppItsTokenAndReportsTheMiToken() throws Exception {
        // The maker name and a MIUI version property are both set before the start.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V125");
        startApp();
        TestHost.runStartedServices();
        assertTrue(Config.pushmsg_token_rectemp.length() > 0);
        // The first event must be recpushtoken, and it must carry the same token string that ended
        // up in Config.
        assertEquals(EventActionEnum.recpushtoken, events.get(0).action);
        assertEquals(Config.pushmsg_token_rectemp, events.get(0).object);
        assertTrue(channelToken("xiaomi"));
    }

    @Test
    public void startOnAHuaweiPhoneFetchesTheTokenThroughTheBridge() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.1");
        startApp();
        // On a Huawei start the next started activity must be BridgeActivity. The test builds it
        // from that same intent and waits until it finishes, and only then runs the started
        // services and looks for the huawei ChannelToken log line.
        Intent bridge = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BridgeActivity.class.getName(), bridge.getComponent().getClassName());
        BridgeActivity activity = Robolectric.buildActivity(BridgeActivity.class, bridge).setup().get();
        TestHost.waitFor(activity::isFinishing);
        TestHost.runStartedServices();
        assertTrue(channelToken("huawei"));

        // a tap on a Huawei notification: the plug-in reads the intent, the app keeps the message
        Config.list_pushmsg.clear();
        // The id and title in this JSON payload are the values expected back in
        // Config.list_pushmsg.
        Intent tap = new Intent().putExtra("com_huawei_push", "{\"id\":\"h1\",\"title\":\"冬至\",\"url\":\"mpaashlys://x\",\"params\":{}}");
        Robolectric.buildActivity(MPPush.ClickActivity.class, tap).setup();
        TestHost.runStartedServices();
        assertEquals("h1", Config.list_pushmsg.get(0).getId());
        assertEquals("冬至", Config.list_pushmsg.get(0).getTitle());
    }

    @Test
    public void creatorsGiveNoProxyOnAnotherMakersPhone() {
        // With a samsung maker, all four Creators return null.
        ShadowBuild.setManufacturer("samsung");
        Application app = RuntimeEnvironment.getApplication();
        assertNull(com.mpaas.push.external.mi.Creator.create(app));
        assertNull(com.mpaas.push.external.hms5.Creator.create(app));
        assertNull(com.mpaas.push.external.oppo.Creator.create(app));
        assertNull(com.mpaas.push.external.vivo.Creator.create(app));
    }

    @Test
    public void eachProxyReadsItsMakersIntent() {
        Application app = RuntimeEnvironment.getApplication();
        MiPushMessage mi = new MiPushMessage("冬至", "吃饺子", "{\"id\":\"m1\",\"url\":\"mpaashlys://x\"}");
        // The asserts require the key to come from the payload's id and the data to include the
        // message title and the second constructor string as "content".
        NotifierInfo fromMi = com.mpaas.push.external.mi.XiaoMiMessageHandler.parseIntent(new Intent().putExtra("key_message", mi));
        assertEquals("m1", fromMi.getMsgKey());
        assertTrue(fromMi.getMsgData().contains("\"title\":\"冬至\""));
        assertTrue(fromMi.getMsgData().contains("\"content\":\"吃饺子\""));

        // Oppo takes the key from extra "k" and the data from "bData" unchanged; without "k" it
        // returns null.
        NotifierInfo fromOppo = OppoPushProxy.getInstance(app).processMessage(new Intent().putExtra("bData", "{\"a\":1}").putExtra("k", "o1"));
        assertEquals("o1", fromOppo.getMsgKey());
        assertEquals("{\"a\":1}", fromOppo.getMsgData());
        assertNull(OppoPushProxy.getInstance(app).processMessage(new Intent().putExtra("bData", "{}")));

        // Vivo takes the key from vivo_push_msg_key; an empty intent gives null.
        assertEquals("v1", VivoPushProxy.getInstance(app).processMessage(new Intent().putExtra("vivo_push_msg_key", "v1")).getMsgKey());
        assertNull(VivoPushProxy.getInstance(app).processMessage(new Intent()));
    }

    @Test
    public void oppoRetriesWaitTwiceAsLongEachTime() throws Exception {
        OppoPushManager manager = OppoPushManager.getInstance(RuntimeEnvironment.getApplication());
        Field delay = OppoPushManager.class.getDeclaredField("retryDelay");
        delay.setAccessible(true);
        // Two scheduleRetry calls must double the delay twice: a starting value of 5 goes to 10
        // and then 20, which is 4 times 5.
        int first = delay.getInt(manager);
        manager.scheduleRetry();
        manager.scheduleRetry();
        assertEquals(first * 4, delay.getInt(manager));
    }
}
