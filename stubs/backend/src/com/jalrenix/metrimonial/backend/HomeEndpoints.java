package com.jalrenix.metrimonial.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's calls for the home screen: the home tab's page (featured profiles, the
 * business categories of its two blocks of tiles and its four single tiles) and the list of all
 * profiles, which pages by six, the step the app's adapters advance the offset by.
 */
class HomeEndpoints {

    /** How many rows each part of the home page has: the app reads the page's rows by position. */
    static final int TILES = 4;

    static void register(Backend backend) {
        backend.endpoints.put("showhomepage", p -> {
            Map<String, String> viewer = backend.memberById(p.get("user_id"));
            if (viewer == null) return Backend.reply("0", "Profile not found", null);
            List<Object> rows = new ArrayList<>();
            // The featured profiles: the newest members of the other gender.
            List<Map<String, String>> members = MatchEndpoints.matches(backend, viewer.get("ProfileId"));
            members.sort(Comparator.comparing((Map<String, String> m) -> m.get("reg_date"))
                    .thenComparingInt(m -> Integer.parseInt(m.get("ProfileId"))).reversed());
            for (Map<String, String> member : members.subList(0, Math.min(TILES, members.size()))) {
                rows.add(backend.row(member, viewer.get("ProfileId")));
            }
            rows.addAll(categories(backend, p.get("cat1")));
            rows.addAll(categories(backend, p.get("cat2")));
            // The success story, testimonial, news and gallery tiles, in that order.
            rows.addAll(backend.table("home_tiles"));
            return Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("allprofile", p -> {
            List<Map<String, String>> members = MatchEndpoints.matches(backend, p.get("userId"));
            members.sort(Comparator.comparingInt(m -> Integer.parseInt(m.get("ProfileId"))));
            return MatchEndpoints.listed(backend, members, p.get("userId"), p.get("offset"), "No more profiles");
        });
    }

    /** The first business categories of a kind (1 the marriage menu, 2 social) that are shown. */
    static List<Map<String, String>> categories(Backend backend, String kind) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> category : backend.table("business_categories")) {
            if (category.get("category").equals(kind) && "1".equals(category.get("status")) && rows.size() < TILES) rows.add(category);
        }
        return rows;
    }
}
