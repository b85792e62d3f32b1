/*
 * Drives the order checkout screen under Robolectric against a test server that login starts
 * before each test, with member 1 logged in through Config.LoginUser. checkout opens the screen
 * for a pay code and returns only once the price and coin balance have loaded. chooseCoupon goes
 * through the coupon web page and feeds the page's alert answer back into the screen. order reads
 * the server's copy of an order, so each test can check what a payment wrote there. The tests
 * cover the total after a coupon and coins, the pay method chosen, an unpaid and a paid Alipay
 * answer, a full payment in coins that leads to the order detail, and paging in the order list.
 */
package com.vellezo.cancheng.view.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.AppServer;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.view.activity.Member_OrderActivity;
import com.vellezo.cancheng.view.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderCheckActivityTest {
    /**
     * Set in login; order and the assertions read this server's state and call counts.
     */
    private AppServer server;

    @Before
    public void login() throws Exception {
        server = TestHost.start();
        Config.LoginUser = new UserInfo();
        Config.LoginUser.id = 1;
    }

    /**
     * Scans the server's orders array in order and returns the first entry whose paycode matches,
     * or null when none does; callers chain get on the result, so an unknown code fails with a
     * NullPointerException rather than an assertion.
     */
    private JsonObject order(String paycode) {
        for (com.google.gson.JsonElement e : server.state("orders").getAsJsonArray()) {
            if (e.getAsJsonObject().get("paycode").getAsString().equals(paycode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(OrderCheckActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The extras carry the requested pay type and the order code; the totals the tests expect are
     * worked from the 29.90 price and the 300000 coin balance awaited here.
     */
    private OrderCheckActivity checkout(String paycode, int paytype) throws Exception {
        Intent in = new Intent().putExtra("paytype", paytype).putExtra("ordercode", paycode);
        OrderCheckActivity a = Robolectric.buildActivity(OrderCheckActivity.class, in).setup().get();
        // waitFor is asserted, so the test fails if the price and balance never appear.
        assertTrue(TestHost.waitFor(() -> "29.90".equals(text(a, R.id.tv_ordermoneys)) && text(a, R.id.tv_coins_count).contains("300000")));
        return a;
    }

    /** The user opens the coupon choice, and the coupon page's 使用 link answers selectcoupon://ok_1_5.00. */
    private static void chooseCoupon(OrderCheckActivity a) {
        // Tapping the coupon row starts WebActivity; building that activity from the started
        // intent makes its WebView load the coupon URL, which carries member id 1 from login.
        a.findViewById(R.id.rl_btn_select_coupon).performClick();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(Config.URL_BASE + "app/mb_coupon.aspx?sact=select&mbid=1&daid=", shadowOf(web).getLastLoadedUrl());
        // Calls the page's Chrome client alert handler directly with the selectcoupon answer, as
        // the page script would, and the JsResult callback does nothing; idle then runs the posted
        // work so the total reflects the coupon before the caller asserts.
        shadowOf(web).getWebChromeClient().onJsAlert(web, web.getUrl(), "selectcoupon://ok_1_5.00", new JsResult(r -> { }));
        TestHost.idle();
    }

    /** Whether the pay method's row shows it as the chosen one. */
    private static boolean chosen(OrderCheckActivity a, int icon) {
        // A method counts as chosen when its icon's drawable was created from the selected mipmap.
        return shadowOf(((ImageView) a.findViewById(icon)).getDrawable()).getCreatedFromResId() == R.mipmap.icon_select_act;
    }

    @Test
    public void priceTakesCouponAndCoinsKeepsThePayMethodChosenAndAlipayLeavesItUnpaidUntilPaid() throws Exception {
        // the page asked for WeChat Pay; the server's order was made for Alipay
        OrderCheckActivity a = checkout("PC20261201001", 0);
        assertTrue(chosen(a, R.id.iv_paytype_wx));
        assertEquals("合计:¥29.9", text(a, R.id.tv_moneyspay));
        // Switching to Alipay before the coupon and coin edits lets the later check show that the
        // choice survives them.
        a.findViewById(R.id.rl_paytype_zfb).performClick();
        chooseCoupon(a);
        // 29.90 minus the 5.00 coupon leaves 24.9.
        assertEquals("合计:¥24.9", text(a, R.id.tv_moneyspay));
        // 2450 coins are ¥0.245, which rounds half up to ¥0.25
        ((EditText) a.findViewById(R.id.et_coins_input)).setText("2450");
        // 24.90 minus the rounded 0.25 leaves 24.65.
        assertEquals("合计:¥24.65", text(a, R.id.tv_moneyspay));
        assertEquals("兑换¥0.25", text(a, R.id.tv_title_jf_memo));
        // cleared, the coins take nothing off
        ((EditText) a.findViewById(R.id.et_coins_input)).setText("");
        assertEquals("合计:¥24.9", text(a, R.id.tv_moneyspay));
        ((EditText) a.findViewById(R.id.et_coins_input)).setText("2450");
        ((EditText) a.findViewById(R.id.et_coins_input)).setText("400000");
        assertEquals("2450", ((EditText) a.findViewById(R.id.et_coins_input)).getText().toString());
        assertTrue(chosen(a, R.id.iv_paytype_zfb));

        // Alipay's stand-in answers unpaid: nothing is checked and the order stays unpaid
        a.findViewById(R.id.tv_btn_pay).performClick();
        // The server's order taking the discounted 24.65 shows that the pay request carried the
        // coupon and the coins; paytype 1 then records the Alipay choice.
        assertTrue(TestHost.waitFor(() -> "24.65".equals(order("PC20261201001").get("moneys").getAsString())));
        assertEquals(1, order("PC20261201001").get("paytype").getAsInt());
        // The sleep and the idle give any reply to the unpaid answer time to run before paystatus
        // and the open screen are checked.
        Thread.sleep(300);
        TestHost.idle();
        assertEquals(0, order("PC20261201001").get("paystatus").getAsInt());
        assertTrue(!a.isFinishing());

        // with a paid answer the app goes on to check the order, which the stand-in still has unpaid
        PayTask.answerNextWith("9000");
        a.findViewById(R.id.tv_btn_pay).performClick();
        // Only the checkorder count is awaited; idle then lets that check's reply run before the
        // screen and the order are asserted.
        assertTrue(TestHost.waitFor(() -> server.calls("checkorder") == 1));
        TestHost.idle();
        assertTrue(!a.isFinishing());
        assertEquals(0, order("PC20261201001").get("paystatus").getAsInt());
    }

    @Test
    public void anOrderPaidInFullWithCoinsIsPaidAndShown() throws Exception {
        // Worked numbers: the coupon brings 29.90 down to 24.90, and 249000 coins are worth
        // ¥24.90, so nothing is left to pay.
        OrderCheckActivity a = checkout("PC20261201001", 1);
        chooseCoupon(a);
        ((EditText) a.findViewById(R.id.et_coins_input)).setText("249000");
        assertEquals("合计:¥0.0", text(a, R.id.tv_moneyspay));
        a.findViewById(R.id.tv_btn_pay).performClick();
        // With nothing left to pay, the screen finishes after the server marks the order paid and
        // the success dialog shows.
        assertTrue(TestHost.waitFor(a::isFinishing));
        assertEquals(1, order("PC20261201001").get("paystatus").getAsInt());
        assertEquals("支付成功.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The started intent opens the order detail for the same pay code.
        Intent det = shadowOf(a).getNextStartedActivity();
        assertEquals("PC20261201001", det.getStringExtra("ordercode"));
        OrderDetActivity d = Robolectric.buildActivity(OrderDetActivity.class, det).setup().get();
        assertTrue(TestHost.waitFor(() -> d.findViewById(R.id.tv_btn_showresult).isShown()));
        // Coins 24.90, coupon 5.00 and pay 0.00 add up to the 29.90 price.
        assertEquals("¥24.90", ((TextView) d.findViewById(R.id.tv_ordermoneys_coins)).getText().toString());
        assertEquals("¥5.00", ((TextView) d.findViewById(R.id.tv_ordermoneys_coupon)).getText().toString());
        assertEquals("¥0.00", ((TextView) d.findViewById(R.id.tv_ordermoneys_pay)).getText().toString());
    }

    @Test
    public void orderListOpensEachOrdersDetail() throws Exception {
        Member_OrderActivity list = Robolectric.buildActivity(Member_OrderActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.lv_msg_list);
        // Two orders on the server give two rows once the list has loaded.
        assertTrue(TestHost.waitFor(() -> rows.getAdapter().getCount() == 2));
        // getView builds a fresh row for position 1 and clicks it; the detail opened from it shows
        // an unpaid 29.90 order with no coins used.
        rows.getAdapter().getView(1, null, rows).performClick();
        Intent det = shadowOf(list).getNextStartedActivity();
        OrderDetActivity d = Robolectric.buildActivity(OrderDetActivity.class, det).setup().get();
        assertTrue(TestHost.waitFor(() -> d.findViewById(R.id.tv_btn_pay).isShown()));
        assertEquals("八字精批", ((TextView) d.findViewById(R.id.tv_proname)).getText().toString());
        assertEquals("¥29.90", ((TextView) d.findViewById(R.id.tv_ordermoneys)).getText().toString());
        assertEquals("无", ((TextView) d.findViewById(R.id.tv_ordermoneys_coins)).getText().toString());
        assertEquals("待支付", ((TextView) d.findViewById(R.id.tv_orderstatus)).getText().toString());

        // twelve orders more: a pull down shows the first ten, a pull up the next page
        for (int i = 0; i < 12; i++) {
            // deepCopy keeps each added order separate from the original; only paycode changes,
            // running from PC20261202000 to PC202612020011.
            JsonObject more = order("PC20261201001").deepCopy();
            more.addProperty("paycode", "PC2026120200" + i);
            server.state("orders").getAsJsonArray().add(more);
        }
        View pulled = list.findViewById(R.id.refreshlayout);
        TestHost.pull(pulled, true);
        // Fourteen orders in all: the refresh shows a first page of ten, and the load-more adds
        // the remaining four.
        assertEquals(10, rows.getAdapter().getCount());
        TestHost.pull(pulled, false);
        assertEquals(14, rows.getAdapter().getCount());
    }
}
