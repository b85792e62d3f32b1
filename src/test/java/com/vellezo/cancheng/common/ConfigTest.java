/*
 * Checks Config's storage and URL building. Saved appconfig fields and search history must come
 * back after the in-memory copy is dropped and Config.init reloads, and setUrl must expand
 * placeholders and manage the mbid and daid parameters it appends.
 */
package com.vellezo.cancheng.common;

import static org.junit.Assert.assertEquals;

import com.vellezo.cancheng.module.bean.Com_Member_Archives;
import com.vellezo.cancheng.module.bean.DataModule;
import com.vellezo.cancheng.module.bean.UserInfo;
import com.vellezo.cancheng.module.bean.appconfig;
import com.vellezo.cancheng.module.bean.fragmentmain;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void savedConfigAndSearchHistorySurviveAFreshRead() throws Exception {
        // The values set here differ from a fresh config (status_push 0, member id 7), so the
        // reload shows that they came from storage.
        appconfig c = Config.getAppconfig();
        c.check_tk = 1;
        c.status_push = 0;
        c.memberinfo = new UserInfo();
        c.memberinfo.id = 7;
        c.memberinfo.dateclock = "2026-12-12T08:00:00";
        Config.setAppconfig(c);
        DataModule word = new DataModule();
        word.name = "黄历";
        List<DataModule> history = new ArrayList<>();
        history.add(word);
        Config.setSearchInfo(history);

        // Clearing the private mAppconfig field makes the getAppconfig calls after init read from
        // storage instead of the cached object.
        Field cache = Config.class.getDeclaredField("mAppconfig");
        cache.setAccessible(true);
        cache.set(null, null); // as after a restart: the next read comes from storage
        Config.init();

        assertEquals(1, Config.getAppconfig().check_tk);
        assertEquals(0, Config.getAppconfig().status_push);
        // getmbid comes from the restored LoginUser, which init fills from the saved memberinfo.
        assertEquals(7, Config.getmbid());
        assertEquals("2026-12-12T08:00:00", Config.LoginUser.dateclock);
        assertEquals("黄历", Config.getSearchInfo().get(0).name);
    }

    @Test
    public void setUrlExpandsPlaceholdersAndReplacesItsOwnParams() {
        Config.LoginUser = new UserInfo();
        Config.LoginUser.id = 3;
        Com_Member_Archives archive = new Com_Member_Archives();
        archive.id = 11;
        // $domain$ becomes URL_BASE, and the member id 3 and archive id 11 are appended as mbid
        // and daid.
        String url = Config.setUrl("$domain$hl/huangli_detail.asp?show_date=2026-12-12", archive, new fragmentmain());
        assertEquals(Config.URL_BASE + "hl/huangli_detail.asp?show_date=2026-12-12&mbid=3&daid=11", url);
        // Run again on its own output with no archive, setUrl replaces the params it added instead
        // of appending a second set, which leaves daid empty.
        assertEquals(url.replace("daid=11", "daid="), Config.setUrl(url, null, null));

        // With noparam set, the link comes back exactly as given.
        fragmentmain signed = new fragmentmain();
        signed.noparam = 1;
        assertEquals("http://x/r?code=1", Config.setUrl("http://x/r?code=1", archive, signed));
    }
}
