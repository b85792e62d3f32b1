/*
 * Tests the member's list screens against the TestHost AppServer: favourites, DZActivity,
 * Member_CSHisActivity and CommentActivity. Records are seeded through the app's own HttpRequest
 * to the useroper and comment URLs, with member id 1 logged in before each test. Each screen lists
 * into lv_msg_list. pagesAgainAfterARefresh adds twelve more records and checks one page of ten
 * after a pull down and all thirteen after a pull up. The favourites test also selects and deletes
 * a row and checks the server's actype-3 count.
 */
package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.AppServer;

import com.google.gson.JsonElement;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.tools.http.HttpRequest;
import com.vellezo.cancheng.view.activity.member.CommentActivity;
import com.vellezo.cancheng.view.activity.member.DZActivity;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Member_FavActivityTest {
    private AppServer server;

    /**
     * mbid=1 in every seeded URL matches this logged-in id, so the screens load the seeded
     * records.
     */
    @Before
    public void login() throws Exception {
        server = TestHost.start();
        Config.LoginUser = new UserInfo();
        Config.LoginUser.id = 1;
    }

    /** What the member did on the pages, as the app reports it. */
    private static void did(int actype, int keyid, int moduleid, String orderinfo) throws Exception {
        // orderinfo is URL-encoded, so JSON with quotes, braces and Chinese text travels as one
        // query value. The body is empty.
        HttpRequest.getdatalist(Config.URL_useroper + "&actype=" + actype + "&mbid=1&keyid=" + keyid + "&moduleid=" + moduleid
                + "&orderinfo=" + URLEncoder.encode(orderinfo, "UTF-8"), "");
    }

    /**
     * Every screen tested here is an activity_base with the same list id, so one helper serves all
     * four.
     */
    private static ListView list(activity_base a) {
        return a.findViewById(R.id.lv_msg_list);
    }

    private static String row(ListView list, int i, int id) {
        // Builds row i anew from the adapter, with no recycled view, so the text read does not
        // depend on what the ListView has laid out.
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * With twelve records more than the one shown, a pull down shows the first page of ten and a
     * pull up the rest.
     */
    private static void pagesAgainAfterARefresh(activity_base a, Callable<Void> addTwelve) throws Exception {
        // Worked numbers: 1 shown plus 12 added makes 13. The pull down reloads page one (10), and
        // the pull up appends the other 3.
        addTwelve.call();
        View pulled = a.findViewById(R.id.refreshlayout);
        TestHost.pull(pulled, true);
        assertEquals(10, list(a).getAdapter().getCount());
        TestHost.pull(pulled, false);
        assertEquals(13, list(a).getAdapter().getCount());
    }

    /**
     * Counts the actype-3 records stored on the server, the kind the favourites test seeds.
     */
    private int favs() {
        int n = 0;
        for (JsonElement e : server.opers()) {
            n += e.getAsJsonObject().get("actype").getAsInt() == 3 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void favouritesListAndDeleteTheSelectedOnTheStandIn() throws Exception {
        did(3, 101, 0, "");
        did(3, 102, 0, "");
        Member_FavActivity a = Robolectric.buildActivity(Member_FavActivity.class).setup().get();
        ListView list = list(a);
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("腊八节的习俗", row(list, 0, R.id.tv_title));

        // topbar_right shows the bottom control bar. Clicking row 0 selects it, and tv_del deletes
        // the selection.
        a.findViewById(R.id.topbar_right).performClick();
        assertTrue(a.findViewById(R.id.rl_ctrl_bottom).isShown());
        list.getAdapter().getView(0, null, list).performClick();
        a.findViewById(R.id.tv_del).performClick();
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("冬至吃饺子的由来", row(list, 0, R.id.tv_title));
        // The deletion reached the server, leaving one of the two seeded records.
        assertEquals(1, favs());

        pagesAgainAfterARefresh(a, () -> {
            for (int i = 0; i < 12; i++) {
                did(3, 200 + i, 0, "");
            }
            return null;
        });
    }

    @Test
    public void likesReadingsAndCommentsList() throws Exception {
        did(4, 103, 0, "");
        did(2, 3, 5, "{\"productname\":\"八字精批\",\"StrName\":\"张三\",\"StrYear\":\"1990\"}");
        // Posts a comment with its text in the JSON body, on keyid 101.
        HttpRequest.getdatalist(Config.URL_comment + "&parentid=-1&mbid=1&keyid=101&moduleid=0", "{\"contents\":\"好文章\"}");

        DZActivity dz = Robolectric.buildActivity(DZActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> list(dz).getAdapter().getCount() == 1));
        assertEquals("小寒养生要点", row(list(dz), 0, R.id.tv_title));
        pagesAgainAfterARefresh(dz, () -> {
            for (int i = 0; i < 12; i++) {
                did(4, 200 + i, 0, "");
            }
            return null;
        });

        Member_CSHisActivity cs = Robolectric.buildActivity(Member_CSHisActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> list(cs).getAdapter().getCount() == 1));
        assertEquals("八字精批", row(list(cs), 0, R.id.tv_title));
        pagesAgainAfterARefresh(cs, () -> {
            for (int i = 0; i < 12; i++) {
                did(2, 3, 5, "{\"productname\":\"八字精批\",\"StrName\":\"王" + i + "\"}");
            }
            return null;
        });

        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class).setup().get();
        assertTrue(TestHost.waitFor(() -> list(comments).getAdapter().getCount() == 1));
        assertTrue(row(list(comments), 0, R.id.tv_memo).contains("好文章"));
        pagesAgainAfterARefresh(comments, () -> {
            for (int i = 0; i < 12; i++) {
                // Each comment gets different text, so the twelve added records can be told apart.
                HttpRequest.getdatalist(Config.URL_comment + "&parentid=-1&mbid=1&keyid=101&moduleid=0", "{\"contents\":\"第" + i + "条\"}");
            }
            return null;
        });
    }
}
