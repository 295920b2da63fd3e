package com.melbevex.host;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The host's part of the web: a local HTTP server that serves a folder's files (the app's server,
 * which a setting of the app points at), and the WebView's part, which Robolectric's WebView does
 * not do: fetching the page a WebView was given.
 */
public final class Site {
    private static HttpServer server;
    private static volatile File root;
    private static final long LATENCY_MS = 100;

    private Site() {
    }

    /**
     * Serves dir's files at the server's URL, by path (any method, the query aside; "$SERVER" in a
     * file other than *.bin reads as that URL), each answer after a round trip; returns the URL.
     */
    static String serve(File dir, PrintStream out) throws IOException {
        root = dir;
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                File file = new File(root, exchange.getRequestURI().getPath());
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                if (!file.getName().endsWith(".bin")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("$SERVER", url()).getBytes(StandardCharsets.UTF_8);
                }
                int status = file.isFile() ? 200 : 404;
                synchronized (out) {
                    out.println("  server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
                }
                pause(LATENCY_MS); // a network's round trip
                exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
                // The body as a network brings it: a KiB at a time.
                for (int at = 0; at < body.length; at += 1024) {
                    if (at > 0) pause(LATENCY_MS / 5);
                    exchange.getResponseBody().write(body, at, Math.min(1024, body.length - at));
                    exchange.getResponseBody().flush();
                }
                exchange.close();
            });
            server.start();
        }
        return url();
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The server's URL, without a trailing slash (null before serve). */
    public static String url() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** What a WebView given url loads: its status, title and the start of its text. */
    static String fetch(Context app, String url) throws IOException {
        byte[] page;
        String status;
        String asset = "file:///android_asset/";
        if (url.startsWith(asset)) {
            String path = URI.create(url).getPath().substring("/android_asset/".length());
            try (InputStream in = app.getAssets().open(path)) {
                page = in.readAllBytes();
            }
            status = "asset " + path;
        } else {
            HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
            status = "HTTP " + connection.getResponseCode();
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                page = in == null ? new byte[0] : in.readAllBytes();
            }
        }
        String html = new String(page, StandardCharsets.UTF_8);
        String title = html.replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
        String text = html.replaceAll("(?s)<(head|script|style)>.*?</\\1>", " ").replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ").trim();
        return status + ", title \"" + (title.equals(html) ? "" : title) + "\", text \""
                + (text.length() > 100 ? text.substring(0, 100) + "…" : text) + "\"";
    }
}
