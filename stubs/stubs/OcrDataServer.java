// Stand-in for the OCR data download site, for running the app under Robolectric on a desktop JVM.
// A loopback HTTP server: GET /NAME answers the file NAME.traineddata of Debian's tessdata
// directory, else 404.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class OcrDataServer extends LoopbackServer {
    private final File m_dir = new File("/usr/share/tesseract-ocr/5/tessdata");

    public static OcrDataServer start() throws IOException {
        OcrDataServer server = new OcrDataServer();
        server.listen("/", server::handle);
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File file = new File(m_dir, name);
        if (!exchange.getRequestMethod().equals("GET") || name.contains("/")
                || !name.endsWith(".traineddata") || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream body = exchange.getResponseBody()) {
            Files.copy(file.toPath(), body);
        }
    }
}
