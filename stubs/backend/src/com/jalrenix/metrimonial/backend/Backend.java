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
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The profile fields that a sign-in hands to the app; a member's private fields start with "_". */
    static final String[] MEMBER_FIELDS = {"ProfileId", "Virtual_id", "Profile_for", "Email", "PName", "Fname", "Lname",
            "Gender", "DOB", "age", "DOJ", "Approve", "dob_time", "Caste", "SubCaste", "Pincode", "Manglik", "Brother",
            "Sister", "BrotherMarried", "SisterMarried", "MTongue", "Height", "Marrital", "Skin", "Body", "Disability",
            "Smoke", "Drink", "ProfileImg", "AdharImg", "Elevel", "Efield", "Work", "WorkAs", "Income", "Address", "State",
            "District", "City", "Contact", "Father", "FatherContact", "Fstatus", "Fstatusother", "Mstatus", "AboutMe",
            "IsPurchase", "Purchase_plan", "Purchase_date", "expiry_date", "reg_date", "Status", "about_partners",
            "preferences", "Rating", "lat", "lon", "percent_count", "last_login", "created_date", "is_delete", "updated_date"};

    final Map<String, List<Map<String, String>>> data;
    final Map<String, Endpoint> endpoints = new HashMap<>();
    File assets = new File("stubs/backend/assets");
    /** Where pictures that members upload are kept (never under stubs/). */
    File uploads = new File("target/uploads");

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

        endpoints.put("memberlogin", p -> {
            Map<String, String> member = memberBy(p.get("username"));
            if (member == null || !member.get("_password").equals(p.get("password"))) {
                return reply("0", "Invalid username or password", null);
            }
            if (!"1".equals(member.get("_verified"))) {
                return notVerified("not verify", member);
            }
            member.put("last_login", now());
            member.put("lat", p.getOrDefault("lat", member.get("lat")));
            member.put("lon", p.getOrDefault("lon", member.get("lon")));
            return reply("1", "success", profile(member));
        });
        endpoints.put("socialmemberlogin", p -> {
            Map<String, String> member = memberBy(p.get("email"));
            if (member == null) {
                return reply("2", "Record not found", null);
            }
            if (!"1".equals(member.get("_verified"))) {
                return notVerified("Not verify OTP", member);
            }
            member.put("last_login", now());
            return reply("1", "success", profile(member));
        });
        endpoints.put("memberregistration", p -> {
            String email = p.getOrDefault("email", "");
            String mobile = p.getOrDefault("mobile", "");
            if (email.isEmpty() || mobile.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
                return reply("0", "Please fill in all the details", null);
            }
            if (memberBy(email) != null || memberBy(mobile) != null) {
                return reply("0", "This email id or mobile number is already registered", null);
            }
            Map<String, String> member = new LinkedHashMap<>();
            for (String field : MEMBER_FIELDS) member.put(field, "");
            String id = nextId("members", "ProfileId");
            member.put("ProfileId", id);
            member.put("Virtual_id", "JM" + id);
            member.put("Profile_for", "Self");
            member.put("Fname", p.getOrDefault("fname", ""));
            member.put("Lname", p.getOrDefault("lname", ""));
            member.put("PName", (member.get("Fname") + " " + member.get("Lname")).trim());
            member.put("Email", email);
            member.put("Contact", mobile);
            member.put("Gender", p.getOrDefault("gender", ""));
            member.put("ProfileImg", p.getOrDefault("picture", ""));
            member.put("Approve", "0");
            member.put("IsPurchase", "0");
            member.put("expiry_date", "null");
            member.put("Status", "1");
            member.put("is_delete", "0");
            member.put("percent_count", "20");
            member.put("reg_date", now());
            member.put("created_date", now());
            member.put("updated_date", now());
            member.put("_password", p.get("password"));
            member.put("_verified", "0");
            table("members").add(member);
            sendOtp(member);
            Map<String, String> ids = new LinkedHashMap<>();
            ids.put("user_id", id);
            return reply("1", "Registration successful, an OTP has been sent to your mobile number", ids);
        });
        endpoints.put("verifyotp", p -> {
            Map<String, String> member = memberById(p.get("user_id"));
            if (member == null || !otpMatches(member, p.get("otp"))) {
                return reply("0", "Invalid OTP", null);
            }
            member.put("_verified", "1");
            member.put("last_login", now());
            return reply("1", "Your account has been verified", profile(member));
        });
        Endpoint resendOtp = p -> {
            Map<String, String> member = memberById(p.get("user_id"));
            if (member == null) return reply("0", "User not found", null);
            sendOtp(member);
            return reply("1", "OTP has been sent again to your mobile number", null);
        };
        endpoints.put("resendotp", resendOtp);
        endpoints.put("forgetpasswordDemo", p -> {
            Map<String, String> member = memberBy(p.get("email"));
            if (member == null) return reply("0", "This email id is not registered", null);
            member.put("_reset", "0");
            sendOtp(member);
            Map<String, String> ids = new LinkedHashMap<>();
            ids.put("user_id", member.get("ProfileId"));
            return reply("1", "An OTP has been sent to your registered mobile number", ids);
        });
        endpoints.put("checkForgetpasswordOtp", p -> {
            Map<String, String> member = memberById(p.get("user_id"));
            if (member == null || !otpMatches(member, p.get("otp"))) {
                return reply("0", "Invalid OTP", null);
            }
            member.put("_reset", "1");
            return reply("1", "OTP verified", null);
        });
        endpoints.put("ForgotresendOtp", resendOtp);
        endpoints.put("resetForgotpassword", p -> {
            Map<String, String> member = memberById(p.get("user_id"));
            if (member == null || !"1".equals(member.get("_reset"))) {
                return reply("0", "Please verify the OTP first", null);
            }
            String password = p.getOrDefault("newpass", "");
            if (password.isEmpty() || !password.equals(p.get("cpass"))) {
                return reply("0", "Password and confirm password do not match", null);
            }
            member.put("_password", password);
            member.put("_reset", "0");
            member.put("updated_date", now());
            return reply("1", "Your password has been changed", null);
        });
        memberEndpoints();
        MatchEndpoints.register(this);
        RequestEndpoints.register(this);
        SearchEndpoints.register(this);
        ProfileEndpoints.register(this);
        MoreEndpoints.register(this);
        ChatListEndpoints.register(this);
        CommunityEndpoints.register(this);
        BusinessEndpoints.register(this);
        HomeEndpoints.register(this);
    }

    /** The calls of a member's profile, photos, interests and upgrade. */
    void memberEndpoints() {
        endpoints.put("getProfiledetail", p -> {
            Map<String, String> member = memberById(p.get("user_id"));
            if (member == null) return reply("0", "Profile not found", null);
            List<Map<String, String>> rows = new ArrayList<>();
            rows.add(row(member, p.get("user_id")));
            return reply("1", "success", rows);
        });
        endpoints.put("addvisiter", p -> {
            if (memberById(p.get("fromid")) == null || memberById(p.get("toid")) == null) return reply("0", "Profile not found", null);
            table("visits").add(record("fromid", p.get("fromid"), "toid", p.get("toid"), "date", now()));
            MoreEndpoints.notify(this, p.get("toid"), "profile_visit", memberById(p.get("fromid")).get("PName") + " visited your profile");
            return reply("1", "Visit added", null);
        });
        endpoints.put("shortlist", p -> {
            if (memberById(p.get("shortlist_id")) == null) return reply("0", "Profile not found", null);
            if (find("shortlists", "user_id", p.get("user_id"), "shortlist_id", p.get("shortlist_id")) != null) {
                return reply("0", "Already shortlisted", null);
            }
            table("shortlists").add(record("user_id", p.get("user_id"), "shortlist_id", p.get("shortlist_id"), "date", now()));
            return reply("1", "Profile shortlisted", null);
        });
        endpoints.put("sentrequest", p -> {
            Map<String, String> sender = memberById(p.get("user_id"));
            if (sender == null || memberById(p.get("sent_id")) == null) return reply("0", "Profile not found", null);
            if (!"1".equals(sender.get("Approve"))) return reply("0", "Your profile is not approved yet", null);
            if (interest(p.get("user_id"), p.get("sent_id")) != null) return reply("0", "Interest already sent", null);
            table("interests").add(record("sent_id", p.get("user_id"), "recive_id", p.get("sent_id"), "status", "0", "date", now()));
            MoreEndpoints.notify(this, p.get("sent_id"), "request_received", sender.get("PName") + " sent you an interest");
            return reply("1", "Interest sent", null);
        });
        endpoints.put("recive_pending_request", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> interest : table("interests")) {
                if (interest.get("recive_id").equals(p.get("user_id")) && "0".equals(interest.get("status"))) {
                    rows.add(row(memberById(interest.get("sent_id")), p.get("user_id")));
                }
            }
            rows = page(rows, p.get("offset"), 6);
            return rows.isEmpty() ? reply("0", "No pending request", null) : reply("1", "success", rows);
        });
        endpoints.put("reciveRequestStatus", p -> {
            Map<String, String> interest = find("interests", "sent_id", p.get("sent_id"), "recive_id", p.get("recive_id"));
            if (interest == null || !"0".equals(interest.get("status"))) return reply("0", "Request not found", null);
            boolean accept = "accepte".equals(p.get("text"));
            interest.put("status", accept ? "1" : "2");
            interest.put("date", now());
            if (accept) MoreEndpoints.notify(this, p.get("sent_id"), "request_received", memberById(p.get("recive_id")).get("PName") + " accepted your interest");
            return reply("1", accept ? "Request accepted" : "Request rejected", null);
        });
        endpoints.put("userImageList", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            int total = 0;
            for (Map<String, String> image : table("images")) {
                if (!image.get("user_id").equals(p.get("to_id"))) continue;
                int likes = likes(image.get("id"));
                total += likes;
                Map<String, String> row = new LinkedHashMap<>(image);
                row.put("like_status", find("likes", "img_id", image.get("id"), "user_id", p.get("user_id")) == null ? "0" : "1");
                row.put("imagecount", String.valueOf(likes));
                rows.add(row);
            }
            Map<String, Object> reply = rows.isEmpty() ? reply("0", "No image found", null) : reply("1", "Success", rows);
            reply.put("totalimg_count", String.valueOf(total));
            return reply;
        });
        endpoints.put("addlikeimage", p -> {
            Map<String, String> like = find("likes", "img_id", p.get("img_id"), "user_id", p.get("user_id"));
            if (like == null) table("likes").add(record("img_id", p.get("img_id"), "user_id", p.get("user_id"), "date", now()));
            else table("likes").remove(like);
            int total = 0;
            for (Map<String, String> image : table("images")) {
                if (image.get("user_id").equals(p.get("from_id"))) total += likes(image.get("id"));
            }
            Map<String, Object> reply = reply(like == null ? "1" : "0", like == null ? "Image liked" : "Like removed", null);
            reply.put("imagecount", String.valueOf(likes(p.get("img_id"))));
            reply.put("totalimg_count", String.valueOf(total));
            return reply;
        });
        endpoints.put("getMoreImageRequest", p -> ask("photos", p));
        endpoints.put("completeProfileRequest", p -> ask("profile", p));
        endpoints.put("pricing", p -> reply("1", "success", table("plans")));
        // The payment gateway's part of the server: it hands out an order's key, and is told the outcome.
        endpoints.put("GetRSA", p -> {
            try {
                java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                String key = java.util.Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
                String[] order = p.getOrDefault("order_id", "").split("-");
                table("orders").add(record("order_id", p.get("order_id"), "user_id", order[0], "plan_id", order.length > 1 ? order[1] : "",
                        "status", "Initiated", "date", now()));
                return key;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        });
        endpoints.put("ccavResponseHandler", p -> {
            Map<String, String> order = find("orders", "order_id", p.get("orderNo"), "status", "Initiated");
            if (order == null) return reply("0", "Order not found", null);
            // No payment is ever taken here, so the member stays unpaid.
            order.put("status", "Failure");
            return reply("0", "Your payment could not be completed", null);
        });
    }

    /** A request to another member (for more photos, or to complete the profile), stored once. */
    Map<String, Object> ask(String kind, Map<String, String> p) {
        if (memberById(p.get("to_id")) == null) return reply("0", "Profile not found", null);
        if (find("asks", "user_id", p.get("user_id"), "to_id", p.get("to_id"), "kind", kind) != null) {
            return reply("0", "You have already sent this request", null);
        }
        table("asks").add(record("user_id", p.get("user_id"), "to_id", p.get("to_id"), "kind", kind, "date", now()));
        return reply("1", "Your request has been sent", null);
    }

    /** A member as a row of a list seen by the viewer: the public fields, the city's name and what the viewer has done with them. */
    Map<String, String> row(Map<String, String> member, String viewer) {
        Map<String, String> row = profile(member).get(0);
        row.put("city_name", member.get("City"));
        row.put("Type", member.getOrDefault("Type", ""));
        row.put("sortlist_status", find("shortlists", "user_id", viewer, "shortlist_id", member.get("ProfileId")) == null ? "" : "1");
        Map<String, String> interest = interest(viewer, member.get("ProfileId"));
        row.put("sentlist_status", interest == null ? "" : interest.get("status"));
        return row;
    }

    /** The interest between two members, whichever of them sent it, or null. */
    Map<String, String> interest(String one, String other) {
        Map<String, String> interest = find("interests", "sent_id", one, "recive_id", other);
        return interest != null ? interest : find("interests", "sent_id", other, "recive_id", one);
    }

    int likes(String imageId) {
        int likes = 0;
        for (Map<String, String> like : table("likes")) {
            if (like.get("img_id").equals(imageId)) likes++;
        }
        return likes;
    }

    /** The first row of the table whose fields have these values (given as name, value, ...), or null. */
    Map<String, String> find(String table, String... fields) {
        for (Map<String, String> row : table(table)) {
            boolean matches = true;
            for (int i = 0; i < fields.length; i += 2) matches &= fields[i + 1] != null && fields[i + 1].equals(row.get(fields[i]));
            if (matches) return row;
        }
        return null;
    }

    /** One more than the largest id that the table's rows hold in this field. */
    String nextId(String table, String field) {
        return String.valueOf(table(table).stream().mapToInt(row -> Integer.parseInt(row.get(field))).max().orElse(0) + 1);
    }

    /** Whether any of these parameters is missing or only spaces. */
    static boolean blank(Map<String, String> p, String... names) {
        for (String name : names) {
            if (p.getOrDefault(name, "").trim().isEmpty()) return true;
        }
        return false;
    }

    /** The great-circle distance in kilometres. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static Map<String, String> record(String... fields) {
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) record.put(fields[i], fields[i + 1]);
        return record;
    }

    /** The rows from the offset on, at most size of them. */
    static List<Map<String, String>> page(List<Map<String, String>> rows, String offset, int size) {
        int from = Math.min(rows.size(), offset == null || offset.isEmpty() ? 0 : Integer.parseInt(offset));
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The reply to a sign-in of a member who has not verified the OTP yet. */
    static Map<String, Object> notVerified(String message, Map<String, String> member) {
        Map<String, Object> reply = reply("0", message, null);
        reply.put("userid", member.get("ProfileId"));
        return reply;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The member whose email (any case) or mobile number this is, or null. */
    Map<String, String> memberBy(String username) {
        if (username == null || username.isEmpty()) return null;
        for (Map<String, String> member : table("members")) {
            if (username.equalsIgnoreCase(member.get("Email")) || username.equals(member.get("Contact"))) return member;
        }
        return null;
    }

    Map<String, String> memberById(String id) {
        for (Map<String, String> member : table("members")) {
            if (member.get("ProfileId").equals(id)) return member;
        }
        return null;
    }

    /** A member's public fields, as the one element of a reply's data. */
    static List<Map<String, String>> profile(Map<String, String> member) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (Map.Entry<String, String> field : member.entrySet()) {
            if (!field.getKey().startsWith("_")) fields.put(field.getKey(), field.getValue());
        }
        List<Map<String, String>> data = new ArrayList<>();
        data.add(fields);
        return data;
    }

    /** Makes a new four-digit OTP for the member and puts the SMS that carries it in the outbox. */
    void sendOtp(Map<String, String> member) {
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        member.put("_otp", otp);
        Map<String, String> sms = new LinkedHashMap<>();
        sms.put("user_id", member.get("ProfileId"));
        sms.put("to", member.get("Contact"));
        sms.put("otp", otp);
        table("outbox").add(sms);
    }

    static boolean otpMatches(Map<String, String> member, String otp) {
        return member.get("_otp") != null && member.get("_otp").equals(otp);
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
        if (path.startsWith("/assets/")) {
            File file = new File(assets, path.substring("/assets/".length()));
            // Pictures that members uploaded are kept apart from the seeded ones.
            serveFile(exchange, file.exists() ? file : new File(uploads, path.substring("/assets/".length())));
            return;
        }
        // What the service stored, as a whole table (the outbox holds the SMS it would have sent, newest last).
        Endpoint endpoint = path.startsWith("/tables/") ? q -> table(name) : endpoints.get(name);
        byte[] body;
        int status = 200;
        if (endpoint == null) {
            status = 404;
            body = GSON.toJson(reply("0", "Unknown method " + name, null)).getBytes(StandardCharsets.UTF_8);
        } else {
            // Written out under the lock too: an answer may hold live rows that the chat server adds to.
            synchronized (this) {
                Object answer = endpoint.handle(params);
                body = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", (body.length > 0 && body[0] == '<' ? "text/html" : "application/json") + "; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The photos and pictures that the app shows, from the assets folder beside the data file. */
    static void serveFile(HttpExchange exchange, File file) throws java.io.IOException {
        if (!file.isFile() || file.getName().startsWith(".")) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            java.nio.file.Files.copy(file.toPath(), out);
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
        // The data file, and beside it any data-<part>.json whose tables are added to it.
        File folder = new File(args[0]).getAbsoluteFile().getParentFile();
        List<File> files = new ArrayList<>();
        files.add(new File(args[0]));
        File[] parts = folder.listFiles((dir, name) -> name.startsWith("data-") && name.endsWith(".json"));
        if (parts != null) files.addAll(java.util.Arrays.asList(parts));
        Map<String, List<Map<String, String>>> data = new HashMap<>();
        for (File file : files) {
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                Map<String, List<Map<String, String>>> tables = GSON.fromJson(reader, new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
                tables.forEach((name, rows) -> data.computeIfAbsent(name, k -> new ArrayList<>()).addAll(rows));
            }
        }
        Backend backend = new Backend(data);
        backend.assets = new File(folder, "assets");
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
        new ChatServer(backend).start();
        new PresenceServer(backend).start();
    }
}
