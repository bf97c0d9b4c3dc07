/*
 * Stand-in for the app's content server (the outside YouTube, DailyMotion and SoundCloud APIs are in MediaApis):
 * the endpoints of com.brinorio.turkishdramas.api.ApiService under appService/ (all but UserGetByEmail, which nothing
 * calls), and NotificationService/AddRegistration,
 * with the fields and encodings of its annotations and models, answered in the models' JSON keys and computed
 * from Store. Refusals: wrong service credentials get HTTP 401; an unknown e-mail or a wrong password gets a User
 * with ID 0; an unknown user, item or e-mail in the other calls gets HTTP 404 (Retrofit: body() == null).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.BackendServer.json;
import static backend.BackendServer.str;
import static backend.Store.arr;
import static backend.Store.b;
import static backend.Store.copy;
import static backend.Store.find;
import static backend.Store.i;
import static backend.Store.obj;
import static backend.Store.s;

/**
 * Keeps no state of its own: every call reads and changes the Store it is given, and handle locks
 * that Store around each answer.
 */
final class AppService {

    /** Endpoints taking a JSON body (@Body), and those taking form fields (@FormUrlEncoded). */
    private static final List<String> JSON_BODY = Arrays.asList(("GetCategoryDataByCategoryID UserGetByEmailAndPassword "
            + "UserRegister GetAppDataByPackageID1_5 AddLikesByUserID DeleteLikesByUserID AddFavoritesByUserID DeleteFavoritesByUserID").split(" "));
    /**
     * An endpoint in neither list gets 404 from handle. Membership in JSON_BODY alone decides
     * whether the request must bring r.json or r.form.
     */
    private static final List<String> FORM = Arrays.asList(("AddFeedBack AddRegistration ForgetByEmail GetPanelAllCategoriesByPanelID_1_2 "
            + "GetLatestNewsAndRedirections ApplicationCategoryException AppSuspendCheck GetCategoryByCategoryID YoutubeApiLimitExceed "
            + "GetLikesAndFavoritesByUserID AddLikesVideoByUserID DeleteVideoLikesByUserID AddLikesDailyMotionVideoByUserID "
            + "AddLikesSoudCloudByUserID AddWallpapersLikesByUserID DeleteWallpaperLikesByUserID").split(" "));

    private AppService() {
    }

    /**
     * Checks run in a fixed order: path (404), method (405), body kind (415), credentials (401),
     * so a GET to an unknown endpoint gets 404, not 405. "/appService/UserRegister" splits into
     * "", "appService", "UserRegister", which gives the required three parts.
     */
    static BackendServer.Reply handle(BackendServer.Req r, Store st) {
        String[] parts = r.path.split("/");
        String ep = parts[parts.length - 1];
        // The first segment is only compared with NotificationService, ignoring case. The != test
        // below lets AddRegistration through only under that folder and refuses every other
        // endpoint there.
        boolean notification = parts[1].equalsIgnoreCase("NotificationService");
        if (parts.length != 3 || notification != ep.equals("AddRegistration") || !(JSON_BODY.contains(ep) || FORM.contains(ep)))
            return str(404, "No such service: " + r.path);
        if (!r.method.equals("POST")) return str(405, "POST only");
        // AddRegistration and GetAppDataByPackageID1_5 send credentials as UserName and Password;
        // every other endpoint sends UserNameService and UserNamePassword. A missing field fails
        // the equals test and gets 401.
        boolean json = JSON_BODY.contains(ep), appKeys = notification || ep.equals("GetAppDataByPackageID1_5");
        if (json ? r.json == null : r.form == null) return str(415, json ? "Expected a JSON body" : "Expected form fields");
        if (!st.serviceUser.equals(r.p(appKeys ? "UserName" : "UserNameService"))
                || !st.servicePassword.equals(r.p(appKeys ? "Password" : "UserNamePassword"))) return str(401, "Wrong service credentials");
        // Answers read and change the Store's lists and fields, so locking on st keeps each answer
        // whole against other requests on the same Store.
        synchronized (st) {
            return answer(ep, r, st);
        }
    }

    private static BackendServer.Reply answer(String ep, BackendServer.Req r, Store st) {
        // PackageName wins over PackageID when both are sent. For any other package, own is false,
        // and the app data, panels, news and promoted apps come back empty, with no suspend
        // notice.
        boolean own = s(st.app, "PackageID").equals(r.p(r.p("PackageName") != null ? "PackageName" : "PackageID"));
        switch (ep) {
            // PageNo goes through BackendServer.toInt with 0 as its default.
            case "GetAppDataByPackageID1_5": return json(200, own ? appData(st, BackendServer.toInt(r.p("PageNo"), 0)) : new JsonObject());
            // Ignores own and the category's DataLimit: every item of the category is returned.
            case "GetCategoryDataByCategoryID": return json(200, categoryData(st, r.i("CategoryID"), false));
            case "GetCategoryByCategoryID": {
                JsonObject c = category(st, r.i("CategoryID"), false);
                // An unknown id answers an empty array rather than 404.
                return json(200, c == null ? new JsonArray() : arr(Arrays.asList(c)));
            }
            case "GetPanelAllCategoriesByPanelID_1_2": { // CategoryResponse: every category of the panel and its promoted apps
                JsonObject def = own ? find(st.app.getAsJsonArray("Panels"), "PanelID", r.p("PanelID")) : null;
                List<JsonElement> cats = new ArrayList<>(), apps = new ArrayList<>();
                // A panel of one category lists just that one, and a panel of several lists all of
                // them here, not only the first PanelViewCount as in appPanel.
                if (def != null && def.has("Category")) cats.add(category(st, i(def, "Category"), false));
                if (def != null && def.has("Categories")) for (JsonElement c : def.getAsJsonArray("Categories")) cats.add(category(st, c.getAsInt(), false));
                if (def != null && def.has("Apps")) for (JsonElement a : def.getAsJsonArray("Apps")) apps.add(find(st.list("Apps"), "ID", s(a.getAsJsonObject(), "ID")));
                return json(200, obj("ListCategory", arr(cats), "ListRedirections", arr(apps)));
            }
            case "GetLatestNewsAndRedirections": { // NewsResponse: the latest news but the one given, newest first; the promoted apps
                List<JsonElement> apps = new ArrayList<>();
                // Only active apps are listed, and only for the app's own package, ordered by
                // ascending SortOrder.
                for (JsonElement a : st.list("Apps")) if (own && b(a.getAsJsonObject(), "IsActive")) apps.add(a);
                apps.sort((x, y) -> i(x.getAsJsonObject(), "SortOrder") - i(y.getAsJsonObject(), "SortOrder"));
                return json(200, obj("ListNews", own ? news(st, 0, r.i("ExistingNewsID")) : new JsonArray(), "ListRedirections", arr(apps)));
            }
            // With Suspend set, the reply is Server.SuspendNotice; otherwise it is an object whose
            // ID is 0.
            case "AppSuspendCheck": return json(200, own && b(st.app, "Suspend") ? st.server.getAsJsonObject("SuspendNotice") : obj("ID", 0));
            case "YoutubeApiLimitExceed": { // hands back the key after the reported one in Server.YoutubeApiKeys
                JsonArray keys = st.server.getAsJsonArray("YoutubeApiKeys");
                int at = -1;
                // With keys [k0, k1, k2], a report of k1 gives at 1 and returns k2, k2 wraps round
                // to k0, and an unknown key leaves at at -1 and returns k0. If a key is listed
                // twice, its last place counts.
                for (int k = 0; k < keys.size(); k++) if (keys.get(k).getAsString().equals(r.p("YoutubeApiKey"))) at = k;
                // Stored so that later GetAppDataByPackageID1_5 replies hand out the new key.
                st.youtubeKey = keys.get((at + 1) % keys.size()).getAsString();
                return str(200, st.youtubeKey);
            }
            // record keeps only the named fields, and a field that was not sent is stored as JSON
            // null.
            case "ApplicationCategoryException": st.errorReports.add(record(r, "CategoryID", "PackageName", "Reason")); return str(200, "Report saved");
            case "AddFeedBack": st.feedback.add(record(r, "PackageName", "Name", "Email", "Phone", "Comment")); return str(200, "Thank you for your feedback");
            case "AddRegistration": {
                JsonObject token = record(r, "PackageID", "RegistrationID");
                // JsonObject.equals compares members, so each package and token pair is stored
                // once; the service credentials are not kept.
                if (st.pushTokens.contains(token)) return str(200, "Already registered");
                st.pushTokens.add(token);
                return str(200, "Registered");
            }
            case "UserGetByEmailAndPassword": {
                JsonObject u = find(st.users, "Email", r.p("Email"));
                // An unknown e-mail and a wrong password give the same ID 0 reply, and the
                // password is never echoed back (see user).
                return json(200, user(u != null && s(u, "Password").equals(r.p("Password")) ? u : null));
            }
            case "UserRegister": { // a taken or empty e-mail is refused with ID 0
                if (r.p("Email") == null || r.p("Email").trim().isEmpty() || find(st.users, "Email", r.p("Email")) != null) return json(200, user(null));
                JsonObject u = record(r, "FullName", "Email", "Password", "PhoneNumber", "Type");
                int id = 0;
                // The new ID is one past the highest existing ID, so IDs 1 and 4 give 5, and an
                // empty user list gives 1.
                for (JsonElement e : st.users) id = Math.max(id, i(e.getAsJsonObject(), "ID"));
                u.addProperty("ID", id + 1);
                // likes() reads these two arrays on every later call for this user.
                u.add("Favorites", new JsonArray());
                u.add("Likes", new JsonArray());
                st.users.add(u);
                return json(200, user(u));
            }
            case "ForgetByEmail": {
                JsonObject u = find(st.users, "Email", r.p("Email"));
                return u == null ? str(404, "No account with this e-mail") : str(200, "Your password has been sent to " + s(u, "Email"));
            }
            // The eleven endpoints left, all keyed by UserID.
            default: return likes(ep, r, st);
        }
    }

    /** Likes and favourites of one user (UserID), kept as the app's local tables keep them: likes as Post, favourites as category ids. */
    private static BackendServer.Reply likes(String ep, BackendServer.Req r, Store st) {
        // An unknown UserID gets 404 before any endpoint-specific check.
        JsonObject u = find(st.users, "ID", r.p("UserID"));
        if (u == null) return str(404, "Unknown user");
        JsonArray favs = u.getAsJsonArray("Favorites"), likes = u.getAsJsonArray("Likes");
        // The item and the category id are read for every endpoint, but only some branches use
        // them.
        JsonObject item = find(st.list("CategoryData"), "ID", r.p("CategoryDataID"));
        int cat = r.i("CategoryID");
        switch (ep) {
            case "GetLikesAndFavoritesByUserID": { // UserFavorites
                List<JsonElement> cats = new ArrayList<>();
                for (JsonElement f : favs) cats.add(category(st, f.getAsInt(), false));
                // A copy, so the reply does not share the user's stored likes array.
                return json(200, obj("ListLikes", likes.deepCopy(), "ListFavorites", arr(cats)));
            }
            case "AddFavoritesByUserID":
                if (category(st, cat, false) == null) return str(404, "Unknown category");
                // The favourite is stored once per user, which also keeps FavouritesCount at most
                // one per user.
                if (count(favs, cat) > 0) return str(200, "Already in favourites");
                favs.add(cat);
                return str(200, "Added to favourites");
            // Removes every occurrence of the category id.
            case "DeleteFavoritesByUserID": return str(200, remove(favs, f -> f.getAsInt() == cat) ? "Removed from favourites" : "Not in favourites");
            case "AddLikesByUserID": // an own-server audio or PDF item
                // TypeID 2 is the wallpaper type, which must go through
                // AddWallpapersLikesByUserID; the like here is matched on the item's ID.
                if (item == null || i(item, "TypeID") == 2) return str(404, "Unknown item");
                return addLike(likes, post(i(item, "ID"), i(item, "TypeID"), s(item, "Title"), s(item, "ShortDesc"), s(item, "Image"), s(item, "SourceName"), false), "ID");
            case "DeleteLikesByUserID":
                return str(200, remove(likes, p -> (type(p) == 3 || type(p) == 4) && s(p.getAsJsonObject(), "ID").equals(r.p("CategoryDataID"))) ? "Like removed" : "Not liked");
            case "AddLikesVideoByUserID":
            case "AddLikesDailyMotionVideoByUserID":
                // YouTube and DailyMotion likes are both type 1 with ID 0 and the video id in
                // SourceName, with YoutubeData true only for YouTube. Because they are matched on
                // SourceName, the same id liked from the other source answers "Already liked".
                return addLike(likes, post(0, 1, r.p("Title"), r.p("ShortDesc"), r.p("Image"), r.p("VideoID"), ep.equals("AddLikesVideoByUserID")), "SourceName");
            case "DeleteVideoLikesByUserID":
                // Removes type 1 likes of that VideoID, whichever source added them.
                return str(200, remove(likes, p -> type(p) == 1 && s(p.getAsJsonObject(), "SourceName").equals(r.p("VideoID"))) ? "Like removed" : "Not liked");
            case "AddLikesSoudCloudByUserID": { // AudioID: the track id, or its stream URL (which holds the id)
                String audio = r.p("AudioID") == null ? "" : r.p("AudioID");
                Matcher m = Pattern.compile("(\\d+)").matcher(audio.replaceAll(".*/tracks/", ""));
                // The whole AudioID is kept as SourceName and matched on it, so the same track
                // given once as a number and once as a URL gives two likes.
                return addLike(likes, post(m.find() ? BackendServer.toInt(m.group(1), 0) : 0, 3, r.p("Title"), r.p("ShortDesc"), r.p("Image"), audio, true), "SourceName");
            }
            case "AddWallpapersLikesByUserID":
                // The item must be a wallpaper, and ImageName must be one of the images in its
                // sets; an item without sets refuses every name.
                if (item == null || i(item, "TypeID") != 2 || !images(item).contains(r.p("ImageName"))) return str(404, "Unknown wallpaper");
                // Matched on ID and Image together, so each image of one wallpaper item can be
                // liked once.
                return addLike(likes, post(i(item, "ID"), 2, s(item, "Title"), s(item, "ShortDesc"), r.p("ImageName"), s(item, "SourceName"), false), "ID", "Image");
            default: // DeleteWallpaperLikesByUserID
                // Both the item ID and the image name must match for a like to be removed.
                return str(200, remove(likes, p -> type(p) == 2 && s(p.getAsJsonObject(), "ID").equals(r.p("CategoryDataID"))
                        && s(p.getAsJsonObject(), "Image").equals(r.p("ImageName"))) ? "Like removed" : "Not liked");
        }
    }

    private static int type(JsonElement post) {
        return i(post.getAsJsonObject(), "TypeID");
    }

    private static int count(JsonArray a, int v) {
        int n = 0;
        for (JsonElement e : a) if (e.getAsInt() == v) n++;
        return n;
    }

    private static boolean remove(JsonArray a, java.util.function.Predicate<JsonElement> which) {
        boolean removed = false;
        // Removing through the iterator lets every match go in one pass without a
        // ConcurrentModificationException.
        for (Iterator<JsonElement> it = a.iterator(); it.hasNext(); ) if (which.test(it.next())) { it.remove(); removed = true; }
        return removed;
    }

    private static JsonObject post(int id, int type, String title, String desc, String image, String source, boolean youtube) {
        // Active is always true. YoutubeData is true only for the YouTube and SoundCloud likes, as
        // the callers pass it.
        return obj("ID", id, "TypeID", type, "Title", title, "ShortDesc", desc, "Image", image, "SourceName", source, "YoutubeData", youtube, "Active", true);
    }

    /** Adds the like unless there is one of the same type with the same values under the given keys. */
    private static BackendServer.Reply addLike(JsonArray likes, JsonObject post, String... keys) {
        for (JsonElement e : likes) {
            boolean same = type(e) == type(post);
            // Every listed key must match as a string. For a type 2 like, keys ID and Image make
            // ID 7 with image a.jpg a duplicate, while ID 7 with b.jpg is new.
            for (String k : keys) same &= s(e.getAsJsonObject(), k).equals(s(post, k));
            if (same) return str(200, "Already liked");
        }
        likes.add(post);
        return str(200, "Liked");
    }

    private static JsonObject user(JsonObject u) {
        // The ID 0 object is the refusal reply. Password, Favorites and Likes are never sent back.
        return u == null ? obj("ID", 0) : obj("ID", i(u, "ID"), "Email", s(u, "Email"), "FullName", s(u, "FullName"), "PhoneNumber", s(u, "PhoneNumber"), "Type", s(u, "Type"));
    }

    private static JsonObject record(BackendServer.Req r, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, r.p(k));
        return o;
    }

    // ---------------------------------------------------------------------------------------------- app data

    /** The AppsPackage with the page's slice of panels (Server.PanelsPerPage each; a page after the last has none). */
    private static JsonObject appData(Store st, int page) {
        JsonObject out = copy(st.app, "Server", "Panels");
        // The current key, which YoutubeApiLimitExceed rotates.
        out.addProperty("YoutubeApiKey", st.youtubeKey);
        JsonArray defs = st.app.getAsJsonArray("Panels"), panels = new JsonArray();
        int per = i(st.server, "PanelsPerPage");
        // With PanelsPerPage 3 and 7 panels, page 1 gives panels 3 to 5, page 2 gives only panel
        // 6, and page 3 gives none. A negative page, or PanelsPerPage 0, gives none.
        for (int k = Math.max(0, page * per); page >= 0 && k < Math.min(defs.size(), (page + 1) * per); k++) panels.add(appPanel(st, defs.get(k).getAsJsonObject()));
        out.add("AppPanels", panels);
        return out;
    }

    /**
     * One AppPanel. A panel of several categories (types 1 and 7) lists its first PanelViewCount categories and all its
     * promoted apps; a panel of one category (news 2 and 6, video 3, audio 4, wallpapers 5) carries that category, with
     * its news or data items, both as Panel.Category and as its only PanelCategory.
     */
    private static JsonObject appPanel(Store st, JsonObject def) {
        // Starts from a copy of Server.PanelDefaults and takes from the definition only the style
        // keys listed below that it has.
        JsonObject ap = st.server.getAsJsonObject("PanelDefaults").deepCopy(), panel = def.getAsJsonObject("Panel").deepCopy();
        for (String k : new String[]{"PanelID", "PanelViewCount", "PanelColor", "PanelForColor", "PanelMoreButtonColor",
                "PanelMoreButtonBorderColor", "PanelMoreButtonBackColor", "PanelCatHeadingColor", "PanelDescColor"})
            if (def.has(k)) ap.add(k, def.get(k));
        // A single-category panel keeps total at 1, so MoreExist is true there only when
        // PanelViewCount is 0 or less.
        int id = i(def, "PanelID"), view = i(def, "PanelViewCount"), total = 1;
        // When the panel sets OpacityImage, it replaces each category's own in panelCategory.
        String overlay = def.has("OpacityImage") ? s(def, "OpacityImage") : null;
        JsonArray pcs = new JsonArray(), links = new JsonArray();
        if (def.has("Category")) {
            // The full category, with its news or items; PanelAddVideo is added to this copy only.
            JsonObject c = category(st, i(def, "Category"), true);
            if (def.has("PanelAddVideo")) c.add("PanelAddVideo", def.get("PanelAddVideo"));
            panel.add("Category", c);
            pcs.add(panelCategory(id, 1, c, overlay));
        } else {
            JsonArray ids = def.getAsJsonArray("Categories"), apps = def.has("Apps") ? def.getAsJsonArray("Apps") : new JsonArray();
            // Only the first PanelViewCount categories are listed: 5 categories with a view count
            // of 3 give orders 1 to 3. MoreExist then holds, because total counts all categories
            // and apps.
            for (int k = 0; k < Math.min(view, ids.size()); k++) pcs.add(panelCategory(id, k + 1, category(st, ids.get(k).getAsInt(), false), overlay));
            for (int k = 0; k < apps.size(); k++) {
                JsonObject a = apps.get(k).getAsJsonObject();
                // Link IDs are id*100+50+k, so panel 4's first app is 450, while its categories
                // are 401, 402 and so on. The two ranges would meet only at a 50th listed
                // category.
                links.add(obj("ID", id * 100 + 50 + k, "PanelID", id, "AppsPackageID", i(a, "ID"), "AppPackageIDSortOrder", i(a, "SortOrder"),
                        "OpacityImage", overlay, "AppsPackage", find(st.list("Apps"), "ID", s(a, "ID"))));
            }
            total = ids.size() + apps.size();
        }
        panel.addProperty("ID", id);
        panel.add("PanelCategories", pcs);
        panel.add("AppPromotionPanels", links);
        ap.addProperty("PanelTypeVideo", i(panel, "PanelTypeID") == 3);
        ap.addProperty("MoreExist", total > view);
        ap.add("Panel", panel);
        return ap;
    }

    private static JsonObject panelCategory(int panelId, int order, JsonObject c, String overlay) {
        // Panel 4, order 2 gives ID 402.
        return obj("ID", panelId * 100 + order, "CategoryID", i(c, "ID"), "CategorySortOrder", order, "PanelID", panelId,
                "OpacityImage", overlay != null ? overlay : s(c, "OpacityImage"), "Category", c);
    }

    /** A Category2 (null if unknown): the data's keys over CategoryDefaults, FavouritesCount = the users who have it as favourite, and (full) its news or items. */
    static JsonObject category(Store st, int id, boolean full) {
        JsonObject src = find(st.list("Categories"), "ID", String.valueOf(id));
        if (src == null) return null;
        // Defaults and source values are deep-copied, so later additions such as PanelAddVideo or
        // the item lists never change the stored data.
        JsonObject c = st.catalog.getAsJsonObject("CategoryDefaults").deepCopy();
        for (java.util.Map.Entry<String, JsonElement> e : src.entrySet()) c.add(e.getKey(), e.getValue().deepCopy());
        int fans = 0;
        // Counts the category id across every user's favourites; since a user holds it at most
        // once, this is the number of users.
        for (JsonElement u : st.users) fans += count(u.getAsJsonObject().getAsJsonArray("Favorites"), id);
        c.addProperty("FavouritesCount", fans);
        // A type 7 category gets all its news (the -1 excludes none); any other type gets its data
        // items, cut to DataLimit when DataLimitActive is set.
        if (full) c.add(i(c, "CategoryType") == 7 ? "ListNews" : "ListCategoryData", i(c, "CategoryType") == 7 ? news(st, id, -1) : categoryData(st, id, b(c, "DataLimitActive")));
        return c;
    }

    /** The data items of a category in its model's keys (a WallpaperItem also gets isActive and AllListOfImages), up to DataLimit when limited. */
    private static JsonArray categoryData(Store st, int categoryId, boolean limited) {
        JsonObject cat = find(st.list("Categories"), "ID", String.valueOf(categoryId));
        JsonArray out = new JsonArray();
        for (JsonElement e : st.list("CategoryData")) {
            JsonObject item = e.getAsJsonObject(), o = copy(item, "CategoryID");
            // When limited, items stop being added once DataLimit is reached, in stored order:
            // DataLimit 2 keeps the category's first two items.
            if (i(item, "CategoryID") != categoryId || (limited && out.size() >= i(cat, "DataLimit"))) continue;
            // An item stored without Active is sent as active.
            if (!o.has("Active")) o.addProperty("Active", true);
            if (i(o, "TypeID") == 2) {
                o.addProperty("isActive", b(o, "Active"));
                JsonArray all = new JsonArray();
                for (String n : images(item)) all.add(n);
                o.add("AllListOfImages", all);
            }
            out.add(o);
        }
        return out;
    }

    private static List<String> images(JsonObject wallpaper) {
        List<String> all = new ArrayList<>();
        // Flattens each set's Imageslst in order; an item without ListOfImagesSet gives an empty
        // list.
        if (wallpaper.has("ListOfImagesSet"))
            for (JsonElement set : wallpaper.getAsJsonArray("ListOfImagesSet"))
                for (JsonElement n : set.getAsJsonObject().getAsJsonArray("Imageslst")) all.add(n.getAsString());
        return all;
    }

    /** News of one category (or of all: 0), newest (highest ID) first, without the one given. */
    private static JsonArray news(Store st, int categoryId, int except) {
        List<JsonElement> list = new ArrayList<>();
        // categoryId 0 takes news of every category; except drops one ID, so -1 keeps all of them.
        for (JsonElement e : st.list("News"))
            if ((categoryId == 0 || i(e.getAsJsonObject(), "CategoryID") == categoryId) && i(e.getAsJsonObject(), "ID") != except) list.add(copy(e.getAsJsonObject(), "CategoryID"));
        // Highest ID first, so IDs 3, 7 and 5 come out as 7, 5, 3.
        list.sort((x, y) -> i(y.getAsJsonObject(), "ID") - i(x.getAsJsonObject(), "ID"));
        return arr(list);
    }
}
