/*
 * Stand-in for the app's content server and for the outside YouTube, DailyMotion and SoundCloud APIs: the data
 * they serve, read from stubs/backend/data (app.json, catalog.json, users.json, media.json), plus what the app
 * writes at run time (users, likes, favourites, push tokens, feedback, error reports), kept in memory.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    final Path dir, www;
    final JsonObject app, server, catalog;
    final JsonArray users, youtube, dailymotion;
    final JsonObject soundcloud;
    /** The service credentials every call must carry: R.string.username / R.string.password of the app. */
    final String serviceUser, servicePassword;

    // run-time state
    String youtubeKey;
    final List<JsonObject> pushTokens = new ArrayList<>(), feedback = new ArrayList<>(), errorReports = new ArrayList<>();

    Store(Path dir, Path projectDir) throws IOException {
        this.dir = dir;
        this.www = dir.resolve("www");
        app = read("app.json");
        server = app.getAsJsonObject("Server");
        catalog = read("catalog.json");
        users = read("users.json").getAsJsonArray("Users");
        JsonObject media = read("media.json");
        youtube = expand(media.getAsJsonArray("YouTube"));
        dailymotion = expand(media.getAsJsonArray("DailyMotion"));
        soundcloud = media.getAsJsonObject("SoundCloud");
        youtubeKey = app.get("YoutubeApiKey").getAsString();
        String strings = new String(Files.readAllBytes(projectDir.resolve("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        serviceUser = server.has("UserName") ? server.get("UserName").getAsString() : resource(strings, "username");
        servicePassword = server.has("Password") ? server.get("Password").getAsString() : resource(strings, "password");
    }

    private JsonObject read(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String resource(String xml, String name) {
        Matcher m = Pattern.compile("<string name=\"" + name + "\">([^<]*)</string>").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no string " + name + " in strings.xml");
        return m.group(1).replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("\\'", "'");
    }

    /** An entry with "count" stands for count entries, its "{n}" replaced by 1..count. */
    private static JsonArray expand(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject();
            int count = o.has("count") ? o.get("count").getAsInt() : 0;
            if (count == 0) out.add(o);
            for (int n = 1; n <= count; n++) {
                JsonObject c = new JsonObject();
                for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                    if (f.getKey().equals("count")) continue;
                    JsonElement v = f.getValue();
                    c.add(f.getKey(), v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()
                            ? new JsonPrimitive(v.getAsString().replace("{n}", String.valueOf(n))) : v);
                }
                out.add(c);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------- lookups

    JsonArray list(String name) {
        return catalog.getAsJsonArray(name);
    }

    static JsonObject find(JsonArray array, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().equalsIgnoreCase(value.trim())) return o;
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int i(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    static boolean b(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsBoolean();
    }

    /** A JSON object from key, value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    /** A copy of a data object without the server's own keys. */
    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        c.remove("_comment");
        for (String k : drop) c.remove(k);
        return c;
    }
}
