package de.welnenor;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the replacement web server of stubs/web as a process of its own before the first test
 * and ends it after the run (a TLS server inside the Robolectric sandbox fails its handshakes).
 */
public class WebServerListener extends RunListener {

    private static Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        start();
    }

    @Override
    public void testStarted(Description description) throws Exception {
        start();
    }

    @Override
    public void testRunFinished(Result result) {
        if (server != null) {
            server.destroy();
            server = null;
        }
    }

    private static synchronized void start() throws Exception {
        if (server != null || listening()) {
            return;
        }
        String dir = System.getProperty("web.dir", "stubs/web");
        // Output and errors go to target/webserver.log, the file to read when the process ends
        // early.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", dir + "/WebServer.java", dir)
                .redirectErrorStream(true)
                .redirectOutput(new File("target/webserver.log"))
                .start();
        final Process started = server;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        // At most 600 tries of 100 ms, about a minute; after that, start returns whether or not
        // the port answers.
        for (int i = 0; i < 600 && !listening(); i++) {
            if (!started.isAlive()) {
                throw new IllegalStateException("web server ended, see target/webserver.log");
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            // Any failure, whether a refusal or the 200 ms timeout, counts as not listening.
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
