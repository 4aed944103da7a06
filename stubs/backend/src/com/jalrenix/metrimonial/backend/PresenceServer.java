// Stand-in for the app's presence service (what chat.NetClient talks to): plain TCP on 127.0.0.1
// port 1337, inside the backend's process. It takes __STARTONLINESTATUS__{json}__ENDONLINESTATUS__
// frames {UserStatus, userID, channelID, profilePic, userName}, keeps each member's last status in
// the "presence" table {user_id, status, channel, date}, and passes each frame on to the other
// connections on the same channel. When a member's last connection closes, they go "Offline".
package com.jalrenix.metrimonial.backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PresenceServer {

    static final String START = "__STARTONLINESTATUS__";
    static final String END = "__ENDONLINESTATUS__";
    private static final Gson GSON = new Gson();

    private final Backend backend;
    /** Each open connection, with the last frame it sent (null before its first). */
    private final Map<Socket, Map<String, String>> connections = new HashMap<>();

    PresenceServer(Backend backend) {
        this.backend = backend;
    }

    public void start() throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", 1337));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        accept.start();
        System.out.println("presence service listening on 127.0.0.1:1337");
    }

    private void serve(Socket socket) {
        synchronized (backend) {
            connections.put(socket, null);
        }
        try (Reader in = new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)) {
            StringBuilder received = new StringBuilder();
            char[] buffer = new char[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                received.append(buffer, 0, n);
                int start, end;
                while ((start = received.indexOf(START)) >= 0 && (end = received.indexOf(END, start)) >= 0) {
                    String json = received.substring(start + START.length(), end);
                    received.delete(0, end + END.length());
                    Map<String, String> frame = new LinkedHashMap<>();
                    try {
                        GSON.fromJson(json, Map.class).forEach((key, value) -> frame.put(String.valueOf(key), String.valueOf(value)));
                    } catch (RuntimeException e) {
                        continue;
                    }
                    synchronized (backend) {
                        connections.put(socket, frame);
                        announce(socket, frame);
                    }
                }
            }
        } catch (IOException e) {
            // The connection broke; the member is handled as if it had closed.
        } finally {
            synchronized (backend) {
                Map<String, String> last = connections.remove(socket);
                if (last != null && "Online".equals(last.get("UserStatus")) && !connected(last.get("userID"))) {
                    Map<String, String> offline = new LinkedHashMap<>(last);
                    offline.put("UserStatus", "Offline");
                    announce(socket, offline);
                }
            }
        }
    }

    /** Stores the member's status and passes the frame to the channel's other connections. */
    private void announce(Socket from, Map<String, String> frame) {
        Map<String, String> row = backend.find("presence", "user_id", frame.get("userID"));
        if (row == null) {
            row = Backend.record("user_id", frame.get("userID"));
            backend.table("presence").add(row);
        }
        row.put("status", frame.get("UserStatus"));
        row.put("channel", frame.get("channelID"));
        row.put("date", Backend.now());
        byte[] bytes = (START + GSON.toJson(frame) + END).getBytes(StandardCharsets.UTF_8);
        for (Map.Entry<Socket, Map<String, String>> other : new ArrayList<>(connections.entrySet())) {
            if (other.getKey() == from || other.getValue() == null || !String.valueOf(frame.get("channelID")).equals(other.getValue().get("channelID"))) continue;
            try {
                other.getKey().getOutputStream().write(bytes);
                other.getKey().getOutputStream().flush();
            } catch (IOException e) {
                // That connection is closing; its own thread takes it off.
            }
        }
    }

    /** Whether the member still has an open connection that last said "Online". */
    private boolean connected(String userId) {
        for (Map<String, String> frame : connections.values()) {
            if (frame != null && java.util.Objects.equals(userId, frame.get("userID")) && "Online".equals(frame.get("UserStatus"))) return true;
        }
        return false;
    }
}
