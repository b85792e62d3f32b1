/*
 * Checks the reading tab: categories loaded from the test server become tab labels, ShowType
 * selects a tab by category code, each page lists its readings and opens them in WebActivity, and
 * a reload does not repeat tabs. tabs joins the label texts with single spaces so they compare as
 * one string.
 */
package com.vellezo.cancheng.view.fragment.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import backend.AppServer;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.view.activity.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class calculateFragmentTest {

    /**
     * Casts each child of the tab strip to TextView.
     */
    private static String tabs(ViewGroup list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            s.append(((TextView) list.getChildAt(i)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void readingCategoriesBecomeTabsAndShowTypeSelectsOne() throws Exception {
        AppServer server = TestHost.start();
        calculateFragment tab = TestHost.tab(new calculateFragment());
        ViewGroup list = tab.getView().findViewById(R.id.ll_tablist);
        ViewPager pages = tab.getView().findViewById(R.id.viewpager);
        assertTrue(TestHost.waitFor(() -> list.getChildCount() == 3));
        assertEquals("热门推荐 八字 姓名", tabs(list));

        // Code 12 selects the third tab, and an unknown code such as 99 falls back to the first.
        tab.ShowType("12");
        assertEquals(2, pages.getCurrentItem());
        // The selected tab takes the underline background.
        assertEquals(R.drawable.shape_bg_line_bottom_select, shadowOf(list.getChildAt(2).getBackground()).getCreatedFromResId());
        tab.ShowType("99");
        assertEquals(0, pages.getCurrentItem());
        list.getChildAt(1).performClick();
        assertEquals(1, pages.getCurrentItem());

        // each page lists its category's readings; a tap opens one
        TestHost.frame();
        // getItem gives the fragment for the current page; its view is the ListView of readings,
        // which can be null or empty until the load finishes, and the wait covers both.
        ListView readings = (ListView) ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView();
        assertTrue(TestHost.waitFor(() -> readings != null && readings.getChildCount() == 1));
        View row = readings.getChildAt(0);
        assertEquals("八字精批", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(Config.URL_BASE + "app/3.html", page.getStringExtra("url"));

        // a reload shows each category once
        tab.reloadData();
        // A second getinfotype call with isgeting false marks the reload as done before the labels
        // are compared.
        assertTrue(TestHost.waitFor(() -> server.calls("getinfotype") == 2 && !tab.isgeting));
        assertEquals("热门推荐 八字 姓名", tabs(list));
    }
}
