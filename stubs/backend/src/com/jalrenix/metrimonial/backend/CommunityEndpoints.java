package com.jalrenix.metrimonial.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The backend stand-in's calls for the community pages: committees and their members, the team,
 * testimonials and success stories (listed and added), news, the comments on an issue (a news
 * item) and the gallery. Lists page by six, the step the app's adapters advance the offset by.
 */
class CommunityEndpoints {

    static void register(Backend backend) {
        backend.endpoints.put("committee", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> committee : backend.table("committees")) {
                Map<String, String> row = new LinkedHashMap<>(committee);
                row.put("totalmember", String.valueOf(members(backend, committee.get("id")).size()));
                rows.add(row);
            }
            return rows.isEmpty() ? Backend.reply("0", "No committee found", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("committeemembers", p -> {
            List<Map<String, String>> rows = members(backend, p.get("committee_id"));
            return rows.isEmpty() ? Backend.reply("0", "No member found", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("team", p -> {
            List<Map<String, String>> rows = Backend.page(backend.table("team"), p.get("offset"), 6);
            return rows.isEmpty() ? Backend.reply("0", "No more team members", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("testimonials", p -> {
            List<Map<String, String>> rows = Backend.page(newestFirst(backend.table("testimonials")), p.get("offset"), 6);
            return rows.isEmpty() ? Backend.reply("0", "No more testimonials", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("addtestimonial", p -> {
            Map<String, String> member = backend.memberById(p.get("user_id"));
            if (member == null) return Backend.reply("0", "Please sign in first", null);
            if (Backend.blank(p, "client", "designation", "testimonial")) return Backend.reply("0", "Please fill in all the details", null);
            // The form sends no photo, so a new testimonial shows the plain testimonial picture.
            backend.table("testimonials").add(Backend.record("TestimonialId", backend.nextId("testimonials", "TestimonialId"),
                    "user_id", p.get("user_id"), "Client", p.get("client").trim(), "Designation", p.get("designation").trim(),
                    "Testimonial", p.get("testimonial").trim(), "ProfilePic", "testimonial.png", "post_date", Backend.now(), "status", "1"));
            return Backend.reply("1", "Thank you, your testimonial has been added", null);
        });
        backend.endpoints.put("successstory", p -> {
            List<Map<String, String>> rows = Backend.page(newestFirst(backend.table("success_stories")), p.get("offset"), 6);
            return rows.isEmpty() ? Backend.reply("0", "No more success stories", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("addsuccessstory", p -> {
            Map<String, String> member = backend.memberById(p.get("user_id"));
            if (member == null) return Backend.reply("0", "Please sign in first", null);
            if (Backend.blank(p, "names", "story")) return Backend.reply("0", "Please fill in all the details", null);
            backend.table("success_stories").add(Backend.record("StoryId", backend.nextId("success_stories", "StoryId"),
                    "user_id", p.get("user_id"), "Names", p.get("names").trim(), "Story", p.get("story").trim(),
                    "StoryPic", "story.png", "post_date", Backend.now(), "status", "1"));
            return Backend.reply("1", "Thank you, your success story has been added", null);
        });
        backend.endpoints.put("testnews", p -> {
            List<Map<String, String>> rows = Backend.page(newestFirst(backend.table("news")), p.get("offset"), 6);
            return rows.isEmpty() ? Backend.reply("0", "No more news", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("comment_issue", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> comment : backend.table("issue_comments")) {
                if (!comment.get("news_id").equals(p.get("news_id"))) continue;
                Map<String, String> writer = backend.memberById(comment.get("user_id"));
                Map<String, String> row = new LinkedHashMap<>(comment);
                row.put("PName", writer == null ? "" : writer.get("PName"));
                row.put("image", writer == null ? "" : writer.get("ProfileImg"));
                rows.add(row);
            }
            return Backend.reply(rows.isEmpty() ? "0" : "1", rows.isEmpty() ? "No comment yet" : "success", rows);
        });
        backend.endpoints.put("comment_issue_replay", p -> {
            if (backend.memberById(p.get("user_id")) == null) return Backend.reply("0", "Please sign in first", null);
            if (backend.find("news", "NewsId", p.get("news_id")) == null) return Backend.reply("0", "Issue not found", null);
            if (Backend.blank(p, "comment")) return Backend.reply("0", "Please write a comment", null);
            backend.table("issue_comments").add(Backend.record("id", backend.nextId("issue_comments", "id"), "news_id", p.get("news_id"),
                    "user_id", p.get("user_id"), "comment", p.get("comment").trim(), "date", Backend.now(), "status", "1", "parent", "0"));
            return Backend.reply("1", "Comment added", null);
        });
        backend.endpoints.put("gallery", p -> {
            List<Map<String, String>> rows = Backend.page(backend.table("gallery"), p.get("offset"), 6);
            return rows.isEmpty() ? Backend.reply("0", "No more pictures", null) : Backend.reply("1", "success", rows);
        });
    }

    static List<Map<String, String>> members(Backend backend, String committeeId) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> member : backend.table("committee_members")) {
            if (member.get("committee_id").equals(committeeId)) rows.add(member);
        }
        return rows;
    }

    /** The rows by post_date, newest first (the order of adding among equal dates). */
    static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
        List<Map<String, String>> sorted = new ArrayList<>(rows);
        java.util.Collections.reverse(sorted);
        sorted.sort(Comparator.comparing((Map<String, String> row) -> row.get("post_date")).reversed());
        return sorted;
    }
}
