/*
 * Exercises WebActivity against the app server that TestHost starts. It opens a news page, checks
 * the URL that the WebView loads with the member's parameters, and drives page-to-app commands by
 * feeding messages to the WebChromeClient's onJsAlert, the route by which the page's script sends
 * them. Effects are read from Robolectric's record of started activities and toasts, from the
 * event list TestHost returns, and from the operations the server logged. Each test gets a new
 * server and a guest UserInfo in start; tests that need a member set LoginUser.id to 1 before
 * opening the page.
 */
package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.AppServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.view.activity.member.DangAnActivity_Select;
import com.vellezo.cancheng.view.activity.member.OrderCheckActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    /**
     * The server is queried in opers for the operations it has logged.
     */
    private AppServer server;
    /**
     * Events the app posted, oldest first; tests read the first or the last entry.
     */
    private List<EventAction> events;

    @Before
    public void start() throws Exception {
        server = TestHost.start();
        Config.LoginUser = new UserInfo();
        events = TestHost.events();
    }

    /** WebActivity opened on a news item from the stand-in, as UtilsBiz.GoUrl opens it. */
    private WebActivity open(long keyid) {
        // keyid must be 101 for opers to count the operations this page reports.
        fragmentmain m = new fragmentmain();
        m.title = "冬至吃饺子的由来";
        m.linkurl = Config.URL_BASE + "info/101.html";
        m.keyid = keyid;
        m.moduleid = 0;
        Intent in = new Intent().putExtra("url", m.linkurl).putExtra("module", m);
        return Robolectric.buildActivity(WebActivity.class, in).setup().get();
    }

    /** The page calls alert(message), as its script would. */
    private static void alert(WebActivity a, String message) {
        WebView web = a.findViewById(R.id.webview);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // JsResult gets a receiver that does nothing, so confirming or cancelling the alert has no
        // effect here.
        chrome.onJsAlert(web, web.getUrl(), message, new JsResult(r -> { }));
    }

    /** A finger taps the middle of the view on the screen: the touch goes to the window, as a user's does. */
    private static void tap(WebActivity a, View v) {
        TestHost.frame();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The centre is the view's window position plus half its size; for a view at (0, 800) that
        // is 1080 wide and 120 high, the tap lands at (540, 860).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP go to the decor view rather than to v, so the window decides which view is
        // hit, as with a real finger; the UP is stamped 50 ms after the DOWN.
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestHost.idle();
    }

    /**
     * Returns the class name of the next started activity, or null when none is queued; each call
     * takes one entry off the queue.
     */
    private static String started(WebActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Counts the logged operations for keyid 101 with the given actype and mbid; the tests use
     * actype 1 when a page opens and 3 for favourites, with mbid 0 for a guest and 1 for the
     * member.
     */
    private int opers(int actype, int mbid) {
        int n = 0;
        for (JsonElement e : server.opers()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("actype").getAsInt() == actype && o.get("mbid").getAsInt() == mbid && o.get("keyid").getAsLong() == 101) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void opensThePageWithTheMembersParametersAndRefusesNonHttp() {
        WebActivity a = open(101);
        // A guest has mbid 0 and no archive, so the linkurl gains ?mbid=0&daid= with daid left
        // empty.
        assertEquals(Config.URL_BASE + "info/101.html?mbid=0&daid=", shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("冬至吃饺子的由来", ((TextView) a.findViewById(R.id.topbar_title)).getText().toString());

        // A url that is not http is refused with a toast, and the screen finishes during setup.
        Intent ftp = new Intent().putExtra("url", "ftp://x/y").putExtra("module", new fragmentmain());
        WebActivity b = Robolectric.buildActivity(WebActivity.class, ftp).setup().get();
        assertEquals("地址有误,有需要请联系客服人员。", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
    }

    @Test
    public void pageCommandsDoWhatTheyName() {
        WebActivity a = open(101);
        // The argument is %u-escaped, and the title shows it unescaped.
        alert(a, "settitle://%u9EC4%u5386");
        assertEquals("黄历", ((TextView) a.findViewById(R.id.topbar_title)).getText().toString());
        alert(a, "userlogin://");
        assertEquals(LoginActivity.class.getName(), started(a));
        // For a guest, checkuserinfo also leads to the login screen.
        alert(a, "checkuserinfo://");
        assertEquals(LoginActivity.class.getName(), started(a));
        alert(a, "selectdangan://");
        assertEquals(DangAnActivity_Select.class.getName(), started(a));
        alert(a, "showmbchange://");
        assertTrue(a.findViewById(R.id.iv_changemb).isShown());
        // orderpay_wx_ gives paytype 0, and the code after it becomes the ordercode extra.
        alert(a, "webapi://orderpay_wx_PC20261201001");
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderCheckActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(0, pay.getIntExtra("paytype", -1));
        assertEquals("PC20261201001", pay.getStringExtra("ordercode"));
        // The $packname$ token is resolved to the app's own package, since NFCActivity is what
        // starts.
        alert(a, "webinterface://goactivity_$packname$.view.activity.NFCActivity");
        assertEquals(NFCActivity.class.getName(), started(a));
        alert(a, "webinterface://hidecomment");
        // The comment bar is checked only after TestHost.idle has let posted work run.
        TestHost.idle();
        assertTrue(!a.findViewById(R.id.rl_comment).isShown());
        // The gourl fields are split on |: link, title, then three numbers. The command opens a
        // new WebActivity and leaves this one open.
        alert(a, "gourl://" + Config.URL_BASE + "info/102.html|腊八节的习俗|102|0|1");
        assertEquals(WebActivity.class.getName(), started(a));
        assertTrue(!a.isFinishing());
        // gotype 11 posts a showcs event and finishes the page.
        alert(a, "gotype://11");
        assertEquals(EventActionEnum.showcs, events.get(0).action);
        assertTrue(a.isFinishing());

        // close is sent to a new page because a is already finishing.
        WebActivity b = open(101);
        alert(b, "webinterface://close");
        TestHost.idle();
        assertTrue(b.isFinishing());

        // Logging out needs a member, so the id is set before the page opens; afterwards getmbid
        // reads 0 and the last event is UserLogOut.
        Config.LoginUser.id = 1;
        WebActivity c = open(101);
        alert(c, "webinterface://loginout");
        TestHost.idle();
        assertEquals(0, Config.getmbid());
        assertEquals(EventActionEnum.UserLogOut, events.get(events.size() - 1).action);
        assertTrue(c.isFinishing());
    }

    @Test
    public void aPageOfAnotherSiteCannotCommandTheApp() {
        WebActivity a = open(101);
        ((WebView) a.findViewById(R.id.webview)).loadUrl("http://other.example/page.html");
        alert(a, "userlogin://");
        alert(a, "webinterface://close");
        TestHost.idle();
        assertNull(started(a));
        assertTrue(!a.isFinishing());
    }

    @Test
    public void viewsAreReportedAndLikeAndFavouriteNeedALoginAndFlip() throws Exception {
        WebActivity guest = open(101);
        // Opening the page alone logs one actype 1 operation, here with mbid 0 for the guest.
        assertTrue(TestHost.waitFor(() -> opers(1, 0) == 1));
        // Favourite needs a login, so for a guest it starts LoginActivity instead.
        guest.findViewById(R.id.icon_fav).performClick();
        assertEquals(LoginActivity.class.getName(), started(guest));

        Config.LoginUser.id = 1;
        WebActivity a = open(101);
        // Waiting for isgeting to become false lets the page's initial load finish before the
        // clicks.
        assertTrue(TestHost.waitFor(() -> opers(1, 1) == 1 && !a.isgeting));
        a.findViewById(R.id.icon_fav).performClick();
        // The icon's tag holds its state, 1 for on and 0 for off; it is compared through
        // Integer.valueOf because getTag returns an Object.
        assertTrue(TestHost.waitFor(() -> Integer.valueOf(1).equals(a.findViewById(R.id.icon_fav).getTag())));
        assertEquals(1, opers(3, 1));
        a.findViewById(R.id.icon_dz).performClick();
        assertTrue(TestHost.waitFor(() -> Integer.valueOf(1).equals(a.findViewById(R.id.icon_dz).getTag())));
        a.findViewById(R.id.icon_fav).performClick();
        // A second favourite click flips the tag back to 0 and removes the server's actype 3
        // record.
        assertTrue(TestHost.waitFor(() -> Integer.valueOf(0).equals(a.findViewById(R.id.icon_fav).getTag())));
        assertEquals(0, opers(3, 1));
    }

    @Test
    public void commentsArePostedAndListed() throws Exception {
        Config.LoginUser.id = 1;
        WebActivity a = open(101);
        TestHost.waitFor(() -> opers(1, 1) == 1 && !a.isgeting);
        tap(a, a.findViewById(R.id.rl_bg_comment));
        assertTrue(a.findViewById(R.id.rl_comment_sub).isShown());
        ((EditText) a.findViewById(R.id.et_comment)).setText("好文章");
        a.findViewById(R.id.tv_btn_subcomment).performClick();
        // The 评论成功 toast confirms that the comment was posted.
        assertTrue(TestHost.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
        a.findViewById(R.id.icon_comment).performClick();
        ListView list = a.findViewById(R.id.list_comment);
        // icon_comment loads the list; the single row shows the posted text in tv_memo and the
        // name the server returns in tv_mbname.
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("好文章", ((TextView) row.findViewById(R.id.tv_memo)).getText().toString());
        assertEquals("黄历用户", ((TextView) row.findViewById(R.id.tv_mbname)).getText().toString());
    }

    @Test
    public void shareGoesThroughTheShareBoardWithThePagesTitleAndLink() throws Exception {
        WebActivity a = open(101);
        a.findViewById(R.id.icon_share).performClick();
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The share board is a dialog, and its first item is chosen.
        board.clickOnItem(0);
        // No target app is installed, so sharing ends in the 失败没有安装应用 toast, yet ShareAction still
        // records the title and the same link the WebView loaded.
        assertTrue(TestHost.waitFor(() -> "失败没有安装应用".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("冬至吃饺子的由来", ShareAction.lastShared().getTitle());
        assertEquals(Config.URL_BASE + "info/101.html?mbid=0&daid=", ShareAction.lastShared().toUrl());
    }

    @Test
    public void customerServiceButtonOpensTheServicePage() {
        WebActivity a = open(101);
        a.findViewById(R.id.rl_server).performClick();
        Intent kf = shadowOf(a).getNextStartedActivity();
        // The service page is another WebActivity on URL_kf, opened with hideserver 1 and
        // gobackclose 1.
        assertEquals(Config.URL_kf, kf.getStringExtra("url"));
        assertEquals(1, kf.getIntExtra("hideserver", 0));
        assertEquals(1, kf.getIntExtra("gobackclose", 0));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, kf).setup().get();
        // With hideserver set, rl_server is hidden there and setup starts no further activity.
        assertTrue(!page.findViewById(R.id.rl_server).isShown());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
