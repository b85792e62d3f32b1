/*
 * Robolectric tests of three home-screen fragments, each attached through TestHost once
 * TestHost.start() has brought up the local AppServer. Each test polls with waitFor until the
 * fragment's asynchronous loads have filled its views, then taps items. It ends with pagesOpened,
 * which drains the activities started since its last call, asserts each is WebActivity and
 * compares their sorted, base-stripped url extras, so the order of taps does not matter. The first
 * test also reads the server's per-endpoint call counter.
 */
package com.vellezo.cancheng.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import backend.AppServer;

import com.flyco.tablayout.SlidingTabLayout;
import com.nlf.calendar.Lunar;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.view.activity.WebActivity;
import com.vellezo.cancheng.view.fragment.controls.freetoolsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dashboards MainActivity names besides its tabs (J32). */
@RunWith(RobolectricTestRunner.class)
public class homeFragmentTest {

    /** The web pages opened since the last call, in order of address. */
    private static List<String> pagesOpened() {
        List<String> urls = new ArrayList<>();
        Intent next;
        // getNextStartedActivity removes the intent it returns and gives null once none is left,
        // so the loop empties the queue and the next call sees only later starts.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            // An intent without a "url" extra makes replace throw a NullPointerException and fails
            // the test. With one, URL_BASE + "app/2.html" becomes "app/2.html".
            urls.add(next.getStringExtra("url").replace(Config.URL_BASE, ""));
        }
        Collections.sort(urls);
        return urls;
    }

    @Test
    public void homeShowsDateAppsAndNewsAndAppsOpenTheirLinks() throws Exception {
        AppServer server = TestHost.start();
        homeFragment tab = TestHost.tab(new homeFragment());
        View root = tab.getView();
        GridView recommended = root.findViewById(R.id.ll_toolstoday);
        SlidingTabLayout news = root.findViewById(R.id.tl_1);
        // All three loads must have landed: almanac text present, two recommended apps and three
        // news tabs, which are the counts the test server's data yields.
        assertTrue(TestHost.waitFor(() -> TestHost.text(root, R.id.tv_good_txt).length() > 0 && recommended.getCount() == 2 && news.getTabCount() == 3));

        // The expected texts are built from the same lunar library and today's date, the way the
        // server's dateinfo builds day_yi and date_lunar, so the check holds on any day.
        Lunar today = Lunar.fromDate(new Date());
        assertEquals(String.join(" ", today.getDayYi()), TestHost.text(root, R.id.tv_good_txt));
        assertEquals(today.getMonthInGanZhi() + "月 " + today.getDayInGanZhi() + "日", TestHost.text(root, R.id.tv_date_nl));
        // Exactly one horoscope request reached the server during setup and the waits.
        assertEquals(1, server.calls("getxingzuoinfo"));
        assertEquals("养生", news.getTitleView(2).getText().toString());

        // two hot apps make one page and one dot
        ViewPager hot = root.findViewById(R.id.viewpager);
        assertEquals(1, hot.getAdapter().getCount());
        assertEquals(1, ((ViewGroup) root.findViewById(R.id.ll_dot)).getChildCount());
        TestHost.frame();
        GridView hotPage = TestHost.views(hot, GridView.class).get(0);
        assertEquals(2, hotPage.getCount());
        // One tap goes to the second hot app and one to the first recommended app. pagesOpened
        // sorts, so the expectation does not say which tap opened which page.
        hotPage.getChildAt(1).performClick();
        recommended.getChildAt(0).performClick();
        assertEquals(Arrays.asList("app/2.html", "app/3.html"), pagesOpened());
    }

    @Test
    public void homenewBannerTapsOpenTheirLinks() throws Exception {
        TestHost.start();
        homenewFragment tab = TestHost.tab(new homenewFragment());
        ViewPager banner = TestHost.views(tab.getView().findViewById(R.id.banner), ViewPager.class).get(0);
        // Waits until the banner's pager has an adapter holding two pages.
        assertTrue(TestHost.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2));
        TestHost.frame();
        for (ImageView page : TestHost.views(banner, ImageView.class)) {
            page.performClick();
        }
        assertEquals(Arrays.asList("info/101.html?keyid=101&moduleid=0", "info/102.html"), pagesOpened());
    }

    @Test
    public void freetoolsShowsBothAppGridsAndOpensAnApp() throws Exception {
        TestHost.start();
        freetoolsFragment tab = TestHost.tab(new freetoolsFragment());
        GridView first = tab.getView().findViewById(R.id.gv_list1), second = tab.getView().findViewById(R.id.gv_list2);
        assertTrue(TestHost.waitFor(() -> first.getCount() == 1 && second.getCount() == 1));
        TestHost.frame();
        assertEquals("星座运势", TestHost.text(second.getChildAt(0), R.id.tv_title));
        first.getChildAt(0).performClick();
        assertEquals(Collections.singletonList("app/5.html"), pagesOpened());

        // a reload shows each app once
        int[] shown = {0};
        // One observer is registered on both adapters, so waiting for two onChanged calls counts
        // notifications across the two grids. The counter sits in an array because the lambda
        // given to waitFor can only capture an effectively final variable.
        DataSetObserver reply = new DataSetObserver() {
            @Override
            public void onChanged() {
                shown[0]++;
            }
        };
        first.getAdapter().registerDataSetObserver(reply);
        second.getAdapter().registerDataSetObserver(reply);
        tab.reloadData();
        assertTrue(TestHost.waitFor(() -> shown[0] == 2));
        // One item each after the reload shows the lists were replaced, not appended to.
        assertEquals(1, first.getCount());
        assertEquals(1, second.getCount());
    }
}
