/*
 * Runs getListPresenter against a local HttpServer and checks how each reply, or a failed
 * connection, becomes a DoResult. start() binds the server, and its handler appends every
 * request's method and body to posted. The handler picks the reply from the query string: an
 * act=list query gets a code-0 list with total 7, and any other query gets a code-3 reply with
 * empty object data. The callback fills success, failed and complete, and each test reads success
 * only after complete has an entry.
 */
package com.vellezo.cancheng.presenter.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import com.sun.net.httpserver.HttpServer;
import com.vellezo.cancheng.TestHost;
import com.vellezo.cancheng.module.bean.DoResult;
import com.vellezo.cancheng.presenter.IgetListPresenter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class getListPresenterTest {
    private HttpServer server;
    private String base;
    private final List<String> posted = new ArrayList<>();
    private final List<DoResult> success = new ArrayList<>();
    private final List<DoResult> failed = new ArrayList<>();
    private final List<DoResult> complete = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies the body until read returns 0 or -1, so a GET posts an empty body and its
            // entry is "GET " with a trailing space.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            posted.add(exchange.getRequestMethod() + " " + bytes.toString("UTF-8"));
            String query = exchange.getRequestURI().getQuery();
            // A query containing act=list gets the list reply and everything else gets the code-3
            // failure, so each test chooses its reply by its URL.
            String reply = query.contains("act=list")
                    ? "{\"code\":0,\"msg\":\"\",\"data\":[{\"id\":1}],\"total\":7}"
                    : "{\"code\":3,\"msg\":\"积分不足\",\"data\":{}}";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, which is not the character count once the
            // Chinese message is in the reply.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Records each callback's DoResult in its own list so that the tests can check which path
     * fired and how often.
     */
    private final IgetListPresenter.Callback callback = new IgetListPresenter.Callback() {
        @Override
        public void onSubSuccess(DoResult cb) {
            success.add(cb);
        }

        @Override
        public void onSubFailed(DoResult cb) {
            failed.add(cb);
        }

        @Override
        public void onComplate(DoResult cb) {
            complete.add(cb);
        }
    };

    /**
     * The presenter answers off the test thread, so the tests block in TestHost.waitFor until the
     * list gains an entry.
     */
    private void waitFor(List<?> list) throws Exception {
        TestHost.waitFor(() -> !list.isEmpty());
    }

    @Test
    public void getReplyBecomesDoResultWithDataTextAndActionId() throws Exception {
        new getListPresenter(callback).getdata(base + "?act=list&timetamp=1", "", 5);
        waitFor(complete);
        DoResult r = success.get(0);
        assertEquals(0, r.code);
        // data keeps the raw JSON text of the array, not parsed objects.
        assertEquals("[{\"id\":1}]", r.data);
        assertEquals(7, r.total);
        assertEquals(5, r.actionid);
        assertEquals(5, complete.get(0).actionid);
        assertEquals("GET ", posted.get(0));
    }

    @Test
    public void postSendsTheJsonBodyAndKeepsTheServersFailure() throws Exception {
        // A non-empty body is sent as a POST, and the act=suborder query draws the code-3 reply.
        new getListPresenter(callback).getdata(base + "?act=suborder", "{\"id\":9}", 1);
        waitFor(complete);
        assertEquals("POST {\"id\":9}", posted.get(0));
        // A server-side error code still arrives through onSubSuccess, with code, msg and data
        // kept as sent.
        assertEquals(3, success.get(0).code);
        assertEquals("积分不足", success.get(0).msg);
        assertEquals("{}", success.get(0).data);
    }

    @Test
    public void unreachableServerGivesAResultWithoutData() throws Exception {
        // Stopping the server before the call makes the connection fail. The test expects a
        // non-zero code and null data through onSubSuccess, and nothing in failed.
        server.stop(0);
        new getListPresenter(callback).getdata(base + "?act=list", "", 2);
        waitFor(complete);
        assertTrue(success.get(0).code != 0);
        assertNull(success.get(0).data);
        assertTrue(failed.isEmpty());
    }
}
