/*
 * Walks the phone login flow on LoginActivity against the TestHost AppServer. The flow covers
 * phone validation, the SMS code request and its countdown, the terms screens, a wrong code, then
 * the sent code. After a successful login the member id is stored in Config, and the last recorded
 * event is UserLogin. A second test shows that a member page sends a visitor to login.
 */
package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.AppServer;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.enums.EventActionEnum;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private List<EventAction> events;

    /**
     * Gives the latest dialog's message, or "" when no dialog has been shown, so that waitFor can
     * compare it without a null check.
     */
    private static String dialogText() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : shadowOf(d).getMessage().toString();
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        AppServer server = TestHost.start();
        events = TestHost.events();
        // Config is static, so the user and the stored phone are reset before the activity reads
        // them.
        Config.LoginUser = new UserInfo();
        Config.temp_regphone = "";
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.et_phone), code = a.findViewById(R.id.et_code);
        TextView getcode = a.findViewById(R.id.tv_getcode);

        // A ten-digit number is rejected with a toast.
        phone.setText("1380013800");
        getcode.performClick();
        assertEquals("请输入正确的手机号码。", ShadowToast.getTextOfLatestToast());

        phone.setText("13700137000");
        getcode.performClick();
        assertTrue(TestHost.waitFor(() -> "发送成功,请留意手机短信".equals(ShadowToast.getTextOfLatestToast())));
        // One second of main-looper time moves the button label to 29 and leaves the button
        // disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取验证码(29)", getcode.getText().toString());
        assertTrue(!getcode.isEnabled());

        // both terms are read and accepted when the box is ticked
        a.findViewById(R.id.cb_xy).performClick();
        // Each forResult call answers one YHXYActivity the box started by tapping its yes button.
        TestHost.forResult(a, YHXYActivity.class, t -> t.findViewById(R.id.tv_btn_check_yes).performClick());
        TestHost.forResult(a, YHXYActivity.class, t -> t.findViewById(R.id.tv_btn_check_yes).performClick());

        // Picks a code sure to differ from the one the server sent: 111111 if the sent code is
        // 000000, else 000000.
        code.setText("000000".equals(server.sentCode("13700137000")) ? "111111" : "000000");
        a.findViewById(R.id.btn_reg).performClick();
        assertTrue(TestHost.waitFor(() -> dialogText().equals("登录失败:验证码错误")));

        // server.sentCode gives the code the AppServer recorded for this phone.
        code.setText(server.sentCode("13700137000"));
        a.findViewById(R.id.btn_reg).performClick();
        assertTrue(TestHost.waitFor(a::isFinishing));
        assertTrue(Config.getmbid() > 0);
        assertEquals("13700137000", Config.LoginUser.tel);
        // The stored member id also appears in the app config's memberinfo.
        assertEquals(Config.getmbid(), Config.getAppconfig().memberinfo.id);
        assertEquals(EventActionEnum.UserLogin, events.get(events.size() - 1).action);
    }

    @Test
    public void memberPagesSendAVisitorToLogin() {
        Config.LoginUser = new UserInfo();
        // A fresh UserInfo counts as a visitor, so create() alone is enough for the page to finish
        // and start LoginActivity.
        com.vellezo.cancheng.view.activity.member.UserinfoActivity page =
                Robolectric.buildActivity(com.vellezo.cancheng.view.activity.member.UserinfoActivity.class).create().get();
        assertTrue(page.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
