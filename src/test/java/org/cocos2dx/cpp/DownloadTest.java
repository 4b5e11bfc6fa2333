/*
 * Runs downloadAndUnZip against a local HTTP server and checks the progress reports and the
 * unpacked files. Progress arrives as invokeHandleDownloadProgress calls, and a run ends at 100 on
 * success or -1 on failure. The test serves a two-entry zip, then asks for a missing path that
 * gets a 404, then asks a port that nothing listens on.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class DownloadTest extends GameHost {
    static final byte[] PIECE = "first piece".getBytes();
    static final byte[] NESTED = "nested piece".getBytes();

    /**
     * Builds the pack in memory with one top-level entry and one in a subfolder, so that folder
     * creation is exercised.
     */
    static byte[] pack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("piece.png"));
            zip.write(PIECE);
            zip.putNextEntry(new ZipEntry("set/nested.png"));
            zip.write(NESTED);
        }
        return bytes.toByteArray();
    }

    static List<Integer> progress(String id) {
        List<Integer> values = new ArrayList<>();
        for (String call : calls())
            if (call.startsWith("invokeHandleDownloadProgress(" + id + ", "))
                values.add(Integer.valueOf(call.replaceAll(".*, (-?\\d+)\\)", "$1")));
        return values;
    }

    static void download(String url, File dir, String id) throws Exception {
        JNIHelper.downloadAndUnZip(url, dir.getPath(), id);
        later(300);
        // Waiting for either end value lets a failed download also end the wait.
        await(() -> progress(id).contains(100) || progress(id).contains(-1));
    }

    @Test
    public void downloadsAndUnzipsAPuzzlePack() throws Exception {
        byte[] pack = pack();
        String host = InetAddress.getLoopbackAddress().getHostAddress();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(host, 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/animals.zip");
            // A 404 with length -1 sends no response body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? pack.length : -1);
            if (found) exchange.getResponseBody().write(pack);
            exchange.close();
        });
        server.start();
        try {
            launch();
            File dir = activity.getFilesDir();
            String base = "http://" + host + ":" + server.getAddress().getPort();
            download(base + "/animals.zip", dir, "animals");
            List<Integer> values = progress("animals");
            // Progress starts at 5, ends with 95 then 100, and never goes down in between.
            assertEquals(5, (int) values.get(0));
            assertEquals(List.of(95, 100), values.subList(values.size() - 2, values.size()));
            for (int i = 1; i < values.size(); i++) assertTrue(values.get(i - 1) <= values.get(i));
            // Files land under puzzles inside the given folder, with the nested entry in its own
            // subfolder.
            assertArrayEquals(PIECE, Files.readAllBytes(new File(dir, "puzzles/piece.png").toPath()));
            assertArrayEquals(NESTED, Files.readAllBytes(new File(dir, "puzzles/set/nested.png").toPath()));

            download(base + "/missing.zip", dir, "missing");
            assertEquals(List.of(-1), progress("missing"));
            int deadPort;
            // Binding port 0 and then closing the socket leaves a port that nothing listens on, so
            // the connection is refused.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                deadPort = socket.getLocalPort();
            }
            download("http://" + host + ":" + deadPort + "/animals.zip", dir, "dead");
            assertEquals(List.of(-1), progress("dead"));
        } finally {
            server.stop(0);
        }
    }
}
