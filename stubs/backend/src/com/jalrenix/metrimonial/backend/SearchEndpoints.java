package com.jalrenix.metrimonial.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The backend stand-in's calls for the search lists. */
class SearchEndpoints {

    /** A quick search's criteria (the app's parameter, the member's field); an empty one matches everyone. */
    private static final String[][] CRITERIA = {{"gender", "Gender"}, {"city", "City"}, {"cast", "Caste"},
            {"mstatus", "Marrital"}, {"education", "Elevel"}, {"state", "State"}};

    static void register(Backend backend) {
        // The member whose member id (Virtual_id, e.g. JM12) was entered, as main_id sees them.
        backend.endpoints.put("searchbyid", p -> {
            String id = p.getOrDefault("user_id", "").trim();
            for (Map<String, String> member : backend.table("members")) {
                if (!"1".equals(member.get("is_delete")) && member.get("Virtual_id").equalsIgnoreCase(id)) {
                    List<Map<String, String>> rows = new ArrayList<>();
                    rows.add(searchRow(backend, member, p.get("main_id"), true));
                    return Backend.reply("1", "success", rows);
                }
            }
            return Backend.reply("0", "No profile found with this id", null);
        });
        // Members of the other gender whose name holds the text, any case.
        backend.endpoints.put("searchbyname", p -> {
            String name = p.getOrDefault("user_by", "").trim().toLowerCase();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> member : MatchEndpoints.matches(backend, p.get("user_id"))) {
                if (member.get("PName").toLowerCase().contains(name)) rows.add(searchRow(backend, member, p.get("user_id"), true));
            }
            return rows.isEmpty() ? Backend.reply("0", "No profile found with this name", null) : Backend.reply("1", "success", rows);
        });
        // Members other than the viewer that meet every criterion given, five at a time.
        backend.endpoints.put("quicksearch", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> member : backend.table("members")) {
                boolean matches = !"1".equals(member.get("is_delete")) && !member.get("ProfileId").equals(p.get("user_id"));
                for (String[] criterion : CRITERIA) {
                    String wanted = p.getOrDefault(criterion[0], "").trim();
                    matches &= wanted.isEmpty() || wanted.equalsIgnoreCase(member.get(criterion[1]));
                }
                if (matches) rows.add(member);
            }
            rows = Backend.page(rows, p.get("offset"), 5);
            List<Map<String, String>> page = new ArrayList<>();
            for (Map<String, String> member : rows) {
                Map<String, String> row = searchRow(backend, member, p.get("user_id"), false);
                row.put("state_name", member.get("State"));
                page.add(row);
            }
            return page.isEmpty() ? Backend.reply("0", "No more profiles found", null) : Backend.reply("1", "success", page);
        });
        // New matches: members of the other gender that the viewer has not looked at or acted on yet
        // (no visit, shortlist or interest between them), newest member first, six at a time.
        backend.endpoints.put("newmatchfoundlist", p -> {
            String viewer = p.get("user_id");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> member : MatchEndpoints.matches(backend, viewer)) {
                String id = member.get("ProfileId");
                if (backend.find("visits", "fromid", viewer, "toid", id) == null
                        && backend.find("shortlists", "user_id", viewer, "shortlist_id", id) == null
                        && backend.interest(viewer, id) == null) {
                    found.add(member);
                }
            }
            found.sort(Comparator.comparing((Map<String, String> m) -> m.get("reg_date"))
                    .thenComparing(m -> Integer.parseInt(m.get("ProfileId"))).reversed());
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> member : Backend.page(found, p.get("offset"), 6)) rows.add(backend.row(member, viewer));
            return rows.isEmpty() ? Backend.reply("0", "No new match found", null) : Backend.reply("1", "success", rows);
        });
    }

    /**
     * A member as the search screens read them: a list row, with the device fields empty and (for the
     * searches by id and by name, whose screens no longer keep them) Pwd and otp empty too, never the
     * member's own.
     */
    static Map<String, String> searchRow(Backend backend, Map<String, String> member, String viewer, boolean withSecrets) {
        Map<String, String> row = backend.row(member, viewer);
        row.put("DeviceId", "");
        row.put("DeviceGcm", "");
        row.put("DeviceType", "");
        if (withSecrets) {
            row.put("Pwd", "");
            row.put("otp", "");
        }
        return row;
    }
}
