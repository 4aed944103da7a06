package com.jalrenix.metrimonial.backend;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Starts the backend stand-in in its own JVM before the tests run and stops it after them.
 */
public class BackendListener extends RunListener {

    /**
     * The running backend process, or null when none has been started or it has been stopped.
     */
    private static Process backend;

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    @Override
    public void testRunFinished(Result result) {
        stop();
    }

    /**
     * Does nothing if a backend is already running. Otherwise it starts Backend with its data file
     * and keystore, and writes all of its output to target/backend.log.
     */
    static synchronized void start() throws Exception {
        if (backend != null) return;
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        backend = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                Backend.class.getName(), "stubs/backend/data.json", "target/backend.jks", "changeit")
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        // Stops the backend when the JVM exits, in case testRunFinished is never called.
        Runtime.getRuntime().addShutdownHook(new Thread(BackendListener::stop));
        // Polls up to 200 times at 100 ms, about 20 seconds, until all four ports accept
        // connections. It fails early if the process has already exited.
        for (int i = 0; i < 200; i++) {
            if (listening(80) && listening(443) && listening(3000) && listening(1337)) return;
            if (!backend.isAlive()) throw new IllegalStateException("backend exited, see target/backend.log");
            Thread.sleep(100);
        }
        throw new IllegalStateException("backend did not start, see target/backend.log");
    }

    /**
     * Clearing the field lets a later start() launch a fresh process.
     */
    static synchronized void stop() {
        if (backend != null) {
            backend.destroy();
            backend = null;
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
