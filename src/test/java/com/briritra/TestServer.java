package com.briritra;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/** The server stand-in for the tests, started once; the app's server settings point at it. */
public final class TestServer {
    public static final StubServer SERVER = start();

    private static StubServer start() {
        try {
            StubServer server = new StubServer(new File("stubs/server/data"), 0);
            System.setProperty("app.server", server.url());
            System.setProperty("app.oss.server", server.url() + "/bbs/");
            System.setProperty("app.oss.endpoint", server.url());
            System.setProperty("app.oss.imgEndpoint", server.url());
            System.setProperty("app.sts.server", server.url() + "/sts-server/sts.php");
            System.setProperty("app.sts.callback", server.url() + "/sts-server/callback.php");
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stand-in's data file for path (such as "/apihome"), as the stand-in answers it. */
    public static String data(String path) throws IOException {
        byte[] bytes = Files.readAllBytes(new File("stubs/server/data" + path + ".json").toPath());
        return new String(bytes, StandardCharsets.UTF_8).replace("${server}", SERVER.url());
    }

    /** Gives path its data file's answer again after a test gave it another. */
    public static void answerNormally(String path) throws IOException {
        SERVER.answer(path, data(path));
    }

    /** Runs the main looper until every request has been answered and none has come for 300 ms, so that no answer outlives its test. */
    public static void settle() {
        try {
            long end = System.currentTimeMillis() + 20000, quiet = System.currentTimeMillis();
            for (int seen = -1; System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 300; ) {
                if (seen != SERVER.requests().size() || SERVER.pending() > 0) {
                    seen = SERVER.requests().size();
                    quiet = System.currentTimeMillis();
                }
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper until done is true (answers come from a real HTTP thread); fails after 10 s. */
    public static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
