/*
 * Tests the download-record table. DbInstance.saveOrUpdate writes DownloadInfo rows, and
 * DownloadInfoOperator lists, finds, deletes and prunes them in the downloadInfo table of
 * cancheng.db. Rows are matched by url, so a second save of the same url replaces the first. Rows
 * whose isdone is 0 or NULL count as unfinished and are removed by DeleteFailDownInfo.
 */
package com.vellezo.cancheng.tools.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vellezo.cancheng.CultureApplication;
import com.vellezo.cancheng.controller.operator.DownloadInfo;
import com.vellezo.cancheng.controller.operator.DownloadInfoOperator;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The queries the download records rest on. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    private static DownloadInfo info(String url, long time, int isdone) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.time = time;
        info.isdone = isdone;
        info.isDownloading = true;
        return info;
    }

    @Test
    public void savingTwiceUpdatesAndValuesAreParameters() {
        // An apostrophe and double quotes in the url reach the SQL, and saving and finding this
        // url works only if values are bound as parameters.
        String odd = "http://x/it's \"a\" file.apk";
        DbInstance.INSTANCE.saveOrUpdate(info(odd, 1, 0));
        DownloadInfo again = info(odd, 1, 1);
        again.path = "/sdcard/a.apk";
        DbInstance.INSTANCE.saveOrUpdate(again);
        DbInstance.INSTANCE.saveOrUpdate(info("http://x/b.apk", 2, 1));

        List<DownloadInfo> all = DownloadInfoOperator.INSTANCE.getDownloadInfoList();
        assertEquals(2, all.size());
        // b.apk (time 2) comes back ahead of the record saved earlier with time 1.
        assertEquals("http://x/b.apk", all.get(0).url);
        DownloadInfo found = DownloadInfoOperator.INSTANCE.getDownloadInfo(odd);
        assertEquals(1, found.isdone);
        assertEquals("/sdcard/a.apk", found.path);
        assertEquals(false, found.isDownloading);
        assertNull(DownloadInfoOperator.INSTANCE.getDownloadInfo("http://x/none.apk"));

        // DeleteDownInfoOne removes only the record passed in, and DeleteDownInfo then clears the
        // rest.
        DownloadInfoOperator.INSTANCE.DeleteDownInfoOne(found);
        assertEquals(1, DownloadInfoOperator.INSTANCE.getDownloadInfoList().size());
        DownloadInfoOperator.INSTANCE.DeleteDownInfo();
        assertEquals(0, DownloadInfoOperator.INSTANCE.getDownloadInfoList().size());
    }

    @Test
    public void unfinishedMeansZeroOrNull() {
        // Three rows: isdone 0 (new), isdone 1 (going), and a row written raw with isdone NULL
        // (old).
        DbInstance.INSTANCE.saveOrUpdate(info("http://x/new.apk", 1, 0));
        DbInstance.INSTANCE.saveOrUpdate(info("http://x/going.apk", 2, 1));
        // a row written before isdone was set
        SQLiteDatabase raw = CultureApplication.getContext().openOrCreateDatabase("cancheng.db", Context.MODE_PRIVATE, null);
        raw.execSQL("INSERT INTO downloadInfo (url, time) VALUES (?, ?)", new Object[]{"http://x/old.apk", 3});
        raw.close();
        assertEquals(3, DownloadInfoOperator.INSTANCE.getDownloadInfoList().size());

        // Both the 0 row and the NULL row go, so only going.apk with isdone 1 is left.
        DownloadInfoOperator.INSTANCE.DeleteFailDownInfo();
        List<DownloadInfo> left = DownloadInfoOperator.INSTANCE.getDownloadInfoList();
        assertEquals(1, left.size());
        assertEquals("http://x/going.apk", left.get(0).url);
    }
}
