/*
 * Checks HelpUtils' HTTP text fetch and its file downloads against a loopback HttpServer that is
 * started fresh for each test. The handler answers the exact path /page with a small UTF-8 HTML
 * body and any /img/ path with the IMAGE bytes. Every other path gets a 404, and each served path
 * is counted in hits. The tests never read a file right after a download call; they poll for it
 * with await, or for the request with served. Each test writes into its own TemporaryFolder.
 */
package com.galrarel.plancat.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class HelpUtilsTest {
    /**
     * Bytes served for every /img/ path and compared byte for byte with each downloaded file; they
     * are non-empty, so the handler answers 200 for them.
     */
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, 3};
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Request count per URL path, filled on the server's thread, hence the concurrent map; a path
     * with no entry was never requested.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private final HelpUtils help = new HelpUtils();
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free loopback port, so url() must read the real port back
        // from server.getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            String path = x.getRequestURI().getPath();
            // Exact /page gets HTML whose lines end in \n, \r\n and \n, with non-ASCII text; any
            // /img/ prefix gets IMAGE; anything else gets an empty array, which becomes a 404.
            byte[] body = path.equals("/page") ? "<html>\n<body>计划</body>\r\n</html>\n".getBytes(StandardCharsets.UTF_8)
                    : path.startsWith("/img/") ? IMAGE : new byte[0];
            // A length of -1 tells HttpServer there is no body, so a 404 carries nothing.
            x.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            x.getResponseBody().write(body);
            x.close();
            // Counted only after close(), so a client can finish before the hit is recorded;
            // served() allows for that.
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
        });
        server.start();
    }

    @After
    public void stop() {
        // Delay 0 shuts the server without waiting for open exchanges.
        server.stop(0);
    }

    private String url(String path) throws Exception {
        return new URI("http", null, server.getAddress().getAddress().getHostAddress(), server.getAddress().getPort(), path, null, null).toString();
    }

    /**
     * Polls up to 100 times at 50 ms, about 5 s, until the file exists and is non-empty; a file
     * still empty after that is read anyway, so the caller's content check fails rather than this
     * one.
     */
    private static byte[] await(File file) throws Exception {
        for (int i = 0; i < 100 && !(file.isFile() && file.length() > 0); i++) {
            Thread.sleep(50);
        }
        assertTrue("not written: " + file, file.isFile());
        return Files.readAllBytes(file.toPath());
    }

    /**
     * Waits up to about 5 s for the first request to the path, then 300 ms more so later requests
     * to it can land before counting; gives 0 if the path was never served.
     */
    private int served(String path) throws Exception {
        for (int i = 0; i < 100 && !hits.containsKey(path); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(300);
        return hits.containsKey(path) ? hits.get(path).get() : 0;
    }

    @Test
    public void getHttpStringJoinsLinesAndGivesNullOnErrors() throws Exception {
        // The three lines of /page come back joined, with \n and \r\n alike removed.
        assertEquals("<html><body>计划</body></html>", help.getHttpString(url("/page")));
        // A 404 and a string without a scheme both give null rather than an exception.
        assertNull(help.getHttpString(url("/missing")));
        assertNull(help.getHttpString("no scheme"));
    }

    @Test
    public void downloadsNameFilesByConcatenatingFolderAndName() throws Exception {
        // The trailing slash is added by hand because folder and file name are joined by plain
        // concatenation.
        String dir = tmp.getRoot().getPath() + "/";
        // makeImage puts the number before the URL's last segment: a/ plus 3 plus cat.jpg gives
        // a/3cat.jpg.
        help.makeImage(url("/img/cat.jpg"), dir + "a/", 3);
        // Without a trailing slash, folder and name run together: b plus 4cat.jpg gives the file
        // b4cat.jpg beside the directory b.
        help.makeImage(url("/img/cat.jpg"), dir + "b", 4);
        // makeImagejm keeps the base name of the last segment and writes it with .png: dog.jpg
        // becomes c/dog.png.
        help.makeImagejm(url("/img/dog.jpg"), dir + "c/");
        // makeDownload writes the given string itself, not fetched content, to the path with .java
        // appended: d/xml becomes d/xml.java.
        help.makeDownload("<items/>", dir + "d/xml");
        // A last segment with no extension still gets .png: dog becomes e/dog.png.
        help.makeImagejm(url("/img/dog"), dir + "e/");
        assertArrayEquals(IMAGE, await(new File(dir + "e/dog.png")));
        assertArrayEquals(IMAGE, await(new File(dir + "a/3cat.jpg")));
        assertArrayEquals(IMAGE, await(new File(dir + "b4cat.jpg")));
        // Directory b is still created, and it stays empty.
        assertTrue(new File(dir + "b").isDirectory());
        assertEquals(0, new File(dir + "b").list().length);
        assertArrayEquals(IMAGE, await(new File(dir + "c/dog.png")));
        assertEquals("<items/>", new String(await(new File(dir + "d/xml.java")), StandardCharsets.UTF_8));

        // A second write to the same path replaces the filled file, unlike the image downloads
        // below; the loop waits until the length drops to the single byte of z.
        help.makeDownload("z", dir + "d/xml");
        for (int i = 0; i < 100 && new File(dir + "d/xml.java").length() != 1; i++) {
            Thread.sleep(50);
        }
        assertEquals("z", new String(Files.readAllBytes(new File(dir + "d/xml.java").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aDownloadThatBreaksOffLeavesNoFile() throws Exception {
        // Promises 40000 bytes, sends half, then holds the connection for 3 s before closing, so
        // the client sees a body that ends early.
        server.createContext("/stall/", x -> {
            x.sendResponseHeaders(200, 40_000);
            x.getResponseBody().write(new byte[20_000]);
            x.getResponseBody().flush();
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            x.close();
        });
        help.makeImage(url("/stall/cat.jpg"), tmp.getRoot() + "/", 5);
        // Longer than the 3 s stall, so the handler has closed before the check.
        Thread.sleep(3500);
        // The half-received body must not be left behind as 5cat.jpg.
        assertFalse(new File(tmp.getRoot(), "5cat.jpg").exists());
    }

    @Test
    public void downloadsSkipFilledFilesRefetchEmptyOnesAndWriteNothingBut200() throws Exception {
        File dir = tmp.getRoot();
        // kept already has content and must be left alone; empty exists with zero length and must
        // be downloaded again.
        File kept = new File(dir, "1old.jpg"), empty = new File(dir, "new.png");
        Files.write(kept.toPath(), "mine".getBytes(StandardCharsets.UTF_8));
        assertTrue(empty.createNewFile());
        // No request is expected for old.jpg, because 1old.jpg already holds bytes.
        help.makeImage(url("/img/old.jpg"), dir + "/", 1);
        // new.jpg is saved as new.png and fills the empty file created above.
        help.makeImagejm(url("/img/new.jpg"), dir + "/");
        // /gone.jpg is a 404 for both download methods, so nothing may be written for it.
        help.makeImage(url("/gone.jpg"), dir + "/", 2);
        help.makeImagejm(url("/gone.jpg"), dir + "/");
        assertArrayEquals(IMAGE, await(empty));
        // Two hits, one from makeImage and one from makeImagejm, so neither call retried.
        assertEquals(2, served("/gone.jpg"));
        assertFalse(hits.containsKey("/img/old.jpg"));
        assertEquals("mine", new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(dir, "2gone.jpg").exists());
        assertFalse(new File(dir, "gone.png").exists());
    }
}
