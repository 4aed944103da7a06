package com.jalrenix.metrimonial.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * The backend stand-in's calls for the business directory and the marriage packages: the
 * directory's categories, their vendors (all, by city, near a place), ratings, enquiries, a
 * member's own businesses (added and edited), and the packages. A category's vendors page by six,
 * the step the app's adapters advance the offset by.
 */
class BusinessEndpoints {

    /** How far a vendor may be to count as near, in kilometres. */
    static final double NEAR_KM = 50;

    static void register(Backend backend) {
        backend.endpoints.put("businessdirectory", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> category : backend.table("business_categories")) {
                if (category.get("category").equals(p.get("category_id")) && "1".equals(category.get("status"))) rows.add(category);
            }
            return rows.isEmpty() ? Backend.reply("0", "No category found", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("businesslist", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> category : backend.table("business_categories")) {
                rows.add(Backend.record("id", category.get("id"), "name", category.get("name")));
            }
            return Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("businessvender", p -> {
            List<Map<String, String>> rows = Backend.page(vendors(backend, p.get("business_id"), null), p.get("offset"), 6);
            return rows.isEmpty() ? Backend.reply("0", "No more vendors", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("getvendorbycity", p -> {
            List<Map<String, String>> rows = Backend.page(vendors(backend, p.get("business_id"), p.get("cityname")), p.get("offset"), 6);
            return rows.isEmpty() ? Backend.reply("0", "No more vendors in this city", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("vendorcitylist", p -> {
            // The spinner's first row lets the member see every city's vendors.
            List<Map<String, String>> rows = new ArrayList<>();
            rows.add(Backend.record("id", "0", "city_name", "Select Any"));
            TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            for (Map<String, String> vendor : backend.table("vendors")) {
                if ("1".equals(vendor.get("status")) && !vendor.get("city").isEmpty()) names.add(vendor.get("city"));
            }
            for (String name : names) {
                Map<String, String> city = backend.find("cities", "city_name", name);
                rows.add(Backend.record("id", city == null ? "" : city.get("id"), "city_name", name));
            }
            return Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("nearbyvendorlist", p -> {
            double lat = number(p.get("lat")), lon = number(p.get("lon"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> vendor : vendors(backend, p.get("business_id"), null)) {
                if (!vendor.get("lat").isEmpty() && Backend.km(lat, lon, number(vendor.get("lat")), number(vendor.get("lon"))) <= NEAR_KM) rows.add(vendor);
            }
            rows.sort(Comparator.comparingDouble(vendor -> Backend.km(lat, lon, number(vendor.get("lat")), number(vendor.get("lon")))));
            return rows.isEmpty() ? Backend.reply("0", "No vendor found near you", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("businessrating", p -> {
            Map<String, String> vendor = backend.find("vendors", "id", p.get("vander_id"));
            if (vendor == null) return Backend.reply("0", "Vendor not found", null);
            if (backend.memberById(p.get("user_id")) == null) return Backend.reply("0", "Please sign in first", null);
            double rating = number(p.get("rating"));
            if (rating < 1 || rating > 5) return Backend.reply("0", "Please choose a rating from one to five stars", null);
            // One rating for each member: rating again replaces the member's earlier one.
            Map<String, String> kept = backend.find("vendor_ratings", "vendor_id", vendor.get("id"), "user_id", p.get("user_id"));
            if (kept == null) {
                kept = Backend.record("vendor_id", vendor.get("id"), "user_id", p.get("user_id"));
                backend.table("vendor_ratings").add(kept);
            }
            kept.put("rating", String.valueOf(rating));
            kept.put("date", Backend.now());
            vendor.put("rating", average(backend, vendor.get("id")));
            return Backend.reply("1", "Thank you for rating " + vendor.get("name"), null);
        });
        backend.endpoints.put("inquiryform", p -> {
            Map<String, String> vendor = backend.find("vendors", "id", p.get("vender_id"));
            if (vendor == null) return Backend.reply("0", "Vendor not found", null);
            if (Backend.blank(p, "name", "mobile", "message")) return Backend.reply("0", "Please fill in all the details", null);
            backend.table("enquiries").add(Backend.record("id", backend.nextId("enquiries", "id"),
                    "vender_id", vendor.get("id"), "name", p.get("name").trim(), "mobile_no", p.get("mobile").trim(),
                    "message", p.get("message").trim(), "post_date", Backend.now()));
            return Backend.reply("1", "Your enquiry has been sent to " + vendor.get("name"), null);
        });
        backend.endpoints.put("myinquerylist", p -> {
            // The enquiries that reached any of the member's businesses, newest first.
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> enquiry : backend.table("enquiries")) {
                Map<String, String> vendor = backend.find("vendors", "id", enquiry.get("vender_id"));
                if (vendor != null && vendor.get("user_id").equals(p.get("user_id"))) rows.add(enquiry);
            }
            rows.sort(Comparator.comparing((Map<String, String> row) -> row.get("post_date"))
                    .thenComparingInt(row -> Integer.parseInt(row.get("id"))).reversed());
            return rows.isEmpty() ? Backend.reply("0", "No enquiry yet", null) : Backend.reply("1", "success", rows);
        });
        backend.endpoints.put("addbusiness", p -> {
            Map<String, String> owner = backend.memberById(p.get("user_id"));
            if (owner == null) return Backend.reply("0", "Please sign in first", null);
            if (backend.find("business_categories", "id", p.get("business_id")) == null) return Backend.reply("0", "Please choose a category", null);
            if (Backend.blank(p, "name", "contact", "city")) {
                return Backend.reply("0", "Please fill in the business name, contact number and city", null);
            }
            Map<String, String> vendor = Backend.record("id", backend.nextId("vendors", "id"),
                    "business_id", p.get("business_id"), "user_id", owner.get("ProfileId"),
                    "image1", "", "image2", "", "image3", "", "image4", "", "image5", "", "status", "1",
                    // The form has no place on a map: the business is placed where its owner last signed in.
                    "lat", owner.get("lat"), "lon", owner.get("lon"), "post_date", Backend.now());
            details(vendor, p);
            backend.table("vendors").add(vendor);
            return Backend.reply("1", "Your business has been added", row(backend, vendor));
        });
        backend.endpoints.put("updatebusiness", p -> {
            Map<String, String> vendor = backend.find("vendors", "id", p.get("vendor_id"));
            if (vendor == null) return Backend.reply("0", "Business not found", null);
            if (Backend.blank(p, "name", "contact")) return Backend.reply("0", "Please fill in the business name and contact number", null);
            details(vendor, p);
            if (!Backend.blank(p, "business_id")) vendor.put("business_id", p.get("business_id"));
            return Backend.reply("1", "Your business has been updated", row(backend, vendor));
        });
        backend.endpoints.put("marriagepackages", p -> Backend.reply("1", "success", backend.table("marriage_packages")));
    }

    /** Writes what the business form sends (its own names for the fields) into the vendor. */
    static void details(Map<String, String> vendor, Map<String, String> p) {
        String[][] fields = {{"name", "name"}, {"email", "email"}, {"contact", "contact"}, {"description", "desc"},
                {"address", "Address"}, {"city", "city"}, {"dist", "dist"}, {"state", "state"}, {"zipcode", "zipcode"},
                {"weblink", "weblink"}, {"applink", "applink"}, {"deal", "deal"}};
        for (String[] field : fields) vendor.put(field[0], p.getOrDefault(field[1], "").trim());
    }

    /** The live vendors of a category (of one city, when a city is given), in the order they were listed. */
    static List<Map<String, String>> vendors(Backend backend, String categoryId, String city) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> vendor : backend.table("vendors")) {
            if (!vendor.get("business_id").equals(categoryId) || !"1".equals(vendor.get("status"))) continue;
            if (city != null && !city.trim().equalsIgnoreCase(vendor.get("city"))) continue;
            rows.add(row(backend, vendor));
        }
        rows.sort(Comparator.comparingInt(row -> Integer.parseInt(row.get("id"))));
        return rows;
    }

    /** A vendor as the app reads it, with the average of its ratings (under both names the app uses). */
    static Map<String, String> row(Backend backend, Map<String, String> vendor) {
        Map<String, String> row = new LinkedHashMap<>(vendor);
        String average = average(backend, vendor.get("id"));
        row.put("rating", average);
        row.put("avg_rating", average);
        return row;
    }

    static String average(Backend backend, String vendorId) {
        double sum = 0;
        int count = 0;
        for (Map<String, String> rating : backend.table("vendor_ratings")) {
            if (rating.get("vendor_id").equals(vendorId)) {
                sum += number(rating.get("rating"));
                count++;
            }
        }
        return String.format(Locale.US, "%.1f", count == 0 ? 0 : sum / count);
    }

    static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
