package com.jalrenix.metrimonial.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend stand-in's calls for the More menu, the notifications and the referrals. */
class MoreEndpoints {

    /**
     * The kinds of notification: the name the app switches them by (notify_status), the field of the
     * member's settings that switches them (none for a profile visit, which is always told) and the
     * name a notification of that kind shows.
     */
    private static final String[][] KINDS = {
            {"news_added", "news_status", "News"},
            {"event_added", "event_status", "Event"},
            {"message_received", "msg_received_status", "Message"},
            {"testimonial_added", "testimonial_status", "Testimonial"},
            {"stories_added", "stories_status", "Success story"},
            {"new_match_found", "match_status", "New match"},
            {"issue_added", "issue_status", "Issue"},
            {"request_received", "req_received_status", "Request"},
            {"profile_visit", null, "Profile visit"}};

    /** The app asks for the notifications ten at a time. */
    private static final int PAGE = 10;

    static void register(Backend backend) {
        backend.endpoints.put("usernotifystatus", p -> {
            if (backend.memberById(p.get("user_id")) == null) return Backend.reply("0", "User not found", null);
            List<Map<String, String>> rows = new ArrayList<>();
            rows.add(settings(backend, p.get("user_id")));
            return Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("notificationstatus", p -> {
            String[] kind = kind(p.get("notify_status"));
            if (backend.memberById(p.get("userid")) == null || kind == null || kind[1] == null) {
                return Backend.reply("0", "Notification setting not found", null);
            }
            Map<String, String> settings = settings(backend, p.get("userid"));
            boolean on = !"1".equals(settings.get(kind[1]));
            settings.put(kind[1], on ? "1" : "0");
            return Backend.reply("1", kind[2] + " notifications turned " + (on ? "on" : "off"), null);
        });
        backend.endpoints.put("METHOD_NOTIFICATION", p -> {
            List<Map<String, String>> mine = notifications(backend, p.get("userid"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> notification : Backend.page(mine, p.get("offset"), PAGE)) {
                rows.add(Backend.record("id", notification.get("id"), "post_user", notification.get("post_user"),
                        "comment_user", notification.get("comment_user"), "date", notification.get("date")));
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", rows.isEmpty() ? "0" : "1");
            reply.put("message", rows.isEmpty() ? "No notification found" : "success");
            reply.put("notcount", String.valueOf(mine.size()));
            reply.put("notification", rows);
            return reply;
        });
        backend.endpoints.put("METHOD_REMOVE_NOTIFICATION", p -> {
            Map<String, String> notification = backend.find("notifications", "id", p.get("notid"), "user_id", p.get("userid"));
            if (notification != null) backend.table("notifications").remove(notification);
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("status", notification == null ? "0" : "1");
            reply.put("message", notification == null ? "Notification not found" : "Notification removed");
            reply.put("notcount", String.valueOf(notifications(backend, p.get("userid")).size()));
            return reply;
        });

        backend.endpoints.put("getRalationManager", p -> {
            Map<String, Object> refused = paidOnly(backend, p.get("user_id"));
            if (refused != null) return refused;
            Map<String, String> manager = manager(backend, p.get("user_id"));
            if (manager == null) return Backend.reply("0", "No relationship manager at this time", null);
            return Backend.reply("1", "success", Backend.record("name", manager.get("name"), "contact", manager.get("contact")));
        });
        backend.endpoints.put("sentRequestManager", p -> {
            Map<String, Object> refused = paidOnly(backend, p.get("user_id"));
            if (refused != null) return refused;
            Map<String, String> manager = manager(backend, p.get("user_id"));
            if (manager == null) return Backend.reply("0", "No relationship manager at this time", null);
            backend.table("manager_requests").add(Backend.record("user_id", p.get("user_id"), "manager_id", manager.get("id"),
                    "date", Backend.now()));
            return Backend.reply("1", manager.get("name") + " will call you back soon", null);
        });

        backend.endpoints.put("saveReferralLink", p -> {
            if (backend.memberById(p.get("user_id")) == null) return Backend.reply("0", "User not found", null);
            if (p.getOrDefault("refer_id", "").isEmpty()) return Backend.reply("0", "No invitation was sent", null);
            if (backend.find("referrals", "refer_id", p.get("refer_id")) == null) {
                backend.table("referrals").add(Backend.record("user_id", p.get("user_id"), "refer_id", p.get("refer_id"), "date", Backend.now()));
            }
            return Backend.reply("1", "Your invitation has been saved", null);
        });
        backend.endpoints.put("checkReferralLink", p -> {
            Map<String, String> referral = backend.find("referrals", "refer_id", p.get("refer_id"));
            if (referral == null) return Backend.reply("0", "Invitation not found", null);
            List<Map<String, String>> rows = new ArrayList<>();
            rows.add(Backend.record("user_id", referral.get("user_id"), "refer_id", referral.get("refer_id")));
            return Backend.reply("1", "success", rows);
        });

        backend.endpoints.put("feedback", p -> {
            if (backend.memberById(p.get("user_id")) == null) return Backend.reply("0", "User not found", null);
            String message = p.getOrDefault("message", "").trim();
            if (message.isEmpty()) return Backend.reply("0", "Please enter your message", null);
            backend.table("feedbacks").add(Backend.record("user_id", p.get("user_id"), "message", message, "date", Backend.now()));
            return Backend.reply("1", "Thank you for your feedback", null);
        });

        // The help desk's support chat is an outside service; in its place a plain page with the
        // help desk's phone and e-mail (those Contact us shows).
        backend.endpoints.put("helpdesk", p -> "<!DOCTYPE html><html><body><h2>Help desk</h2>"
                + "<p>Call <a href=\"tel:9800000000\">9800000000</a> or write to "
                + "<a href=\"mailto:help@community.example\">help@community.example</a>.</p></body></html>");
    }

    /**
     * Tells the member of what another member did (kind is one of KINDS), by a new notification,
     * unless the member has switched that kind off.
     */
    static void notify(Backend backend, String memberId, String kind, String text) {
        String[] known = kind(kind);
        if (known == null || backend.memberById(memberId) == null) return;
        if (known[1] != null && !"1".equals(settings(backend, memberId).get(known[1]))) return;
        int id = 0;
        for (Map<String, String> notification : backend.table("notifications")) {
            id = Math.max(id, Integer.parseInt(notification.get("id")));
        }
        backend.table("notifications").add(Backend.record("id", String.valueOf(id + 1), "user_id", memberId, "kind", kind,
                "post_user", text, "comment_user", known[2], "date", Backend.now()));
    }

    private static String[] kind(String name) {
        for (String[] kind : KINDS) {
            if (kind[0].equals(name)) return kind;
        }
        return null;
    }

    /** The member's notification settings, every kind switched on until the member switches it off. */
    private static Map<String, String> settings(Backend backend, String memberId) {
        Map<String, String> settings = backend.find("notify_settings", "user_id", memberId);
        if (settings == null) {
            settings = Backend.record("user_id", memberId);
            for (String[] kind : KINDS) {
                if (kind[1] != null) settings.put(kind[1], "1");
            }
            backend.table("notify_settings").add(settings);
        }
        return settings;
    }

    /** The member's notifications, newest first. */
    private static List<Map<String, String>> notifications(Backend backend, String memberId) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> notification : backend.table("notifications")) {
            if (notification.get("user_id").equals(memberId)) mine.add(0, notification);
        }
        return mine;
    }

    /** The refusal for a member who has not bought a plan, or null for a paid member. */
    private static Map<String, Object> paidOnly(Backend backend, String memberId) {
        Map<String, String> member = backend.memberById(memberId);
        if (member == null) return Backend.reply("0", "User not found", null);
        if (!"1".equals(member.get("IsPurchase"))) return Backend.reply("0", "A relationship manager comes with a paid membership", null);
        return null;
    }

    /** The relationship manager who looks after the member: the managers share the members by their id. */
    private static Map<String, String> manager(Backend backend, String memberId) {
        List<Map<String, String>> managers = backend.table("managers");
        return managers.isEmpty() ? null : managers.get(Integer.parseInt(memberId) % managers.size());
    }
}
