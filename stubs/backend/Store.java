// Stands in for the app's API backend: the in-memory state (accounts, sessions, channels, cards,
// comments, feels, follows, notices, festival data, uploads), seeded from a JSON data file, and
// the JSON shapes the app's models read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds all state in maps and lists that load fills once from the JSON file: users, channels, and
 * cards with their comments, gifts and favourites, plus gift types, system notices and festival
 * entries. A missing key gets a generated id or a fallback value through str, num, array and obj.
 * The *Json methods build each response object anew on every call, turning stored file names into
 * URLs under the given base. They count videos, fans and gifts by scanning all cards and users.
 * Festival vote counts are only the seeded vote_count.
 */
public class Store {

    public static class User {
        String id;
        String phone;
        String mail;
        String password;
        String thirdParty;
        String nickname;
        int gender;
        int birth;
        String introduction;
        String avatar;
        String background;
        String roles;
        String instruments;
        int vipStatus;
        String vipInfo;
        int systemReadTime;
        Set<String> following = new LinkedHashSet<String>();
        JsonObject form;
    }

    public static class Comment {
        String id;
        String author;
        String replyTo;
        String message;
        int time;
    }

    public static class Gift {
        int id;
        int timeSec;
        String user;
    }

    public static class Card {
        String id;
        JsonObject extra = new JsonObject();
        String name;
        String description;
        String video;
        String cover;
        String author;
        List<String> channels = new ArrayList<String>();
        List<String> tags = new ArrayList<String>();
        int duration;
        int width;
        int height;
        int time;
        int views;
        boolean deleted;
        List<Comment> comments = new ArrayList<Comment>();
        List<Gift> gifts = new ArrayList<Gift>();
    }

    public static class Notice {
        String id;
        String owner;
        String from;
        String action;
        String message;
        String video;
        int time;
        boolean read;
    }

    public static class FestivalVideo {
        String card;
        String className;
        String type;
        String title;
        String realName;
        String owner;
        int baseVotes;
        boolean winner;
    }

    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, String> tokens = new HashMap<String, String>();
    final Map<String, Integer> tokenExpiry = new HashMap<String, Integer>();
    final Map<String, String> verifyCodes = new HashMap<String, String>();
    final List<JsonObject> channels = new ArrayList<JsonObject>();
    final Map<String, List<String>> myChannels = new HashMap<String, List<String>>();
    final Map<String, Card> cards = new LinkedHashMap<String, Card>();
    final Map<String, LinkedHashSet<String>> favourites = new HashMap<String, LinkedHashSet<String>>();
    final Map<Integer, JsonObject> giftTypes = new HashMap<Integer, JsonObject>();
    final List<Notice> systemNotices = new ArrayList<Notice>();
    final List<Notice> notices = new ArrayList<Notice>();
    final List<FestivalVideo> festivalVideos = new ArrayList<FestivalVideo>();
    final Map<String, String> guids = new HashMap<String, String>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final Map<String, String> uploadTokens = new HashMap<String, String>();
    final Map<String, byte[]> blocks = new HashMap<String, byte[]>();
    final List<JsonObject> feedback = new ArrayList<JsonObject>();
    final List<JsonObject> logs = new ArrayList<JsonObject>();
    JsonObject data = new JsonObject();
    File filesDir;
    private int serial = 1000;

    public static Store load(File dataFile) throws IOException {
        Store store = new Store();
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), Charset.forName("UTF-8"));
        try {
            store.data = new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        File base = dataFile.getAbsoluteFile().getParentFile();
        store.filesDir = new File(base, str(store.data, "files_dir", "files"));
        store.seed();
        return store;
    }

    private void seed() {
        for (JsonElement e : array(data, "users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "leapp_id", nextId("u"));
            u.phone = str(o, "phone", null);
            u.mail = str(o, "mail", null);
            u.password = str(o, "password", null);
            u.thirdParty = str(o, "third_party", null);
            u.nickname = str(o, "nickname", "用户" + u.id);
            u.gender = num(o, "gender", 0);
            u.birth = num(o, "birth", 0);
            u.introduction = str(o, "introduction", "");
            u.avatar = str(o, "avatar_image", null);
            u.background = str(o, "background_image", null);
            u.roles = str(o, "roles", "");
            u.instruments = str(o, "instruments", "");
            u.vipStatus = num(o, "vip_status", 0);
            u.vipInfo = str(o, "vip_info", "");
            for (JsonElement f : array(o, "following")) {
                u.following.add(f.getAsString());
            }
            users.put(u.id, u);
        }
        int index = 0;
        for (JsonElement e : array(data, "channels")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            String id = str(o, "display_id", nextId("c"));
            o.addProperty("display_id", id);
            o.addProperty("id", id);
            o.addProperty("index", index++);
            if (!o.has("editable")) {
                o.addProperty("editable", 1);
            }
            channels.add(o);
        }
        int now = now();
        int order = 0;
        JsonArray seedCards = array(data, "cards");
        for (JsonElement e : seedCards) {
            JsonObject o = e.getAsJsonObject();
            Card c = new Card();
            c.id = str(o, "id", nextId("v"));
            c.name = str(o, "name", "");
            c.description = str(o, "description", "");
            c.video = str(o, "video", null);
            c.cover = str(o, "cover", null);
            c.author = str(o, "author", null);
            for (JsonElement ch : array(o, "channels")) {
                c.channels.add(ch.getAsString());
            }
            for (JsonElement t : array(o, "tags")) {
                c.tags.add(t.getAsString());
            }
            c.duration = num(o, "duration", 0);
            c.width = num(o, "width", 0);
            c.height = num(o, "height", 0);
            c.views = num(o, "view_count", 0);
            // the first card of the file is the newest
            c.time = num(o, "time", now - 3600 * (++order));
            for (String key : new String[]{"model_type", "meta", "editor_tags", "reasons", "recommand_type", "detail", "refresh_hint"}) {
                if (o.has(key)) {
                    c.extra.add(key, o.get(key).deepCopy());
                }
            }
            int ctime = c.time;
            for (JsonElement ce : array(o, "comments")) {
                JsonObject co = ce.getAsJsonObject();
                Comment cm = new Comment();
                cm.id = nextId("cm");
                cm.author = str(co, "author", null);
                cm.replyTo = str(co, "reply_to", null);
                cm.message = str(co, "message", "");
                cm.time = num(co, "time", ctime += 60);
                c.comments.add(cm);
            }
            for (JsonElement ge : array(o, "gifts")) {
                JsonObject go = ge.getAsJsonObject();
                Gift g = new Gift();
                g.id = num(go, "id", 1);
                g.timeSec = num(go, "time_sec", 0);
                g.user = str(go, "user", null);
                c.gifts.add(g);
            }
            for (JsonElement fe : array(o, "favourited_by")) {
                favouritesOf(fe.getAsString()).add(c.id);
            }
            cards.put(c.id, c);
        }
        for (JsonElement e : array(data, "gift_types")) {
            JsonObject o = e.getAsJsonObject();
            giftTypes.put(num(o, "id", 0), o);
        }
        for (JsonElement e : array(data, "system_notices")) {
            JsonObject o = e.getAsJsonObject();
            Notice n = new Notice();
            n.id = nextId("n");
            n.from = str(o, "from", null);
            n.action = str(o, "action", "系统通知");
            n.message = str(o, "message", "");
            n.time = num(o, "time", now - 600);
            systemNotices.add(n);
        }
        JsonObject festival = obj(data, "festival");
        for (JsonElement e : array(festival, "videos")) {
            JsonObject o = e.getAsJsonObject();
            FestivalVideo f = new FestivalVideo();
            f.card = str(o, "video_id", null);
            f.className = str(o, "class", "");
            f.type = str(o, "type", "");
            f.title = str(o, "title", "");
            f.realName = str(o, "real_name", "");
            f.owner = cards.containsKey(f.card) ? cards.get(f.card).author : null;
            f.baseVotes = num(o, "vote_count", 0);
            f.winner = o.has("winner") && o.get("winner").getAsBoolean();
            festivalVideos.add(f);
        }
    }

    // ---- ids, time, lookups ----

    synchronized String nextId(String prefix) {
        return prefix + (++serial);
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    static String randomHex() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    User userByToken(String token) {
        if (token == null || !tokens.containsKey(token)) {
            return null;
        }
        Integer expiry = tokenExpiry.get(token);
        if (expiry != null && expiry < now()) {
            tokens.remove(token);
            return null;
        }
        return users.get(tokens.get(token));
    }

    User userByAccount(String phone, String mail) {
        for (User u : users.values()) {
            if (phone != null && phone.length() > 0 && phone.equals(u.phone)) {
                return u;
            }
            if (mail != null && mail.length() > 0 && mail.equalsIgnoreCase(u.mail)) {
                return u;
            }
        }
        return null;
    }

    Card card(String id) {
        Card c = id == null ? null : cards.get(id);
        return c == null || c.deleted ? null : c;
    }

    List<Card> liveCards() {
        List<Card> list = new ArrayList<Card>();
        for (Card c : cards.values()) {
            if (!c.deleted) {
                list.add(c);
            }
        }
        return list;
    }

    LinkedHashSet<String> favouritesOf(String owner) {
        LinkedHashSet<String> set = favourites.get(owner);
        if (set == null) {
            set = new LinkedHashSet<String>();
            favourites.put(owner, set);
        }
        return set;
    }

    int favouriteCount(String cardId) {
        int n = 0;
        for (Set<String> set : favourites.values()) {
            if (set.contains(cardId)) {
                n++;
            }
        }
        return n;
    }

    List<String> channelsOf(String owner) {
        List<String> list = myChannels.get(owner);
        if (list == null) {
            list = new ArrayList<String>();
            for (JsonObject ch : channels) {
                if (!ch.has("default") || ch.get("default").getAsBoolean() || num(ch, "editable", 1) == 0) {
                    list.add(str(ch, "display_id", ""));
                }
            }
            myChannels.put(owner, list);
        }
        return list;
    }

    JsonObject channel(String displayId) {
        for (JsonObject ch : channels) {
            if (str(ch, "display_id", "").equals(displayId)) {
                return ch;
            }
        }
        return null;
    }

    JsonObject channelByName(String name) {
        for (JsonObject ch : channels) {
            if (str(ch, "name", "").equals(name)) {
                return ch;
            }
        }
        return null;
    }

    boolean inChannel(Card c, String channelId) {
        return "-1".equals(channelId) || c.channels.contains(channelId);
    }

    // ---- JSON shapes read by the app's models ----

    /** A stored name becomes a URL on this server; http(s) URLs are kept. */
    static String url(String base, String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        if (name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        if (name.startsWith("/")) {
            return base + name;
        }
        return base + "/files/" + name;
    }

    /** Copies a seed value, turning every string that starts with "/files/" into an absolute URL. */
    static JsonElement absolute(JsonElement e, String base) {
        if (e == null || e.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonPrimitive()) {
            if (e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/files/")) {
                return new JsonPrimitive(base + e.getAsString());
            }
            return e;
        }
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(absolute(x, base));
            }
            return out;
        }
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            out.add(entry.getKey(), absolute(entry.getValue(), base));
        }
        return out;
    }

    int videoCount(String userId) {
        int n = 0;
        for (Card c : cards.values()) {
            if (!c.deleted && userId.equals(c.author)) {
                n++;
            }
        }
        return n;
    }

    int fansCount(String userId) {
        int n = 0;
        for (User u : users.values()) {
            if (u.following.contains(userId)) {
                n++;
            }
        }
        return n;
    }

    /** UserInfo: viewer decides is_following; null viewer = nobody. */
    JsonObject userJson(String userId, User viewer, String base) {
        User u = userId == null ? null : users.get(userId);
        if (u == null) {
            return null;
        }
        JsonObject o = new JsonObject();
        o.addProperty("leapp_id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("gender", u.gender);
        o.addProperty("birth", u.birth);
        o.addProperty("introduction", u.introduction);
        o.addProperty("avatar_image", url(base, u.avatar));
        o.addProperty("background_image", url(base, u.background));
        // No roles or instruments chosen: the fields are absent (the app splits any text it gets).
        o.addProperty("roles", u.roles == null || u.roles.isEmpty() ? null : u.roles);
        o.addProperty("instruments", u.instruments == null || u.instruments.isEmpty() ? null : u.instruments);
        o.addProperty("vip_status", u.vipStatus);
        o.addProperty("vip_info", u.vipInfo);
        o.addProperty("video_count", videoCount(u.id));
        o.addProperty("fans_count", fansCount(u.id));
        o.addProperty("following_count", u.following.size());
        o.addProperty("favourite_count", favouritesOf(u.id).size());
        o.addProperty("is_following", viewer != null && viewer.following.contains(u.id) ? 1 : 0);
        int feels = 0;
        for (Card c : cards.values()) {
            if (!c.deleted && u.id.equals(c.author)) {
                feels += c.gifts.size();
            }
        }
        o.addProperty("feel_to_me", feels);
        o.addProperty("encrypted_phone", maskPhone(u.phone));
        o.addProperty("is_third_party_login", u.thirdParty != null ? 1 : 0);
        return o;
    }

    static String maskPhone(String phone) {
        if (phone == null) {
            return null;
        }
        if (phone.length() < 7) {
            return "****";
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** Card: both id and display_id; path and cover are absolute URLs on this server. */
    JsonObject cardJson(Card c, User viewer, String owner, String base) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : c.extra.entrySet()) {
            o.add(entry.getKey(), absolute(entry.getValue(), base));
        }
        o.addProperty("id", c.id);
        o.addProperty("display_id", c.id);
        o.addProperty("name", c.name);
        o.addProperty("description", c.description);
        if (!o.has("model_type")) {
            o.addProperty("model_type", 0);
        }
        o.addProperty("is_favourite", owner != null && favouritesOf(owner).contains(c.id) ? 1 : 0);
        o.addProperty("view_count", c.views);
        o.addProperty("duration", c.duration);
        o.addProperty("feel_count", c.gifts.size());
        o.addProperty("comment_count", c.comments.size());
        o.addProperty("favourite_count", favouriteCount(c.id));
        o.addProperty("width", c.width);
        o.addProperty("height", c.height);
        JsonArray tags = new JsonArray();
        for (String t : c.tags) {
            tags.add(t);
        }
        o.add("tags", tags);
        o.addProperty("path", url(base, c.video));
        JsonObject cover = new JsonObject();
        String coverUrl = url(base, c.cover);
        cover.addProperty("origin", coverUrl);
        cover.addProperty("thumbnail", coverUrl);
        o.add("cover", cover);
        o.add("author", nullable(userJson(c.author, viewer, base)));
        o.addProperty("share_url", base + "/share/" + c.id);
        return o;
    }

    JsonObject commentJson(Comment cm, User viewer, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("id", cm.id);
        o.add("author", nullable(userJson(cm.author, viewer, base)));
        o.addProperty("message", cm.message);
        o.add("reply_to", nullable(userJson(cm.replyTo, viewer, base)));
        o.addProperty("time", cm.time);
        return o;
    }

    /** Message / CommentMessage: from, action, message, time, is_new, and video for comments. */
    JsonObject noticeJson(Notice n, User viewer, String base, boolean isNew) {
        JsonObject o = new JsonObject();
        o.addProperty("id", n.id);
        o.add("from", nullable(userJson(n.from, viewer, base)));
        o.addProperty("action", n.action);
        o.addProperty("message", n.message);
        o.addProperty("time", n.time);
        o.addProperty("is_new", isNew ? 1 : 0);
        if (n.video != null) {
            Card c = card(n.video);
            o.add("video", c == null ? JsonNull.INSTANCE : cardJson(c, viewer, viewer == null ? null : viewer.id, base));
        }
        return o;
    }

    JsonObject tabJson(JsonObject ch, List<String> mine, String base) {
        JsonObject o = new JsonObject();
        String id = str(ch, "display_id", "");
        o.addProperty("id", id);
        o.addProperty("display_id", id);
        o.addProperty("name", str(ch, "name", ""));
        o.addProperty("editable", num(ch, "editable", 1));
        o.addProperty("index", num(ch, "index", 0));
        o.addProperty("type", num(ch, "type", 0));
        o.addProperty("is_following", mine.contains(id) ? 1 : 0);
        o.addProperty("bg_img_path", url(base, str(ch, "bg_img_path", null)));
        o.addProperty("line_img_path", url(base, str(ch, "line_img_path", null)));
        o.addProperty("disable_video_dislike", num(ch, "disable_video_dislike", 0));
        int count = 0;
        for (Card c : cards.values()) {
            if (!c.deleted && inChannel(c, id)) {
                count++;
            }
        }
        o.addProperty("video_count", count);
        return o;
    }

    int votes(FestivalVideo f) {
        return f.baseVotes;
    }

    JsonObject festivalVideoJson(FestivalVideo f, User viewer, String base) {
        Card c = card(f.card);
        if (c == null) {
            return null;
        }
        JsonObject festival = new JsonObject();
        festival.addProperty("vote_count", votes(f));
        festival.addProperty("class", f.className);
        festival.addProperty("title", f.title);
        festival.addProperty("display_id", f.card);
        festival.addProperty("real_name", f.realName);
        festival.addProperty("is_mine", viewer != null && viewer.id.equals(f.owner) ? 1 : 0);
        JsonObject o = new JsonObject();
        o.add("card", cardJson(c, viewer, viewer == null ? null : viewer.id, base));
        o.add("festival", festival);
        return o;
    }

    static JsonElement nullable(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }

    // ---- reading the seed ----

    static String str(JsonObject o, String key, String fallback) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return fallback;
        }
        return o.get(key).getAsString();
    }

    static int num(JsonObject o, String key, int fallback) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return fallback;
        }
        try {
            return o.get(key).getAsInt();
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static JsonArray array(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonArray()) {
            return new JsonArray();
        }
        return o.get(key).getAsJsonArray();
    }

    static JsonObject obj(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonObject()) {
            return new JsonObject();
        }
        return o.get(key).getAsJsonObject();
    }
}
