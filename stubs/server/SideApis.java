/*
 * The smaller services of the local stand-in server: the email-login API (/auth/...), the gift SDK
 * (/gift/...) and the live-room protocol (POST /live). State lives in this instance only.
 */
package server;

import com.google.gson.*;

import java.util.*;

import static server.Server.*;

final class SideApis {
    final Server srv;
    final Random random = new Random();

    SideApis(Server srv) {
        this.srv = srv;
        for (JsonElement e : srv.seed.getAsJsonArray("gifts")) gifts.put((int) num(e.getAsJsonObject(), "id", 0), e.getAsJsonObject());
        for (JsonElement e : srv.seed.getAsJsonArray("liveUsers")) liveUsers.put(str(e.getAsJsonObject(), "userId"), e.getAsJsonObject().deepCopy());
        for (JsonElement e : srv.seed.getAsJsonArray("liveRooms")) rooms.put(str(e.getAsJsonObject(), "roomId"), e.getAsJsonObject().deepCopy());
    }

    // ---- email login ----
    // requestEmailVerify {code, email} -> a 6-digit pin "mailed" (kept in the mailbox) and
    // {expired, verifyToken, message}; verifyEmail {code, pin, verifyToken} -> {accessToken,
    // refreshToken, expired, message:"success", user{uuid,email}} or 400 with a message;
    // lookUpUser {email, mbId} -> {found}. GET /auth/mailbox?email= lists the mails sent.

    final Map<String, JsonObject> verifications = new HashMap<>(); // verifyToken -> {email, pin, expired, tries}
    final Map<String, JsonObject> accounts = new LinkedHashMap<>(); // email -> {uuid, email}
    final Map<String, List<JsonObject>> mailbox = new HashMap<>();

    Resp auth(Req r, String fn) {
        switch (fn) {
            case "requestEmailVerify": {
                String email = r.p("email", "").trim().toLowerCase(Locale.ROOT);
                if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return Resp.json(400, obj("message", "invalidEmail"));
                String pin = String.format("%06d", random.nextInt(1000000));
                String token = srv.newId("vt");
                long expired = now() + 600;
                verifications.put(token, obj("email", email, "pin", pin, "expired", expired, "tries", 0, "code", r.p("code", "")));
                mailbox.computeIfAbsent(email, k -> new ArrayList<>()).add(obj("to", email, "pin", pin, "at", now(), "subject", "Your sign-in code is " + pin));
                return Resp.json(200, obj("expired", expired, "verifyToken", token, "message", "sent"));
            }
            case "verifyEmail": {
                JsonObject v = verifications.get(r.p("verifyToken", ""));
                if (v == null) return Resp.json(400, obj("message", "invalidToken"));
                if (num(v, "expired", 0) < now()) return Resp.json(400, obj("message", "expired"));
                if (num(v, "tries", 0) >= 5) return Resp.json(429, obj("message", "tooManyTries"));
                v.addProperty("tries", num(v, "tries", 0) + 1);
                if (!str(v, "pin").equals(r.p("pin", "").trim())) return Resp.json(400, obj("message", "wrongPin"));
                verifications.remove(r.p("verifyToken", ""));
                String email = str(v, "email");
                JsonObject acc = accounts.computeIfAbsent(email, k -> obj("uuid", srv.newId("mb"), "email", k, "created", now()));
                acc.addProperty("accessToken", srv.newId("at"));
                return Resp.json(200, obj("accessToken", str(acc, "accessToken"), "refreshToken", srv.newId("rt"),
                        "expired", now() + 30L * 86400L, "message", "success", "user", obj("uuid", str(acc, "uuid"), "email", email)));
            }
            case "lookUpUser": {
                String email = r.p("email", "").trim().toLowerCase(Locale.ROOT), mbId = r.p("mbId", "");
                boolean found = false;
                for (JsonObject a : accounts.values()) found |= str(a, "email").equals(email) || (!mbId.isEmpty() && str(a, "uuid").equals(mbId));
                return Resp.json(200, obj("found", found));
            }
            case "mailbox":
                return Resp.json(200, obj("mails", mailbox.getOrDefault(r.p("email", "").trim().toLowerCase(Locale.ROOT), List.of())));
            default:
                return Resp.error(404, "unknown auth function");
        }
    }

    // ---- gift SDK ----
    // Form POSTs under /gift/; the session is the "gsid" cookie set by login_v4/register_v4.
    // Every reply has result "SUCCESS" or an error code (e.g. "NOT_LOGGED_IN", "NOT_ENOUGH_ENTRIES").

    final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> giftUsers = new LinkedHashMap<>();  // uid -> account
    final Map<String, Integer> sessions = new HashMap<>();             // gsid -> uid
    final List<JsonObject> entries = new ArrayList<>();                // {uid, giftId, num, at}
    int nextUid = 1000;

    Resp gift(Req r, String fn) {
        JsonObject settings = srv.seed.getAsJsonObject("giftSettings");
        if (fn.equals("user/register_v4")) {
            int uid = nextUid++;
            JsonObject u = obj("uid", uid, "username", "u" + uid, "password", Long.toString(Math.abs(random.nextLong()), 36),
                    "nickname", "Guest" + uid, "avatarPicture", "", "hostId", r.p("host_id", ""), "entries", num(settings, "freeEntryLimit", 5),
                    "refilled", now());
            giftUsers.put(uid, u);
            return giftSession(u, giftAccount(u, settings));
        }
        if (fn.equals("user/login_v4")) {
            for (JsonObject u : giftUsers.values()) {
                if (str(u, "username").equals(r.p("username", "")) && str(u, "password").equals(r.p("password", ""))) {
                    return giftSession(u, giftAccount(u, settings));
                }
            }
            return Resp.json(200, obj("result", "LOGIN_FAILED", "message", "wrong username or password"));
        }
        Integer uid = sessions.get(r.cookies.getOrDefault("gsid", ""));
        if (uid == null) return Resp.json(200, obj("result", "NOT_LOGGED_IN", "message", "log in first"));
        JsonObject u = giftUsers.get(uid);
        refill(u, settings);
        switch (fn) {
            case "user/set_basic_information":
                if (!r.p("nickname", "").isEmpty()) u.addProperty("nickname", r.p("nickname", ""));
                return Resp.json(200, obj("result", "SUCCESS", "nickname", str(u, "nickname")));
            case "tv_gift/earn_entry": {
                int n = Math.max(0, r.i("entry_num", r.i("num", 1)));
                u.addProperty("entries", num(u, "entries", 0) + n);
                return Resp.json(200, obj("result", "SUCCESS", "entryNum", n, "entries", num(u, "entries", 0)));
            }
            case "deadline_gift/get_list": {
                String type = r.p("list_type", "open");
                int start = r.i("start", 0);
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject g : gifts.values()) {
                    boolean open = num(g, "deadline", 0) > now();
                    if (type.equals("closed") ? !open : type.equals("all") || open) list.add(giftView(g, uid));
                }
                List<JsonObject> page = list.subList(Math.min(start, list.size()), Math.min(list.size(), start + 20));
                return Resp.json(200, obj("result", "SUCCESS", "gifts", page, "list", page, "next", start + page.size() < list.size() ? start + page.size() : -1));
            }
            case "deadline_gift/get_entry_records": {
                Set<Integer> ids = new LinkedHashSet<>();
                for (JsonObject e : entries) if (num(e, "uid", 0) == uid) ids.add((int) num(e, "giftId", 0));
                List<JsonObject> records = new ArrayList<>();
                for (int id : ids) records.add(giftView(gifts.get(id), uid));
                return Resp.json(200, obj("result", "SUCCESS", "records", records));
            }
            case "deadline_gift/get_lucky_histories": {
                List<JsonObject> wins = new ArrayList<>();
                for (JsonObject g : gifts.values()) if (winners(g).contains(uid)) wins.add(giftView(g, uid));
                return Resp.json(200, obj("result", "SUCCESS", "wins", wins));
            }
            case "deadline_gift/get_info": {
                JsonObject g = gifts.get(r.i("d_gift_id", -1));
                if (g == null) return Resp.json(200, obj("result", "GIFT_NOT_FOUND"));
                JsonObject v = giftView(g, uid);
                v.addProperty("result", "SUCCESS");
                return Resp.json(200, v);
            }
            case "deadline_gift/participate_v2": {
                JsonObject g = gifts.get(r.i("d_gift_id", -1));
                int n = Math.max(1, r.i("enter_entry_num", 1));
                if (g == null) return Resp.json(200, obj("result", "GIFT_NOT_FOUND"));
                if (num(g, "deadline", 0) <= now()) return Resp.json(200, obj("result", "GIFT_CLOSED"));
                long cost = r.b("no_consumption") ? 0 : n * num(g, "entryCost", 1);
                if (num(u, "entries", 0) < cost) return Resp.json(200, obj("result", "NOT_ENOUGH_ENTRIES", "entries", num(u, "entries", 0)));
                u.addProperty("entries", num(u, "entries", 0) - cost);
                entries.add(obj("uid", uid, "giftId", num(g, "id", 0), "num", n, "at", now()));
                JsonObject v = giftView(g, uid);
                v.addProperty("result", "SUCCESS");
                v.addProperty("remainEntries", num(u, "entries", 0));
                return Resp.json(200, v);
            }
            default:
                return Resp.json(200, obj("result", "SUCCESS", "path", fn));
        }
    }

    Resp giftSession(JsonObject u, JsonObject body) {
        String sid = srv.newId("gs");
        sessions.put(sid, (int) num(u, "uid", 0));
        Resp resp = Resp.json(200, body);
        resp.headers.put("Set-Cookie", "gsid=" + sid + "; Path=/");
        return resp;
    }

    /** Free entries refill to the limit once per refill period. */
    void refill(JsonObject u, JsonObject settings) {
        long period = num(settings, "refillPeriod", 86400);
        if (now() - num(u, "refilled", 0) >= period) {
            u.addProperty("entries", Math.max(num(u, "entries", 0), num(settings, "freeEntryLimit", 5)));
            u.addProperty("refilled", now());
        }
    }

    JsonObject giftAccount(JsonObject u, JsonObject settings) {
        refill(u, settings);
        int uid = (int) num(u, "uid", 0);
        int entered = 0;
        for (JsonObject e : entries) if (num(e, "uid", 0) == uid) entered += num(e, "num", 0);
        long period = num(settings, "refillPeriod", 86400);
        return obj("result", "SUCCESS", "uid", uid, "username", str(u, "username"), "password", str(u, "password"),
                "nickname", str(u, "nickname"), "avatarPicture", str(u, "avatarPicture"), "enteredTimes", entered,
                "freeEntryLimit", num(settings, "freeEntryLimit", 5), "refillPeriod", period,
                "remainFillTime", Math.max(0, period - (now() - num(u, "refilled", 0))), "limitedEntry", num(settings, "limitedEntry", 50),
                "entries", num(u, "entries", 0), "validationCheck", Integer.toHexString((str(u, "username") + uid).hashCode()),
                "newsTickerList", srv.seed.getAsJsonObject("giftSettings").get("newsTickerList").deepCopy());
    }

    /** Winners of a closed gift: the earliest distinct entrants, up to the gift's winner count. */
    List<Integer> winners(JsonObject g) {
        List<Integer> w = new ArrayList<>();
        if (num(g, "deadline", 0) > now()) return w;
        for (JsonObject e : entries) {
            int uid = (int) num(e, "uid", 0);
            if (num(e, "giftId", 0) == num(g, "id", 0) && !w.contains(uid) && w.size() < num(g, "winners", 1)) w.add(uid);
        }
        return w;
    }

    JsonObject giftView(JsonObject g, int uid) {
        int total = 0, mine = 0;
        for (JsonObject e : entries) {
            if (num(e, "giftId", 0) != num(g, "id", 0)) continue;
            total += num(e, "num", 0);
            if (num(e, "uid", 0) == uid) mine += num(e, "num", 0);
        }
        JsonObject v = g.deepCopy();
        v.addProperty("mainPicture", str(g, "mainPicture").startsWith("/") ? srv.baseUrl() + str(g, "mainPicture") : str(g, "mainPicture"));
        v.addProperty("totalEntries", total);
        v.addProperty("myEntries", mine);
        v.addProperty("isOpen", num(g, "deadline", 0) > now());
        v.addProperty("won", winners(g).contains(uid));
        return v;
    }

    // ---- live rooms ----
    // POST /live with JSON {code, ...}. Codes: 1 createUser {name, userId, avatar} (data.suggestion
    // true when there are other users to recommend; a taken id gives 400 with data.suggestion, a
    // free id), 2 editUser {token, name, avatar}, 3 login {userId, deviceId}
    // (404 for an unknown user), 4 uploadAvatar {token, image: base64}, 13/15/18 disconnect
    // instagram/facebook/twitter {token}, 19 recommendUserList {token}, 20 feedList {token} (each
    // room with its first audience member as host), 104 audienceList {token,
    // roomId, nextPageId}, 105 refresh RTC token {token}, 106 refresh user token {token}.
    // Reply {code:0, data:{...}}; errors use the HTTP status and {code:status, message}.

    final Map<String, JsonObject> liveUsers = new LinkedHashMap<>();
    final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    final Map<String, String> liveTokens = new HashMap<>();   // userToken -> userId

    Resp live(Req r) {
        int code = r.i("code", -1);
        String userId = liveTokens.get(r.p("token", ""));
        JsonObject me = userId == null ? null : liveUsers.get(userId);
        if (code != 1 && code != 3 && me == null) return Resp.error(401, "invalid token");
        switch (code) {
            case 1: {
                String id = r.p("userId", r.p("id", "")).trim();
                if (!id.isEmpty() && !id.startsWith("@")) id = "@" + id;
                if (id.isEmpty()) id = freeId("@" + r.p("name", "user").replaceAll("[^A-Za-z0-9_]", "").toLowerCase(Locale.ROOT));
                if (liveUsers.containsKey(id)) return Resp.json(400, obj("code", 400, "message", "userId taken", "data", obj("suggestion", freeId(id))));
                JsonObject u = obj("userId", id, "name", r.p("name", id.substring(1)), "avatar", r.p("avatar", ""), "deviceId", r.p("deviceId", ""),
                        "socials", obj("instagram", false, "facebook", false, "twitter", false), "created", now());
                liveUsers.put(id, u);
                // onboarding shows the recommended users (request 19) when there are others to follow
                JsonObject d = userData(u, newToken(id));
                d.addProperty("suggestion", liveUsers.size() > 1);
                return ok(d);
            }
            case 3: {
                JsonObject u = liveUsers.get(r.p("userId", ""));
                if (u == null) return Resp.error(404, "no such user");
                if (!r.p("deviceId", "").isEmpty()) u.addProperty("deviceId", r.p("deviceId", ""));
                return ok(userData(u, newToken(str(u, "userId"))));
            }
            case 2:
                if (!r.p("name", "").isEmpty()) me.addProperty("name", r.p("name", ""));
                if (!r.p("avatar", "").isEmpty()) me.addProperty("avatar", r.p("avatar", ""));
                return ok(userData(me, r.p("token", "")));
            case 4: {
                String b64 = r.p("image", "");
                byte[] img;
                try {
                    img = Base64.getDecoder().decode(b64);
                } catch (IllegalArgumentException e) {
                    img = new byte[0];
                }
                if (img.length == 0) return Resp.error(400, "image required");
                me.addProperty("avatar", srv.storeUpload(img, "image/png"));
                return ok(userData(me, r.p("token", "")));
            }
            case 13: case 15: case 18:
                child(me, "socials").addProperty(code == 13 ? "instagram" : code == 15 ? "facebook" : "twitter", false);
                return ok(userData(me, r.p("token", "")));
            case 19: {
                JsonArray list = new JsonArray();
                for (JsonObject u : liveUsers.values()) if (u != me) list.add(publicUser(u));
                return ok(obj("list", list));
            }
            case 20: {
                JsonArray list = new JsonArray();
                for (JsonObject room : rooms.values()) {
                    JsonArray audience = list(room, "audience");
                    JsonObject host = audience.size() == 0 ? null : liveUsers.get(audience.get(0).getAsString());
                    list.add(obj("roomId", str(room, "roomId"), "name", str(room, "name"), "host", host == null ? new JsonObject() : publicUser(host)));
                }
                return ok(obj("list", list));
            }
            case 104: {
                JsonObject room = rooms.get(r.p("roomId", ""));
                if (room == null) return Resp.error(404, "no such room");
                JsonArray audience = list(room, "audience");
                int start = Math.max(0, r.i("nextPageId", 0));
                JsonArray page = new JsonArray();
                for (int i = start; i < audience.size() && page.size() < 20; i++) {
                    JsonObject u = liveUsers.get(audience.get(i).getAsString());
                    if (u != null) page.add(publicUser(u));
                }
                int next = start + 20;
                return ok(obj("roomId", str(room, "roomId"), "list", page, "nextPageId", next < audience.size() ? String.valueOf(next) : ""));
            }
            case 105:
                return ok(obj("userId", userId, "rtcToken", srv.newId("rtc"), "expiresIn", 3600));
            case 106: {
                liveTokens.remove(r.p("token", ""));
                return ok(userData(me, newToken(userId)));
            }
            default:
                return Resp.error(400, "unknown request code " + code);
        }
    }

    String freeId(String base) {
        String b = base.length() > 1 ? base : "@user", id = b;
        for (int n = 1; liveUsers.containsKey(id); n++) id = b + n;
        return id;
    }

    String newToken(String userId) {
        String t = srv.newId("ut");
        liveTokens.put(t, userId);
        return t;
    }

    static Resp ok(JsonObject data) {
        return Resp.json(200, obj("code", 0, "data", data));
    }

    static JsonObject publicUser(JsonObject u) {
        return obj("userId", str(u, "userId"), "name", str(u, "name"), "avatar", str(u, "avatar"));
    }

    static JsonObject userData(JsonObject u, String token) {
        JsonObject d = publicUser(u);
        d.addProperty("userToken", token);
        d.add("socials", child(u, "socials").deepCopy());
        return d;
    }
}
