package com.vellezo.cancheng.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.flyco.tablayout.SlidingTabLayout;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mainNewsFragmentTest {

    /** The user drags a finger down (or up) over the list's pull layout and lets go. */
    private static void pull(ListView list, boolean down) {
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float from = down ? 50 : 350, to = down ? 350 : 50;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, to, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void categoriesBecomeTabsAndEachListPages() throws Exception {
        TestHost.start();
        mainNewsFragment tab = TestHost.tab(new mainNewsFragment());
        SlidingTabLayout tabs = tab.getView().findViewById(R.id.tl_1);
        assertTrue(TestHost.waitFor(() -> tabs.getTabCount() == 2));
        assertEquals("推荐", tabs.getTitleView(0).getText().toString());
        assertEquals("节日", tabs.getTitleView(1).getText().toString());
        // readable on the light page, the chosen one told apart
        assertEquals(tab.getResources().getColor(R.color.main_tab_text_color_pressed), tabs.getTitleView(0).getCurrentTextColor());
        assertEquals(tab.getResources().getColor(R.color.text_normal), tabs.getTitleView(1).getCurrentTextColor());

        View pager = tab.getView().findViewById(R.id.viewpager_news);
        TestHost.frame();
        List<ListView> lists = TestHost.views(pager, ListView.class);
        assertEquals(2, lists.size());
        assertTrue(TestHost.waitFor(() -> lists.get(0).getCount() + lists.get(1).getCount() == 11));
        ListView recommended = lists.get(0).getCount() == 10 ? lists.get(0) : lists.get(1);

        recommended.setSelection(9);
        TestHost.frame();
        pull(recommended, false);
        assertTrue(TestHost.waitFor(() -> recommended.getCount() == 11));

        recommended.setSelection(0);
        TestHost.frame();
        pull(recommended, true);
        assertTrue(TestHost.waitFor(() -> recommended.getCount() == 10));
    }
}
