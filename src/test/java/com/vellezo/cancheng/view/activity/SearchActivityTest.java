/*
 * Drives the search screen and its result screen against the host that TestHost starts. The test
 * waits for the hot-word grid to fill, types a keyword, and follows the started intent into
 * SearchResultActivity to check its info and app grids. It then taps a hot word and the trash
 * button. Config.LoginUser and the search history kept in Config are static state that the test
 * both sets and reads, so the steps only hold in the order written.
 */
package com.vellezo.cancheng.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.common.Config;
import com.vellezo.cancheng.module.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Inflates row i with no recycled view and no parent and reads its tv_title text; it serves
     * both the hot-word grid and the result grid, so both row layouts must carry a tv_title.
     */
    private static String title(ListAdapter adapter, int i) {
        return ((TextView) adapter.getView(i, null, null).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void hotWordsHistoryAndResults() throws Exception {
        TestHost.start();
        // A fresh UserInfo is set before the activity is built, so the screen has a non-null user
        // during setup.
        Config.LoginUser = new UserInfo();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        GridView hot = a.findViewById(R.id.gv_list_searchhot);
        assertTrue(TestHost.waitFor(() -> hot.getAdapter().getCount() == 3));
        assertEquals("黄历", title(hot.getAdapter(), 0));

        // This first click comes while the key field is still empty, and the next started intent
        // is expected to carry "节", so an empty search must start nothing.
        a.findViewById(R.id.iv_btn_search).performClick();
        ((EditText) a.findViewById(R.id.et_searchkey)).setText("节");
        a.findViewById(R.id.iv_btn_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals("节", search.getStringExtra("keyword"));
        // The keyword is also stored as entry 0 of the search history in Config.
        assertEquals("节", Config.getSearchInfo().get(0).name);

        // The result screen is built from the very intent the search screen started, so its extras
        // arrive as sent.
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        GridView info = r.findViewById(R.id.grid_info);
        assertTrue(TestHost.waitFor(() -> info.getAdapter().getCount() == 6));
        assertEquals("腊八节的习俗", title(info.getAdapter(), 0));
        // This keyword yields six info rows but no app rows.
        assertEquals(0, ((GridView) r.findViewById(R.id.grid_app)).getAdapter().getCount());

        // a tap on a hot word searches it, and the trash empties the history
        hot.getAdapter().getView(2, null, hot).performClick();
        // Row 2 is rendered with the grid as parent so that its click handler runs and starts a
        // search for that word.
        assertEquals("八字", shadowOf(a).getNextStartedActivity().getStringExtra("keyword"));
        a.findViewById(R.id.iv_remove).performClick();
        // The trash click clears both the history grid on screen and the history held in Config.
        assertEquals(0, ((GridView) a.findViewById(R.id.gv_list_searchmine)).getAdapter().getCount());
        assertEquals(0, Config.getSearchInfo().size());
    }
}
