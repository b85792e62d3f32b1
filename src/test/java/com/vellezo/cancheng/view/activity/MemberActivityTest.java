/*
 * Builds MemberActivity for a logged-in member. The test checks the shown nickname, and checks
 * that each of four top buttons and nine settings rows starts the expected activity, with
 * WebActivity rows told apart by their url extra. A second test covers the face image. A relative
 * faceurl is rewritten to sit under Config.URL_BASE, and a null faceurl still shows the name.
 */
package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.view.activity.member.CommentActivity;
import com.vellezo.cancheng.view.activity.member.DZActivity;
import com.vellezo.cancheng.view.activity.member.DangAnActivity;
import com.vellezo.cancheng.view.activity.member.SetActivity;
import com.vellezo.cancheng.view.activity.member.TaskActivity;
import com.vellezo.cancheng.view.activity.member.UserinfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

    /**
     * Each call takes the next started intent off the shadow's queue, so each click is checked
     * against its own intent.
     */
    private static Intent next(MemberActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void showsTheMemberAndOpensEachOfItsScreens() {
        Config.LoginUser = new UserInfo();
        Config.LoginUser.id = 1;
        Config.LoginUser.nickname = "黄历用户";
        MemberActivity a = Robolectric.buildActivity(MemberActivity.class).setup().get();
        assertEquals("黄历用户", ((TextView) a.findViewById(R.id.tv_username)).getText().toString());

        // buttons and opens are parallel arrays: the click on buttons[i] must start opens[i].
        int[] buttons = {R.id.ll_btn_fav, R.id.ll_btn_coins_mine, R.id.ll_btn_cs, R.id.ll_btn_task};
        Class<?>[] opens = {Member_FavActivity.class, Member_CoinsActivity.class, Member_CSHisActivity.class, TaskActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            assertEquals(opens[i].getName(), next(a).getComponent().getClassName());
        }

        ViewGroup rows = a.findViewById(R.id.llSetting);
        // The row count must equal screens.length, so adding or reordering a row means updating
        // the array.
        assertEquals(9, rows.getChildCount());
        Class<?>[] screens = {UserinfoActivity.class, DangAnActivity.class, Member_OrderActivity.class, WebActivity.class,
                WebActivity.class, DZActivity.class, CommentActivity.class, WebActivity.class, SetActivity.class};
        for (int i = 0; i < screens.length; i++) {
            rows.getChildAt(i).performClick();
            Intent opened = next(a);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Rows 3, 4 and 7 all open WebActivity, so only their url extras tell them apart: the
            // coupon page, the active page and Config.URL_kf.
            if (i == 3) {
                assertEquals(Config.URL_BASE + "app/mb_coupon.aspx", opened.getStringExtra("url"));
            }
            if (i == 4) {
                assertEquals(Config.URL_BASE + "Mobile/active.aspx", opened.getStringExtra("url"));
            }
            if (i == 7) {
                assertEquals(Config.URL_kf, opened.getStringExtra("url"));
            }
        }
    }

    @Test
    public void theMembersFaceIsLoadedAndANameShowsWithoutOne() {
        UserInfo member = new UserInfo();
        member.id = 1;
        member.nickname = "黄历用户";
        member.faceurl = "upload/face1.jpg";
        // member goes to TestHost.startedBefore before the activity is built, and the same object
        // is then checked for its rewritten faceurl.
        TestHost.startedBefore(member);
        MemberActivity a = Robolectric.buildActivity(MemberActivity.class).setup().get();
        // The relative faceurl is rewritten on the member object itself, to Config.URL_BASE plus
        // the path.
        assertEquals(Config.URL_BASE + "upload/face1.jpg", member.faceurl);
        // the face is being loaded: the layout's empty icon is gone
        assertNull(((ImageView) a.findViewById(R.id.iv_face)).getDrawable());

        // Clearing faceurl on the same object checks that a member without a face still gets the
        // nickname.
        member.faceurl = null;
        MemberActivity b = Robolectric.buildActivity(MemberActivity.class).setup().get();
        assertEquals("黄历用户", ((TextView) b.findViewById(R.id.tv_username)).getText().toString());
    }
}
