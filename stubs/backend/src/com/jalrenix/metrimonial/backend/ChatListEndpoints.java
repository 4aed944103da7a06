package com.jalrenix.metrimonial.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's calls for the chat lists. A member in these lists is a list row (public
 * fields, sentlist_status and sortlist_status as the viewer sees them) with online_status "1" or
 * "0" (ChatServer.isOnline: a connected chat client, or "Online" at the presence service).
 * Blocks are kept in the "blocks" table {user_id (who blocked), block_id (who is blocked), date}.
 */
class ChatListEndpoints {

    /** The chat lists' page, as the chat server's. */
    static final int PAGE = 20;

    static void register(Backend backend) {
        // One member, if they are one of the user's contacts (an interest between the two, in any state).
        backend.endpoints.put("myContactListUsers", p -> {
            Map<String, String> member = backend.memberById(p.get("profileId"));
            if (member == null || backend.interest(p.get("userId"), p.get("profileId")) == null) {
                return Backend.reply("0", "This member is not in your contacts", null);
            }
            return Backend.reply("1", "success", one(chatRow(backend, member, p.get("userId"))));
        });
        // The members the user has messages with (id is the member's ProfileId), last message first.
        backend.endpoints.put("getMessageList", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> chat : ChatServer.chats(backend, p.get("userid"))) {
                Map<String, String> row = chatRow(backend, backend.memberById(chat.get("ProfileId")), p.get("userid"));
                row.put("id", chat.get("id"));
                row.put("Message", chat.get("Message"));
                row.put("MessageDate", chat.get("MessageDate"));
                rows.add(row);
            }
            return rows.isEmpty() ? Backend.reply("0", "No chats yet", null) : Backend.reply("1", "success", rows);
        });
        // The members the user has blocked.
        backend.endpoints.put("recive_block_list", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> block : backend.table("blocks")) {
                Map<String, String> member = backend.memberById(block.get("block_id"));
                if (block.get("user_id").equals(p.get("user_id")) && member != null) {
                    rows.add(chatRow(backend, member, p.get("user_id")));
                }
            }
            rows = Backend.page(rows, p.get("offset"), PAGE);
            return rows.isEmpty() ? Backend.reply("0", "No blocked members", null) : Backend.reply("1", "success", rows);
        });
        // The other members who are online.
        backend.endpoints.put("onlineuserlist", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> online : ChatServer.online(backend, p.get("userId"))) {
                rows.add(chatRow(backend, backend.memberById(online.get("ProfileId")), p.get("userId")));
            }
            rows = Backend.page(rows, p.get("offset"), PAGE);
            return rows.isEmpty() ? Backend.reply("0", "No member is online", null) : Backend.reply("1", "success", rows);
        });
        // A member as the user sees them, for the profile screen.
        backend.endpoints.put("chatuserdata", p -> {
            Map<String, String> member = backend.memberById(p.get("chatuserid"));
            if (member == null) return Backend.reply("0", "Profile not found", null);
            return Backend.reply("1", "success", one(chatRow(backend, member, p.get("loginid"))));
        });
    }

    static Map<String, String> chatRow(Backend backend, Map<String, String> member, String viewer) {
        Map<String, String> row = backend.row(member, viewer);
        row.put("online_status", ChatServer.isOnline(backend, member.get("ProfileId")) ? "1" : "0");
        return row;
    }

    private static List<Map<String, String>> one(Map<String, String> row) {
        List<Map<String, String>> rows = new ArrayList<>();
        rows.add(row);
        return rows;
    }
}
