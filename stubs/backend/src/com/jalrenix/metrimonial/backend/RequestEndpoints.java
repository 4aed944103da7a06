package com.jalrenix.metrimonial.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The backend stand-in's calls for the request lists. */
class RequestEndpoints {

    static void register(Backend backend) {
        // Accepted tab: the members whose interest the viewer received and accepted.
        backend.endpoints.put("recive_accept_request", p -> list(backend, p, "recive_id", "sent_id", "1", "No accepted request"));
        // Sent tab: the members the viewer sent an interest to, whatever its answer (the row's sentlist_status tells it).
        backend.endpoints.put("sent_user_request", p -> list(backend, p, "sent_id", "recive_id", null, "No sent request"));
        // Interested tab: the members who accepted an interest the viewer sent.
        backend.endpoints.put("interested", p -> list(backend, p, "sent_id", "recive_id", "1", "No interested member"));
    }

    /**
     * One page (6 rows, the step the request adapters advance by) of the members on the other side of the viewer's
     * interests: the viewer is in the column "mine", the listed member in "theirs"; status null takes any status.
     */
    static Map<String, Object> list(Backend backend, Map<String, String> p, String mine, String theirs, String status, String none) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> interest : backend.table("interests")) {
            if (!interest.get(mine).equals(p.get("user_id")) || status != null && !status.equals(interest.get("status"))) continue;
            Map<String, String> member = backend.memberById(interest.get(theirs));
            if (member != null) rows.add(backend.row(member, p.get("user_id")));
        }
        rows = Backend.page(rows, p.get("offset"), 6);
        return rows.isEmpty() ? Backend.reply("0", none, null) : Backend.reply("1", "success", rows);
    }
}
