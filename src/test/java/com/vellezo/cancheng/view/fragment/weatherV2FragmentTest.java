/*
 * Tests of the weather tab. A location fix in a city the test server knows fills the forecast
 * views. Removing the fragment leaves no scheduled main-thread task. A missing location permission
 * is asked for before LocationService starts.
 */
package com.vellezo.cancheng.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import backend.AppServer;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonObject;
import com.vellezo.cancheng.R;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.server.LocationService;
import com.vellezo.cancheng.view.widget.CirqueProgressControlViewV3;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class weatherV2FragmentTest {

    private static String startedService() {
        // getNextStartedService removes what it returns; if no service was started it gives null
        // and this line throws, failing the test.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void aFixInAServedCityShowsItsWeather() throws Exception {
        AppServer server = TestHost.start();
        // the sun rises and sets an hour either side of now (within today), so its arc has a known fill
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Clamped to the day, so near midnight the window shrinks: at 10:30, minute 630 gives
        // 09:30 and 11:30, while at 00:20, minute 20 gives 00:00 and 01:20.
        int rise = Math.max(0, minute - 60), set = Math.min(1439, minute + 60);
        // state returns the server's own JsonElement, so these edits change what its weather page
        // serves for this city.
        JsonObject beijing = server.state("cities").getAsJsonArray().get(1).getAsJsonObject();
        beijing.addProperty("sunrise", String.format("%02d:%02d", rise / 60, rise % 60));
        beijing.addProperty("sunset", String.format("%02d:%02d", set / 60, set % 60));
        // The permission is granted beforehand, so initPermission starts LocationService directly,
        // without the dialog the last test meets.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        weatherV2Fragment tab = TestHost.tab(new weatherV2Fragment());
        tab.initPermission();
        assertEquals(LocationService.class.getName(), startedService());

        // what AMap's own server adds to the GPS fix: the city and district
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.92);
        fix.setLongitude(116.44);
        fix.setCity("北京市");
        fix.setDistrict("朝阳区");
        tab.mLocationListener.onLocationChanged(fix);
        View root = tab.getView();
        assertEquals("北京市朝阳区", TestHost.text(root, R.id.tv_area_city));
        assertTrue(TestHost.waitFor(() -> TestHost.text(root, R.id.tv_wd).length() > 0));

        assertEquals("晴 西北风4级", TestHost.text(root, R.id.tv_wd_txt));
        assertEquals("和风 4级", TestHost.text(root, R.id.tv_wind_power));
        ViewGroup hours = root.findViewById(R.id.ll_24hour);
        assertEquals(24, hours.getChildCount());
        assertEquals("现在", TestHost.views(hours.getChildAt(0), TextView.class).get(0).getText().toString());
        // The server sends 15 daily entries; seven appear in the list.
        assertEquals(7, ((ViewGroup) root.findViewById(R.id.ll_weather_daylist)).getChildCount());
        // 122 lies in the server's 101–150 band, 轻度污染, which the advice text below matches.
        assertEquals("当前AQI指数为122", TestHost.text(root, R.id.tv_air_aqi));
        assertEquals("轻度污染,建议减少长时间、高强度的户外活动。", TestHost.text(root, R.id.tv_air_aqi_memo));
        assertEquals("日出 " + beijing.get("sunrise").getAsString(), TestHost.text(root, R.id.tv_sun_start));
        assertEquals(4, ((ViewGroup) root.findViewById(R.id.ll_shzs)).getChildCount());
        // The server starts its summary with 今天 and today's daytime sky, so this needs the city's
        // first weather entry to be 晴.
        assertTrue(TestHost.text(root, R.id.tv_msg).startsWith("今天晴"));

        // the sun's arc fills when the user scrolls it into view
        CirqueProgressControlViewV3 sun = root.findViewById(R.id.progress_sun);
        ScrollView scroll = root.findViewById(R.id.scrollview);
        TestHost.frame();
        int[] at = new int[2], top = new int[2];
        sun.getLocationInWindow(at);
        scroll.getLocationInWindow(top);
        // Scrolls by the arc's offset below the scroll view's top, which brings the arc to the top
        // of the viewport.
        scroll.scrollTo(0, at[1] - top[1]);
        // Advances the paused main looper two seconds so posted and delayed updates run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The fill is the share of daylight gone, within 1 for rounding: at 10:30 that is 100 × 60
        // / 120 = 50, and at 00:20 it is 100 × 20 / 80 = 25.
        assertEquals(Math.round(100f * (minute - rise) / (set - rise)), sun.getProgress(), 1);

        // the arc may be set from another thread too, as its setProgress says
        int later = (sun.getProgress() + 30) % 100;
        Thread other = new Thread(() -> sun.setProgress(later));
        other.start();
        other.join();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(later, sun.getProgress());
    }

    @Test
    public void itsTimedRefreshEndsWithItsView() throws Exception {
        TestHost.start();
        weatherV2Fragment tab = TestHost.tab(new weatherV2Fragment());
        tab.getParentFragmentManager().beginTransaction().remove(tab).commitNow();
        TestHost.idle();
        // Duration.ZERO here means the main looper has nothing scheduled, so no timed refresh
        // outlives the removed view.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void withoutPermissionTheUserIsAskedFirst() throws Exception {
        TestHost.start();
        weatherV2Fragment tab = TestHost.tab(new weatherV2Fragment());
        tab.initPermission();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限提醒", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(tab.getActivity()).getLastRequestedPermission().requestedPermissions[0]);

        // MainActivity hands the answer on to its fragments
        tab.onRequestPermissionsResult(10, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(LocationService.class.getName(), startedService());
    }
}
