package com.jalrenix.metrimonial.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend stand-in's calls for editing the profile. */
class ProfileEndpoints {

    /** The fields a member fills in through the profile screens; the share of them filled is the profile's percent_count. */
    static final String[] PROFILE_FIELDS = {"Profile_for", "PName", "Gender", "DOB", "dob_time", "Caste", "SubCaste",
            "MTongue", "Height", "Marrital", "Skin", "Body", "Manglik", "Disability", "Smoke", "Drink", "AboutMe",
            "about_partners", "preferences", "Elevel", "Efield", "Work", "WorkAs", "Income", "State", "City", "Address",
            "Pincode", "Contact", "Father", "FatherContact", "Fstatus", "Mstatus", "Brother", "Sister", "ProfileImg"};

    static void register(Backend backend) {
        // The tabs' updates: each stores the sent fields in the member and answers with the whole profile.
        backend.endpoints.put("basicinfoupdate", p -> update(backend, p, "Profile_for", "Profile_for", "fullname", "PName",
                "gender", "Gender", "caste", "Caste", "dob", "DOB", "m_subcaste", "SubCaste", "about_me", "AboutMe",
                "about_partners", "about_partners", "preferences", "preferences", "height", "Height", "gotra", "MTongue",
                "skin_tone", "Skin", "body_type", "Body", "manglik", "Manglik", "marrital", "Marrital", "physical", "Disability",
                "smoke", "Smoke", "drink", "Drink", "time", "dob_time"));
        backend.endpoints.put("myeducationupdate", p -> {
            Map<String, String> member = backend.memberById(p.get("userid"));
            // The app sends 0.0 until the phone has a position; the last known one is kept then.
            if (member != null && !isZero(p.get("lat")) && !isZero(p.get("lon"))) {
                member.put("lat", p.get("lat"));
                member.put("lon", p.get("lon"));
            }
            return update(backend, p, "elevel", "Elevel", "efield", "Efield", "work", "Work", "workas", "WorkAs",
                    "income", "Income");
        });
        backend.endpoints.put("mycontactupdate", p -> {
            // State and city come as ids of the states and cities tables; the member keeps their names.
            Map<String, String> state = backend.find("states", "id", p.get("state"));
            Map<String, String> city = backend.find("cities", "id", p.get("city"));
            if (state != null) p.put("state", state.get("name"));
            if (city != null) p.put("city", city.get("city_name"));
            return update(backend, p, "state", "State", "city", "City", "address", "Address", "pin", "Pincode",
                    "father", "Father", "father_contact", "FatherContact", "fstatus", "Fstatus", "fstatusother", "Fstatusother",
                    "mstatus", "Mstatus", "brother", "Brother", "sister", "Sister", "brother_married", "BrotherMarried",
                    "sister_married", "SisterMarried");
        });
        // The whole-profile form (EditProfileActivity): state and city come as names.
        backend.endpoints.put("updateprofile", p -> update(backend, p, "Profile_for", "Profile_for", "fullname", "PName",
                "gender", "Gender", "caste", "Caste", "contact", "Contact", "about_me", "AboutMe", "m_subcaste", "SubCaste",
                "dob", "DOB", "brother", "Brother", "sister", "Sister", "height", "Height", "marrital", "Marrital",
                "skin_tone", "Skin", "body_type", "Body", "physical", "Disability", "smoke", "Smoke", "drink", "Drink",
                "manglik", "Manglik", "elevel", "Elevel", "efield", "Efield", "work", "Work", "workas", "WorkAs",
                "income", "Income", "address", "Address", "state", "State", "city", "City", "pin", "Pincode",
                "father", "Father", "father_contact", "FatherContact", "fstatus", "Fstatus", "mstatus", "Mstatus"));

        // Hobbies: the app sends these two as a JSON body.
        backend.endpoints.put("getProfileData", p -> {
            Map<String, String> member = backend.memberById(json(p).get("userid"));
            if (member == null) return Backend.reply("0", "Profile not found", null);
            return Backend.reply("1", "success", Backend.record("hobbies", member.getOrDefault("hobbies", "")));
        });
        backend.endpoints.put("myhobbiesupdate", p -> {
            Map<String, String> body = json(p);
            Map<String, String> member = backend.memberById(body.get("userid"));
            if (member == null) return Backend.reply("0", "Profile not found", null);
            member.put("hobbies", body.getOrDefault("hobbies", ""));
            member.put("updated_date", Backend.now());
            return Backend.reply("1", "Hobbies updated", java.util.Collections.singletonList(
                    Backend.record("hobbies", member.get("hobbies"))));
        });

        // The profile picture, sent base64-encoded in the form field "image".
        backend.endpoints.put("uploadprofileimage", p -> {
            Map<String, String> member = backend.memberById(p.get("user_id"));
            if (member == null) return Backend.reply("0", "Profile not found", null);
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(p.getOrDefault("image", ""));
            } catch (IllegalArgumentException e) {
                return Backend.reply("0", "Please choose a picture", null);
            }
            String type = picture.length > 3 && (picture[0] & 0xff) == 0x89 && picture[1] == 'P' ? "png"
                    : picture.length > 2 && (picture[0] & 0xff) == 0xff && (picture[1] & 0xff) == 0xd8 ? "jpg" : null;
            if (type == null) return Backend.reply("0", "Please choose a picture", null);
            String name = "profile" + member.get("ProfileId") + "_" + System.currentTimeMillis() + "." + type;
            try {
                File folder = new File(backend.uploads, "profile");
                folder.mkdirs();
                Files.write(new File(folder, name).toPath(), picture);
            } catch (IOException e) {
                return Backend.reply("0", "The picture could not be stored", null);
            }
            member.put("ProfileImg", name);
            member.put("updated_date", Backend.now());
            return reply(member, "Profile picture updated");
        });

        // EditProfileActivity asks for a state's cities by the state's name, the tabs by its id.
        Backend.Endpoint citiesById = backend.endpoints.get("get_city");
        backend.endpoints.put("get_city", p -> {
            if (p.get("state_id") == null && p.get("state_name") != null) {
                Map<String, String> state = null;
                for (Map<String, String> row : backend.table("states")) {
                    if (row.get("name").equalsIgnoreCase(p.get("state_name"))) state = row;
                }
                p.put("state_id", state == null ? "" : state.get("id"));
            }
            return citiesById.handle(p);
        });
    }

    /** Stores each sent param (given as param, field, ...) in the member of "userid" and answers with the profile. */
    static Map<String, Object> update(Backend backend, Map<String, String> p, String... fields) {
        Map<String, String> member = backend.memberById(p.get("userid"));
        if (member == null) return Backend.reply("0", "Profile not found", null);
        String dob = member.get("DOB");
        for (int i = 0; i < fields.length; i += 2) {
            if (p.containsKey(fields[i])) member.put(fields[i + 1], p.get(fields[i]));
        }
        // A new date of birth gives a new age.
        String age = age(member.get("DOB"));
        if (age != null && !member.get("DOB").equals(dob)) member.put("age", age);
        member.put("updated_date", Backend.now());
        return reply(member, "Profile updated successfully");
    }

    static Map<String, Object> reply(Map<String, String> member, String message) {
        int filled = 0;
        for (String field : PROFILE_FIELDS) {
            if (!member.getOrDefault(field, "").trim().isEmpty()) filled++;
        }
        member.put("percent_count", String.valueOf(Math.round(filled * 100f / PROFILE_FIELDS.length)));
        Map<String, Object> reply = Backend.reply("1", message, Backend.profile(member));
        reply.put("percent_count", member.get("percent_count"));
        return reply;
    }

    /** The age in years of a date of birth as the app writes it (yyyy-MM-dd, dd/MM/yyyy or d-M-yyyy), or null. */
    static String age(String dob) {
        for (String format : new String[]{"yyyy-MM-dd", "dd/MM/yyyy", "d-M-yyyy"}) {
            SimpleDateFormat parser = new SimpleDateFormat(format);
            parser.setLenient(false);
            try {
                Date date = parser.parse(dob);
                Calendar born = Calendar.getInstance();
                born.setTime(date);
                Calendar today = Calendar.getInstance();
                int years = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
                if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)
                        < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) years--;
                return String.valueOf(years);
            } catch (ParseException | NullPointerException e) {
                // try the next format
            }
        }
        return null;
    }

    static boolean isZero(String number) {
        try {
            return number == null || Double.parseDouble(number) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * The fields of a JSON body. Backend reads every body as a form, so a JSON object arrives as
     * one param whose name is the JSON text (split again at its first "=", if it had one).
     */
    static Map<String, String> json(Map<String, String> p) {
        for (Map.Entry<String, String> param : p.entrySet()) {
            if (param.getKey().startsWith("{")) {
                String text = param.getKey() + (param.getValue().isEmpty() ? "" : "=" + param.getValue());
                return new Gson().fromJson(text, new TypeToken<Map<String, String>>() {}.getType());
            }
        }
        return new LinkedHashMap<>(p);
    }
}
