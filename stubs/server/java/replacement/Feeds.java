// Part of the replacement server (see ReplacementServer): the city's content feeds.
package replacement;

import static replacement.Data.str;
import static replacement.Data.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** Feeds computed from the data files: the city feed and everything it links to. */
final class Feeds {
    static final String FEEDS = "http://www.travelfeeds.example/pattaya/";
    static final String IMAGES = "http://images.travelfeeds.example/img/";
    static final String DETAILS = "http://www.guidefeeds.example/";
    static final String SHARE = "http://www.cityguide.example/pattaya/";
    static final String ACTIVITY = "http://activity.travelfeeds.example/";
    static final String COMMENT_COUNT = "http://www.tripguide.example/comment_count.cms?msid=@msid&type=text&feedtype=sjson";
    static final ZoneId CITY_ZONE = ZoneId.of("Asia/Bangkok");
    /** Radius around the city centre that counts as "in the city" for near-me. */
    static final double CITY_RADIUS_KM = 25;

    private final Data mData;
    private final ReplacementServer mServer;

    Feeds(Data data, ReplacementServer server) {
        mData = data;
        mServer = server;
    }

    MockResponse answer(ReplacementServer.Received r) {
        switch (r.path) {
            case "/pattaya/cityfeed.json":
                return ReplacementServer.json(cityFeed());
            case "/pattaya/slideshow.cms":
                return ReplacementServer.json(slideshow());
            case "/pattaya/forecast.cms":
            case "/pattaya/multiforecast.cms":
                return ReplacementServer.json(forecast(ZonedDateTime.now(CITY_ZONE)));
            case "/pattaya/climate.cms":
                // A JSONP answer: the app's reader ends it with a newline, and the app strips two
                // characters from each end ("c(" and ")\n").
                return ReplacementServer.json("c(" + climate() + ")");
            case "/pattaya/fastfacts.cms":
                return ReplacementServer.json(fastFacts());
            case "/pattaya/section.cms":
                return ReplacementServer.json(section(r));
            case "/pattaya/allmappoi.cms":
                return ReplacementServer.json(allMapPois(r.param("msid")));
            case "/pattaya/nearby.cms":
                return ReplacementServer.json(nearby(r));
            case "/pattaya/masterfeed.cms":
                return ReplacementServer.json(masterFeed());
            case "/feeds/searchfeeds.cms":
                return ReplacementServer.json(search(r));
            case "/feeds/allguides.cms":
                return ReplacementServer.json(allDetails(r, "guides"));
            case "/feeds/allarticles.cms":
                return ReplacementServer.json(allDetails(r, "articles"));
            case "/feeds/allpois.cms":
                return ReplacementServer.json(allDetails(r, "pois"));
            case "/feeds/guidemapping.cms":
                return ReplacementServer.json(mapping(r));
            case "/pattaya/maps/pattaya_skmap.zip":
                return mapPackage();
            case "/info.cms":
                return page("faq");
            default:
                if (r.path.startsWith("/pattaya/info/") && r.path.endsWith(".html")) {
                    return page(r.path.substring("/pattaya/info/".length(), r.path.length() - 5));
                }
                return null;
        }
    }

    // ---------------------------------------------------------------------------------------
    // City feed

    JsonObject cityFeed() {
        JsonObject c = mData.city;
        JsonObject feed = new JsonObject();
        feed.addProperty("city", str(c, "city"));
        feed.addProperty("citymsid", str(c, "citymsid"));
        feed.addProperty("latitude", str(c, "latitude"));
        feed.addProperty("longitude", str(c, "longitude"));
        feed.addProperty("slidecount", String.valueOf(slideshow().getAsJsonArray("items").size()));
        feed.addProperty("lastmodified", str(c, "guideReleased"));
        feed.addProperty("gn", str(c, "guideName"));
        feed.addProperty("gr", str(c, "guideReleased"));
        feed.addProperty("whatsnew", str(c, "whatsnew"));
        JsonObject versions = c.getAsJsonObject("versions");
        for (String abi : new String[] {"arm", "armv7", "x86"}) {
            feed.addProperty(abi, str(versions, abi));
        }
        feed.addProperty("slideshow", FEEDS + "slideshow.cms?feedtype=sjson");
        feed.addProperty("fastfacts", FEEDS + "fastfacts.cms?feedtype=sjson");
        feed.addProperty("forecast", FEEDS + "forecast.cms?feedtype=sjson");
        feed.addProperty("multiforecast", FEEDS + "multiforecast.cms?feedtype=sjson");
        feed.addProperty("climate", FEEDS + "climate.cms?feedtype=sjson");
        feed.addProperty("allguides", "http://www.travelfeeds.example/feeds/allguides.cms?feedtype=sjson&datavalue=%22@city%22");
        feed.addProperty("allarticles", "http://www.travelfeeds.example/feeds/allarticles.cms?feedtype=sjson&datavalue=%22@city%22");
        feed.addProperty("allpois", "http://www.travelfeeds.example/feeds/allpois.cms?feedtype=sjson&datavalue=%22@city%22");
        feed.addProperty("guidemapping", "http://www.travelfeeds.example/feeds/guidemapping.cms?feedtype=sjson&datavalue=@city");
        feed.addProperty("skmapzipdownload", FEEDS + "maps/pattaya_skmap.zip");
        feed.addProperty("skmap_v3", FEEDS + "maps/pattaya_skmap.zip");
        feed.addProperty("allmappoi", FEEDS + "allmappoi.cms?msid=@msid&feedtype=sjson");
        feed.addProperty("mapnearbypoi", FEEDS + "nearby.cms?lat=@latitude&lon=@longitude&distance=@distance&feedtype=sjson");
        feed.addProperty("termsofuse", FEEDS + "info/terms.html");
        feed.addProperty("privacypolicy", FEEDS + "info/privacy.html");
        feed.addProperty("aboutus", FEEDS + "info/about.html");
        feed.addProperty("faq", FEEDS + "info/faq.html");
        feed.addProperty("masterfeed", FEEDS + "masterfeed.cms?feedtype=sjson");
        String search = "http://www.travelfeeds.example/feeds/searchfeeds.cms?query=%22@value%22&datavalue=%22@city%22&feedtype=sjson";
        feed.addProperty("searchall", search);
        feed.addProperty("searchpois", search + "&type=pois");
        feed.addProperty("searchguides", search + "&type=guides");
        feed.addProperty("commentcount", COMMENT_COUNT);
        feed.add("ssoapis", ssoApis());
        JsonArray items = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("menu")) {
            items.add(menuItem(e.getAsJsonObject()));
        }
        feed.add("items", items);
        return feed;
    }

    private JsonObject ssoApis() {
        JsonObject apis = new JsonObject();
        apis.addProperty("loginapi", "https://login-service.example/sso/crossdomain/genericLogin?");
        apis.addProperty("signupapi", "https://login-service.example/sso/InsertIntegraUserProfile?");
        apis.addProperty("forgotpassword", "https://login-service.example/sso/RequestChangePassword?emailId=@emailid&siteId=@siteid&ru=@ru");
        apis.addProperty("updatevote", ACTIVITY + "vote/update?msid=@msid&url=@url&uuid=@uuId");
        apis.addProperty("isuseralreadyvoted", ACTIVITY + "vote/check?callback=jQuery&msid=@msId&uuid=@uuId");
        apis.addProperty("activitylisturl", ACTIVITY + "activity/list?callback=jQuery17105664321044605373_1398945552938&type=@identifier&uuid=@uuid&lastSeenId=@lastSeenId&after=@after&size=10");
        apis.addProperty("activityreadurl", ACTIVITY + "activity/read?callback=jQuery1820319266471080482_1402644787686&_=1402644789879&type=@activityType&msid=@msid&uuid=@uuid");
        apis.addProperty("activitywriteurl", ACTIVITY + "activity/write?callback=jQuery1820319266471080482_1402644787688&type=@activityType&msid=@uniqueAppID&uuid=@uuid&url=@webURL");
        apis.addProperty("activitydeleteurl", ACTIVITY + "activity/delete?callback=jQuery1820319266471080482_1402644787688&_=1402644864357&type=@activityType&id=@activityId&uuid=@uuid");
        apis.addProperty("activitycounturl", ACTIVITY + "activity/count?msid=@msid");
        apis.addProperty("userbeenthere", ACTIVITY + "activity/list?type=BeenThere&uuid=@uuid");
        apis.addProperty("userwishlist", ACTIVITY + "activity/list?type=WishList&uuid=@uuid");
        apis.addProperty("userpurchasehistory", ACTIVITY + "activity/list?type=Purchase&uuid=@uuid");
        apis.addProperty("setrating", ACTIVITY + "rating/set?msid=@msid&vote=@vote");
        apis.addProperty("getrating", ACTIVITY + "rating/get?msid=@msid");
        apis.addProperty("getuserrating", ACTIVITY + "rating/user?msid=@msid&uuid=@uuId");
        apis.addProperty("setuserrating", ACTIVITY + "rating/user/set?msid=@msid&rating=@rating&uuid=@uuId&url=@url&exCommentTxt=");
        apis.addProperty("updateuserrating", ACTIVITY + "rating/user/update?id=@id&value=@value&userid=@userid");
        apis.addProperty("photobaseurl", IMAGES);
        apis.addProperty("psfeedbaseurl", DETAILS + "htguidepsfeed/");
        return apis;
    }

    private JsonObject menuItem(JsonObject m) {
        JsonObject item = new JsonObject();
        String name = str(m, "name");
        item.addProperty("name", name);
        item.addProperty("label", str(m, "label"));
        item.addProperty("status", str(m, "status"));
        item.addProperty("template", str(m, "template"));
        item.addProperty("lastmodified", str(mData.city, "guideReleased"));
        JsonObject icon = new JsonObject();
        String slug = slug(name);
        for (String density : new String[] {"ldpi", "hdpi", "xhdpi", "xxhdpi"}) {
            icon.addProperty(density, IMAGES + "menu/" + slug + "_" + density + ".png?menu=" + slug);
        }
        item.add("icon", icon);
        String feed = str(m, "feed");
        if (feed.equals("section")) {
            String section = str(m, "section");
            item.addProperty("guidepoilist", FEEDS + "section.cms?section=" + slug(section) + "&city=pattaya&feedtype=sjson");
            int count = section.equals("guides") ? mData.guides.size()
                    : section.equals("itineraries") ? mData.itineraries.size() : placesIn(section).size();
            item.addProperty("count", String.valueOf(count));
        } else if (feed.equals("article")) {
            item.addProperty("guidepoilist", detailUrl(mData.items.get(str(m, "msid"))));
            item.addProperty("count", "0");
        } else if (feed.equals("fastfacts")) {
            item.addProperty("guidepoilist", FEEDS + "fastfacts.cms?feedtype=sjson");
            item.addProperty("count", String.valueOf(mData.city.getAsJsonArray("fastfacts").size()));
        }
        return item;
    }

    static String slug(String s) {
        return s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "");
    }

    // ---------------------------------------------------------------------------------------
    // URLs and shapes of one item

    static String detailUrl(JsonObject item) {
        String msid = str(item, "msid");
        switch (str(item, "type")) {
            case "ps":
                return DETAILS + "htguidepsfeed/msid-" + msid + ",story-1,feedtype-sjson,tt-ps.cms";
            case "gs":
                return DETAILS + "htguidegsfeed/feedtype-sjson,story-1,tt-gs,msid-" + msid + ".cms";
            case "is":
                return DETAILS + "htguideisfeed.cms?msid=" + msid + "&story=1&feedtype=sjson&tt=is";
            default:
                return DETAILS + "htguideasfeed.cms?msid=" + msid + "&story=1&feedtype=sjson&tt=as";
        }
    }

    static String webUrl(JsonObject item) {
        return SHARE + slug(str(item, "title")) + "/" + str(item, "type") + str(item, "msid") + ".cms";
    }

    static String thumb(JsonObject item) {
        return IMAGES + str(item, "type") + str(item, "msid") + ".png?msid=" + str(item, "msid");
    }

    private String agencyName(String agencyId) {
        JsonObject agency = mData.agencies.get(agencyId);
        return agency == null ? "" : str(agency, "name");
    }

    private static String agencyLogo(String agencyId) {
        return IMAGES + "agency" + agencyId + ".png?agencyid=" + agencyId;
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }

    /** Primary tag: the category for places, the type for guides, articles and itineraries. */
    private static String primaryTag(JsonObject item) {
        return str(item, "type").equals("ps") ? str(item, "category") : str(item, "type");
    }

    /** The list card (GuidePoiData) of an item. */
    JsonObject card(JsonObject item) {
        JsonObject card = new JsonObject();
        String type = str(item, "type");
        card.addProperty("msid", str(item, "msid"));
        card.addProperty("title", str(item, "title"));
        card.addProperty("name", str(item, "title"));
        card.addProperty("type", type);
        card.addProperty("description", plain(str(item, "story")));
        card.addProperty("caption", plain(str(item, "story")));
        card.addProperty("thumb", thumb(item));
        card.addProperty("weburl", webUrl(item));
        card.addProperty("detailurl", detailUrl(item));
        card.addProperty("author", str(item, "author"));
        String agencyId = agencyOf(item);
        card.addProperty("agency", agencyName(agencyId));
        card.addProperty("agencyName", agencyName(agencyId));
        card.addProperty("primarytag", primaryTag(item));
        card.addProperty("poitype", primaryTag(item));
        card.addProperty("rating", rating(str(item, "msid")));
        if (type.equals("ps")) {
            card.addProperty("latitude", str(item, "lat"));
            card.addProperty("longitude", str(item, "lon"));
            card.addProperty("hoteltype", str(item, "hoteltype"));
            card.addProperty("cuisine", str(item, "cuisine"));
            card.add("poimetadata", metadata(item));
        }
        return card;
    }

    private static String agencyOf(JsonObject item) {
        if (item.has("agencyid")) {
            return str(item, "agencyid");
        }
        JsonArray stories = item.getAsJsonArray("stories");
        return stories == null || stories.size() == 0 ? "" : str(stories.get(0).getAsJsonObject(), "agencyid");
    }

    private static final String[] FACILITY_KEYS = {"wifi", "gym", "roomservice", "swimmingpool", "sauna", "spa",
            "sports", "parking", "airconditioned", "laundry", "sightseeingtours", "livemusic", "terrace",
            "smokingsection", "covercharge", "karaoke", "tvbigscreen", "dancefloor", "dj", "shopping"};

    private JsonObject metadata(JsonObject place) {
        JsonObject meta = new JsonObject();
        meta.addProperty("address", str(place, "address"));
        meta.addProperty("city", str(mData.city, "city"));
        meta.addProperty("latitude", str(place, "lat"));
        meta.addProperty("longitude", str(place, "lon"));
        meta.addProperty("travelActivitytag", str(place, "category"));
        meta.addProperty("travelSecondarytags", String.join(",", strings(place, "tags")));
        meta.addProperty("travelLocationtag", str(mData.city, "city"));
        meta.addProperty("currency", "THB");
        for (String key : new String[] {"phone", "email", "website", "hoteltype", "cuisine", "pricerange", "openinghours",
                "checkin", "checkout", "ticketprice", "averagepriceofbeer"}) {
            if (!str(place, key).isEmpty()) {
                meta.addProperty(key, str(place, key));
            }
        }
        List<String> facilities = strings(place, "facilities");
        for (String key : FACILITY_KEYS) {
            meta.addProperty(key, facilities.contains(key) ? "1" : "0");
        }
        meta.addProperty("hasrestaurant", facilities.contains("restaurant") ? "1" : "0");
        return meta;
    }

    /** The detail (GuideDetailModel) of an item, with its cards, sections and comments. */
    JsonObject detail(JsonObject item) {
        JsonObject d = card(item);
        String msid = str(item, "msid");
        String type = str(item, "type");
        String agencyId = agencyOf(item);
        d.remove("poimetadata");
        d.addProperty("story", str(item, "story"));
        d.addProperty("canonicalurl", webUrl(item));
        d.addProperty("lastmodified", str(mData.city, "guideReleased"));
        d.addProperty("authorname", str(item, "author"));
        d.addProperty("agencyname", agencyName(agencyId));
        d.addProperty("agencyid", agencyId);
        d.addProperty("agencysquarelogo", agencyLogo(agencyId));
        JsonObject agency = mData.agencies.get(agencyId);
        d.addProperty("agencylinkbackurl", agency == null ? "" : str(agency, "site"));
        d.addProperty("reviewshow", COMMENT_COUNT.replace("@msid", msid));
        d.addProperty("reviewpost", "http://www.travelportal.example/postro.cms");
        JsonObject comments = comments(msid);
        JsonObject count = new JsonObject();
        count.addProperty("count", String.valueOf(comments.getAsJsonArray("Comments").size()));
        d.add("reviewcount", count);
        d.add("commentshow", comments);
        JsonArray cards = new JsonArray();
        int upvotes = 0;
        if (type.equals("ps")) {
            d.add("poimetadata", metadata(item));
            JsonArray stories = item.getAsJsonArray("stories");
            for (int i = 0; i < stories.size(); i++) {
                JsonObject story = stories.get(i).getAsJsonObject();
                String storyId = storyId(msid, i);
                JsonObject c = storyCard(item, storyId, str(story, "agencyid"), str(story, "text"));
                // The place screen reads the address, numbers and rating of the place from its cards.
                c.add("poimetadata", metadata(item));
                c.addProperty("rating", rating(msid));
                c.addProperty("poitype", primaryTag(item));
                cards.add(c);
                upvotes += Integer.parseInt(str(c, "upvotecount"));
            }
        } else {
            cards.add(storyCard(item, msid, agencyId, plain(str(item, "story"))));
            upvotes = Integer.parseInt(str(cards.get(0).getAsJsonObject(), "upvotecount"));
        }
        for (JsonElement c : cards) {
            // The detail screens read the reviews of the item from its first card.
            c.getAsJsonObject().addProperty("reviewshow", str(d, "reviewshow"));
            c.getAsJsonObject().add("reviewcount", count.deepCopy());
        }
        d.add("Cards", cards);
        d.addProperty("upvotecount", String.valueOf(upvotes));
        if (item.has("authorbio")) {
            d.addProperty("authorbio", str(item, "authorbio"));
            String photo = String.valueOf(9200 + Math.abs(str(item, "author").hashCode() % 100));
            d.addProperty("authorimg", IMAGES + "authorphoto/" + photo + ".png?photoid=" + photo);
        }
        if (item.has("credit")) {
            d.addProperty("credit", str(item, "credit"));
        }
        if (type.equals("gs")) {
            JsonArray items = new JsonArray();
            for (String ref : strings(item, "cards")) {
                items.add(summary(mData.items.get(ref)));
            }
            d.add("items", items);
        } else if (type.equals("is")) {
            JsonArray sections = new JsonArray();
            for (JsonElement e : item.getAsJsonArray("days")) {
                JsonObject section = new JsonObject();
                section.addProperty("name", str(e.getAsJsonObject(), "name"));
                JsonArray dayCards = new JsonArray();
                for (String ref : strings(e.getAsJsonObject(), "ps")) {
                    dayCards.add(summary(mData.items.get(ref)));
                }
                section.add("cards", dayCards);
                sections.add(section);
            }
            d.add("sections", sections);
        } else if (type.equals("as")) {
            JsonArray credits = new JsonArray();
            JsonArray given = item.getAsJsonArray("imagecredit");
            if (given != null) {
                credits.addAll(given);
            }
            d.add("imagecredit", credits);
        }
        return d;
    }

    static String storyId(String msid, int index) {
        return msid + (index + 1);
    }

    private JsonObject storyCard(JsonObject item, String storyId, String agencyId, String text) {
        JsonObject c = new JsonObject();
        c.addProperty("msid", storyId);
        c.addProperty("title", str(item, "title"));
        c.addProperty("type", str(item, "type"));
        c.addProperty("thumb", thumb(item));
        c.addProperty("story", text);
        c.addProperty("Story", text);
        c.addProperty("agencyname", agencyName(agencyId));
        c.addProperty("agencyid", agencyId);
        c.addProperty("agencysquarelogo", agencyLogo(agencyId));
        JsonObject agency = mData.agencies.get(agencyId);
        c.addProperty("agencylinkbackurl", agency == null ? "" : str(agency, "site"));
        c.addProperty("upvotecount", String.valueOf(mServer.mAccounts.upvotes(storyId)));
        c.addProperty("primarytag", primaryTag(item));
        c.addProperty("weburl", webUrl(item));
        c.addProperty("detailurl", detailUrl(item));
        return c;
    }

    /** A short GuideDetailModel naming another item (the cards of guides and itinerary days). */
    private JsonObject summary(JsonObject item) {
        JsonObject s = new JsonObject();
        s.addProperty("msid", str(item, "msid"));
        s.addProperty("title", str(item, "title"));
        s.addProperty("name", str(item, "title"));
        s.addProperty("type", str(item, "type"));
        s.addProperty("thumb", thumb(item));
        s.addProperty("detailurl", detailUrl(item));
        s.addProperty("weburl", webUrl(item));
        s.addProperty("primarytag", primaryTag(item));
        s.addProperty("poitype", primaryTag(item));
        s.addProperty("rating", rating(str(item, "msid")));
        String agencyId = agencyOf(item);
        s.addProperty("agencyid", agencyId);
        s.addProperty("agencyname", agencyName(agencyId));
        s.addProperty("agencysquarelogo", agencyLogo(agencyId));
        // AgencyInformationModel list: the agencies whose stories the item carries.
        JsonArray ags = new JsonArray();
        JsonArray stories = item.getAsJsonArray("stories");
        for (JsonElement e : stories != null ? stories : new JsonArray()) {
            String id = str(e.getAsJsonObject(), "agencyid");
            JsonObject a = new JsonObject();
            a.addProperty("agencyId", id);
            a.addProperty("name", agencyName(id));
            a.addProperty("surl", agencyLogo(id));
            JsonObject agency = mData.agencies.get(id);
            a.addProperty("hurl", agency == null ? "" : str(agency, "site"));
            ags.add(a);
        }
        s.add("ags", ags);
        return s;
    }

    /** Average of the data's review stars and the stored votes (two per star), in half stars; "" when none. */
    String rating(String msid) {
        double sum = 0;
        int n = 0;
        for (JsonObject review : mData.reviews) {
            if (str(review, "msid").equals(msid) && review.has("stars")) {
                sum += review.get("stars").getAsDouble();
                n++;
            }
        }
        List<Integer> votes = mServer.mAccounts.votes.get(msid);
        if (votes != null) {
            for (int vote : votes) {
                sum += vote / 2.0;
                n++;
            }
        }
        if (n == 0) {
            return "";
        }
        // The app matches "4" and "4.5" exactly, so whole stars carry no ".0".
        long halves = Math.round(sum / n * 2);
        return halves % 2 == 0 ? String.valueOf(halves / 2) : (halves / 2) + ".5";
    }

    // ---------------------------------------------------------------------------------------
    // Detail feeds

    private static final Pattern MSID = Pattern.compile("msid[-=](\\d+)");

    MockResponse detail(ReplacementServer.Received r) {
        String msid = r.param("msid");
        if (msid == null) {
            Matcher m = MSID.matcher(r.path);
            msid = m.find() ? m.group(1) : null;
        }
        JsonObject item = msid == null ? null : mData.items.get(msid);
        if (item == null) {
            return ReplacementServer.notFound(r);
        }
        return ReplacementServer.json(detail(item));
    }

    /** ReviewCommentModel: the data's reviews and the posted comments of one item, newest first. */
    JsonObject comments(String msid) {
        List<JsonObject> all = new ArrayList<>();
        int n = 0;
        for (JsonObject review : mData.reviews) {
            if (str(review, "msid").equals(msid)) {
                JsonObject c = new JsonObject();
                c.addProperty("Fromname", str(review, "name"));
                c.addProperty("RootId", msid);
                c.addProperty("MessageId", msid + "-r" + (++n));
                c.addProperty("Location", str(review, "location"));
                c.addProperty("DateLine", str(review, "date"));
                c.addProperty("Comment", str(review, "comment"));
                c.addProperty("UserImage", IMAGES + "user/" + slug(str(review, "name")) + ".png?user=" + slug(str(review, "name")));
                c.addProperty("level", "1");
                all.add(c);
            }
        }
        for (JsonObject posted : mServer.mAccounts.comments) {
            if (str(posted, "msid").equals(msid)) {
                JsonObject c = new JsonObject();
                c.addProperty("Fromname", str(posted, "fromname"));
                c.addProperty("RootId", str(posted, "rootid"));
                c.addProperty("MessageId", str(posted, "id"));
                c.addProperty("Location", str(posted, "location"));
                c.addProperty("DateLine", str(posted, "date"));
                c.addProperty("Comment", str(posted, "message"));
                c.addProperty("UserImage", IMAGES + "user/" + str(posted, "userid") + ".png?user=" + str(posted, "userid"));
                c.addProperty("level", "1");
                all.add(c);
            }
        }
        all.sort(Comparator.comparing((JsonObject c) -> str(c, "DateLine")).reversed());
        JsonObject model = new JsonObject();
        model.add("pagination", pagination(all.size(), all.size() == 0 ? 1 : all.size(), 1));
        model.add("Comments", ReplacementServer.array(all));
        return model;
    }

    private static JsonObject pagination(int total, int perPage, int page) {
        int pages = Math.max(1, (total + perPage - 1) / perPage);
        JsonObject p = new JsonObject();
        p.addProperty("total", String.valueOf(pages));
        p.addProperty("current", String.valueOf(page));
        p.addProperty("totalrecords", String.valueOf(total));
        p.addProperty("totalpages", String.valueOf(pages));
        p.addProperty("currentpage", String.valueOf(page));
        p.addProperty("perpage", String.valueOf(perPage));
        return p;
    }

    // ---------------------------------------------------------------------------------------
    // Lists

    JsonObject slideshow() {
        JsonArray items = new JsonArray();
        for (JsonObject guide : mData.guides) {
            items.add(card(guide));
        }
        for (JsonObject place : mData.places) {
            items.add(card(place));
        }
        JsonObject model = new JsonObject();
        model.addProperty("name", "Slideshow");
        model.addProperty("count", String.valueOf(items.size()));
        model.add("items", items);
        return model;
    }

    private List<JsonObject> placesIn(String section) {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(mData.places);
        all.addAll(mData.stalls);
        for (JsonObject place : all) {
            if (slug(str(place, "category")).equals(slug(section))) {
                list.add(place);
            }
        }
        return list;
    }

    /** GuidePoiListModel of one home menu section, paged by ppg/pg. */
    JsonObject section(ReplacementServer.Received r) {
        String section = r.param("section") == null ? "" : r.param("section");
        String city = r.param("city") != null ? r.param("city") : r.param("query");
        List<JsonObject> chosen = new ArrayList<>();
        String name = section;
        if (city != null && slug(city).equals(slug(str(mData.city, "city")))) {
            if (section.equals("guides")) {
                chosen.addAll(mData.guides);
                name = "All Guides";
            } else if (section.equals("itineraries")) {
                chosen.addAll(mData.itineraries);
                name = "Itineraries";
            } else {
                for (JsonObject guide : mData.guides) {
                    for (String s : strings(guide, "sections")) {
                        if (slug(s).equals(section)) {
                            chosen.add(guide);
                        }
                    }
                }
                chosen.addAll(placesIn(section));
            }
            for (JsonElement e : mData.city.getAsJsonArray("menu")) {
                JsonObject m = e.getAsJsonObject();
                if (slug(str(m, "section")).equals(section)) {
                    name = str(m, "name");
                }
            }
        }
        int perPage = intParam(r, "ppg", Math.max(1, chosen.size()));
        int page = intParam(r, "pg", 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(chosen.size(), page * perPage); i++) {
            items.add(card(chosen.get(i)));
        }
        int guides = 0;
        for (JsonObject item : chosen) {
            if (!str(item, "type").equals("ps")) {
                guides++;
            }
        }
        JsonObject model = new JsonObject();
        model.addProperty("name", name);
        model.addProperty("count", String.valueOf(chosen.size()));
        model.addProperty("lastmodified", str(mData.city, "guideReleased"));
        model.addProperty("description", name + ": " + (chosen.size() - guides) + " places and " + guides
                + " guides picked by our made-up editors.");
        model.addProperty("weburl", SHARE + slug(name));
        model.add("items", items);
        model.add("pagination", pagination(chosen.size(), perPage, page));
        return model;
    }

    private static int intParam(ReplacementServer.Received r, String name, int fallback) {
        try {
            int n = Integer.parseInt(r.param(name));
            return n > 0 ? n : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    JsonObject fastFacts() {
        JsonArray items = new JsonArray();
        for (JsonElement e : mData.city.getAsJsonArray("fastfacts")) {
            items.add(e.deepCopy());
        }
        JsonObject places = new JsonObject();
        places.addProperty("name", "Places in this guide");
        places.addProperty("value", String.valueOf(mData.places.size()));
        items.add(places);
        JsonObject model = new JsonObject();
        model.add("items", items);
        return model;
    }

    JsonObject masterFeed() {
        JsonArray items = new JsonArray();
        for (JsonObject c : mData.cities) {
            JsonObject item = c.deepCopy();
            String city = slug(str(c, "city"));
            item.addProperty("bundleid", str(c, "packagename"));
            item.addProperty("lastmodified", str(mData.city, "guideReleased"));
            item.addProperty("thumb", IMAGES + "city/" + city + ".png?city=" + city);
            item.addProperty("playstoreurl", "http://play.store.example/apps/details?id=" + str(c, "packagename"));
            item.addProperty("appstoreurl", "");
            item.addProperty("slideshow", "http://www.travelfeeds.example/" + city + "/slideshow.cms?feedtype=sjson");
            item.addProperty("guidemenufeed", "http://www.travelfeeds.example/" + city + "/cityfeed.json");
            item.addProperty("latestversionandroid", "1");
            JsonObject splash = new JsonObject();
            for (String density : new String[] {"ldpi", "hdpi", "xhdpi", "xxhdpi"}) {
                splash.addProperty(density, IMAGES + "splash/" + city + "_" + density + ".png?city=" + city);
            }
            item.add("splashimage", splash);
            items.add(item);
        }
        JsonObject model = new JsonObject();
        model.addProperty("count", String.valueOf(items.size()));
        model.add("items", items);
        return model;
    }

    // ---------------------------------------------------------------------------------------
    // Search and maps

    private static boolean matches(JsonObject item, String query) {
        String q = query.toLowerCase(Locale.ROOT);
        StringBuilder text = new StringBuilder(str(item, "title")).append(' ').append(str(item, "category"));
        for (String tag : strings(item, "tags")) {
            text.append(' ').append(tag);
        }
        return text.toString().toLowerCase(Locale.ROOT).contains(q);
    }

    JsonObject search(ReplacementServer.Received r) {
        String query = unquote(r.param("query"));
        String city = unquote(r.param("datavalue"));
        String type = r.param("type");
        boolean here = slug(city).equals(slug(str(mData.city, "city")));
        JsonArray pois = new JsonArray();
        JsonArray guides = new JsonArray();
        JsonArray articles = new JsonArray();
        if (here && !query.trim().isEmpty()) {
            for (JsonObject item : mData.items.values()) {
                if (!matches(item, query.trim())) {
                    continue;
                }
                String t = str(item, "type");
                if (t.equals("ps") && (type == null || type.equals("pois"))) {
                    pois.add(summary(item));
                } else if ((t.equals("gs") || t.equals("is")) && (type == null || type.equals("guides"))) {
                    guides.add(summary(item));
                } else if (t.equals("as") && type == null) {
                    articles.add(summary(item));
                }
            }
        }
        JsonObject model = new JsonObject();
        model.add("asdata", wrap("articles", articles));
        model.add("poidata", wrap("pois", pois));
        model.add("gsdata", wrap("guides", guides));
        return model;
    }

    private static String unquote(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("\"", "").trim();
    }

    private static JsonObject wrap(String key, JsonArray list) {
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    /** Bare array of every place as a map object, for the city whose msid is asked. */
    JsonArray allMapPois(String citymsid) {
        JsonArray list = new JsonArray();
        if (!str(mData.city, "citymsid").equals(citymsid)) {
            return list;
        }
        for (JsonObject place : mData.places) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(place, "msid"));
            o.addProperty("pid", str(place, "msid"));
            o.addProperty("title", str(place, "title"));
            o.addProperty("detailurl", detailUrl(place));
            o.addProperty("travelactivitytag", str(place, "category"));
            JsonObject location = new JsonObject();
            location.addProperty("lat", str(place, "lat"));
            location.addProperty("lon", str(place, "lon"));
            o.add("location", location);
            list.add(o);
        }
        return list;
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * AllMapPoisModel: places within the asked distance of the asked point, nearest first. Outside
     * the city (more than CITY_RADIUS_KM from its centre) the list is empty and count is the number
     * of places in the city; inside, count is the number of places found.
     */
    JsonObject nearby(ReplacementServer.Received r) {
        double lat = Double.parseDouble(r.param("lat"));
        double lon = Double.parseDouble(r.param("lon"));
        double distance = r.param("distance") == null ? 5 : Double.parseDouble(r.param("distance"));
        double fromCentre = distanceKm(lat, lon, mData.city.get("latitude").getAsDouble(), mData.city.get("longitude").getAsDouble());
        JsonArray featured = new JsonArray();
        JsonObject model = new JsonObject();
        if (fromCentre > CITY_RADIUS_KM) {
            model.add("featured", featured);
            model.addProperty("count", String.valueOf(mData.places.size()));
            return model;
        }
        TreeMap<Double, JsonObject> near = new TreeMap<>();
        for (JsonObject place : mData.places) {
            double d = distanceKm(lat, lon, place.get("lat").getAsDouble(), place.get("lon").getAsDouble());
            if (d <= distance) {
                near.put(d + near.size() * 1e-9, place);
            }
        }
        for (Map.Entry<Double, JsonObject> e : near.entrySet()) {
            JsonObject place = e.getValue();
            JsonObject o = new JsonObject();
            o.addProperty("latitude", str(place, "lat"));
            o.addProperty("longitude", str(place, "lon"));
            o.addProperty("title", str(place, "title"));
            o.addProperty("msid", str(place, "msid"));
            o.addProperty("detailurl", detailUrl(place));
            o.addProperty("address", str(place, "address"));
            o.addProperty("travelactivitytag", str(place, "category"));
            o.addProperty("primarytag", str(place, "category"));
            featured.add(o);
        }
        model.add("featured", featured);
        model.addProperty("count", String.valueOf(featured.size()));
        return model;
    }

    // ---------------------------------------------------------------------------------------
    // Offline download

    /** AllDetailListModel with one of the three lists (guides holds itineraries too). */
    JsonObject allDetails(ReplacementServer.Received r, String which) {
        boolean here = slug(unquote(r.param("datavalue"))).equals(slug(str(mData.city, "city")));
        List<JsonObject> source = new ArrayList<>();
        if (here) {
            if (which.equals("guides")) {
                source.addAll(mData.guides);
                source.addAll(mData.itineraries);
            } else if (which.equals("articles")) {
                source.addAll(mData.articles);
            } else {
                source.addAll(mData.places);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : source) {
            list.add(detail(item));
        }
        JsonObject model = new JsonObject();
        model.add(which, list);
        model.add("pagination", pagination(list.size(), Math.max(1, list.size()), 1));
        return model;
    }

    private static JsonObject ref(JsonObject item) {
        JsonObject o = new JsonObject();
        o.addProperty("msid", str(item, "msid"));
        o.addProperty("name", str(item, "title"));
        return o;
    }

    /** Bare array: for each guide its guides/articles (gs) and places (ps); for itineraries the days. */
    JsonArray mapping(ReplacementServer.Received r) {
        JsonArray list = new JsonArray();
        if (!slug(unquote(r.param("datavalue"))).equals(slug(str(mData.city, "city")))) {
            return list;
        }
        for (JsonObject guide : mData.guides) {
            JsonObject m = ref(guide);
            JsonArray gs = new JsonArray();
            JsonArray ps = new JsonArray();
            for (String id : strings(guide, "cards")) {
                JsonObject item = mData.items.get(id);
                (str(item, "type").equals("ps") ? ps : gs).add(ref(item));
            }
            m.add("gs", gs);
            m.add("ps", ps);
            m.add("is", new JsonArray());
            list.add(m);
        }
        for (JsonObject itinerary : mData.itineraries) {
            JsonObject m = ref(itinerary);
            JsonArray days = new JsonArray();
            for (JsonElement e : itinerary.getAsJsonArray("days")) {
                JsonObject day = new JsonObject();
                day.addProperty("name", str(e.getAsJsonObject(), "name"));
                JsonArray ps = new JsonArray();
                for (String id : strings(e.getAsJsonObject(), "ps")) {
                    ps.add(ref(mData.items.get(id)));
                }
                day.add("ps", ps);
                days.add(day);
            }
            m.add("gs", new JsonArray());
            m.add("ps", new JsonArray());
            m.add("is", days);
            list.add(m);
        }
        return list;
    }

    /** The offline map package: a zip with the city's bounding box and its places as text. */
    MockResponse mapPackage() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                double minLat = 90, maxLat = -90, minLon = 180, maxLon = -180;
                StringBuilder places = new StringBuilder();
                for (JsonObject place : mData.places) {
                    double lat = place.get("lat").getAsDouble();
                    double lon = place.get("lon").getAsDouble();
                    minLat = Math.min(minLat, lat);
                    maxLat = Math.max(maxLat, lat);
                    minLon = Math.min(minLon, lon);
                    maxLon = Math.max(maxLon, lon);
                    places.append(str(place, "msid")).append('\t').append(lat).append('\t').append(lon)
                            .append('\t').append(str(place, "title")).append('\n');
                }
                zip.putNextEntry(new ZipEntry("pattaya/map.properties"));
                zip.write(ReplacementServer.utf8("city=" + str(mData.city, "city") + "\nbbox=" + minLat + "," + minLon
                        + "," + maxLat + "," + maxLon + "\n"));
                zip.closeEntry();
                zip.putNextEntry(new ZipEntry("pattaya/places.tsv"));
                zip.write(ReplacementServer.utf8(places.toString()));
                zip.closeEntry();
            }
            return new MockResponse().setResponseCode(200).setHeader("Content-Type", "application/zip")
                    .setBody(new Buffer().write(bytes.toByteArray()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Weather

    private JsonObject month(int monthIndex) {
        return mData.weather.getAsJsonArray("months").get(monthIndex).getAsJsonObject();
    }

    /**
     * Forecast of five days from the month normals, varied day by day, and the current temperature
     * between the day's low (06:00) and high (14:00).
     */
    JsonObject forecast(ZonedDateTime now) {
        JsonArray conditions = mData.weather.getAsJsonArray("conditions");
        JsonArray list = new JsonArray();
        int todayMin = 0;
        int todayMax = 0;
        for (int i = 0; i < 5; i++) {
            LocalDate day = now.toLocalDate().plusDays(i);
            JsonObject normal = month(day.getMonthValue() - 1);
            int shift = day.getDayOfYear() * 7 % 5 - 2;
            int max = normal.get("max").getAsInt() + shift;
            int min = normal.get("min").getAsInt() + shift / 2;
            String icon = day.getDayOfYear() % 3 == 0
                    ? conditions.get(day.getDayOfYear() / 3 % conditions.size()).getAsString()
                    : str(normal, "condition");
            JsonObject entry = new JsonObject();
            entry.addProperty("date", day.toString());
            entry.addProperty("weekday", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
            entry.addProperty("icon", icon);
            entry.addProperty("temp_max", String.valueOf(max));
            entry.addProperty("temp_min", String.valueOf(min));
            list.add(entry);
            if (i == 0) {
                todayMin = min;
                todayMax = max;
            }
        }
        double hour = now.getHour() + now.getMinute() / 60.0;
        double warmth = hour >= 6 && hour <= 14 ? (hour - 6) / 8 : hour > 14 ? Math.max(0, 1 - (hour - 14) / 16) : (hour + 10) / 16 * 0.2;
        JsonObject actual = new JsonObject();
        actual.addProperty("temp", String.valueOf(Math.round(todayMin + (todayMax - todayMin) * warmth)));
        actual.addProperty("icon", list.get(0).getAsJsonObject().get("icon").getAsString());
        JsonObject model = new JsonObject();
        model.addProperty("city", str(mData.city, "city"));
        model.add("actual", actual);
        model.add("list", list);
        return model;
    }

    private static String describe(String condition) {
        if (condition.contains("heavyrain")) {
            return "heavy rain on many days";
        }
        if (condition.contains("moderaterain")) {
            return "frequent showers";
        }
        if (condition.contains("lightrain")) {
            return "some light showers";
        }
        if (condition.contains("cloud") || condition.contains("overcast")) {
            return "partly cloudy and dry";
        }
        return "sunny and dry";
    }

    /** ClimateModel: an overview, the best time, then one period per month with its range. */
    JsonObject climate() {
        JsonArray periods = new JsonArray();
        JsonObject overview = new JsonObject();
        overview.addProperty("name", "Overview");
        overview.addProperty("content", str(mData.weather, "overview"));
        overview.addProperty("hasRecords", false);
        periods.add(overview);
        JsonObject best = new JsonObject();
        best.addProperty("name", "Best");
        best.addProperty("content", str(mData.weather, "best"));
        best.addProperty("hasRecords", false);
        periods.add(best);
        for (JsonElement e : mData.weather.getAsJsonArray("months")) {
            JsonObject m = e.getAsJsonObject();
            JsonObject period = new JsonObject();
            period.addProperty("name", str(m, "month"));
            period.addProperty("content", str(m, "month") + ": " + m.get("min").getAsInt() + " to "
                    + m.get("max").getAsInt() + " \u00B0C, " + describe(str(m, "condition")) + ".");
            period.addProperty("hasRecords", true);
            JsonObject records = new JsonObject();
            records.addProperty("temp_dailyMin", m.get("min").getAsDouble());
            records.addProperty("temp_dailyMax", m.get("max").getAsDouble());
            period.add("records", records);
            periods.add(period);
        }
        JsonObject model = new JsonObject();
        model.add("periods", periods);
        return model;
    }

    // ---------------------------------------------------------------------------------------
    // Web pages (terms, privacy, about, FAQ)

    MockResponse page(String name) {
        String city = str(mData.city, "city");
        String guide = str(mData.city, "guideName");
        String title;
        String body;
        switch (name) {
            case "terms":
                title = "Terms of use";
                body = "The " + guide + " is a made-up sample. Its places, reviews and prices are invented for testing.";
                break;
            case "privacy":
                title = "Privacy policy";
                body = "This test server keeps what the app sends (accounts, wish lists, ratings, comments) in memory only, until it stops.";
                break;
            case "about":
                title = "About";
                body = guide + ": " + mData.places.size() + " places, " + mData.guides.size() + " guides, "
                        + mData.articles.size() + " articles and " + mData.itineraries.size() + " itineraries for " + city + ".";
                break;
            case "faq":
                title = "FAQ";
                body = "How do I use the guide offline? Download " + city + " from the home screen; "
                        + mData.places.size() + " places are then kept on the device.";
                break;
            default:
                return null;
        }
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }
}
