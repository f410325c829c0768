// Base of the stand-in servers: an HTTP server on a free loopback port, for running the app under
// Robolectric on a desktop JVM.
package stubs;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public abstract class LoopbackServer {
    private HttpServer m_server;

    void listen(String path, HttpHandler handler) throws IOException {
        m_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        m_server.createContext(path, handler);
        m_server.start();
    }

    public int getPort() {
        return m_server.getAddress().getPort();
    }

    public String getRootUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        m_server.stop(0);
    }
}
