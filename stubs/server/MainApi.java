/*
 * The main API (/service?...&funcs=NAME) of the local stand-in server: lists and tabs, player,
 * search, library, settings and push, comments and posts, points and campaigns. Every reply is
 * computed from the request and the data this instance holds (seeded from seed.json).
 */
package server;

import com.google.gson.*;

import java.util.*;

import static server.Server.*;

final class MainApi {
    final Server srv;
    final JsonObject seed;
    final Map<String, JsonObject> items = new LinkedHashMap<>();       // by _id and by ref
    final Map<String, JsonObject> collections = new LinkedHashMap<>(); // vectors, sections, categories
    final Map<String, JsonObject> users = new LinkedHashMap<>();       // by accountId, else uuid
    final Map<String, String> nicknames = new HashMap<>();             // uuid -> nickname
    final Map<String, String> invitationCodes = new HashMap<>();       // code -> user key
    final List<JsonObject> messages = new ArrayList<>();               // comments, replies, forum posts
    final Map<String, Deque<Long>> postTimes = new HashMap<>();        // uuid -> recent post times (ms)
    final List<JsonObject> emsContacts = new ArrayList<>();
    final Random random = new Random();
    int seq = 0;

    MainApi(Server srv) {
        this.srv = srv;
        this.seed = srv.seed;
        for (JsonElement e : seed.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            items.put(str(it, "_id"), it);
            items.putIfAbsent(str(it, "ref"), it);
            for (JsonElement ep : it.getAsJsonArray("episodes")) {
                JsonObject o = ep.getAsJsonObject().deepCopy();
                o.addProperty("channelId", str(it, "_id"));
                items.putIfAbsent(str(o, "_id"), o);
                items.putIfAbsent(str(o, "ref"), o);
            }
        }
        for (JsonElement e : seed.getAsJsonArray("collections")) collections.put(str(e.getAsJsonObject(), "_id"), e.getAsJsonObject());
    }

    Resp handle(Req r) {
        String f = r.p("funcs", "");
        JsonElement out;
        switch (f) {
            case "getTabPages": out = seed.get("tabPages").deepCopy(); break;
            case "getSection": case "getCategory": case "getInterest": case "getInterestsPage":
                out = vector(r, r.p("vectorId", r.p("interestId", r.p("ref", f.equals("getInterestsPage") ? "freetv_app_interests" : "")))); break;
            case "getVector": out = r.p("type", "vector").equals("channel") ? channelVector(r) : vector(r, r.p("vectorId", r.p("ref", ""))); break;
            case "more": out = vector(r, r.p("ref", "")); break;
            case "getUserGeolocation": out = obj("geolocation", geolocation(r)); break;
            case "getChannel": out = channel(r); break;
            case "getRelatedVideos": out = related(r); break;
            case "updateUserVideoProgress": out = updateProgress(r); break;
            case "syncUserVideoProgresses": out = syncProgress(r); break;
            case "searchVideo": out = search(r); break;
            case "getSearchSuggestion": {
                JsonArray s = new JsonArray();
                for (String t : matchingTitles(r.p("q", ""), 5)) s.add(obj("text", t, "type", "query"));
                out = obj("q", r.p("q", ""), "suggestItems", s);
                break;
            }
            case "launchSync": out = launchSync(r); break;
            case "updateUserLibrary": out = updateLibrary(r, user(r)); break;
            case "updateUserMetadata": out = updateMetadata(r, user(r)); break;
            case "getClientSettings": out = clientSettings(r); break;
            case "getExternalLinkHosts": out = obj("items", seed.get("externalLinkHosts").deepCopy()); break;
            case "getInvitationInfo": out = invitationInfo(user(r)); break;
            case "shortenUrl": out = shorten(r); break;
            case "getPushMessages": out = obj("messages", pushMessages(user(r))); break;
            case "updateUserPushSettings": out = pushSettings(r); break;
            case "registerEmsContact": out = registerEms(r); break;
            case "getCommentThread": out = thread(r, target(r), "", r.p("cursor")); break;
            case "getCommentReplies": out = thread(r, target(r), r.p("replyTo", ""), r.p("cursor")); break;
            case "getTweet": out = tweet(r); break;
            case "getCommentLikes": out = likers(r); break;
            case "postComment": case "postCommentReply": return post(r, f);
            case "likeComment": out = vote(r, "likes", "dislikes"); break;
            case "dislikeComment": out = vote(r, "dislikes", "likes"); break;
            case "reportComment": out = report(r); break;
            case "getForum": out = forum(r); break;
            case "getTargetUserMessages": out = userMessages(r); break;
            case "uploadImage": {
                byte[] img = r.files.get("image");
                if (img == null || img.length == 0) return Resp.error(400, "image part required");
                out = obj("url", srv.storeUpload(img, r.fileTypes.getOrDefault("image", "image/jpeg")));
                break;
            }
            case "getPointsInfo": out = pointsInfo(user(r)); break;
            case "getPointsHistory": out = pointsHistory(r, user(r)); break;
            case "rewardPoints": out = reward(r, user(r), r.p("action", "")); break;
            case "consumePoints": out = consume(r, user(r)); break;
            case "inviteFriend": out = invite(r, user(r)); break;
            case "getCampaignInfo": out = campaignInfo(r, user(r)); break;
            default: return Resp.error(404, "unknown function: " + f);
        }
        return Resp.json(200, obj(f, out));
    }

    // ---- users ----

    static String key(Req r) {
        String acc = r.p("accountId", "");
        return acc.isEmpty() ? r.p("uuid", "") : "acc:" + acc;
    }

    JsonObject user(Req r) {
        String k = key(r);
        JsonObject u = users.get(k);
        if (u == null) {
            u = obj("uuid", r.p("uuid", ""), "accountId", r.p("accountId", ""), "created", now());
            String code;
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) sb.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
                code = sb.toString();
            } while (invitationCodes.containsKey(code));
            u.addProperty("invitationCode", code);
            invitationCodes.put(code, k);
            users.put(k, u);
        }
        return u;
    }

    String nickname(String uuid) {
        String tail = uuid.replaceAll("[^A-Za-z0-9]", "");
        return nicknames.getOrDefault(uuid, "Guest" + tail.substring(Math.max(0, tail.length() - 4)));
    }

    // ---- lists ----

    /** An item as listed: no episodes/programs; a collection shows its first items nested. */
    JsonObject itemView(String id, int depth) {
        JsonObject it = items.get(id);
        if (it != null) {
            JsonObject v = it.deepCopy();
            v.remove("episodes");
            v.remove("programs");
            return v;
        }
        JsonObject c = collections.get(id);
        if (c == null) return null;
        JsonObject v = obj("_id", id, "type", str(c, "type"), "ref", id, "vectorId", id,
                "appearance", obj("title", str(c, "title"), "mainTitle", str(c, "title")), "extra", obj("created", newest(c)));
        // an interest category lists as a section headed by its category (the onboarding interests page)
        if (str(c, "type").equals("interestCategory")) v.add("category", obj("_id", id, "type", "category", "title", str(c, "title")));
        if (depth > 0) {
            JsonArray sub = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("items")) {
                JsonObject s = itemView(e.getAsString(), depth - 1);
                if (s != null && sub.size() < 10) sub.add(s);
            }
            v.add("items", sub);
        }
        return v;
    }

    long newest(JsonObject c) {
        long n = 0;
        for (JsonElement e : c.getAsJsonArray("items")) {
            JsonObject it = items.get(e.getAsString());
            if (it != null) n = Math.max(n, num(it.getAsJsonObject("extra"), "created", 0));
        }
        return n;
    }

    /** One page of a list: skip/limit, pageToken/cursor (an offset) or pageIndex. */
    static JsonObject page(String id, List<JsonObject> all, Req r) {
        int limit = r.i("limit", 30);
        if (limit <= 0) limit = 30;
        int skip = r.i("skip", r.i("pageToken", r.i("cursor", r.i("pageIndex", 0) * limit)));
        skip = Math.max(0, Math.min(skip, all.size()));
        int end = Math.min(all.size(), skip + limit);
        String next = end < all.size() ? String.valueOf(end) : "";
        return obj("_id", id, "vectorId", id, "nextPageToken", next, "nextCursor", next,
                "floatingButtons", new JsonArray(), "items", all.subList(skip, end));
    }

    JsonObject vector(Req r, String id) {
        // an id may arrive wrapped as {"vectorId":"x"}
        if (id.startsWith("{")) id = str(JsonParser.parseString(id).getAsJsonObject(), "vectorId");
        JsonObject c = collections.get(id);
        List<JsonObject> list = new ArrayList<>();
        if (c != null) {
            for (JsonElement e : c.getAsJsonArray("items")) {
                JsonObject v = itemView(e.getAsString(), 1);
                if (v != null) list.add(v);
            }
        }
        JsonObject out = page(id, list, r);
        if (c != null) out.addProperty("title", str(c, "title"));
        return out;
    }

    JsonObject channelVector(Req r) {
        JsonObject ch = items.get(r.p("ref", r.p("vectorId", "")));
        List<JsonObject> list = new ArrayList<>();
        if (ch != null && ch.has("episodes")) for (JsonElement e : ch.getAsJsonArray("episodes")) list.add(e.getAsJsonObject());
        return page(r.p("vectorId", r.p("ref", "")), list, r);
    }

    JsonObject geolocation(Req r) {
        JsonObject u = user(r);
        String pref = str(child(u, "metadata"), "userPrefectureCode");
        if (pref.isEmpty()) {
            JsonObject byTz = seed.getAsJsonObject("geolocation");
            pref = byTz.has(r.p("timezone", "")) ? byTz.get(r.p("timezone", "")).getAsString() : "JP-13";
        }
        if (!pref.startsWith("JP-")) pref = "JP-" + pref;
        return obj("jpPrefectureCode", pref, "country_code", "JP", "region_code", pref.substring(3));
    }

    // ---- player ----

    JsonObject channel(Req r) {
        String id = r.p("channelId", r.p("ref", ""));
        JsonObject ch = items.get(id);
        if (ch == null || !ch.has("episodes")) return obj("_id", id, "invalid", true, "items", new JsonArray());
        JsonObject c = ch.deepCopy();
        JsonArray eps = c.getAsJsonArray("episodes");
        c.remove("episodes");
        c.add("items", eps);
        c.add("videos", eps.deepCopy());
        // the episodes as the info page lists them: each item with its own appearance
        c.add("appearanceEpisodes", eps.deepCopy());
        c.add("_meta", obj("recommend", str(ch, "vectorId")));
        boolean fav = false;
        for (JsonElement e : list(user(r), "favorites")) fav |= id.equals(str(e.getAsJsonObject(), "_id")) || id.equals(str(e.getAsJsonObject(), "ref"));
        c.addProperty("isFavorite", fav);
        c.addProperty("shouldShowUpdateReminder", !fav && !str(ch.getAsJsonObject("extra"), "estimatedUpdate").isEmpty());
        c.add("columnCounts", obj("episodes", eps.size(), "programs", c.getAsJsonArray("programs").size()));
        // a programme list only for a channel that has programmes (the app lists programs over episodes)
        if (c.getAsJsonArray("programs").size() == 0) c.remove("programs");
        JsonObject progress = child(child(user(r), "videoProgresses"), str(ch, "_id"));
        if (progress.size() > 0) c.add("progress", progress.deepCopy());
        return c;
    }

    /** Episodes of other channels in the same vector first, then the rest. */
    JsonObject related(Req r) {
        JsonObject src = items.get(r.p("ref", r.p("source", "")));
        String vec = src == null ? "" : str(src, "vectorId");
        String chId = src == null ? "" : str(src, "channelId").isEmpty() ? str(src, "_id") : str(src, "channelId");
        List<JsonObject> same = new ArrayList<>(), other = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("items")) {
            JsonObject ch = e.getAsJsonObject();
            if (str(ch, "_id").equals(chId)) continue;
            for (JsonElement ep : ch.getAsJsonArray("episodes")) {
                JsonObject v = ep.getAsJsonObject().deepCopy();
                v.addProperty("channelId", str(ch, "_id"));
                (str(ch, "vectorId").equals(vec) ? same : other).add(v);
            }
        }
        same.addAll(other);
        return obj("poolSize", same.size(), "retainItemCount", Math.min(5, same.size()), "expiresIn", 3600, "items", same);
    }

    JsonObject updateProgress(Req r) {
        JsonElement p = r.j("videoProgress");
        if (p == null || !p.isJsonObject()) return obj("success", false);
        JsonObject v = p.getAsJsonObject();
        JsonObject ch = child(child(user(r), "videoProgresses"), str(v, "channelId"));
        JsonObject w = obj("playedTime", num(v, "time", 0), "duration", num(v, "duration", 0));
        child(ch, "watched").add(str(v, "episodeRef"), w);
        ch.add("lastPlayedVideo", obj("lastPlayedId", str(v, "episodeRef"), "lastPlayedTime", num(v, "time", 0), "lastPlayedDuration", num(v, "duration", 0), "updated", now()));
        return obj("success", true);
    }

    /** merge=true joins the sent progress with the stored (the longer played time wins); otherwise the stored copy wins once one exists. */
    JsonObject syncProgress(Req r) {
        JsonObject u = user(r);
        JsonObject stored = child(u, "videoProgresses");
        JsonElement sent = r.j("videoProgresses");
        if (sent != null && sent.isJsonObject() && (r.b("merge") || stored.size() == 0)) {
            for (Map.Entry<String, JsonElement> e : sent.getAsJsonObject().entrySet()) {
                if (!e.getValue().isJsonObject()) continue;
                JsonObject in = e.getValue().getAsJsonObject(), ch = child(stored, e.getKey());
                JsonObject w = child(ch, "watched");
                if (in.has("watched") && in.get("watched").isJsonObject()) {
                    for (Map.Entry<String, JsonElement> ep : in.getAsJsonObject("watched").entrySet()) {
                        if (!w.has(ep.getKey()) || num(w.getAsJsonObject(ep.getKey()), "playedTime", 0) < num(ep.getValue().getAsJsonObject(), "playedTime", 0))
                            w.add(ep.getKey(), ep.getValue().deepCopy());
                    }
                }
                if (!ch.has("lastPlayedVideo") && in.has("lastPlayedVideo")) ch.add("lastPlayedVideo", in.get("lastPlayedVideo").deepCopy());
            }
        }
        return obj("videoProgresses", stored.deepCopy());
    }

    // ---- search ----

    List<JsonObject> searchIndex() {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("items")) {
            all.add(itemView(str(e.getAsJsonObject(), "_id"), 0));
            for (JsonElement ep : e.getAsJsonObject().getAsJsonArray("episodes")) {
                JsonObject v = ep.getAsJsonObject().deepCopy();
                v.addProperty("channelId", str(e.getAsJsonObject(), "_id"));
                all.add(v);
            }
        }
        return all;
    }

    static String title(JsonObject it) {
        return str(it.getAsJsonObject("appearance"), "title");
    }

    List<String> matchingTitles(String q, int max) {
        List<String> out = new ArrayList<>();
        String ql = q.trim().toLowerCase(Locale.ROOT);
        if (ql.isEmpty()) return out;
        for (JsonObject it : searchIndex()) {
            String t = title(it);
            if (t.toLowerCase(Locale.ROOT).contains(ql) && !out.contains(t) && out.size() < max) out.add(t);
        }
        return out;
    }

    JsonObject search(Req r) {
        String q = r.p("q", "").trim().toLowerCase(Locale.ROOT);
        String cat = r.p("category", "");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject it : searchIndex()) {
            String text = (title(it) + " " + str(it.getAsJsonObject("appearance"), "subTitle")).toLowerCase(Locale.ROOT);
            if (q.isEmpty() || !text.contains(q)) continue;
            if (!cat.isEmpty() && !Arrays.asList(cat.split(",")).contains(str(it, "vectorId")) && !str(it, "type").equals("video")) continue;
            it.addProperty("vectorId", "freetv_app_search");
            hits.add(it);
        }
        return page("freetv_app_search", hits, r);
    }

    // ---- library ----

    /** Library entries as stored, each filled out from the catalogue when its _id/ref is known. */
    JsonArray expand(JsonArray entries) {
        JsonArray out = new JsonArray();
        for (JsonElement e : entries) {
            if (!e.isJsonObject()) continue;
            JsonObject sent = e.getAsJsonObject();
            JsonObject base = itemView(str(sent, "_id"), 0);
            if (base == null) base = itemView(str(sent, "ref"), 0);
            if (base == null) {
                out.add(sent.deepCopy());
                continue;
            }
            for (Map.Entry<String, JsonElement> f : sent.entrySet()) {
                if (!(f.getValue().isJsonPrimitive() && f.getValue().getAsString().isEmpty())) base.add(f.getKey(), f.getValue().deepCopy());
            }
            // the app keeps an entry by its card under "content"
            base.add("content", base.deepCopy());
            out.add(base);
        }
        return out;
    }

    static String entryKey(JsonObject o) {
        String id = str(o, "_id");
        return id.isEmpty() ? str(o, "ref") : id;
    }

    /** merge: union of stored and sent (sent wins per key); otherwise the stored list wins once one exists. */
    void keepList(JsonObject u, String k, JsonElement sent, boolean merge) {
        if (sent == null || !sent.isJsonArray()) return;
        if (!merge && u.has(k)) return;
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonElement e : sent.getAsJsonArray()) if (e.isJsonObject()) byKey.put(entryKey(e.getAsJsonObject()), e.getAsJsonObject().deepCopy());
        if (merge && u.has(k)) for (JsonElement e : u.getAsJsonArray(k)) byKey.putIfAbsent(entryKey(e.getAsJsonObject()), e.getAsJsonObject());
        u.add(k, arr(byKey.values()));
    }

    JsonObject launchSync(Req r) {
        JsonObject u = user(r);
        boolean merge = r.b("merge");
        for (String k : new String[]{"favorites", "recentPlays", "liveReminders", "interests"}) keepList(u, k, r.j(k), merge);
        updateMetadata(r, u);
        u.addProperty("lastSync", now());
        return obj("favorites", expand(list(u, "favorites")), "recentPlays", expand(list(u, "recentPlays")),
                "liveReminders", expand(list(u, "liveReminders")), "interests", list(u, "interests").deepCopy(),
                "geolocation", geolocation(r));
    }

    JsonObject updateLibrary(Req r, JsonObject u) {
        int n = 0;
        for (String k : new String[]{"favorites", "recentPlays", "liveReminders", "interests"}) {
            JsonElement v = r.j(k);
            if (v != null && v.isJsonArray()) {
                u.add(k, v.deepCopy());
                n++;
            }
        }
        return obj("success", true, "updated", n);
    }

    JsonObject updateMetadata(Req r, JsonObject u) {
        JsonObject m = child(u, "metadata");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!Arrays.asList("favorites", "recentPlays", "liveReminders", "interests").contains(e.getKey())) m.addProperty(e.getKey(), e.getValue());
        }
        if (!str(m, "userNickname").isEmpty()) nicknames.put(r.p("uuid", ""), str(m, "userNickname"));
        return obj("success", true);
    }

    // ---- settings and push ----

    JsonObject clientSettings(Req r) {
        JsonObject s = seed.getAsJsonObject("clientSettings").deepCopy();
        child(s, "tabSettings").add("tabPages", seed.get("tabPages").deepCopy());
        JsonObject u = user(r);
        if (u.has("pushSettings") && !s.has("pushSettings")) s.add("pushSettings", u.get("pushSettings").deepCopy());
        s.addProperty("timestamp", now());
        return s;
    }

    JsonObject invitationInfo(JsonObject u) {
        return obj("code", str(u, "invitationCode"), "inviter", str(u, "inviter"), "inviteeCount", list(u, "invitees").size());
    }

    JsonObject shorten(Req r) {
        String url = r.p("url", "");
        if (url.isEmpty()) return obj("success", false);
        String id = null;
        for (Map.Entry<String, String> e : srv.shortLinks.entrySet()) if (e.getValue().equals(url)) id = e.getKey();
        if (id == null) {
            id = srv.newId("");
            srv.shortLinks.put(id, url);
        }
        return obj("shortUrl", srv.baseUrl() + "/s/" + id, "url", url);
    }

    /** Stored push messages newest first, skipping channels whose push group the user turned off. */
    JsonArray pushMessages(JsonObject u) {
        JsonObject groups = u.has("pushSettings") ? child(u.getAsJsonObject("pushSettings"), "pushRefGroups") : new JsonObject();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("pushMessages")) {
            JsonObject m = e.getAsJsonObject();
            JsonElement g = groups.get(str(m, "ref"));
            if (g != null && g.isJsonPrimitive() && !g.getAsBoolean()) continue;
            JsonObject ch = items.get(str(m, "ref"));
            list.add(obj("_id", str(m, "pushInfoId"), "pushId", str(m, "pushInfoId"), "title", str(m, "title"), "thumbnail", str(m, "thumbnail"),
                    "created", num(m, "created", 0), "play", obj("video", str(m, "video"), "channel", str(m, "ref"), "ref", str(m, "ref")),
                    "appearance", obj("title", str(m, "title"), "body", ch == null ? "" : title(ch), "image", str(m, "thumbnail"))));
        }
        list.sort((a, b) -> Long.compare(num(b, "created", 0), num(a, "created", 0)));
        return arr(list);
    }

    JsonArray pushHistory(int limit) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("pushMessages")) {
            JsonObject m = e.getAsJsonObject();
            list.add(obj("title", str(m, "title"), "pushInfoId", str(m, "pushInfoId"), "thumbnail", str(m, "thumbnail"),
                    "created", num(m, "created", 0), "url", srv.baseUrl() + "/s/" + pushLink(m)));
        }
        list.sort((a, b) -> Long.compare(num(b, "created", 0), num(a, "created", 0)));
        return arr(list.subList(0, Math.min(Math.max(limit, 0), list.size())));
    }

    /** A short link to the pushed video's channel page. */
    String pushLink(JsonObject m) {
        String url = "mbfreetv://channel?ref=" + str(m, "ref") + "&video=" + str(m, "video");
        for (Map.Entry<String, String> e : srv.shortLinks.entrySet()) if (e.getValue().equals(url)) return e.getKey();
        String id = srv.newId("p");
        srv.shortLinks.put(id, url);
        return id;
    }

    JsonObject pushSettings(Req r) {
        JsonObject ps = child(user(r), "pushSettings");
        ps.addProperty("enabled", r.b("enabled"));
        for (String k : new String[]{"pushRefGroups", "breakingNewsTopics"}) {
            JsonElement v = r.j(k);
            if (v != null && v.isJsonObject()) {
                JsonObject into = child(ps, k);
                for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return obj("pushSettings", ps.deepCopy());
    }

    JsonObject registerEms(Req r) {
        String email = r.p("userEmail", "");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return obj("success", false, "message", "invalidEmail");
        JsonObject u = user(r);
        u.addProperty("email", email);
        if (!r.p("userNickname", "").isEmpty()) nicknames.put(r.p("uuid", ""), r.p("userNickname", ""));
        emsContacts.add(obj("uuid", r.p("uuid", ""), "email", email, "nickname", r.p("userNickname", ""), "at", now()));
        return obj("success", true);
    }

    // ---- comments and posts ----

    /** type channel|video|forum and the matching id. */
    static String target(Req r) {
        String type = r.p("type", "channel");
        String id = type.equals("video") ? r.p("video", "") : type.equals("forum") ? r.p("forum", "") : r.p("channel", "");
        return type + ":" + id;
    }

    JsonObject message(String id) {
        for (JsonObject m : messages) if (str(m, "_id").equals(id)) return m;
        return null;
    }

    boolean visible(JsonObject m, String uuid) {
        JsonArray reports = list(m, "reports");
        for (JsonElement e : reports) if (str(e.getAsJsonObject(), "uuid").equals(uuid)) return false;
        return reports.size() < seed.getAsJsonObject("commentRules").get("reportHideThreshold").getAsInt() || str(m, "uuid").equals(uuid);
    }

    List<JsonObject> replies(JsonObject root, String uuid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) if (str(m, "replyTo").equals(str(root, "_id")) && visible(m, uuid)) out.add(m);
        return out;
    }

    JsonObject view(JsonObject m, String uuid) {
        JsonObject v = obj("_id", str(m, "_id"), "uuid", str(m, "uuid"), "content", str(m, "content"), "image", str(m, "image"),
                "created", num(m, "created", 0), "type", str(m, "type"), "channel", str(m, "channel"), "video", str(m, "video"),
                "forum", str(m, "forum"), "replyTo", str(m, "replyTo"), "atUuid", str(m, "atUuid"),
                "likeCount", list(m, "likes").size(), "dislikeCount", list(m, "dislikes").size(), "replyCount", replies(m, uuid).size());
        return v;
    }

    /** Newest first; a cursor is the _id of the first message to show (nextCursor names the next page's first). */
    JsonObject thread(Req r, String target, String replyTo, String cursor) {
        String uuid = r.p("uuid", "");
        long from = Long.MAX_VALUE;
        if (cursor != null && !cursor.isEmpty()) from = message(cursor) == null ? -1 : num(message(cursor), "seq", -1);
        int size = r.i("limit", seed.getAsJsonObject("commentRules").get("pageSize").getAsInt());
        List<JsonObject> page = new ArrayList<>();
        String next = "";
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            if (!str(m, "target").equals(target) && !(replyTo.length() > 0 && str(m, "replyTo").equals(replyTo))) continue;
            if (!str(m, "replyTo").equals(replyTo) || num(m, "seq", 0) > from || !visible(m, uuid)) continue;
            if (page.size() == size) {
                next = str(m, "_id");
                break;
            }
            page.add(m);
        }
        Set<String> people = new LinkedHashSet<>();
        JsonArray out = new JsonArray(), likes = new JsonArray(), dislikes = new JsonArray();
        List<JsonObject> shown = new ArrayList<>(page);
        for (JsonObject m : page) {
            JsonObject v = view(m, uuid);
            if (r.b("appendNextTierReply")) {
                JsonArray rs = new JsonArray();
                for (JsonObject rep : replies(m, uuid)) {
                    rs.add(view(rep, uuid));
                    shown.add(rep);
                }
                v.add("replies", rs);
            }
            out.add(v);
        }
        for (JsonObject m : shown) {
            people.add(str(m, "uuid"));
            if (!str(m, "atUuid").isEmpty()) people.add(str(m, "atUuid"));
            if (contains(list(m, "likes"), uuid)) likes.add(str(m, "_id"));
            if (contains(list(m, "dislikes"), uuid)) dislikes.add(str(m, "_id"));
        }
        JsonObject users = new JsonObject();
        for (String p : people) users.add(p, obj("nickname", nickname(p)));
        return obj("messages", out, "users", users, "likes", likes, "dislikes", dislikes, "nextCursor", next);
    }

    static boolean contains(JsonArray a, String s) {
        for (JsonElement e : a) if (e.getAsString().equals(s)) return true;
        return false;
    }

    Resp post(Req r, String f) {
        String uuid = r.p("uuid", "");
        JsonObject rules = seed.getAsJsonObject("commentRules");
        long nowMs = System.currentTimeMillis();
        Deque<Long> times = postTimes.computeIfAbsent(uuid, k -> new ArrayDeque<>());
        while (!times.isEmpty() && nowMs - times.peekFirst() > rules.get("rateLimitSeconds").getAsLong() * 1000L) times.pollFirst();
        if (times.size() >= rules.get("rateLimitCount").getAsInt()) return Resp.error(429, "Too many comments, please wait a moment");
        String content = r.p("content", "").trim();
        String image = r.p("image", "");
        int limit = seed.getAsJsonObject("clientSettings").getAsJsonObject("commentSettings").get("textLimit").getAsInt();
        if (content.isEmpty() && image.isEmpty()) return Resp.error(400, "empty comment");
        if (content.codePointCount(0, content.length()) > limit) return Resp.error(400, "comment longer than " + limit);
        String replyTo = f.equals("postCommentReply") ? r.p("replyTo", "") : "";
        JsonObject parent = replyTo.isEmpty() ? null : message(replyTo);
        if (!replyTo.isEmpty() && parent == null) return Resp.error(404, "no such comment");
        times.addLast(nowMs);
        String target = parent != null ? str(parent, "target") : target(r);
        JsonObject m = obj("_id", srv.newId("m"), "seq", ++seq, "target", target, "type", target.substring(0, target.indexOf(':')),
                "channel", parent != null ? str(parent, "channel") : r.p("channel", ""), "video", parent != null ? str(parent, "video") : r.p("video", ""),
                "forum", parent != null ? str(parent, "forum") : r.p("forum", ""), "uuid", uuid, "content", content, "image", image,
                "created", now(), "replyTo", replyTo, "atUuid", r.p("atUuid", ""));
        boolean banned = false;
        for (JsonElement w : rules.getAsJsonArray("bannedWords")) banned |= content.toLowerCase(Locale.ROOT).contains(w.getAsString());
        // a banned comment is kept from everyone else: the app stores its own copy (saveToLocal)
        if (!banned) messages.add(m);
        JsonObject out = thread(r, target, replyTo, null);
        out.add("newMessage", view(m, uuid));
        out.addProperty("saveToLocal", banned);
        return Resp.json(200, obj(f, out));
    }

    JsonObject tweet(Req r) {
        JsonObject m = message(r.p("messageId", ""));
        if (m == null) return obj("success", false);
        while (!str(m, "replyTo").isEmpty() && message(str(m, "replyTo")) != null) m = message(str(m, "replyTo"));
        String uuid = r.p("uuid", "");
        JsonObject v = tweetCard(m, uuid);
        JsonArray rs = new JsonArray();
        JsonObject users = obj(str(m, "uuid"), obj("nickname", nickname(str(m, "uuid"))));
        for (JsonObject rep : replies(m, uuid)) {
            rs.add(view(rep, uuid));
            users.add(str(rep, "uuid"), obj("nickname", nickname(str(rep, "uuid"))));
        }
        v.add("replies", rs);
        v.add("users", users);
        v.addProperty("like", contains(list(m, "likes"), uuid) ? 1 : contains(list(m, "dislikes"), uuid) ? -1 : 0);
        return v;
    }

    JsonObject likers(Req r) {
        JsonObject m = message(r.p("messageId", ""));
        JsonArray out = new JsonArray();
        if (m != null) for (JsonElement e : list(m, "likes")) out.add(obj("uuid", e.getAsString(), "nickname", nickname(e.getAsString())));
        return obj("items", out);
    }

    JsonObject vote(Req r, String k, String opposite) {
        JsonObject m = message(r.p("messageId", ""));
        if (m == null) return obj("success", false);
        JsonPrimitive uuid = new JsonPrimitive(r.p("uuid", ""));
        list(m, k).remove(uuid);
        if (!r.b("cancel")) {
            list(m, opposite).remove(uuid);
            list(m, k).add(uuid);
        }
        return obj("success", true, "likeCount", list(m, "likes").size(), "dislikeCount", list(m, "dislikes").size());
    }

    JsonObject report(Req r) {
        JsonObject m = message(r.p("messageId", ""));
        if (m == null) return obj("success", false);
        String uuid = r.p("uuid", "");
        JsonArray reports = list(m, "reports");
        for (JsonElement e : reports) if (str(e.getAsJsonObject(), "uuid").equals(uuid)) return obj("success", true);
        reports.add(obj("uuid", uuid, "reason", r.p("reason", ""), "at", now()));
        return obj("success", true);
    }

    /** A post as a tweet card. */
    JsonObject tweetCard(JsonObject m, String uuid) {
        JsonObject v = view(m, uuid);
        return obj("_id", str(m, "_id"), "type", "tweet", "tweetLevel", str(m, "replyTo").isEmpty() ? 1 : 3,
                "appearance", obj("header", nickname(str(m, "uuid")), "content", str(m, "content")),
                "attachment", obj("image", str(m, "image")),
                "extra", obj("created", num(m, "created", 0), "messageId", str(m, "_id"), "replyTo", str(m, "replyTo"),
                        "user", obj("uuid", str(m, "uuid"), "nickname", nickname(str(m, "uuid"))),
                        "commentThread", obj("type", str(m, "type"), "channel", str(m, "channel"), "video", str(m, "video"), "forum", str(m, "forum"))),
                "like", contains(list(m, "likes"), uuid) ? 1 : contains(list(m, "dislikes"), uuid) ? -1 : 0,
                "likeCount", v.get("likeCount"), "dislikeCount", v.get("dislikeCount"), "replyCount", v.get("replyCount"));
    }

    JsonObject forum(Req r) {
        String forum = r.p("forum", "freetv_app_forum");
        JsonObject t = thread(r, "forum:" + forum, "", r.p("cursor"));
        JsonArray cards = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("messages")) cards.add(tweetCard(message(str(e.getAsJsonObject(), "_id")), r.p("uuid", "")));
        return obj("_id", forum, "vectorId", forum, "items", cards, "nextCursor", t.get("nextCursor"), "users", t.get("users"));
    }

    JsonObject userMessages(Req r) {
        String sender = r.p("sender", "");
        String uuid = r.p("uuid", "");
        List<JsonObject> all = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            if (str(m, "uuid").equals(sender) && visible(m, uuid)) all.add(tweetCard(m, uuid));
        }
        JsonObject p = page(sender, all, r);
        int liked = 0;
        for (JsonObject m : messages) if (str(m, "uuid").equals(sender)) liked += list(m, "likes").size();
        p.add("user", obj("uuid", sender, "nickname", nickname(sender), "commentCount", all.size(), "likedCount", liked));
        return p;
    }

    // ---- points and campaigns ----

    JsonObject balances(JsonObject u) {
        return child(u, "balances");
    }

    long balance(JsonObject u, String currency) {
        return num(balances(u), currency, 0);
    }

    /** Adds amount (negative to spend) and writes the ledger line. */
    JsonObject credit(JsonObject u, String currency, long amount, String type, String title) {
        long b = balance(u, currency) + amount;
        balances(u).addProperty(currency, b);
        JsonObject line = obj("at", now(), "currency", currency);
        line.add("reward", obj("type", type, "title", title, "amount", amount, "currency", currency));
        list(u, "ledger").add(line);
        return obj("currency", currency, "balance", b, "amount", amount);
    }

    JsonObject pointsInfo(JsonObject u) {
        JsonObject exp = new JsonObject();
        for (JsonElement e : list(u, "ledger")) {
            JsonObject l = e.getAsJsonObject();
            if (l.has("expenditure")) list(exp, str(l.getAsJsonObject("expenditure"), "type")).add(l.get("expenditure").deepCopy());
        }
        return obj("points", balance(u, "points"), "balance", balances(u).deepCopy(), "expenditures", exp);
    }

    JsonObject pointsHistory(Req r, JsonObject u) {
        String currency = r.p("currency", "");
        List<JsonObject> out = new ArrayList<>();
        JsonArray ledger = list(u, "ledger");
        for (int i = ledger.size() - 1; i >= 0; i--) {
            JsonObject l = ledger.get(i).getAsJsonObject();
            if (currency.isEmpty() || str(l, "currency").equals(currency)) out.add(l.deepCopy());
        }
        return page(currency, out, r);
    }

    static long day(Req r) {
        return Math.floorDiv(now() + r.i("timeZoneOffset", 9) * 3600L, 86400L);
    }

    /** Rules in seed points.rewardRules: per day (a streak of onDay 1..n), per count (n a day) or once. */
    JsonObject reward(Req r, JsonObject u, String action) {
        JsonObject rules = seed.getAsJsonObject("points").getAsJsonObject("rewardRules");
        JsonObject result = obj("success", false, "onDay", 0, "message", "", "isFeatured", false, "dailyWatchCount", 0);
        JsonObject out = obj("result", result, "rewards", new JsonArray());
        if (!rules.has(action)) {
            result.addProperty("message", "This reward is not available.");
            return out;
        }
        JsonObject rule = rules.getAsJsonObject(action);
        JsonArray amounts = rule.getAsJsonArray("amounts");
        JsonObject state = child(child(u, "rewardState"), action);
        long today = day(r), last = num(state, "day", Long.MIN_VALUE);
        int index;
        switch (str(rule, "per")) {
            case "day": {
                if (last == today) {
                    result.addProperty("onDay", num(state, "onDay", 1));
                    result.addProperty("message", "You already got today's reward. Come back tomorrow.");
                    return out;
                }
                int onDay = last == today - 1 ? (int) (num(state, "onDay", 0) % amounts.size()) + 1 : 1;
                state.addProperty("onDay", onDay);
                result.addProperty("onDay", onDay);
                index = onDay - 1;
                break;
            }
            case "count": {
                int count = last == today ? (int) num(state, "count", 0) : 0;
                if (count >= amounts.size()) {
                    result.addProperty("dailyWatchCount", count);
                    result.addProperty("message", "You reached today's limit for this reward.");
                    return out;
                }
                state.addProperty("count", ++count);
                result.addProperty("dailyWatchCount", count);
                result.addProperty("isFeatured", count == amounts.size());
                index = count - 1;
                break;
            }
            default:
                if (state.has("day")) {
                    result.addProperty("message", "You already got this reward.");
                    return out;
                }
                index = 0;
        }
        state.addProperty("day", today);
        long amount = amounts.get(index).getAsLong();
        out.getAsJsonArray("rewards").add(credit(u, str(rule, "currency"), amount, action, str(rule, "title")));
        result.addProperty("success", true);
        result.addProperty("message", "Reward received.");
        return out;
    }

    /** Spends on a redeem option: the campaign whose redeemTypes hold the type, the option by name. */
    JsonObject consume(Req r, JsonObject u) {
        String type = r.p("type", ""), name = r.p("name", "");
        JsonObject result = obj("success", false, "type", "ItemNotFound");
        JsonObject camp = null, option = null;
        for (Map.Entry<String, JsonElement> c : seed.getAsJsonObject("campaigns").entrySet()) {
            if (!contains(c.getValue().getAsJsonObject().getAsJsonArray("redeemTypes"), type)) continue;
            for (JsonElement o : c.getValue().getAsJsonObject().getAsJsonObject("redeem").getAsJsonArray("options")) {
                if (str(o.getAsJsonObject(), "name").equals(name)) {
                    camp = c.getValue().getAsJsonObject();
                    option = o.getAsJsonObject();
                }
            }
        }
        if (camp == null) return obj("result", result);
        String currency = str(camp, "currency");
        long cost = num(option, "cost", 0), have = balance(u, currency);
        for (JsonElement e : list(u, "ledger")) {
            JsonObject x = e.getAsJsonObject().getAsJsonObject("expenditure");
            if (x != null && camp.has("ownOnce") && str(x, "type").equals(type) && str(x, "name").equals(name))
                return obj("result", obj("success", true, "type", "AlreadyOwned", "currency", currency, "balance", have));
        }
        String fail = camp.has("needsRecipient") && r.p("recipient", "").trim().isEmpty() ? "RecipientNameEmpty" : have < cost ? "PointNotEnough" : null;
        if (fail != null) {
            return obj("result", obj("success", false, "type", fail, "currency", currency, "balance", have, "title", fail.equals("PointNotEnough") ? "Not enough points" : "",
                    "message", fail.equals("PointNotEnough") ? "You need " + cost + " points; you have " + have + "." : "Enter the recipient's name."));
        }
        balances(u).addProperty(currency, have - cost);
        JsonObject line = obj("at", now(), "currency", currency);
        line.add("expenditure", obj("type", type, "name", name, "title", str(option, "title"), "cost", cost, "currency", currency,
                "state", camp.has("needsRecipient") ? "submitted" : "done", "recipient", r.p("recipient", "")));
        list(u, "ledger").add(line);
        return obj("result", obj("success", true, "type", str(camp, "successType"), "currency", currency, "balance", have - cost, "cost", cost));
    }

    static final Map<String, String> REFUSALS = Map.of(
            "UnknownAction", "This invitation is not available.",
            "InvalidCode", "This invitation code does not exist.",
            "SelfInvitation", "You can't use your own invitation code.",
            "AlreadyInvited", "You have already used an invitation code.",
            "InviterLimitReached", "Your friend has already invited the most friends allowed.");

    JsonObject invite(Req r, JsonObject u) {
        String action = r.p("action", "gcc2025Referral");
        String code = r.p("invitationCode", "").trim().toUpperCase(Locale.ROOT);
        JsonObject invitation = obj("success", false, "type", "", "message", "");
        JsonObject rewardOut = obj("success", false, "rewards", new JsonArray());
        JsonObject out = obj("invitation", invitation, "reward", rewardOut);
        JsonObject rule = seed.getAsJsonObject("points").getAsJsonObject("referrals").getAsJsonObject(action);
        String inviterKey = invitationCodes.get(code);
        String fail = rule == null ? "UnknownAction" : inviterKey == null ? "InvalidCode" : inviterKey.equals(key(r)) ? "SelfInvitation"
                : child(u, "inviters").has(action) ? "AlreadyInvited"
                : invitees(users.get(inviterKey), action) >= num(rule, "referralMaxLimit", 10) ? "InviterLimitReached" : null;
        if (fail != null) {
            invitation.addProperty("type", fail);
            invitation.addProperty("message", REFUSALS.get(fail));
            return out;
        }
        JsonObject inviter = users.get(inviterKey);
        child(u, "inviters").addProperty(action, code);
        u.addProperty("inviter", code);
        list(inviter, "invitees").add(obj("uuid", r.p("uuid", ""), "action", action, "at", now()));
        String currency = str(rule, "currency");
        credit(inviter, currency, num(rule, "inviterReward", 0), action + ":invitee", "Friend joined");
        rewardOut.getAsJsonArray("rewards").add(credit(u, currency, num(rule, "inviteeReward", 0), action + ":inviter", "Invitation accepted"));
        rewardOut.addProperty("success", true);
        invitation.addProperty("success", true);
        invitation.addProperty("type", "InvitationSuccess");
        invitation.addProperty("message", "You and your friend both got a reward.");
        return out;
    }

    int invitees(JsonObject u, String action) {
        int n = 0;
        for (JsonElement e : list(u, "invitees")) if (str(e.getAsJsonObject(), "action").equals(action)) n++;
        return n;
    }

    /** Whether the user has spent on a redeem option of this type. */
    boolean spent(JsonObject u, String type) {
        for (JsonElement e : list(u, "ledger")) {
            JsonObject x = e.getAsJsonObject().getAsJsonObject("expenditure");
            if (x != null && str(x, "type").equals(type)) return true;
        }
        return false;
    }

    JsonObject campaignInfo(Req r, JsonObject u) {
        String name = r.p("campaign", "gcc2025");
        JsonObject rules = seed.getAsJsonObject("points").getAsJsonObject("rewardRules");
        JsonObject camps = seed.getAsJsonObject("campaigns");
        if (name.equals("fboxJp2042")) {
            JsonObject camp = camps.getAsJsonObject("fboxJp2042");
            JsonObject ref = seed.getAsJsonObject("points").getAsJsonObject("referrals").getAsJsonObject("fboxJp2042Referral");
            JsonObject fbox = obj("dailyLoginReward", rules.getAsJsonObject("fboxJp2042DailyLogin").get("amounts").deepCopy(),
                    "inviteeReward", num(ref, "inviteeReward", 0), "snackBarMessage", str(camp, "snackBarMessage"));
            // the ticket labels and the texts of the Me block, the coffee dialog and the daily login dialog
            for (String k : new String[]{"inviteFriendReward", "shareReferralButton", "enterReferralButton", "referralCodeDescription", "redeemCoffeeButton", "rewardCoffeeDialog", "dailyLoginDialog"})
                fbox.add(k, camp.get(k).deepCopy());
            // the daily login streak's day, 0 once it has lapsed (as gcc2025's check-in)
            JsonObject login = child(child(u, "rewardState"), "fboxJp2042DailyLogin");
            return obj("campaignInfo", obj("fbox2042", fbox), "onDay", num(login, "day", Long.MIN_VALUE) >= day(r) - 1 ? num(login, "onDay", 0) : 0,
                    "inviteeCount", invitees(u, "fboxJp2042Referral"), "redeemed", spent(u, "fboxJp2042"), "balance", balance(u, "fboxJp2042"),
                    "status", obj("currency", "fboxJp2042", "balance", balance(u, "fboxJp2042"), "invitation", obj("code", str(u, "invitationCode"), "inviter", str(u, "inviter"))));
        }
        JsonObject camp = camps.has(name) ? camps.getAsJsonObject(name).deepCopy() : new JsonObject();
        String currency = camp.has("currency") ? str(camp, "currency") : name;
        JsonObject ref = seed.getAsJsonObject("points").getAsJsonObject("referrals").getAsJsonObject(name + "Referral");
        child(camp, "referral").addProperty("referralMaxLimit", ref == null ? 0 : num(ref, "referralMaxLimit", 0));
        if (rules.has(name + "DailyCheckIn")) child(camp, "dailyCheckIn").add("rewardValue", rules.getAsJsonObject(name + "DailyCheckIn").get("amounts").deepCopy());
        if (rules.has(name + "DailyWatchCount")) child(camp, "dailyWatch").add("rewardValue", rules.getAsJsonObject(name + "DailyWatchCount").get("amounts").deepCopy());
        JsonObject state = child(u, "rewardState");
        long today = day(r);
        JsonObject ci = child(state, name + "DailyCheckIn"), dw = child(state, name + "DailyWatchCount");
        long ciDay = num(ci, "day", Long.MIN_VALUE);
        JsonObject rewards = new JsonObject();
        // a streak lives while the last check-in was today or yesterday
        if (ciDay >= today - 1) rewards.add(name + "DailyCheckIn", obj("onDay", num(ci, "onDay", 0), "expireTimestamp", (ciDay + 2) * 86400L - r.i("timeZoneOffset", 9) * 3600L));
        rewards.add(name + "DailyWatchCount", obj("dailyWatchCount", num(dw, "day", -1) == today ? num(dw, "count", 0) : 0));
        camp.add("status", obj("currency", currency, "balance", balance(u, currency), "rewards", rewards,
                "invitation", obj("code", str(u, "invitationCode"), "inviter", str(u, "inviter"), "inviteeCount", invitees(u, name + "Referral"))));
        for (String k : new String[]{"redeemTypes", "successType", "needsRecipient", "ownOnce"}) camp.remove(k);
        return camp;
    }
}
