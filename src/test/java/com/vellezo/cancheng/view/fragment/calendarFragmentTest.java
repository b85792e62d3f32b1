/*
 * Shows the calendar tab on a 360 by 780 dp screen against a test server and waits for its list of
 * five sections. row scrolls a section into view and returns its view after a frame, and
 * nextWebPage takes the next activity started from the application and checks that it is
 * WebActivity. The tests compare the picked day's header with lunar values computed by the lunar
 * calendar library. They also check the served sections and the pages they open, and that removing
 * the fragment leaves no scheduled main-looper task.
 */
package com.vellezo.cancheng.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.view.activity.WebActivity;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class calendarFragmentTest {
    /**
     * Icons in the same order as the string 鼠牛虎兔龙蛇马羊猴鸡狗猪, so the year's animal selects its icon by
     * position in that string.
     */
    private static final int[] ZODIAC = {R.mipmap.icon_sx_shu, R.mipmap.icon_sx_niu, R.mipmap.icon_sx_hu, R.mipmap.icon_sx_tu,
            R.mipmap.icon_sx_long, R.mipmap.icon_sx_she, R.mipmap.icon_sx_ma, R.mipmap.icon_sx_yang, R.mipmap.icon_sx_hou,
            R.mipmap.icon_sx_ji, R.mipmap.icon_sx_gou, R.mipmap.icon_sx_zhu};
    private calendarFragment tab;
    private RecyclerView list;

    @Before
    public void show() throws Exception {
        TestHost.start();
        tab = TestHost.tab(new calendarFragment());
        list = tab.getView().findViewById(R.id.recycler_view);
        // Waits for five sections, then runs one frame so the list lays out its rows.
        assertTrue(TestHost.waitFor(() -> list.getAdapter().getItemCount() == 5));
        TestHost.frame();
    }

    private View row(int position) {
        // Rows off screen have no view holder; scrolling and a frame bind the position first,
        // since otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position);
        TestHost.frame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent nextWebPage() {
        // Activities started from the fragment are recorded on the application.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void pickingADayFillsTheHeaderCardAndTodayGoesBack() {
        View root = tab.getView();
        Calendar today = Calendar.getInstance();
        // Uses the 15th, or the 16th when today is the 15th, so the click always leaves today and
        // the back-to-today control appears.
        int day = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        TextView cell = null;
        // Day cells start with the day number and a newline; the loop keeps the last match, and
        // cell stays null if none matches.
        for (TextView t : TestHost.views(root.findViewById(R.id.calendarView), TextView.class)) {
            if (t.getText().toString().startsWith(day + "\n")) {
                cell = t;
            }
        }
        cell.performClick();
        TestHost.idle();

        Calendar picked = (Calendar) today.clone();
        picked.set(Calendar.DAY_OF_MONTH, day);
        // The expected lunar values come from the library for the same date, so the test holds on
        // any day it runs.
        Lunar lunar = Solar.fromYmd(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH) + 1, day).getLunar();
        assertEquals(String.format("%d年%02d月%02d日", picked.get(Calendar.YEAR), picked.get(Calendar.MONTH) + 1, day), TestHost.text(root, R.id.tv_month_day));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_month_today).getVisibility());
        View header = row(0);
        assertEquals(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(), TestHost.text(header, R.id.tv_title));
        assertEquals(lunar.getYearInGanZhi() + "年 " + lunar.getMonthInGanZhi() + "月 " + lunar.getDayInGanZhi() + "日", TestHost.text(header, R.id.tv_summary));
        assertTrue(TestHost.text(header, R.id.tv_memo).startsWith("财神方位[" + lunar.getDayPositionCai() + "]"));
        ImageView zodiac = header.findViewById(R.id.iv_sx);
        // indexOf turns the year's animal into a position in ZODIAC.
        assertEquals(ZODIAC["鼠牛虎兔龙蛇马羊猴鸡狗猪".indexOf(lunar.getYearShengXiao())], shadowOf(zodiac.getDrawable()).getCreatedFromResId());

        root.findViewById(R.id.tv_month_today).performClick();
        TestHost.idle();
        assertEquals(String.format("%d年%02d月%02d日", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)), TestHost.text(root, R.id.tv_month_day));
        assertEquals(View.GONE, root.findViewById(R.id.tv_month_today).getVisibility());
        // Only the lunar day is compared: the regex strips everything up to the last 月 in the
        // title.
        assertEquals(Solar.fromYmd(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)).getLunar().getDayInChinese(), TestHost.text(row(0), R.id.tv_title).replaceAll(".*月", ""));
    }

    @Test
    public void servedSectionsShowAndOpenTheirPages() {
        View tools = row(1);
        assertEquals("实用工具", TestHost.text(tools, R.id.tv_title));
        assertEquals("周公解梦", TestHost.text(tools, R.id.tv_title_sub));
        assertEquals("生肖运势", TestHost.text(tools, R.id.tv_title_sub3));
        assertEquals("节日节气", TestHost.text(row(2), R.id.tv_title));
        // The festival section holds two child views.
        assertEquals(2, ((android.view.ViewGroup) row(2).findViewById(R.id.ll_list_jq)).getChildCount());
        assertEquals("黄历中的宜忌", TestHost.text(row(3), R.id.tv_title));

        // The second tool opens app/4.html, and its module is titled 姓名测试.
        tools.findViewById(R.id.ll_tool_2).performClick();
        Intent page = nextWebPage();
        assertEquals(com.vellezo.cancheng.common.Config.URL_BASE + "app/4.html", page.getStringExtra("url"));
        assertEquals("姓名测试", ((fragmentmain) page.getSerializableExtra("module")).title);

        // Tapping the fifth section opens info/103.html with keyid 103.
        row(4).performClick();
        page = nextWebPage();
        assertEquals(com.vellezo.cancheng.common.Config.URL_BASE + "info/103.html", page.getStringExtra("url"));
        assertEquals(103, ((fragmentmain) page.getSerializableExtra("module")).keyid);

        tab.getView().findViewById(R.id.fl_current).performClick();
        assertEquals(com.vellezo.cancheng.common.Config.URL_BASE + "Mobile/tools/index.aspx", nextWebPage().getStringExtra("url"));
    }

    @Test
    public void itsChecksEndWithItsView() {
        // commitNow removes the fragment at once; a next scheduled time of Duration.ZERO means no
        // delayed task is left on the main looper.
        tab.getParentFragmentManager().beginTransaction().remove(tab).commitNow();
        TestHost.idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
