/*
 * Gives the tests a running server and a way to wait for asynchronous results. ensureRunning reads
 * the port from the current app's RPC url, starts the script only when nothing accepts connections
 * there, and then polls until something does. await pumps the Robolectric main looper so that
 * callbacks posted to it can run.
 */
package com.dralatix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralatix.quickstart.configuration.QPMultiEventManagerImpl;

import java.io.IOException;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * Starts the conference server's stand-in (stubs/server.py) for the tests, unless something
 * already listens on the port of the app's RPC url, and waits for the app's background callbacks.
 */
public final class StubServer {

    public static void ensureRunning() throws Exception {
        QPMultiEventManagerImpl multiEventManager = QPMultiEventManagerImpl.getInstance();
        int port = new URL(multiEventManager.getSnapEventByAppId(multiEventManager.getAppId()).getRPCUrl("")).getPort();
        if (listening(port)) {
            return;
        }
        final Process stub = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // The process is destroyed when the JVM exits, and later calls find the port open and
        // reuse it.
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        long deadline = System.currentTimeMillis() + 10000;
        // Polls every 50 ms for up to ten seconds.
        while (!listening(port)) {
            if (System.currentTimeMillis() > deadline) {
                throw new IllegalStateException("The stub server did not start on port " + port);
            }
            Thread.sleep(50);
        }
    }

    private static boolean listening(int port) {
        // Any accepted connection counts, even one to another process on that port, and the socket
        // closes at once.
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("Timed out waiting for the app");
            }
            // idle() runs everything queued on the main looper, so results delivered there can
            // reach the condition.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
