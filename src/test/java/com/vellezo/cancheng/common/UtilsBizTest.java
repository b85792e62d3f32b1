/*
 * Checks how UtilsBiz.GoUrl routes a link by the markers it carries: outview goes to the system
 * viewer, goad to ADActivity, goactive to a named activity, gotype to a bus event, and a plain
 * page to WebActivity. route wraps the link in a fragmentmain, sends it from a bare activity and
 * returns the next intent that activity started, or null.
 */
package com.vellezo.cancheng.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.module.bean.EventAction;
import com.vellezo.cancheng.module.bean.fragmentmain;
import com.vellezo.cancheng.module.enums.EventActionEnum;
import com.vellezo.cancheng.view.activity.ADActivity;
import com.vellezo.cancheng.view.activity.NFCActivity;
import com.vellezo.cancheng.view.activity.WebActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsBizTest {
    /**
     * TestHost.events fills this with every EventAction posted after it registers, so it must be
     * set before the gotype route runs.
     */
    private List<EventAction> events;

    private Intent route(Activity from, String link) {
        fragmentmain m = new fragmentmain();
        m.linkurl = link;
        UtilsBiz.GoUrl(m, from);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void linksRouteByTheirMarkers() {
        events = TestHost.events();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();

        // outview=1 hands the unchanged link to an ACTION_VIEW intent.
        Intent out = route(a, "https://www.example.org/page?outview=1");
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("https://www.example.org/page?outview=1", out.getDataString());

        Intent ad = route(a, "http://x/p?goad=1");
        assertEquals(ADActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(0, ad.getIntExtra("tip", -1));

        // $packname$ expands to the app's package, which yields the NFCActivity class name.
        Intent named = route(a, "http://x/p?goactive=$packname$.view.activity.NFCActivity");
        assertEquals(NFCActivity.class.getName(), named.getComponent().getClassName());

        // gotype starts no activity. Instead it posts showcs with the type, 11, as its info.
        assertEquals(null, route(a, "http://x/p?gotype=11"));
        assertEquals(EventActionEnum.showcs, events.get(0).action);
        assertEquals("11", events.get(0).info);

        // $URL_BASE$ expands to Config.URL_BASE, and the module goes along with the resolved url.
        Intent web = route(a, "$URL_BASE$info/101.html");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Config.URL_BASE + "info/101.html", web.getStringExtra("url"));
        assertEquals(Config.URL_BASE + "info/101.html", ((fragmentmain) web.getSerializableExtra("module")).linkurl);

        // a link asking for seturl gets the member's parameters before routing
        Intent set = route(a, "$domain$hl/index.asp?seturl=1");
        // No archive is passed, so daid is left empty.
        assertEquals(Config.URL_BASE + "hl/index.asp?seturl=1&mbid=" + Config.getmbid() + "&daid=", set.getStringExtra("url"));

        // an unknown class does nothing
        UtilsBiz.GoActivity("no.such.Activity", "", a);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}
