/*
 * Stand-in for the app server's data. The catalogue (company data, pages, countries, languages,
 * categories and songs) is read from catalogue.json at start; accounts, likes, playlists,
 * notifications, learned words, attempts, purchases and feedback are kept in memory.
 */
package standin;

import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each action from handle and each avatar read runs under the Store's lock, so requests from the
 * server's thread pool change the maps below one at a time. Actions that need an account find it
 * through user(p) by the user_id field, and a Refusal thrown at any depth inside handle turns into
 * a status_flag false reply rather than an error status.
 */
class Store {

    /** A refused request: answered with status_flag false and this message. */
    static class Refusal extends RuntimeException {
        /**
         * Unchecked, so helpers such as user and video can stop an action from deep inside it;
         * handle is the only place that catches it.
         */
        Refusal(String message) {
            super(message);
        }
    }

    final JSONObject catalogue;
    /**
     * Built once in the constructor from the catalogue's videos, each entry with numbered lines,
     * per-line word lists, joined lyrics and an embed address. videos() copies each entry before
     * adding per-request fields, so this array keeps no likes or thumb URLs.
     */
    private final JSONArray videos = new JSONArray();
    /**
     * Only ids present here are accepted by learnWords; an id the catalogue never produced is
     * silently skipped.
     */
    private final Map<String, String> words = new HashMap<>();                // word id -> word
    /**
     * Ids are users.size() + 1 at signup, and no action removes an account, so accounts get 1, 2,
     * 3 in signup order, which this map keeps.
     */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();      // user id -> account
    private final Map<String, byte[]> avatars = new HashMap<>();              // user id -> picture
    /**
     * A user's later vote replaces the earlier one, so each user counts once per video, as either
     * a like or a dislike.
     */
    private final Map<String, Map<String, String>> votes = new HashMap<>();   // video id -> user id -> "1" like, "0" dislike
    /**
     * Order ids already credited by savePurchase; an empty order id is never added here.
     */
    private final Set<String> orders = new HashSet<>();
    /**
     * Appended to by feedback and forgotPassword with the date of the request.
     */
    final JSONArray feedback = new JSONArray(), resetRequests = new JSONArray();
    /**
     * Shared by all accounts, so notification ids are unique across the whole store, not per user.
     */
    private int nextNotificationId = 1;

    Store(JSONObject catalogue) throws JSONException {
        this.catalogue = catalogue;
        // Words get ids by their lower-case form, so equal words always carry equal ids.
        Map<String, String> wordIds = new HashMap<>();
        int lineId = 0;
        JSONArray list = catalogue.getJSONArray("videos");
        for (int i = 0; i < list.length(); i++) {
            // Copied through its JSON text so that replacing "lines" below leaves the catalogue's
            // own entry with its plain strings.
            JSONObject video = new JSONObject(list.getJSONObject(i).toString());
            JSONArray texts = video.getJSONArray("lines"), lines = new JSONArray();
            StringBuilder lyrics = new StringBuilder();
            int total = 0;
            for (int j = 0; j < texts.length(); j++) {
                String text = texts.getString(j);
                JSONArray lineWords = new JSONArray();
                for (String token : text.split("\\s+")) {
                    // Strips any leading and trailing run of characters that are neither letters
                    // nor apostrophes, then lower-cases: "Don't," becomes "don't", "¡Hola!"
                    // becomes "hola", and "--" becomes empty and is skipped.
                    String word = token.replaceAll("^[^\\p{L}']+|[^\\p{L}']+$", "").toLowerCase(Locale.ROOT);
                    if (word.isEmpty()) {
                        continue;
                    }
                    if (!wordIds.containsKey(word)) {
                        // Ids follow first appearance across all videos: the first distinct word
                        // gets "1", the next new one "2", and a word already seen in an earlier
                        // song keeps its id.
                        wordIds.put(word, String.valueOf(wordIds.size() + 1));
                    }
                    words.put(wordIds.get(word), word);
                    lineWords.put(new JSONObject().put("word_id", wordIds.get(word)).put("word", word));
                }
                total += lineWords.length();
                // Line ids keep counting across videos and start at "1" because of the
                // pre-increment.
                lines.put(new JSONObject().put("line_id", String.valueOf(++lineId)).put("line", text)
                        .put("no_of_words", String.valueOf(lineWords.length())).put("words", lineWords));
                lyrics.append(j > 0 ? "\n" : "").append(text);
            }
            // total_no_of_words counts repeats, so a line "la la la" adds 3 even though it has one
            // word id.
            video.put("lines", lines).put("lyrics", lyrics.toString()).put("total_no_of_words", String.valueOf(total))
                    .put("iframe", "https://www.youtube.com/embed/" + video.getString("youtube_id"));
            videos.put(video);
        }
    }

    /**
     * put can declare JSONException, so it is rethrown unchecked to let callers such as
     * StandInServer use reply without declaring it.
     */
    static JSONObject reply(boolean flag, String message) {
        try {
            return new JSONObject().put("status_flag", flag).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers one action with its form fields, or null for an unknown action. base is the
     * server's own address, for the URLs in the reply.
     */
    synchronized Object handle(String action, Map<String, String> p, String base) throws JSONException {
        try {
            switch (action) {
                // Returning null for an unknown action makes the server answer 404 with its own
                // message.
                case "config": return config(base);
                case "signup": return signup(p, base);
                case "login": return login(p, base);
                case "forgot_password": return forgotPassword(p);
                case "videos": return videos(p.getOrDefault("user_id", ""), base);
                case "feedback": return feedback(p);
                // Only the flag changes; user(p) does not look at logged_in, so the same user_id
                // still works for later actions.
                case "logout": user(p).put("logged_in", false); return reply(true, "You are logged out");
                case "like_dislike": return likeDislike(user(p), p);
                case "add_playlist": return addPlaylist(user(p), p);
                case "deduct_time": return deductTime(user(p), p);
                case "save_purchase": return savePurchase(user(p), p);
                case "save_attempt_points": return saveAttempts(user(p), p);
                case "learn_words": return learnWords(user(p), p);
                case "list_of_words": return listOfWords(user(p), p);
                case "change_password": return changePassword(user(p), p);
                case "profile_update": return profileUpdate(user(p), p, base);
                // Hands out the account's own notifications array rather than a copy.
                case "notifications": return reply(true, "").put("notifications", user(p).getJSONArray("notifications"));
                case "delete_notifications": return deleteNotifications(user(p), p);
                default: return null;
            }
        } catch (Refusal e) {
            return reply(false, e.getMessage());
        } catch (NumberFormatException e) {
            // Reached when a required number field is missing or malformed, since getOrDefault
            // gives "" and parseInt or parseDouble then throws.
            return reply(false, "Invalid number: " + e.getMessage());
        }
    }

    synchronized byte[] avatar(String userId) {
        // Null when the user never uploaded a picture; the server then answers 404 with an empty
        // body.
        return avatars.get(userId);
    }

    /** The three-letter code of a language given by its two-letter code, as Apertium names it. */
    String languageCode(String twoDigit) throws JSONException {
        JSONArray languages = catalogue.getJSONArray("languages");
        for (int i = 0; i < languages.length(); i++) {
            if (languages.getJSONObject(i).getString("two_digit_code").equalsIgnoreCase(twoDigit)) {
                return languages.getJSONObject(i).getString("three_digit_code");
            }
        }
        return twoDigit;
    }

    private JSONObject config(String base) throws JSONException {
        JSONObject urls = new JSONObject(), pages = catalogue.getJSONObject("pages");
        for (String key : new String[]{"about_us", "faq", "privacy_policy", "terms_of_use"}) {
            urls.put(key, base + "pages/" + pages.getString(key));
        }
        // Copied so that the flag URLs, which depend on each request's Host header, are never
        // written into the catalogue. A country with id "ES" gets base + "flags/es.png".
        JSONArray countries = new JSONArray(catalogue.getJSONArray("countries").toString());
        for (int i = 0; i < countries.length(); i++) {
            JSONObject country = countries.getJSONObject(i);
            country.put("flag", base + "flags/" + country.getString("id").toLowerCase(Locale.ROOT) + ".png");
        }
        return reply(true, "").put("data", catalogue.getJSONObject("data")).put("urls", urls).put("countries", countries)
                .put("languages", catalogue.getJSONArray("languages")).put("categories", catalogue.getJSONArray("categories"));
    }

    private JSONObject signup(Map<String, String> p, String base) throws JSONException {
        String name = p.getOrDefault("name", "").trim(), email = p.getOrDefault("email", "").trim();
        // The email check is only that it contains "@"; the password is not trimmed and has no
        // minimum length here, unlike changePassword.
        if (name.isEmpty() || !email.contains("@") || p.getOrDefault("password", "").isEmpty()) {
            throw new Refusal("Name, a valid email and a password are required");
        }
        if (byEmail(email) != null) {
            throw new Refusal("This email is already registered");
        }
        String id = String.valueOf(users.size() + 1);
        // A new account has no time: only a reported purchase adds seconds.
        JSONObject user = new JSONObject().put("id", id).put("name", name).put("email", email)
                .put("password", p.get("password")).put("country", p.getOrDefault("country", ""))
                .put("first_lang", p.getOrDefault("first_lang", "")).put("speech_gender", p.getOrDefault("speech_gender", ""))
                .put("ttmt", "1").put("tts", 0.0).put("time_remaining", 0.0).put("total_attempt", 0).put("points", 0.0)
                .put("avatar_version", 0).put("logged_in", true).put("playlist", new JSONArray()).put("learned", new JSONArray())
                .put("notifications", new JSONArray());
        users.put(id, user);
        // Added after the account is stored, so the signup reply's user_details already lists this
        // welcome notification.
        notify(user, "Welcome, " + name + "! Pick a song from the list and start learning its words.");
        return reply(true, "Your account has been created").put("user_details", details(user, base));
    }

    private JSONObject login(Map<String, String> p, String base) throws JSONException {
        JSONObject user = byEmail(p.getOrDefault("email", "").trim());
        // A missing password field gives null, which never equals the stored string, so it is
        // refused like a wrong password.
        if (user == null || !user.getString("password").equals(p.get("password"))) {
            throw new Refusal("Invalid email or password");
        }
        user.put("logged_in", true);
        return reply(true, "Login successful").put("user_details", details(user, base));
    }

    private JSONObject forgotPassword(Map<String, String> p) throws JSONException {
        String email = p.getOrDefault("email", "").trim();
        if (byEmail(email) == null) {
            throw new Refusal("No account is registered with " + email);
        }
        // The request is only recorded; the password is left unchanged.
        resetRequests.put(new JSONObject().put("email", email).put("date", LocalDate.now().toString()));
        return reply(true, "Your password reset request for " + email + " has been received");
    }

    private JSONArray videos(String userId, String base) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = new JSONObject(videos.getJSONObject(i).toString());
            String id = video.getString("video_id");
            // The fallback map is not stored, so listing videos never creates vote entries. With
            // votes {"3":"1","5":"0","7":"1"} the video reports likes "2" and dislikes "1", and
            // is_liked is true only for user 3 or 7.
            Map<String, String> byUser = votes.getOrDefault(id, new HashMap<>());
            int likes = 0;
            for (String vote : byUser.values()) {
                likes += vote.equals("1") ? 1 : 0;
            }
            list.put(video.put("thumb", base + "thumbs/" + id + ".png").put("likes", String.valueOf(likes))
                    .put("dislikes", String.valueOf(byUser.size() - likes)).put("is_liked", "1".equals(byUser.get(userId))));
        }
        return list;
    }

    private JSONObject likeDislike(JSONObject user, Map<String, String> p) throws JSONException {
        // video(p) runs first, so an unknown video is refused before the like value is checked.
        String videoId = video(p), value = p.getOrDefault("like", "");
        if (!value.equals("1") && !value.equals("0")) {
            throw new Refusal("like must be 1 or 0");
        }
        votes.computeIfAbsent(videoId, k -> new HashMap<>()).put(user.getString("id"), value);
        return reply(true, value.equals("1") ? "You liked this song" : "You disliked this song");
    }

    private JSONObject addPlaylist(JSONObject user, Map<String, String> p) throws JSONException {
        String videoId = video(p);
        JSONArray playlist = user.getJSONArray("playlist");
        // Adding a video already in the playlist still succeeds but leaves one entry, in its first
        // position.
        if (!contains(playlist, videoId)) {
            playlist.put(videoId);
        }
        return reply(true, "Added to My Playlist");
    }

    private JSONObject deductTime(JSONObject user, Map<String, String> p) throws JSONException {
        double seconds = Double.parseDouble(p.getOrDefault("seconds", ""));
        if (seconds < 0) {
            throw new Refusal("seconds must not be negative");
        }
        // Remaining time stops at zero while tts grows by the full amount: with 30 seconds left,
        // deducting 45 leaves 0 and adds 45 to tts.
        user.put("time_remaining", Math.max(0, user.getDouble("time_remaining") - seconds));
        user.put("tts", user.getDouble("tts") + seconds);
        return reply(true, "Time deducted").put("time_remaining", seconds(user.getDouble("time_remaining")));
    }

    private JSONObject savePurchase(JSONObject user, Map<String, String> p) throws JSONException {
        // Parsed before any check, so a non-integer seconds field is answered as an invalid number
        // before the order id is looked at.
        int seconds = Integer.parseInt(p.getOrDefault("seconds", ""));
        String orderId = p.getOrDefault("order_id", "");
        if (seconds <= 0) {
            throw new Refusal("seconds must be positive");
        }
        // orders.add both tests and records, so a second call with the same order id is refused;
        // an empty order id skips this check, and such purchases can be credited again.
        if (!orderId.isEmpty() && !orders.add(orderId)) {
            throw new Refusal("This purchase was already saved");
        }
        user.put("time_remaining", user.getDouble("time_remaining") + seconds);
        return reply(true, seconds + " seconds have been added to your time").put("time_remaining", seconds(user.getDouble("time_remaining")));
    }

    private JSONObject saveAttempts(JSONObject user, Map<String, String> p) throws JSONException {
        // Called only so that an unknown video is refused before any totals change.
        video(p);
        user.put("total_attempt", user.getInt("total_attempt") + Integer.parseInt(p.getOrDefault("attempts", "")));
        user.put("points", user.getDouble("points") + Double.parseDouble(p.getOrDefault("points", "")));
        return reply(true, "Attempts and points saved");
    }

    private JSONObject learnWords(JSONObject user, Map<String, String> p) throws JSONException {
        String videoId = video(p), today = LocalDate.now().toString();
        JSONArray learned = user.getJSONArray("learned");
        int saved = 0;
        // Brackets, quotes and spaces are removed before splitting: "[1,2,3]" and "[\"1\", \"2\",
        // \"3\"]" both give 1, 2, 3. An empty field gives one empty id, which is not a known word
        // and is skipped.
        for (String id : p.getOrDefault("word_ids", "").replaceAll("[\\[\\]\"\\s]", "").split(",")) {
            boolean seenToday = false;
            for (int i = 0; i < learned.length(); i++) {
                JSONObject entry = learned.getJSONObject(i);
                // Checks all entries, including those added earlier in this loop, so "4,4" saves
                // word 4 once; the same word learned on another day gets a new entry.
                seenToday |= entry.getString("word_id").equals(id) && entry.getString("date").equals(today);
            }
            if (words.containsKey(id) && !seenToday) {
                learned.put(new JSONObject().put("word_id", id).put("word", words.get(id)).put("video_id", videoId).put("date", today));
                saved++;
            }
        }
        // Counts distinct word ids over all days and videos, not the entries saved in this call.
        return reply(true, saved + " words saved").put("learned_words", String.valueOf(learnedCount(user)));
    }

    /**
     * The words learned in the month and year asked; week and today are those of them learned in
     * the last seven days and today, so today is within week and week within month.
     */
    private JSONObject listOfWords(JSONObject user, Map<String, String> p) throws JSONException {
        // Stored dates are ISO strings, so year "2024" and month "3" give the prefix "2024-03-",
        // which matches every date in that month by text.
        String prefix = String.format(Locale.ROOT, "%04d-%02d-", Integer.parseInt(p.getOrDefault("year", "")), Integer.parseInt(p.getOrDefault("month", "")));
        LocalDate now = LocalDate.now();
        JSONArray learned = user.getJSONArray("learned"), today = new JSONArray(), week = new JSONArray(), month = new JSONArray();
        for (int i = 0; i < learned.length(); i++) {
            JSONObject entry = learned.getJSONObject(i);
            LocalDate date = LocalDate.parse(entry.getString("date"));
            if (entry.getString("date").startsWith(prefix)) {
                month.put(entry);
                // The week is today and the six days before it: on 2024-03-10 it holds 03-04
                // through 03-10. Only entries inside the chosen month are tested, so early in a
                // month the week holds fewer days.
                if (!date.isAfter(now) && date.isAfter(now.minusDays(7))) {
                    week.put(entry);
                }
                if (date.equals(now)) {
                    today.put(entry);
                }
            }
        }
        return reply(true, "").put("words", new JSONObject().put("today", today).put("week", week).put("month", month));
    }

    private JSONObject changePassword(JSONObject user, Map<String, String> p) throws JSONException {
        if (!user.getString("password").equals(p.get("old_password"))) {
            throw new Refusal("The old password is not correct");
        }
        // A missing new password counts as empty and is refused here, so the stored password never
        // becomes null through this path.
        if (p.getOrDefault("new_password", "").length() < 6) {
            throw new Refusal("The new password must have at least 6 characters");
        }
        user.put("password", p.get("new_password"));
        return reply(true, "Your password has been changed");
    }

    private JSONObject profileUpdate(JSONObject user, Map<String, String> p, String base) throws JSONException {
        // A non-blank name is required on every update, though the loop below copies only the
        // fields that were sent, untrimmed.
        if (p.getOrDefault("name", "").trim().isEmpty()) {
            throw new Refusal("Please enter your name");
        }
        for (String key : new String[]{"name", "country", "first_lang", "speech_gender", "ttmt"}) {
            if (p.containsKey(key)) {
                user.put(key, p.get(key));
            }
        }
        // The app sends a single byte when it has no picture; that keeps the stored one.
        byte[] picture = Base64.getDecoder().decode(p.getOrDefault("picture", "").replaceAll("\\s", ""));
        if (picture.length > 1) {
            avatars.put(user.getString("id"), picture);
            // Raising the version changes the ?v= part of the avatar URL that details builds, once
            // per new picture.
            user.put("avatar_version", user.getInt("avatar_version") + 1);
        }
        return reply(true, "Your profile has been updated").put("user_details", details(user, base));
    }

    private JSONObject feedback(Map<String, String> p) throws JSONException {
        // Works without an account; the email is stored as sent, even when empty.
        String message = p.getOrDefault("message", "").trim();
        if (message.isEmpty()) {
            throw new Refusal("Please enter your feedback");
        }
        feedback.put(new JSONObject().put("email", p.getOrDefault("email", "")).put("message", message).put("date", LocalDate.now().toString()));
        return reply(true, "Thank you for your feedback");
    }

    private JSONObject deleteNotifications(JSONObject user, Map<String, String> p) throws JSONException {
        // Commas are added at both ends so ids match whole: with ids "2, 5", notification "2" is
        // deleted but "12" and "25" are kept. "all" deletes every notification, and an empty field
        // deletes none.
        String ids = "," + p.getOrDefault("ids", "").replaceAll("\\s", "") + ",";
        JSONArray kept = new JSONArray(), all = user.getJSONArray("notifications");
        for (int i = 0; i < all.length(); i++) {
            if (!ids.equals(",all,") && !ids.contains("," + all.getJSONObject(i).getString("id") + ",")) {
                kept.put(all.getJSONObject(i));
            }
        }
        user.put("notifications", kept);
        return reply(true, (all.length() - kept.length()) + " notifications deleted").put("notifications", kept);
    }

    private JSONObject details(JSONObject user, String base) throws JSONException {
        String id = user.getString("id");
        return new JSONObject().put("id", id).put("name", user.getString("name")).put("email", user.getString("email"))
                .put("ttmt", user.getString("ttmt")).put("tts", seconds(user.getDouble("tts")))
                .put("avatar", avatars.containsKey(id) ? base + "avatar/" + id + "?v=" + user.getInt("avatar_version") : "")
                .put("time_remaining", seconds(user.getDouble("time_remaining"))).put("country", user.getString("country"))
                .put("first_lang", user.getString("first_lang")).put("speech_gender", user.getString("speech_gender"))
                .put("learned_words", String.valueOf(learnedCount(user))).put("total_attempt", String.valueOf(user.getInt("total_attempt")))
                .put("notifications", user.getJSONArray("notifications")).put("playlist", user.getJSONArray("playlist"));
    }

    private JSONObject user(Map<String, String> p) {
        // A missing user_id looks up "", which no account has, so the action is refused.
        JSONObject user = users.get(p.getOrDefault("user_id", ""));
        if (user == null) {
            throw new Refusal("Unknown user, please log in again");
        }
        return user;
    }

    private String video(Map<String, String> p) throws JSONException {
        String id = p.getOrDefault("video_id", "");
        for (int i = 0; i < videos.length(); i++) {
            if (videos.getJSONObject(i).getString("video_id").equals(id)) {
                return id;
            }
        }
        throw new Refusal("Unknown video " + id);
    }

    private JSONObject byEmail(String email) throws JSONException {
        for (JSONObject user : users.values()) {
            // Linear scan ignoring case; the duplicate check in signup keeps at most one account
            // per email.
            if (user.getString("email").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private void notify(JSONObject user, String content) throws JSONException {
        user.getJSONArray("notifications").put(new JSONObject().put("id", String.valueOf(nextNotificationId++)).put("content", content));
    }

    /**
     * Distinct word ids, so a word learned on several days counts once.
     */
    private static int learnedCount(JSONObject user) throws JSONException {
        Set<String> ids = new HashSet<>();
        JSONArray learned = user.getJSONArray("learned");
        for (int i = 0; i < learned.length(); i++) {
            ids.add(learned.getJSONObject(i).getString("word_id"));
        }
        return ids.size();
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    // Whole seconds, as the app parses the remaining time with Integer.parseInt.
    private static String seconds(double value) {
        // Floors, so 12.9 becomes "12"; the value is never negative here, since deductTime stops
        // remaining time at zero.
        return String.valueOf((long) Math.floor(value));
    }
}
