/*
 * Exercises DownloadManager, whose DownloadInfo records live in the app database, against files
 * served by the local AppServer. Records an earlier run might have left are planted first. Then
 * lookup, a full download, a duplicate request, an unreachable host and deletion are checked in
 * turn. Every listener callback is appended to events as text, so its order and arguments can be
 * asserted. An RxJavaHooks scheduler that only queues tasks shows how many downloads two quick
 * requests actually schedule.
 */
package com.vellezo.cancheng.controller.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import backend.AppServer;

import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.controller.common.CommonFun;
import com.vellezo.cancheng.tools.db.DbInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Each callback adds a line, e.g. "progress 65536/65536" and then "done " followed by the
     * saved path.
     */
    private final List<String> events = new ArrayList<>();

    private final IDownloadListener listener = new IDownloadListener() {
        @Override
        public void onProgress(String url, long total, long now) {
            events.add("progress " + now + "/" + total);
        }

        @Override
        public void onSuccess(String url, String saveFile) {
            events.add("done " + saveFile);
        }

        @Override
        public void onFail(String url, String error) {
            events.add("fail " + url);
        }
    };

    /**
     * Saves a record as an earlier run would have left it.
     */
    private static DownloadInfo stored(String url, int isdone, String path) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.isdone = isdone;
        info.path = path;
        DbInstance.INSTANCE.saveOrUpdate(info);
        return info;
    }

    /**
     * A new request carrying only its url, as a caller hands it to addDownload.
     */
    private static DownloadInfo item(String url) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        return info;
    }

    @Test
    public void downloadsAreKeptFoundAfterARestartAndRemoved() throws Exception {
        AppServer server = TestHost.start();
        // what an earlier run left: a finished file, an unfinished record, a record whose file is gone
        String kept = server.url() + "download/old.apk";
        File keptFile = new File(CommonFun.getDownloadPath(kept));
        keptFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(keptFile)) {
            out.write(new byte[10]);
        }
        stored(kept, 1, keptFile.getPath()).total = 10;
        stored(server.url() + "download/half.apk", 0, null);
        stored(server.url() + "download/gone.apk", 1, "/nowhere/gone.apk");

        // Only the finished record whose file exists is found. The unfinished one is not returned,
        // and the one whose file is missing is gone from the database as well.
        DownloadManager manager = DownloadManager.INSTANCE;
        assertTrue(manager.getInfoByUrl(kept) != null);
        assertNull(manager.getInfoByUrl(server.url() + "download/half.apk"));
        assertNull(DownloadInfoOperator.INSTANCE.getDownloadInfo(server.url() + "download/gone.apk"));

        manager.addDownloadListener(listener);
        String url = server.url() + "download/app.apk";
        manager.addDownload(item(url));
        // The last two events must be the final progress, at the full 65536 bytes, followed by
        // done.
        assertTrue(TestHost.waitFor(() -> events.contains("done " + CommonFun.getDownloadPath(url))));
        assertEquals("progress 65536/65536", events.get(events.size() - 2));
        assertTrue(manager.isDownloadFinish(url));
        DownloadInfo row = DownloadInfoOperator.INSTANCE.getDownloadInfo(url);
        assertEquals(1, row.isdone);
        assertEquals(65536, new File(row.path).length());

        // a second tap before the first download's task has run starts no second download
        String twice = server.url() + "download/twice.apk";
        List<Runnable> tasks = new ArrayList<>();
        // Tasks sent to the IO scheduler are queued instead of run, so both requests happen before
        // any download starts, and only one task may be queued. The hook is reset right after, so
        // later downloads use the real scheduler, and the queued task is run on its own thread.
        RxJavaHooks.setOnIOScheduler(io -> Schedulers.from(tasks::add));
        manager.addDownload(item(twice));
        manager.addDownload(item(twice));
        RxJavaHooks.reset();
        assertEquals(1, tasks.size());
        new Thread(tasks.get(0)).start();
        assertTrue(TestHost.waitFor(() -> events.contains("done " + CommonFun.getDownloadPath(twice))));

        // Nothing listens on loopback port 1, so the connection fails, onFail reports this url and
        // the download is not marked finished.
        String unreachable = "http://127.0.0.1:1/app.apk";
        manager.addDownload(item(unreachable));
        assertTrue(TestHost.waitFor(() -> events.contains("fail " + unreachable)));
        assertFalse(manager.isDownloadFinish(unreachable));

        // Deleting everything drops the finished download from lookup and every record from the
        // database.
        manager.DeleteDownInfoAll();
        assertNull(manager.getInfoByUrl(url));
        assertEquals(0, DownloadInfoOperator.INSTANCE.getDownloadInfoList().size());
        manager.removeDownloadListener(listener);
    }
}
