// Stand-in for the app's web service (the real one can't be had): a plain Java program on the JDK's
// HTTP server that answers the app's POST calls on 127.0.0.1 ports 80 and 443, by the last part of
// the path (…/Webservice/<name> or …/Mobileapp/<name>), from in-memory data seeded from data.json.
package com.jalrenix.metrimonial.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    interface Endpoint {
        Object handle(Map<String, String> params);
    }

    private static final Gson GSON = new Gson();

    final Map<String, List<Map<String, String>>> data;
    final Map<String, Endpoint> endpoints = new HashMap<>();

    Backend(Map<String, List<Map<String, String>>> data) {
        this.data = data;
        endpoints.put("get_state", p -> reply("1", "success", table("states")));
        endpoints.put("get_city", p -> {
            List<Map<String, String>> cities = new ArrayList<>();
            for (Map<String, String> city : table("cities")) {
                if (city.get("state_id").equals(p.get("state_id"))) cities.add(city);
            }
            return cities.isEmpty() ? reply("0", "No city found", null) : reply("1", "success", cities);
        });
    }

    synchronized List<Map<String, String>> table(String name) {
        return data.computeIfAbsent(name, k -> new ArrayList<>());
    }

    static Map<String, Object> reply(String result, String message, Object rows) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        reply.put("message", message);
        if (rows != null) reply.put("data", rows);
        return reply;
    }

    void serve(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = parse(read(exchange.getRequestBody()));
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) params.putAll(parse(query));
        Endpoint endpoint = endpoints.get(name);
        byte[] body;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            body = GSON.toJson(reply("0", "Unknown method " + name, null)).getBytes(StandardCharsets.UTF_8);
        } else {
            Object answer;
            synchronized (this) {
                answer = endpoint.handle(params);
            }
            body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parse(String form) throws java.io.UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    /** Arguments: the data file, the keystore for https and its password. */
    public static void main(String[] args) throws Exception {
        Map<String, List<Map<String, String>>> data;
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        }
        Backend backend = new Backend(data);
        HttpHandler handler = exchange -> {
            try {
                backend.serve(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        };
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", handler);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();

        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, args[2].toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, args[2].toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", handler);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        System.out.println("backend listening on 127.0.0.1:80 and :443");
    }
}
