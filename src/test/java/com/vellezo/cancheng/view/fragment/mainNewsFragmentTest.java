/*
 * Checks that the news tab turns the server's two categories into coloured tabs, each backed by a
 * ListView page that loads in pages of ten and refreshes on a pull from the top. Queuing the IO
 * scheduler's work lets the test pull while the first loads are still pending and then release
 * them. Recreating the activity checks that the pages load again.
 */
package com.vellezo.cancheng.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.flyco.tablayout.SlidingTabLayout;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;

import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class mainNewsFragmentTest {

    @Test
    public void categoriesBecomeTabsAndEachListPages() throws Exception {
        TestHost.start();
        mainNewsFragment tab = TestHost.tab(new mainNewsFragment());
        // the category pages' first loads are held back, as on a slow network
        List<Runnable> loads = new ArrayList<>();
        // From here on, each task scheduled on Schedulers.io() is added to loads instead of being
        // run.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(loads::add));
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
        // a pull while a page still loads leaves its page number alone
        TestHost.pull((View) lists.get(0).getParent(), false);
        RxJavaHooks.reset();
        // The hooks are reset before the queued tasks run on their own threads, so any IO work
        // those tasks start goes to the normal scheduler.
        loads.forEach(load -> new Thread(load).start());
        assertTrue(TestHost.waitFor(() -> lists.get(0).getCount() + lists.get(1).getCount() == 11));
        // The recommended list is the one holding the full first page of ten; the other category
        // then holds the remaining one of the eleven.
        ListView recommended = lists.get(0).getCount() == 10 ? lists.get(0) : lists.get(1);

        View pulled = (View) recommended.getParent();
        // This pull loads page two, which holds one item. Had the earlier pull advanced the page
        // number, this pull would ask for page three, which the server's paging leaves empty, and
        // the count would stay 10.
        TestHost.pull(pulled, false);
        assertEquals(11, recommended.getCount());

        recommended.setSelection(0);
        TestHost.pull(pulled, true);
        assertEquals(10, recommended.getCount());

        // recreated by the system, the pages keep their categories and load again
        TestHost.launched.recreate();
        TestHost.frame();
        View restored = TestHost.launched.get().findViewById(R.id.viewpager_news);
        assertTrue(TestHost.waitFor(() -> TestHost.views(restored, ListView.class).stream().mapToInt(ListView::getCount).sum() == 11));
    }
}
