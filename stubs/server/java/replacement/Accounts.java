// Part of the replacement server (see ReplacementServer): sign-in, user activity, comments, push.
package replacement;

import static replacement.Data.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/** What users do: accounts, wish lists, been-there, upvotes, ratings, comments, push events. */
final class Accounts {
    /** Minutes × 29 the app keeps a sign-in before asking again (SSOManager.hasSSOExpired). */
    static final String CHECK_INTERVAL = "48";

    /**
     * Keys are the trimmed, lower-cased email for accounts made through registration, and "fb:" or
     * "gp:" plus the oauth id for social sign-ins, so a social account can never be reached by
     * genericLogin.
     */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /**
     * One list holds every activity type; entries are only appended here, so their "_id" values
     * run upward in list order, which the paging in /activity/list relies on.
     */
    final List<JsonObject> activities = new ArrayList<>();
    final List<JsonObject> comments = new ArrayList<>();
    /**
     * Every accepted /rating/set vote for an msid is appended, with no per-user record, so the
     * count in ratingOf rises by one on each call.
     */
    final Map<String, List<Integer>> votes = new LinkedHashMap<>();
    /**
     * Each push request past /token and /configRefresh whose body parses is recorded here before
     * the endpoint is chosen, including requests that then fail or hit an unknown path.
     */
    final List<JsonObject> pushUploads = new ArrayList<>();
    final List<JsonObject> pushEvents = new ArrayList<>();
    /**
     * Keyed by the uid that config derives; config merges the device info into the entry and
     * /register sets its gcmid.
     */
    final Map<String, JsonObject> pushDevices = new LinkedHashMap<>();
    /**
     * One token per sender, made on the first /token request and returned unchanged on every later
     * one.
     */
    private final Map<String, String> mPushTokens = new LinkedHashMap<>();
    private final Data mData;
    private final ReplacementServer mServer;
    /**
     * User ids start at 70001 and only grow, so no two users share an id and userById finds at
     * most one.
     */
    private int mNextUser = 70001;
    private int mNextActivity = 1;
    private int mNextComment = 1;

    Accounts(Data data, ReplacementServer server) {
        mData = data;
        mServer = server;
    }

    // ---------------------------------------------------------------------------------------
    // Users

    private JsonObject newUser(String key, String email, String firstName, String password, String type) {
        // The user is stored under the given key. The password is kept as sent, because
        // genericLogin compares it directly; social sign-ins pass an empty one.
        JsonObject user = new JsonObject();
        // For example, the first user gets userId "70001" and gassoid "ga70001".
        String userId = String.valueOf(mNextUser++);
        user.addProperty("userId", userId);
        user.addProperty("gassoid", "ga" + userId);
        user.addProperty("emailId", email);
        user.addProperty("primaryEmailId", email);
        user.addProperty("firstName", firstName);
        user.addProperty("lastName", "");
        user.addProperty("password", password);
        user.addProperty("createdDt", LocalDate.now().toString());
        user.addProperty("dateRegistered", LocalDate.now().toString());
        user.addProperty("lastLoginType", type);
        user.addProperty("userType", type);
        user.addProperty("city", str(mData.city, "city"));
        users.put(key, user);
        return user;
    }

    /**
     * A linear scan over every user; it gives null when no stored userId equals the argument.
     */
    private JsonObject userById(String userId) {
        for (JsonObject user : users.values()) {
            if (str(user, "userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    /** The User the app parses: the stored user without its password, with a fresh ticket. */
    private static JsonObject signedIn(JsonObject user, String siteReg) {
        // The copy keeps the stored user unchanged, so the password stays for later logins and the
        // ticket and expiry are never stored.
        JsonObject answer = user.deepCopy();
        answer.remove("password");
        answer.addProperty("code", "200");
        // The shape "t<userId>-<n>", e.g. "t70001-4821", is what validateTicket takes apart; only
        // the id between the "t" and the first "-" is used to find the user.
        answer.addProperty("ticketId", "t" + str(user, "userId") + "-" + System.nanoTime() % 100000);
        answer.addProperty("checkInterval", CHECK_INTERVAL);
        // The expiry is 29 × 48 = 1392 minutes (23 hours 12 minutes) from now.
        answer.addProperty("expiryTime", ZonedDateTime.now().plusMinutes(29L * Integer.parseInt(CHECK_INTERVAL)).toString());
        if (siteReg != null) {
            answer.addProperty("siteReg", siteReg);
        }
        return answer;
    }

    private static JsonObject failure(String code, String error) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("error", error);
        return answer;
    }

    private static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /**
     * Dispatches on the exact path; any other path gives null so the caller can try something
     * else.
     */
    MockResponse sso(ReplacementServer.Received r) {
        switch (r.path) {
            case "/sso/crossdomain/genericLogin": {
                // The login is normalised the same way registration normalises the key; a missing
                // login becomes "" and so falls into the 404 branch.
                String email = r.param("login") == null ? "" : r.param("login").trim().toLowerCase(Locale.ROOT);
                JsonObject user = users.get(email);
                if (user == null) {
                    return ReplacementServer.json(failure("404", "No account is registered with " + email + "."));
                }
                // A missing passwd parameter never equals the stored password, so it gets the 401.
                if (!str(user, "password").equals(r.param("passwd"))) {
                    return ReplacementServer.json(failure("401", "The password is incorrect."));
                }
                // genericLogin passes siteId as siteReg, while registration below reads sitereg.
                return ReplacementServer.json(signedIn(user, r.param("siteId")));
            }
            case "/sso/InsertIntegraUserProfile": {
                String email = r.param("emailid") == null ? "" : r.param("emailid").trim().toLowerCase(Locale.ROOT);
                String password = r.param("password");
                // The checks run in order, so an invalid email gets 400 before any duplicate check
                // with 409.
                if (!validEmail(email)) {
                    return ReplacementServer.json(failure("400", "Please enter a valid email address."));
                }
                if (password == null || password.isEmpty()) {
                    return ReplacementServer.json(failure("400", "Please enter a password."));
                }
                if (users.containsKey(email)) {
                    return ReplacementServer.json(failure("409", "An account is already registered with " + email + "."));
                }
                String firstName = r.param("firstname") != null ? r.param("firstname") : email.substring(0, email.indexOf('@'));
                JsonObject user = newUser(email, email, firstName, password, "indiatimes");
                return ReplacementServer.json(signedIn(user, r.param("sitereg")));
            }
            case "/sso/RequestChangePassword":
            case "/sso/ProfileVerificationMailer": {
                // Either spelling of the parameter is taken, with emailId winning when both are
                // sent.
                String email = r.param("emailId") != null ? r.param("emailId") : r.param("emailid");
                email = email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
                JsonObject user = users.get(email);
                if (user == null) {
                    return ReplacementServer.json(failure("404", "No account is registered with " + email + "."));
                }
                JsonObject sent = new JsonObject();
                sent.addProperty("code", "200");
                sent.addProperty("emailId", email);
                sent.addProperty("userId", str(user, "userId"));
                // No mail is sent; the stored user only gets a flag that shows which request was
                // made.
                user.addProperty(r.path.endsWith("RequestChangePassword") ? "passwordResetRequested" : "verificationMailSent", true);
                return ReplacementServer.json(sent);
            }
            case "/sso/crossdomain/validateTicket":
            case "/sso/crossdomain/getTicketExpiry": {
                String ticket = r.param("ticketId");
                // A ticket that is null, lacks the leading "t" or has no "-" is refused without a
                // lookup; "t70001-4821" looks up user "70001".
                JsonObject user = ticket == null || !ticket.startsWith("t") || !ticket.contains("-")
                        ? null : userById(ticket.substring(1, ticket.indexOf('-')));
                // Each successful check answers with a freshly signed-in copy, so it carries a new
                // ticketId and expiry.
                return user == null ? ReplacementServer.json(failure("404", "Unknown ticket."))
                        : ReplacementServer.json(signedIn(user, null));
            }
            case "/msocialsite/facebookresponse":
                return social(r, "fb", "facebook");
            case "/msocialsite/googleplusresponse":
                return social(r, "gp", "googleplus");
            default:
                return null;
        }
    }

    /** Facebook / Google sign-in: the first visit of an oauth id registers it. */
    private MockResponse social(ReplacementServer.Received r, String prefix, String type) {
        String oauthId = r.param("oauthId");
        String token = r.param("accessToken");
        // The literal text "null" counts as a missing token, like an empty one.
        if (oauthId == null || oauthId.isEmpty() || token == null || token.isEmpty() || token.equals("null")) {
            return ReplacementServer.json(403, failure("403", "Missing access token."));
        }
        // Both providers look the token up among the Facebook accounts, but only Facebook requires
        // a match.
        JsonObject account = mData.facebook.get(token);
        // For Facebook the token must belong to a known account whose id equals the oauth id;
        // Google sign-ins skip this check.
        if (type.equals("facebook") && (account == null || !str(account, "id").equals(oauthId))) {
            return ReplacementServer.json(403, failure("403", "The Facebook token does not belong to " + oauthId + "."));
        }
        String key = prefix + ":" + oauthId;
        JsonObject user = users.get(key);
        if (user == null) {
            // A Facebook sign-in always has its account at this point, so the made-up email and
            // name are used only for a Google sign-in whose token is not a known Facebook token.
            user = account != null
                    ? newUser(key, str(account, "email"), str(account, "name").split(" ")[0], "", type)
                    : newUser(key, prefix + oauthId + "@" + type + ".example", "Google user " + oauthId, "", type);
            if (account != null) {
                // The last name is everything after the first space; with no space, indexOf gives
                // -1 and the whole name is used ("A B" gives "B", "A" gives "A").
                user.addProperty("lastName", str(account, "name").substring(str(account, "name").indexOf(' ') + 1));
                user.addProperty("gender", str(account, "gender"));
            }
        }
        // A returning social user gets the details stored at the first visit; the account's
        // current profile is not read again.
        return ReplacementServer.json(signedIn(user, null));
    }

    /** Facebook graph "me": the profile of the account the access token belongs to. */
    MockResponse graph(ReplacementServer.Received r) {
        // The token is looked up before the path check, but for a path other than /me nothing is
        // done with it.
        JsonObject account = mData.facebook.get(r.param("access_token"));
        if (!r.path.startsWith("/me")) {
            return null;
        }
        if (account == null) {
            return ReplacementServer.json(401, failure("401", "Invalid OAuth access token."));
        }
        JsonObject me = account.deepCopy();
        // The stored account carries its access token, which is removed from the profile sent
        // back.
        me.remove("token");
        return ReplacementServer.json(me);
    }

    /** IndiaTimesUser of cga_myt.cms: the picture of a registered user. */
    MockResponse profile(ReplacementServer.Received r) {
        // ssoids is treated as a single user id; an unknown id goes to notFound.
        JsonObject user = userById(r.param("ssoids"));
        if (user == null) {
            return ReplacementServer.notFound(r);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("uid", str(user, "userId"));
        answer.addProperty("name", str(user, "firstName"));
        answer.addProperty("thumb", Feeds.IMAGES + "user/" + str(user, "userId") + ".png?user=" + str(user, "userId"));
        return ReplacementServer.json(answer);
    }

    // ---------------------------------------------------------------------------------------
    // Activities (WishList, BeenThere, Happy = upvote, Rated)

    private JsonObject addActivity(String uuid, String type, String msid) {
        // _id comes from the activity counter as a string, e.g. "1", "2", and later lookups
        // compare it as text.
        JsonObject a = new JsonObject();
        a.addProperty("_id", String.valueOf(mNextActivity++));
        a.addProperty("uuid", uuid);
        a.addProperty("type", type);
        a.addProperty("msid", msid);
        JsonObject item = mData.items.get(msid);
        // With no known item the msid stands in as the title, and with an unknown user the actor
        // name is empty.
        a.addProperty("tet", item == null ? msid : str(item, "title"));
        JsonObject user = userById(uuid);
        a.addProperty("A_D_N", user == null ? "" : str(user, "firstName"));
        a.addProperty("C_T", "");
        a.addProperty("time", System.currentTimeMillis());
        activities.add(a);
        return a;
    }

    /**
     * A null uuid or msid matches every activity. The type is compared ignoring case, and a null
     * type matches nothing, since equalsIgnoreCase(null) is false.
     */
    private List<JsonObject> find(String uuid, String type, String msid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : activities) {
            if ((uuid == null || str(a, "uuid").equals(uuid)) && str(a, "type").equalsIgnoreCase(type)
                    && (msid == null || str(a, "msid").equals(msid))) {
                found.add(a);
            }
        }
        return found;
    }

    /** The shape MyActivityItem parses (the server-side uuid and type left out). */
    private static JsonArray shown(List<JsonObject> list) {
        // Each entry is deep-copied before fields are removed, so the stored activities keep their
        // uuid, type and time.
        JsonArray array = new JsonArray();
        for (JsonObject a : list) {
            JsonObject o = a.deepCopy();
            o.remove("uuid");
            o.remove("type");
            o.remove("time");
            o.add("actors", new JsonArray());
            array.add(o);
        }
        return array;
    }

    int upvotes(String storyId) {
        // The base is the seeded upvotes of the story whose generated id matches; if several
        // match, the last one wins, and an unseeded id starts at 0.
        int base = 0;
        for (JsonObject place : mData.places) {
            JsonArray stories = place.getAsJsonArray("stories");
            for (int i = 0; stories != null && i < stories.size(); i++) {
                if (Feeds.storyId(str(place, "msid"), i).equals(storyId)) {
                    base = stories.get(i).getAsJsonObject().get("upvotes").getAsInt();
                }
            }
        }
        // Every "Happy" activity on the id, from any user, adds one: a seeded 12 plus two upvotes
        // gives 14.
        return base + find(null, "Happy", storyId).size();
    }

    MockResponse upvoteCount(ReplacementServer.Received r) {
        String msid = r.param("msid");
        // The answer is plain text "<msid>|<count>", e.g. "s1|14".
        return ReplacementServer.text(200, msid + "|" + upvotes(msid));
    }

    MockResponse activity(ReplacementServer.Received r) {
        // The user may come as uuid or userid, and counts as known only if that id belongs to a
        // stored user.
        String uuid = r.param("uuid") != null ? r.param("uuid") : r.param("userid");
        String msid = r.param("msid");
        String type = r.param("type");
        boolean known = uuid != null && userById(uuid) != null;
        switch (r.path) {
            case "/activity/list": {
                if (!known) {
                    return ReplacementServer.json(403, failure("403", "Unknown user."));
                }
                List<JsonObject> list = find(uuid, type, null);
                long after = 0;
                try {
                    // A missing or non-numeric lastSeenId throws NumberFormatException, which is
                    // caught here, so paging starts from the beginning (0).
                    after = Long.parseLong(r.param("lastSeenId"));
                } catch (RuntimeException ignored) {
                }
                // Without a valid size, pages hold 10 entries; zero or a negative size gives an
                // empty page.
                int size = 10;
                try {
                    size = Integer.parseInt(r.param("size"));
                } catch (RuntimeException ignored) {
                }
                List<JsonObject> page = new ArrayList<>();
                // The list is in _id order, so this takes the first size entries after lastSeenId:
                // with ids 1 to 6, lastSeenId 3 and size 2, the page holds ids 4 and 5.
                for (JsonObject a : list) {
                    if (Long.parseLong(str(a, "_id")) > after && page.size() < size) {
                        page.add(a);
                    }
                }
                return ReplacementServer.json(shown(page));
            }
            case "/activity/read":
                if (!known) {
                    return ReplacementServer.json(403, failure("403", "Unknown user."));
                }
                // Without an msid, every activity of that type for the user comes back.
                return ReplacementServer.json(shown(find(uuid, type, msid)));
            case "/activity/write": {
                if (!known || msid == null || type == null) {
                    return ReplacementServer.json(403, failure("403", "Unknown user or item."));
                }
                List<JsonObject> existing = find(uuid, type, msid);
                // Writing the same uuid, type and msid twice returns the existing entry instead of
                // adding a duplicate; since the type matches ignoring case, "wishlist" finds a
                // stored "WishList".
                JsonObject a = existing.isEmpty() ? addActivity(uuid, type, msid) : existing.get(0);
                return ReplacementServer.json(shown(List.of(a)).get(0));
            }
            case "/activity/delete": {
                String id = r.param("id");
                // There is no known-user check here, but only the owner's uuid matches. A null
                // uuid or an unknown id gets the 404.
                for (JsonObject a : activities) {
                    if (str(a, "_id").equals(id) && str(a, "uuid").equals(uuid)) {
                        // Returning right after the removal stops the for-each from stepping on
                        // over the changed list, which would throw
                        // ConcurrentModificationException.
                        activities.remove(a);
                        JsonObject ok = new JsonObject();
                        ok.addProperty("status", "deleted");
                        ok.addProperty("_id", id);
                        return ReplacementServer.json(ok);
                    }
                }
                return ReplacementServer.json(404, failure("404", "No such activity."));
            }
            case "/activity/count": {
                JsonObject counts = new JsonObject();
                counts.addProperty("msid", msid);
                // The counts cover every user; a missing msid matches every item, so it gives
                // totals per type.
                for (String t : new String[] {"WishList", "BeenThere", "Happy", "Rated"}) {
                    counts.addProperty(t, find(null, t, msid).size());
                }
                return ReplacementServer.json(counts);
            }
            case "/vote/check":
                if (!known) {
                    return ReplacementServer.json(403, failure("403", "Unknown user."));
                }
                return ReplacementServer.json(shown(find(uuid, "Happy", msid)));
            case "/vote/update": {
                if (!known || msid == null) {
                    return ReplacementServer.json(403, failure("403", "Unknown user or story."));
                }
                // Each user can upvote a story once; a second attempt gets 409 and leaves the
                // count as it was.
                if (!find(uuid, "Happy", msid).isEmpty()) {
                    return ReplacementServer.json(409, failure("409", "Already upvoted."));
                }
                addActivity(uuid, "Happy", msid);
                JsonObject ok = new JsonObject();
                ok.addProperty("msid", msid);
                // The count is taken after the new activity is added, so it already includes this
                // upvote.
                ok.addProperty("upvotecount", String.valueOf(upvotes(msid)));
                return ReplacementServer.json(ok);
            }
            case "/rating/set": {
                int vote;
                try {
                    // A missing or non-numeric vote throws NumberFormatException here, and falls
                    // into the same 400 as one outside 1 to 10.
                    vote = Integer.parseInt(r.param("vote"));
                } catch (RuntimeException e) {
                    return ReplacementServer.json(400, failure("400", "The vote must be a number from 1 to 10."));
                }
                if (msid == null || vote < 1 || vote > 10) {
                    return ReplacementServer.json(400, failure("400", "The vote must be a number from 1 to 10."));
                }
                // Anyone may vote, known user or not, and every valid call is counted again.
                votes.computeIfAbsent(msid, k -> new ArrayList<>()).add(vote);
                return ReplacementServer.json(ratingOf(msid));
            }
            case "/rating/get":
                return ReplacementServer.json(ratingOf(msid));
            case "/rating/user":
                if (!known) {
                    return ReplacementServer.json(403, failure("403", "Unknown user."));
                }
                return ReplacementServer.json(shown(find(uuid, "Rated", msid)));
            case "/rating/user/set": {
                if (!known || msid == null || r.param("rating") == null) {
                    return ReplacementServer.json(403, failure("403", "Unknown user or item."));
                }
                List<JsonObject> existing = find(uuid, "Rated", msid);
                // A second rating by the same user on the same item overwrites C_M_RA on the
                // existing entry; the value is stored as sent, with no range check.
                JsonObject a = existing.isEmpty() ? addActivity(uuid, "Rated", msid) : existing.get(0);
                a.addProperty("C_M_RA", r.param("rating"));
                return ReplacementServer.json(shown(List.of(a)).get(0));
            }
            case "/rating/user/update": {
                String id = r.param("id");
                for (JsonObject a : activities) {
                    // Unlike find, this compares the type "Rated" case-sensitively, and it needs
                    // the owner's uuid but not a known user.
                    if (str(a, "_id").equals(id) && str(a, "uuid").equals(uuid) && str(a, "type").equals("Rated")) {
                        a.addProperty("C_M_RA", r.param("value"));
                        return ReplacementServer.json(shown(List.of(a)).get(0));
                    }
                }
                return ReplacementServer.json(404, failure("404", "No such rating."));
            }
            default:
                return null;
        }
    }

    private JsonObject ratingOf(String msid) {
        JsonObject answer = new JsonObject();
        answer.addProperty("msid", msid);
        // The rating comes from the feeds, while the count only reflects the votes kept here.
        answer.addProperty("rating", mServer.mFeeds.rating(msid));
        List<Integer> list = votes.get(msid);
        answer.addProperty("count", String.valueOf(list == null ? 0 : list.size()));
        return answer;
    }

    // ---------------------------------------------------------------------------------------
    // Comments

    MockResponse postComment(ReplacementServer.Received r) {
        // The item may come as msid or ArticleID; a whitespace-only message is refused like a
        // missing one.
        String msid = r.param("msid") != null ? r.param("msid") : r.param("ArticleID");
        String message = r.param("message");
        if (msid == null || message == null || message.trim().isEmpty()) {
            return ReplacementServer.json(400, failure("400", "A comment needs an item and a message."));
        }
        JsonObject c = new JsonObject();
        // Comment ids run "c1", "c2", … in posting order.
        c.addProperty("id", "c" + mNextComment++);
        c.addProperty("msid", msid);
        // A comment without rootid is rooted at its own item. Missing optional parameters are
        // stored as JSON null, because Gson's addProperty stores a null string that way.
        c.addProperty("rootid", r.param("rootid") == null ? msid : r.param("rootid"));
        c.addProperty("parentid", r.param("parentid"));
        c.addProperty("fromname", r.param("fromname"));
        c.addProperty("fromaddress", r.param("fromaddress"));
        c.addProperty("location", r.param("location"));
        c.addProperty("userid", r.param("userid"));
        c.addProperty("message", message.trim());
        c.addProperty("date", LocalDate.now().toString());
        comments.add(c);
        JsonObject ok = new JsonObject();
        ok.addProperty("status", "ok");
        ok.addProperty("MessageId", str(c, "id"));
        return ReplacementServer.json(ok);
    }

    // ---------------------------------------------------------------------------------------
    // Push server: tokens, config, device registration, events

    MockResponse push(ReplacementServer.Received r) {
        if (r.path.equals("/token")) {
            String sender = r.param("sender");
            if (sender == null || sender.isEmpty()) {
                return ReplacementServer.text(400, "sender is required");
            }
            // The number at the end is the map size plus one when the token is made: the first
            // sender gets "-1", the second "-2".
            String token = mPushTokens.computeIfAbsent(sender,
                    s -> "tok-" + Integer.toHexString(s.hashCode()) + "-" + (mPushTokens.size() + 1));
            return ReplacementServer.text(200, token);
        }
        if (r.path.equals("/configRefresh")) {
            // The computed config of a known device never changes; an unknown one must fetch it.
            JsonObject answer = new JsonObject();
            // true tells the client it must fetch its config again; that is the case when the uid
            // is missing or has not been set up by config or register.
            answer.addProperty("response", r.param("uid") == null || !pushDevices.containsKey(r.param("uid")));
            return ReplacementServer.json(answer);
        }
        JsonElement body;
        try {
            // An empty body is taken as {}; a body that does not parse gets 400 and is not
            // recorded in pushUploads.
            body = r.body.isEmpty() ? new JsonObject() : JsonParser.parseString(r.body);
        } catch (RuntimeException e) {
            return ReplacementServer.json(400, failure("400", "The body is not JSON."));
        }
        JsonObject upload = new JsonObject();
        // The endpoint is stored without its leading slash, e.g. "register".
        upload.addProperty("endpoint", r.path.substring(1));
        upload.add("body", body);
        pushUploads.add(upload);
        JsonObject ok = new JsonObject();
        ok.addProperty("response", true);
        switch (r.path) {
            case "/config.json":
                // A body that is valid JSON but not an object is treated as an empty device info.
                return ReplacementServer.json(config(body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()));
            case "/register": {
                JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
                if (str(b, "gcmid").isEmpty()) {
                    return ReplacementServer.json(400, failure("400", "gcmid is required."));
                }
                String uid = str(b, "uid");
                // A uid that config never produced still gets a new device entry, holding only the
                // gcmid.
                JsonObject device = pushDevices.computeIfAbsent(uid, k -> new JsonObject());
                device.addProperty("gcmid", str(b, "gcmid"));
                return ReplacementServer.json(ok);
            }
            case "/event":
                if (!body.isJsonArray()) {
                    return ReplacementServer.json(400, failure("400", "Events come as a JSON array."));
                }
                // Each element must be an object; a non-object element throws partway, after the
                // elements before it have been added.
                for (JsonElement event : body.getAsJsonArray()) {
                    pushEvents.add(event.getAsJsonObject());
                }
                return ReplacementServer.json(ok);
            case "/optin":
            case "/optout":
                return ReplacementServer.json(ok);
            default:
                return null;
        }
    }

    /** The push client's config: endpoints on this server, uid derived from the device's androidid. */
    private JsonObject config(JsonObject deviceInfo) {
        // Every endpoint handed to the client is built from this one base, so the client's later
        // config, refresh, opt-in/out, register and event calls all come back here.
        String base = "http://push.coke.example/";
        String androidId = str(deviceInfo, "androidid");
        // The same androidid always gives the same uid. Without one, the whole device info is
        // hashed, so a change in any field gives a different uid.
        String uid = "u" + Integer.toHexString((androidId.isEmpty() ? deviceInfo.toString() : androidId).hashCode());
        // This is checked before computeIfAbsent creates the entry, so newUser is true only on the
        // first config for a uid.
        boolean newUser = !pushDevices.containsKey(uid);
        JsonObject device = pushDevices.computeIfAbsent(uid, k -> new JsonObject());
        for (Map.Entry<String, JsonElement> e : deviceInfo.entrySet()) {
            // Every field is copied, except that a gcmid is taken only while the device has none,
            // so later config bodies cannot replace the one stored first.
            if (!e.getKey().equals("gcmid") || !device.has("gcmid")) {
                device.add(e.getKey(), e.getValue());
            }
        }
        JsonObject response = new JsonObject();
        response.addProperty("id", "coke-" + Feeds.slug(str(mData.city, "city")));
        response.addProperty("uid", uid);
        response.addProperty("newUser", newUser);
        response.addProperty("cokeEnabled", true);
        response.addProperty("compressionEnabled", false);
        response.addProperty("clientMsgQueueSize", 100);
        response.addProperty("eventsBatchSize", 5);
        response.addProperty("server_time", System.currentTimeMillis());
        response.addProperty("lastInstalleddate", LocalDate.now().toString());
        JsonObject additional = new JsonObject();
        additional.addProperty("config", base + "config.json");
        additional.addProperty("configRefresh", base + "configRefresh");
        additional.addProperty("optIn", base + "optin");
        additional.addProperty("optOut", base + "optout");
        response.add("additionalURLMappings", additional);
        JsonObject delays = new JsonObject();
        delays.addProperty("event", 0);
        response.add("reqsFixDelay", delays);
        // A separate copy is used because one JsonObject added under two keys would be a single
        // shared object.
        response.add("reqsInitialDelay", delays.deepCopy());
        JsonObject mappings = new JsonObject();
        mappings.addProperty("register", base + "register");
        mappings.addProperty("event", base + "event");
        response.add("urlMappings", mappings);
        JsonObject answer = new JsonObject();
        // The client reads the config nested under "response".
        answer.add("response", response);
        return answer;
    }
}
