/*
 * Tests the coin and task screens with member 1 logged in, carrying invite code HL0001, against a
 * fresh test server where the member has 300000 coins. They cover the balance and its single
 * history entry, the daily check-in from the button and after watching an ad, a refused second
 * check-in, and invite codes. For invite codes, an empty one is refused on the device, another
 * member's code is accepted with a reward, and the member's own code is still sent to the server.
 */
package com.vellezo.cancheng.view.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.AppServer;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.view.activity.ADActivity;
import com.vellezo.cancheng.view.activity.Member_CoinsActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {
    private AppServer server;

    @Before
    public void login() throws Exception {
        server = TestHost.start();
        Config.LoginUser = new UserInfo();
        Config.LoginUser.id = 1;
        // The member's own code, which is entered in the invite test.
        Config.LoginUser.yqm = "HL0001";
    }

    private static String text(TaskActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void coinBalanceAndHistory() throws Exception {
        Member_CoinsActivity a = Robolectric.buildActivity(Member_CoinsActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> "300000".equals(((TextView) a.findViewById(R.id.tv_conis)).getText().toString())));
        ListView list = a.findViewById(R.id.lv_msg_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView coins = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_coins);
        // The history row puts " + " in front of the amount.
        assertEquals(" + 300000", coins.getText().toString());
    }

    @Test
    public void dailyCheckInAddsCoinsAndMarksTheDay() throws Exception {
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> "300000".equals(text(a, R.id.tv_conisall))));
        assertTrue(a.findViewById(R.id.ll_btn_qd).getVisibility() == android.view.View.VISIBLE);
        // The reward is read from the screen rather than fixed, so the expected toast and balance
        // follow whatever the server offers.
        String coins = text(a, R.id.tv_task_cions_qd);
        a.findViewById(R.id.tv_btn_qdlq).performClick();
        assertTrue(TestHost.waitFor(() -> ("签到\n成功领取积分+" + coins).equals(ShadowToast.getTextOfLatestToast())));
        // The new balance is 300000 plus the reward, and the day's count below shows the reward.
        assertTrue(TestHost.waitFor(() -> text(a, R.id.tv_conisall).equals("" + (300000 + Integer.parseInt(coins)))));
        assertEquals(android.view.View.GONE, a.findViewById(R.id.ll_btn_qd).getVisibility());
        assertEquals(coins, text(a, R.id.tv_conisday));

        // a second check-in the same day is refused by the stand-in
        a.findViewById(R.id.tv_btn_qdlq).performClick();
        // This wait is not asserted; the second useroper call is the refused check-in, and idle
        // runs its reply before the unchanged balance is checked.
        TestHost.waitFor(() -> server.calls("useroper") == 2);
        TestHost.idle();
        assertEquals("" + (300000 + Integer.parseInt(coins)), text(a, R.id.tv_conisall));
    }

    @Test
    public void watchingTheAdThenChecksIn() throws Exception {
        TaskActivity a = Robolectric.buildActivity(TaskActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> "300000".equals(text(a, R.id.tv_conisall))));
        String coins = text(a, R.id.tv_task_cions_qd);
        // This row starts ADActivity instead of checking in directly.
        a.findViewById(R.id.rl_btn_qd_lq).performClick();
        ADActivity ad = Robolectric.buildActivity(ADActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        TestHost.idle();
        // Advances the main looper clock six seconds, so work the ad screen scheduled within that
        // time runs before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Dialog screen = ShadowDialog.getLatestDialog();
        // Clicks the first TextView labelled 关闭 in the dialog's view tree; get fails if there is
        // none.
        TestHost.views(screen.getWindow().getDecorView(), TextView.class).stream()
                .filter(t -> "关闭".contentEquals(t.getText())).findFirst().get().performClick();
        assertTrue(ad.isFinishing());
        // The toast adds 200 to the daily reward, while the balance below rises by the reward
        // alone.
        assertTrue(TestHost.waitFor(() -> ("签到\n成功领取积分+" + (200 + Integer.parseInt(coins))).equals(ShadowToast.getTextOfLatestToast())));
        // the balance is fetched again after the check-in
        assertTrue(TestHost.waitFor(() -> text(a, R.id.tv_conisall).equals("" + (300000 + Integer.parseInt(coins)))));
    }

    @Test
    public void inviteCodeIsSentAndItsRewardShown() throws Exception {
        MemberYQActivity a = Robolectric.buildActivity(MemberYQActivity.class).setup().get();
        a.findViewById(R.id.tv_btnsubqy).performClick();
        // With the field empty, the code is refused on the device with this toast.
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_yqm)).setText("HL0002");
        a.findViewById(R.id.tv_btnsubqy).performClick();
        // HL0002 is not the member's own code, and the toast reports a reward of 100.
        assertTrue(TestHost.waitFor(() -> "签到\n成功领取积分+100".equals(ShadowToast.getTextOfLatestToast())));
        ((EditText) a.findViewById(R.id.et_yqm)).setText("HL0001");
        a.findViewById(R.id.tv_btnsubqy).performClick();
        // Two subyqm calls in all, because the empty code never reached the server: HL0002, then
        // the member's own HL0001.
        assertTrue(TestHost.waitFor(() -> server.calls("subyqm") == 2));
    }
}
