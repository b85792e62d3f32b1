/*
 * Follows the member tab across login states. As a guest, the name reads 登录 and opens the login
 * screen. After a login through HttpRequest.userlogin and a posted UserLogin event, the tab shows
 * the member's nickname, and tapping it starts nothing. The favourites, task and first settings
 * rows then open their screens, and a posted UserLogOut brings back the guest label.
 */
package com.vellezo.cancheng.view.fragment.controls;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.tools.http.HttpRequest;
import com.vellezo.cancheng.view.activity.LoginActivity;
import com.vellezo.cancheng.view.activity.Member_FavActivity;
import com.vellezo.cancheng.view.activity.member.TaskActivity;
import com.vellezo.cancheng.view.activity.member.UserinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class memberFragmentTest {

    @Test
    public void showsTheMemberOrTheWayToLogInAndOpensMemberScreens() throws Exception {
        TestHost.start();
        Config.LoginUser = null;
        memberFragment tab = TestHost.tab(new memberFragment());
        View root = tab.getView();
        TextView name = root.findViewById(R.id.tv_username);
        assertEquals("登录", name.getText().toString());
        name.performClick();
        assertEquals(LoginActivity.class.getName(), TestHost.started());

        // The member is set first and UserLogin posted after, and the name is checked only once
        // the event has gone out.
        Config.LoginUser = HttpRequest.userlogin("13800138000", "123456");
        TestHost.post(EventActionEnum.UserLogin);
        assertEquals("黄历用户", name.getText().toString());
        name.performClick();
        assertEquals(null, TestHost.started());

        root.findViewById(R.id.ll_btn_fav).performClick();
        assertEquals(Member_FavActivity.class.getName(), TestHost.started());
        root.findViewById(R.id.ll_btn_task).performClick();
        assertEquals(TaskActivity.class.getName(), TestHost.started());
        LinearLayout rows = root.findViewById(R.id.llSetting);
        // Nine setting rows, the first of which opens the profile editor.
        assertEquals(9, rows.getChildCount());
        rows.getChildAt(0).performClick();
        assertEquals(UserinfoActivity.class.getName(), TestHost.started());

        Config.LoginUser = null;
        TestHost.post(EventActionEnum.UserLogOut);
        assertEquals("登录", name.getText().toString());
    }
}
