// Part of the replacement server (see ReplacementServer): the made-up city data it serves.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The data files of stubs/server/data, read once at start. */
final class Data {
    final JsonObject city;
    final JsonObject weather;
    /** Facebook accounts by access token. */
    final Map<String, JsonObject> facebook = new LinkedHashMap<>();
    final List<JsonObject> places;
    /** Night-market stalls: places of their section feed only, kept off the city-wide lists. */
    final List<JsonObject> stalls;
    final List<JsonObject> guides;
    final List<JsonObject> articles;
    final List<JsonObject> itineraries;
    final List<JsonObject> reviews;
    final List<JsonObject> cities;
    final Map<String, JsonObject> agencies = new LinkedHashMap<>();
    /** Every item by msid: places (ps), guides (gs), articles (as) and itineraries (is). */
    final Map<String, JsonObject> items = new LinkedHashMap<>();

    Data(File dir) throws IOException {
        city = read(new File(dir, "city.json")).getAsJsonObject();
        weather = read(new File(dir, "weather.json")).getAsJsonObject();
        places = list(new File(dir, "places.json"), "ps");
        stalls = list(new File(dir, "stalls.json"), "ps");
        guides = list(new File(dir, "guides.json"), "gs");
        articles = list(new File(dir, "articles.json"), "as");
        itineraries = list(new File(dir, "itineraries.json"), "is");
        reviews = list(new File(dir, "reviews.json"), null);
        cities = list(new File(dir, "cities.json"), null);
        for (JsonElement account : read(new File(dir, "social.json")).getAsJsonObject().getAsJsonArray("facebook")) {
            facebook.put(account.getAsJsonObject().get("token").getAsString(), account.getAsJsonObject());
        }
        for (JsonElement agency : city.getAsJsonArray("agencies")) {
            agencies.put(agency.getAsJsonObject().get("agencyid").getAsString(), agency.getAsJsonObject());
        }
    }

    private static JsonElement read(File file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    private List<JsonObject> list(File file, String type) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : read(file).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            // {"series": n, "msid": base, ...} stands for n numbered items: msid base+k, title "... k",
            // "@n" in the address replaced by k, each a little further east.
            int series = item.has("series") ? item.get("series").getAsInt() : 0;
            for (int k = 1; k <= series; k++) {
                JsonObject one = item.deepCopy();
                one.remove("series");
                one.addProperty("msid", String.valueOf(item.get("msid").getAsInt() + k));
                one.addProperty("title", str(item, "title") + " " + k);
                one.addProperty("address", str(item, "address").replace("@n", String.valueOf(k)));
                one.addProperty("lon", item.get("lon").getAsDouble() + k * 0.0001);
                all.add(one);
            }
            if (series == 0) {
                all.add(item);
            }
        }
        for (JsonObject item : all) {
            if (type != null) {
                if (!item.has("type")) {
                    item.addProperty("type", type);
                }
                items.put(item.get("msid").getAsString(), item);
            }
            list.add(item);
        }
        return list;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonArray array = o.getAsJsonArray(key);
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }
}
