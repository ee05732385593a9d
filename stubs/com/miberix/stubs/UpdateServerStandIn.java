package com.miberix.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for the update server (the real one can't be had here): a small HTTP server on this
 * machine's loopback that answers every GET with the bytes of one version file read from disk
 * at the time of the request, so the file can be edited while it runs.
 */
public final class UpdateServerStandIn implements AutoCloseable {

    private final HttpServer server;

    public UpdateServerStandIn(Path versionFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int code = 200;
            try {
                body = Files.readAllBytes(versionFile);
            } catch (IOException e) {
                body = new byte[0];
                code = 404;
            }
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** The address the app's update URL setting is pointed at. */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
