// Stand-in for the backend SDK com.avos.avoscloud (written for this app, in-process).
package com.avos.avoscloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A file. Saving keeps a copy of its bytes in this process, served over HTTP by a small server on
 * 127.0.0.1 (port from the system property "avoscloud.port", 0 = any free port), started on first
 * use: getUrl() is http://127.0.0.1:PORT/files/<id>/<name>.
 */
public class AVFile implements Serializable {
    private static final Map<String, byte[]> saved = new ConcurrentHashMap<>();
    private static HttpServer server;
    private String name;
    private String path;
    private String url;
    private byte[] data;

    public AVFile() {
    }

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    public static AVFile withAbsoluteLocalPath(String name, String absolutePath) throws FileNotFoundException {
        if (!new File(absolutePath).isFile()) {
            throw new FileNotFoundException(absolutePath);
        }
        AVFile file = new AVFile();
        file.name = name;
        file.path = absolutePath;
        return file;
    }

    public String getName() {
        return name;
    }

    /** null until saved. */
    public String getUrl() {
        return url;
    }

    /**
     * Width, height and scaleToFit are ignored and the plain file URL comes back, whereas the
     * LeanCloud SDK returns a URL that asks for a scaled image.
     */
    public String getThumbnailUrl(boolean scaleToFit, int width, int height) {
        return url;
    }

    public void saveInBackground(SaveCallback callback) {
        saveInBackground(callback, null);
    }

    public void saveInBackground(SaveCallback callback, final ProgressCallback progress) {
        AVObject.later(() -> {
            upload();
            if (progress != null) {
                // Progress is reported once, as 100, after the bytes are stored, where the SDK
                // reports it step by step as the upload goes.
                progress.done(100);
            }
        }, callback::done);
    }

    void upload() throws AVException {
        try {
            String id = AVObject.newId();
            saved.put(id, data != null ? data : Files.readAllBytes(new File(path).toPath()));
            url = "http://127.0.0.1:" + port() + "/files/" + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException | InterruptedException e) {
            throw new AVException(1, "文件上传失败: " + e.getMessage());
        }
    }

    private static synchronized int port() throws IOException, InterruptedException {
        if (server == null) {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("avoscloud.port", 0)), 0);
            s.createContext("/files/", AVFile::serve);
            // started from a daemon thread, so the server's own thread is a daemon and ends with the program
            Thread starter = new Thread(s::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
        }
        return server.getAddress().getPort();
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/"); // "", "files", id, name
        byte[] body = parts.length > 2 ? saved.get(parts[2]) : null;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            String type = URLConnection.guessContentTypeFromName(parts[parts.length - 1]);
            if (type != null) {
                exchange.getResponseHeaders().set("Content-Type", type);
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
