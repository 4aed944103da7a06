// Stand-in for the app's chat server: socket.io (netty-socketio) on 127.0.0.1 port 3000, inside the backend's process.
package com.jalrenix.metrimonial.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatServer {

    private static final int PAGE = 20;

    private final Backend backend;
    private final SocketIOServer server;
    /** The member each connected client joined as; a member may have several clients. */
    private static final Map<SocketIOClient, String> members = new HashMap<>();

    ChatServer(Backend backend) {
        this.backend = backend;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(3000);
        // Polling only: no websocket upgrade is offered, so no poll can be left waiting while the
        // transport changes. A ping every 5 s answers each held poll before the client's HTTP read
        // timeout (10 s) ends it.
        config.setTransports(Transport.POLLING);
        config.setPingInterval(5000);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);

        server.addEventListener("join", Map.class, (client, p, ack) -> {
            synchronized (backend) {
                members.put(client, text(p, "userid"));
            }
        });
        server.addEventListener("message", Map.class, (client, p, ack) -> {
            synchronized (backend) {
                Map<String, String> message = new LinkedHashMap<>();
                message.put("id", String.valueOf(backend.table("messages").size() + 1));
                for (String key : new String[] {"sender", "receiver", "message", "type", "time"}) {
                    message.put(key, text(p, key));
                }
                message.put("date", Backend.now());
                backend.table("messages").add(message);
                for (Map.Entry<SocketIOClient, String> member : members.entrySet()) {
                    if (member.getValue().equals(message.get("receiver")) && !member.getKey().equals(client)) {
                        member.getKey().sendEvent("message", message);
                    }
                }
            }
        });
        server.addEventListener("chatuserlist", Map.class, (client, p, ack) -> {
            synchronized (backend) {
                String me = text(p, "userid");
                members.put(client, me);
                client.sendEvent("chatuserlist", page(chats(backend, me), text(p, "offset")));
            }
        });
        server.addEventListener("onlineuserlist", Map.class, (client, p, ack) -> {
            synchronized (backend) {
                String me = text(p, "userid");
                members.put(client, me);
                client.sendEvent("onlineuserlist", page(online(backend, me), text(p, "offset")));
            }
        });
        server.addDisconnectListener(client -> {
            synchronized (backend) {
                members.remove(client);
            }
            // Answer the poll that the closed client left waiting, so that it does not hold one of
            // the client's HTTP connections until its read timeout.
            ((NamespaceClient) client).getBaseClient().send(new Packet(PacketType.NOOP), Transport.POLLING);
        });
    }

    public void start() {
        server.start();
        System.out.println("chat server listening on 127.0.0.1:3000");
    }

    /** One row for each member that `me` has exchanged messages with, with the last message, newest first. */
    static List<Map<String, String>> chats(Backend backend, String me) {
        List<Map<String, String>> rows = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        List<Map<String, String>> messages = backend.table("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            Map<String, String> message = messages.get(i);
            String other = me.equals(message.get("sender")) ? message.get("receiver")
                    : me.equals(message.get("receiver")) ? message.get("sender") : null;
            Map<String, String> member = backend.memberById(other);
            if (other == null || member == null || !seen.add(other)) continue;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", other);
            row.put("ProfileId", other);
            row.put("Gender", member.get("Gender"));
            row.put("Message", message.get("message"));
            row.put("MessageDate", message.get("date"));
            row.put("PName", member.get("PName"));
            row.put("ProfileImg", member.get("ProfileImg"));
            row.put("FatherContact", member.get("FatherContact"));
            row.put("Docs", "3".equals(message.get("type")) ? message.get("message") : "");
            rows.add(row);
        }
        return rows;
    }

    /** The members other than `me` who are online. */
    static List<Map<String, String>> online(Backend backend, String me) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> member : backend.table("members")) {
            String id = member.get("ProfileId");
            if (id.equals(me) || !isOnline(backend, id)) continue;
            Map<String, String> row = new LinkedHashMap<>();
            for (String key : new String[] {"ProfileId", "Gender", "PName", "ProfileImg", "FatherContact"}) {
                row.put(key, member.get(key));
            }
            row.put("online_status", "1");
            rows.add(row);
        }
        return rows;
    }

    /** Online: the member has a connected client here, or the presence service last heard "Online" from them. */
    static boolean isOnline(Backend backend, String id) {
        return members.containsValue(id) || backend.find("presence", "user_id", id, "status", "Online") != null;
    }

    private static List<Map<String, String>> page(List<Map<String, String>> rows, String offset) {
        int from;
        try {
            from = Math.max(0, Integer.parseInt(offset));
        } catch (NumberFormatException e) {
            from = 0;
        }
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
    }

    /** A payload field as a string ("" when missing); Jackson hands numbers over as numbers. */
    private static String text(Map<?, ?> payload, String key) {
        Object value = payload == null ? null : payload.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
