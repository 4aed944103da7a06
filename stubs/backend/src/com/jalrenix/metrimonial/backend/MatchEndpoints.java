package com.jalrenix.metrimonial.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

/** The backend stand-in's calls for the match lists. */
class MatchEndpoints {

    /** The step by which the match lists' adapters advance the offset. */
    static final int PAGE = 6;

    static void register(Backend backend) {
        backend.endpoints.put("matchingprofile", p -> {
            List<Map<String, String>> matches = matches(backend, p.get("userId"));
            matches.sort(Comparator.comparingInt(m -> Integer.parseInt(m.get("ProfileId"))));
            return listed(backend, matches, p.get("userId"), p.get("offset"), "No more matches");
        });
        backend.endpoints.put("latestmatch", p -> {
            List<Map<String, String>> matches = matches(backend, p.get("userId"));
            matches.sort(Comparator.comparing((Map<String, String> m) -> m.get("reg_date"))
                    .thenComparingInt(m -> Integer.parseInt(m.get("ProfileId"))).reversed());
            return listed(backend, matches, p.get("userId"), p.get("offset"), "No more matches");
        });
        backend.endpoints.put("matchingnearby", p -> {
            Map<String, String> viewer = backend.memberById(p.get("userId"));
            if (viewer == null) return Backend.reply("0", "Profile not found", null);
            double lat = number(p.get("lat"), viewer.get("lat"));
            double lon = number(p.get("lon"), viewer.get("lon"));
            List<Map<String, String>> matches = matches(backend, p.get("userId"));
            matches.sort(Comparator.comparingDouble(m -> Backend.km(lat, lon, number(m.get("lat"), "0"), number(m.get("lon"), "0"))));
            return listed(backend, matches, p.get("userId"), p.get("offset"), "No more profiles near you", row -> row.put("distance",
                    String.format(Locale.US, "%.1f km", Backend.km(lat, lon, number(row.get("lat"), "0"), number(row.get("lon"), "0")))));
        });
        backend.endpoints.put("shortuserlist", p -> {
            List<Map<String, String>> shortlisted = new ArrayList<>();
            List<Map<String, String>> shortlists = backend.table("shortlists");
            for (int i = shortlists.size() - 1; i >= 0; i--) {
                Map<String, String> member = backend.memberById(shortlists.get(i).get("shortlist_id"));
                if (shortlists.get(i).get("user_id").equals(p.get("userId")) && member != null && !"1".equals(member.get("is_delete"))) {
                    shortlisted.add(member);
                }
            }
            return listed(backend, shortlisted, p.get("userId"), p.get("offset"), "No shortlisted profiles");
        });
        backend.endpoints.put("visitors", p -> {
            Set<String> visitorIds = new LinkedHashSet<>();
            List<Map<String, String>> visits = backend.table("visits");
            for (int i = visits.size() - 1; i >= 0; i--) {
                if (visits.get(i).get("toid").equals(p.get("userid"))) visitorIds.add(visits.get(i).get("fromid"));
            }
            List<Map<String, String>> visitors = new ArrayList<>();
            for (String id : visitorIds) {
                Map<String, String> member = backend.memberById(id);
                if (member != null && !"1".equals(member.get("is_delete"))) visitors.add(member);
            }
            return listed(backend, visitors, p.get("userid"), p.get("offset"), "No visitors yet");
        });
    }

    /** The members of the other gender than the viewer's, leaving out the viewer and deleted members. */
    static List<Map<String, String>> matches(Backend backend, String viewerId) {
        List<Map<String, String>> matches = new ArrayList<>();
        Map<String, String> viewer = backend.memberById(viewerId);
        if (viewer == null) return matches;
        for (Map<String, String> member : backend.table("members")) {
            if (!member.get("ProfileId").equals(viewerId) && !"1".equals(member.get("is_delete"))
                    && !member.get("Gender").equalsIgnoreCase(viewer.get("Gender"))) {
                matches.add(member);
            }
        }
        return matches;
    }

    /** One page of the members as list rows seen by the viewer, with the count of them all in "totalrow". */
    static Map<String, Object> listed(Backend backend, List<Map<String, String>> members, String viewerId, String offset, String none) {
        return listed(backend, members, viewerId, offset, none, row -> { });
    }

    /** The same, with each row given what the list adds to it. */
    static Map<String, Object> listed(Backend backend, List<Map<String, String>> members, String viewerId, String offset, String none,
                                      Consumer<Map<String, String>> extra) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> member : Backend.page(members, offset, PAGE)) {
            Map<String, String> row = backend.row(member, viewerId);
            extra.accept(row);
            rows.add(row);
        }
        Map<String, Object> reply = rows.isEmpty() ? Backend.reply("0", none, null) : Backend.reply("1", "success", rows);
        reply.put("totalrow", String.valueOf(members.size()));
        return reply;
    }

    static double number(String text, String otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (NullPointerException | NumberFormatException e) {
            return Double.parseDouble(otherwise);
        }
    }
}
