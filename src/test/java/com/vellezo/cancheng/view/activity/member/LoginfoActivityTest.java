/*
 * Takes LoginfoActivity through saving, reloading and deleting a member's shipping address against
 * the server that TestHost starts. The form is prefilled from Config.LoginUser's nickname and tel,
 * and refuses to save until an area and a street address are given. The saved record comes back in
 * the first posted event, and its id is passed as urlparams to reopen it. Deletion is confirmed by
 * asking the server for that id and getting a non-zero code.
 */
package com.vellezo.cancheng.view.activity.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.Com_Member_Loginfo;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.tools.http.HttpRequest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginfoActivityTest {
    /**
     * The first entry carries the saved Com_Member_Loginfo.
     */
    private List<EventAction> events;

    /**
     * Reads et_input inside the given form row.
     */
    private static String text(LoginfoActivity a, int form) {
        return ((TextView) a.findViewById(form).findViewById(R.id.et_input)).getText().toString();
    }

    @Test
    public void saveLoadAndDeleteTheShippingAddress() throws Exception {
        TestHost.start();
        events = TestHost.events();
        Config.LoginUser = new UserInfo();
        Config.LoginUser.id = 1;
        Config.LoginUser.nickname = "黄历用户";
        Config.LoginUser.tel = "13800138000";
        LoginfoActivity a = Robolectric.buildActivity(LoginfoActivity.class).setup().get();
        assertEquals("黄历用户", text(a, R.id.form_name));
        assertEquals("13800138000", text(a, R.id.form_phone));
        a.findViewById(R.id.tv_btn_save).performClick();
        // The area is checked first, before the street address.
        assertEquals("请选择收货地址", DangAnActivityTest.dialogText());

        assertTrue(TestHost.waitFor(() -> Config.getAppconfig().areasinfo != null));
        a.findViewById(R.id.form_area).findViewById(R.id.et_input).performClick();
        // Indexes 1, 0, 1 give 广东省 广州市 越秀区, as the reopened form shows.
        TestHost.pick(1, 0, 1);
        a.findViewById(R.id.tv_btn_save).performClick();
        assertEquals("请输入详细地址", DangAnActivityTest.dialogText());
        ((EditText) a.findViewById(R.id.form_address).findViewById(R.id.et_input)).setText("体育西路1号");
        a.findViewById(R.id.tv_btn_save).performClick();
        assertTrue(TestHost.waitFor(() -> !events.isEmpty()));
        int id = ((Com_Member_Loginfo) events.get(0).object).id;

        // The id is passed as id=<id> in urlparams; the form fills after its load, so the address
        // is awaited rather than read at once.
        LoginfoActivity b = Robolectric.buildActivity(LoginfoActivity.class, new Intent().putExtra("urlparams", "id=" + id)).setup().get();
        assertTrue(TestHost.waitFor(() -> "体育西路1号".equals(text(b, R.id.form_address))));
        assertEquals("广东省 广州市 越秀区", text(b, R.id.form_area));
        b.findViewById(R.id.topbar_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestHost.waitFor(b::isFinishing));
        // Fetching the deleted id directly returns a non-zero code.
        assertTrue(HttpRequest.getdatalist(Config.URL_loginfo_getmodule + "&mbid=1&id=" + id, "").code != 0);
    }
}
