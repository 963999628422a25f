// Stands in for the app's API backend (and for its SMS/mail gateway: verify codes are printed on
// the console): every endpoint the app's Retrofit services call, answered in the app's envelope
// {"code":0,"msg":"","data":...} over the in-memory Store.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Handles each request by endpoint name while holding the Store's lock, so handlers read and
 * change the shared in-memory state one request at a time. The caller is found from access_token;
 * per-caller state such as followed channels, favourites and the last-seen marker is keyed by an
 * owner string, the user id when signed in and otherwise "guid:" plus the guid parameter. Handlers
 * build their JSON from Store records and the request's base URL. List replies go through page,
 * which resumes after last_id and returns up to count items (10 when count is zero or less, at
 * most 100) with has_more, last_id and total_count.
 */
public class Api {

    /** code 1: the app logs out (Callbacks.BaseCallback); used only for a login-only call without a valid token. */
    public static final int NOT_LOGGED_IN = 1;
    /** any other refusal */
    public static final int REFUSED = 2;

    static final String[] ENDPOINTS = {
            "account/login", "account/send_verify_code", "account/test_verify_code", "account/sign_up",
            "account/reset_password", "account/logout", "account/third_party_login", "account/update_password",
            "common/get_guid", "common/get_time",
            "channel/get_my_list", "channel/get_list", "channel/get_card_list", "channel/follow", "channel/tv/get_my_list",
            "discover/get_list", "playlist/get", "feedback/send",
            "master/homepage", "master/get_by_tab", "master/get_by_podium", "master/get_video_list",
            "master/get_winners", "master/complete_material", "master/choose_video",
            "me/get_interest_image_list", "me/change_interest_image", "me/get_video_list", "me/set_user_info",
            "me/get_user_info", "me/get_notice_list", "me/get_guid_info", "me/get_notice_count", "me/mark_as_read",
            "upload7/get_token", "rank/get_card_list",
            "search/get_hot_list", "search/get_suggest_list", "search/get_card_list",
            "image/upload",
            "user/get_video_list", "user/get_fans_list", "user/get_following_list", "user/follow", "user/unfollow",
            "video/set_upload_info", "video/get_detail", "video/delete", "video/get_tag_list",
            "video/watch", "video/get_comment_list", "video/add_comment", "video/get_favourite_list",
            "video/add_to_favourite", "video/delete_from_favourite", "video/get_gift_list", "video/add_gift",
            "log/upload"
    };
    static final Set<String> KNOWN = new HashSet<String>(Arrays.asList(ENDPOINTS));

    /** Calls that answer code 1 without a valid access_token. */
    static final Set<String> LOGIN_ONLY = new HashSet<String>(Arrays.asList(
            "account/update_password", "master/complete_material", "master/choose_video",
            "me/get_video_list", "me/set_user_info", "me/get_user_info", "me/get_notice_list",
            "me/get_notice_count", "me/mark_as_read", "upload7/get_token", "image/upload",
            "user/follow", "user/unfollow", "video/set_upload_info", "video/delete", "video/add_comment"));

    static class Reply {
        int code;
        String msg = "";
        JsonElement data = JsonNull.INSTANCE;
    }

    private final Store store;
    private final Random random = new Random();

    public Api(Store store) {
        this.store = store;
    }

    /** Maps a request path onto a known endpoint, dropping leading segments the base URL may add. */
    static String endpoint(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        while (p.length() > 0) {
            if (KNOWN.contains(p)) {
                return p;
            }
            int slash = p.indexOf('/');
            if (slash < 0) {
                return null;
            }
            p = p.substring(slash + 1);
        }
        return null;
    }

    // ---- replies ----

    static Reply ok(JsonElement data) {
        Reply r = new Reply();
        r.data = data == null ? JsonNull.INSTANCE : data;
        return r;
    }

    static Reply ok() {
        return ok(null);
    }

    static Reply fail(int code, String msg) {
        Reply r = new Reply();
        r.code = code;
        r.msg = msg;
        return r;
    }

    static Reply refuse(String msg) {
        return fail(REFUSED, msg);
    }

    // ---- the calls ----

    public Reply handle(String name, ApiServer.Req req) {
        synchronized (store) {
            Store.User me = store.userByToken(req.p("access_token"));
            if (me == null && LOGIN_ONLY.contains(name)) {
                return fail(NOT_LOGGED_IN, "请先登录");
            }
            String owner = me != null ? me.id : "guid:" + req.p("guid", "");
            String base = req.base;
            if (name.startsWith("account/")) {
                return account(name, req, me);
            }
            if (name.equals("common/get_guid")) {
                String imei = req.p("imei", "");
                String guid = imei.length() > 0 ? store.guids.get(imei) : null;
                if (guid == null) {
                    guid = Store.randomHex();
                    if (imei.length() > 0) {
                        store.guids.put(imei, guid);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("guid", guid);
                return ok(o);
            }
            if (name.equals("common/get_time")) {
                JsonObject o = new JsonObject();
                o.addProperty("unixtime", Store.now());
                return ok(o);
            }
            if (name.startsWith("channel/")) {
                return channel(name, req, me, owner);
            }
            if (name.equals("discover/get_list")) {
                return ok(Store.absolute(Store.obj(store.data, "discover"), base));
            }
            if (name.equals("playlist/get")) {
                String id = req.p("id", "");
                for (JsonElement e : Store.array(store.data, "playlists")) {
                    JsonObject pl = e.getAsJsonObject();
                    if (id.equals(Store.str(pl, "id", null))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", id);
                        o.addProperty("name", Store.str(pl, "name", ""));
                        o.addProperty("description", Store.str(pl, "description", ""));
                        o.addProperty("banner_url", Store.url(base, Store.str(pl, "banner_url", null)));
                        JsonArray videos = new JsonArray();
                        for (JsonElement v : Store.array(pl, "videos")) {
                            Store.Card c = store.card(v.getAsString());
                            if (c != null) {
                                videos.add(store.cardJson(c, me, owner, base));
                            }
                        }
                        o.add("videos", videos);
                        return ok(o);
                    }
                }
                return refuse("播放列表不存在");
            }
            if (name.equals("feedback/send")) {
                String message = req.p("message", "").trim();
                if (message.length() == 0) {
                    return refuse("反馈内容不能为空");
                }
                JsonObject o = new JsonObject();
                o.addProperty("mail", req.p("mail"));
                o.addProperty("message", message);
                o.addProperty("user", me == null ? null : me.id);
                o.addProperty("time", Store.now());
                store.feedback.add(o);
                System.out.println("[feedback] " + o);
                return ok();
            }
            if (name.startsWith("master/")) {
                return master(name, req, me, owner);
            }
            if (name.startsWith("me/")) {
                return meCalls(name, req, me, owner);
            }
            if (name.equals("upload7/get_token")) {
                String type = req.p("type", "mp4").replaceAll("[^A-Za-z0-9]", "");
                String key = "upload/" + Store.randomHex() + (type.length() > 0 ? "." + type : "");
                String policy = "{\"scope\":\"amaze:" + key + "\",\"deadline\":" + (Store.now() + 3600) + "}";
                String token = "stand-in-ak:" + Store.randomHex() + ":" + base64Url(policy.getBytes(Charset.forName("UTF-8")));
                store.uploadTokens.put(token, key);
                JsonObject o = new JsonObject();
                o.addProperty("key", key);
                o.addProperty("token", token);
                return ok(o);
            }
            if (name.equals("rank/get_card_list")) {
                final String type = req.p("type", "");
                List<Store.Card> list = new ArrayList<Store.Card>();
                boolean isChannel = store.channel(type) != null;
                for (Store.Card c : store.liveCards()) {
                    if (!isChannel || store.inChannel(c, type)) {
                        list.add(c);
                    }
                }
                Collections.sort(list, new Comparator<Store.Card>() {
                    @Override
                    public int compare(Store.Card a, Store.Card b) {
                        if (type.equals("new")) {
                            return b.time - a.time;
                        }
                        if (type.equals("feel")) {
                            return b.gifts.size() - a.gifts.size();
                        }
                        return b.views - a.views;
                    }
                });
                return ok(cardPage(list, req, me, owner, -1));
            }
            if (name.startsWith("search/")) {
                return search(name, req, me, owner);
            }
            if (name.equals("image/upload")) {
                Multipart.Part file = req.files.get("file");
                if (file == null || file.data == null || file.data.length == 0) {
                    return refuse("图片不能为空");
                }
                String ext = ".png";
                if (file.filename != null && file.filename.lastIndexOf('.') > 0) {
                    ext = file.filename.substring(file.filename.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "");
                } else if (file.contentType != null && file.contentType.contains("jpeg")) {
                    ext = ".jpg";
                }
                String id = "image/" + Store.randomHex() + ext;
                store.uploads.put(id, file.data);
                JsonObject o = new JsonObject();
                o.addProperty("display_id", id);
                return ok(o);
            }
            if (name.startsWith("user/")) {
                return user(name, req, me, owner);
            }
            if (name.startsWith("video/")) {
                return video(name, req, me, owner);
            }
            return fail(404, "未知接口");
        }
    }

    private Reply account(String name, ApiServer.Req req, Store.User me) {
        String phone = emptyToNull(req.p("phone"));
        String mail = emptyToNull(req.p("mail"));
        String password = req.p("password");
        if (name.equals("account/logout")) {
            String token = req.p("access_token");
            if (token != null) {
                store.tokens.remove(token);
                store.tokenExpiry.remove(token);
            }
            return ok();
        }
        if (name.equals("account/update_password")) {
            if (me.password != null && !me.password.equalsIgnoreCase(req.p("old_password", ""))) {
                return refuse("原密码错误");
            }
            if (isEmpty(password)) {
                return refuse("新密码不能为空");
            }
            me.password = password.toLowerCase();
            return ok();
        }
        if (name.equals("account/third_party_login")) {
            String type = req.p("type", "");
            String openid = req.p("openid", "");
            if (type.length() == 0 || openid.length() == 0) {
                return refuse("第三方登录信息不完整");
            }
            String key = type + ":" + openid;
            Store.User found = null;
            for (Store.User u : store.users.values()) {
                if (key.equals(u.thirdParty)) {
                    found = u;
                }
            }
            if (found == null) {
                found = newUser(null, null, null);
                found.thirdParty = key;
            }
            return ok(session(found, req.base));
        }
        if (phone == null && mail == null) {
            return refuse("请输入手机号或邮箱");
        }
        String account = phone != null ? phone : mail;
        Store.User existing = store.userByAccount(phone, mail);
        if (name.equals("account/login")) {
            if (existing == null) {
                return refuse("账号不存在");
            }
            if (existing.password == null || !existing.password.equalsIgnoreCase(password == null ? "" : password)) {
                return refuse("密码错误");
            }
            return ok(session(existing, req.base));
        }
        if (name.equals("account/send_verify_code")) {
            int type = req.pi("type", 1);
            if (type == 1 && existing != null) {
                return refuse(phone != null ? "该手机号已注册" : "该邮箱已注册");
            }
            if (type == 2 && existing != null) {
                return refuse("该手机号已被绑定");
            }
            if (type == 3 && existing == null) {
                return refuse("账号不存在");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            store.verifyCodes.put(account + "|" + type, code);
            System.out.println("[verify-code] phone=" + phone + " mail=" + mail + " type=" + type + " code=" + code);
            return ok();
        }
        if (name.equals("account/test_verify_code")) {
            if (!checkCode(account, req.pi("type", 3), req.p("verify_code"), false)) {
                return refuse("验证码错误");
            }
            return ok();
        }
        if (name.equals("account/sign_up")) {
            if (existing != null) {
                return refuse(phone != null ? "该手机号已注册" : "该邮箱已注册");
            }
            if (isEmpty(password)) {
                return refuse("密码不能为空");
            }
            if (phone != null && !checkCode(account, 1, req.p("verify_code"), true)) {
                return refuse("验证码错误");
            }
            Store.User u = newUser(phone, phone == null ? mail : null, password.toLowerCase());
            return ok(session(u, req.base));
        }
        if (name.equals("account/reset_password")) {
            if (existing == null) {
                return refuse("账号不存在");
            }
            if (!checkCode(account, 3, req.p("verify_code"), true)) {
                return refuse("验证码错误");
            }
            if (isEmpty(password)) {
                return refuse("密码不能为空");
            }
            existing.password = password.toLowerCase();
            return ok();
        }
        return fail(404, "未知接口");
    }

    private boolean checkCode(String account, int type, String code, boolean consume) {
        String key = account + "|" + type;
        String expected = store.verifyCodes.get(key);
        if (expected == null || code == null || !expected.equals(code.trim())) {
            return false;
        }
        if (consume) {
            store.verifyCodes.remove(key);
        }
        return true;
    }

    private Store.User newUser(String phone, String mail, String password) {
        Store.User u = new Store.User();
        u.id = store.nextId("u");
        u.phone = phone;
        u.mail = mail;
        u.password = password;
        u.nickname = "用户" + u.id.substring(1);
        u.introduction = "";
        u.roles = "";
        u.instruments = "";
        u.vipInfo = "";
        store.users.put(u.id, u);
        return u;
    }

    /** User: access_token, expiration (unix seconds), user_info. */
    private JsonObject session(Store.User u, String base) {
        String token = Store.randomHex();
        int expiration = Store.now() + 30 * 24 * 3600;
        store.tokens.put(token, u.id);
        store.tokenExpiry.put(token, expiration);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("expiration", expiration);
        o.add("user_info", store.userJson(u.id, u, base));
        return o;
    }

    private Reply channel(String name, ApiServer.Req req, Store.User me, String owner) {
        List<String> mine = store.channelsOf(owner);
        if (name.equals("channel/get_list")) {
            JsonArray list = new JsonArray();
            for (JsonObject ch : store.channels) {
                list.add(store.tabJson(ch, mine, req.base));
            }
            return ok(list);
        }
        if (name.equals("channel/get_my_list")) {
            return ok(myTabs(mine, req.base));
        }
        if (name.equals("channel/tv/get_my_list")) {
            JsonArray list = new JsonArray();
            for (String id : mine) {
                JsonObject ch = store.channel(id);
                if (ch != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("display_id", id);
                    o.addProperty("name", Store.str(ch, "name", ""));
                    list.add(o);
                }
            }
            return ok(list);
        }
        if (name.equals("channel/follow")) {
            List<String> chosen = new ArrayList<String>();
            for (JsonObject ch : store.channels) {
                if (Store.num(ch, "editable", 1) == 0) {
                    chosen.add(Store.str(ch, "display_id", ""));
                }
            }
            for (String n : req.p("names", "").split(",")) {
                JsonObject ch = store.channelByName(n.trim());
                if (ch == null) {
                    ch = store.channel(n.trim());
                }
                if (ch != null && !chosen.contains(Store.str(ch, "display_id", ""))) {
                    chosen.add(Store.str(ch, "display_id", ""));
                }
            }
            store.myChannels.put(owner, chosen);
            return ok(myTabs(chosen, req.base));
        }
        // channel/get_card_list: newest first; start -1 = from the top
        String channelId = req.p("channel_id", "-1");
        List<Store.Card> list = new ArrayList<Store.Card>();
        for (Store.Card c : store.liveCards()) {
            if (store.inChannel(c, channelId)) {
                list.add(c);
            }
        }
        sortNewest(list);
        JsonObject page = cardPage(list, req, me, owner, req.pi("start", -1));
        if (channelId.equals("-1") && isEmpty(req.p("last_id"))) {
            markLastSeen(page.getAsJsonArray("data"), owner);
        }
        return ok(page);
    }

    /** Per owner: the card that topped the owner's last refresh of the recommend list. */
    private final Map<String, String> lastTop = new java.util.HashMap<String, String>();

    /**
     * A refresh of the recommend list puts a refresh hint on the card that topped the owner's
     * previous refresh: the cards above it are new since then.
     */
    private void markLastSeen(JsonArray data, String owner) {
        String seen = lastTop.get(owner);
        for (JsonElement e : data) {
            JsonObject card = e.getAsJsonObject();
            if (seen != null && seen.equals(Store.str(card, "display_id", ""))) {
                card.addProperty("refresh_hint", "上次看到这里，点击刷新");
            }
        }
        if (data.size() > 0) {
            lastTop.put(owner, Store.str(data.get(0).getAsJsonObject(), "display_id", ""));
        }
    }

    private JsonArray myTabs(List<String> ids, String base) {
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject ch = store.channel(id);
            if (ch != null) {
                list.add(store.tabJson(ch, ids, base));
            }
        }
        return list;
    }

    private Reply master(String name, ApiServer.Req req, Store.User me, String owner) {
        JsonObject festival = Store.obj(store.data, "festival");
        String base = req.base;
        if (name.equals("master/homepage")) {
            JsonObject home = Store.absolute(Store.obj(festival, "homepage"), base).getAsJsonObject();
            if (me != null && me.form != null) {
                home.add("form", me.form);
            } else {
                // Nobody signed up yet: an empty form (empty name, empty guardian).
                JsonObject form = new JsonObject();
                form.addProperty("name", "");
                form.add("guardian", new JsonObject());
                home.add("form", form);
            }
            return ok(home);
        }
        if (name.equals("master/get_by_tab")) {
            JsonObject tabs = Store.obj(festival, "tabs");
            return ok(cardPage(cardsOf(Store.array(tabs, req.p("id", ""))), req, me, owner, -1));
        }
        if (name.equals("master/get_by_podium")) {
            JsonObject podiums = Store.obj(festival, "podiums");
            String id = req.p("id", "");
            JsonArray ids = Store.array(podiums, id);
            if (ids.size() == 0) {
                ids = Store.array(Store.obj(podiums, id), req.p("class", ""));
            }
            return ok(cardPage(cardsOf(ids), req, me, owner, -1));
        }
        if (name.equals("master/get_video_list") || name.equals("master/get_winners")) {
            String clazz = req.p("class", "");
            String type = req.p("type", "");
            boolean winners = name.equals("master/get_winners");
            final List<Store.FestivalVideo> list = new ArrayList<Store.FestivalVideo>();
            for (Store.FestivalVideo f : store.festivalVideos) {
                if (store.card(f.card) == null) {
                    continue;
                }
                if (clazz.length() > 0 && !clazz.equals(f.className)) {
                    continue;
                }
                if (winners ? !f.winner : (type.length() > 0 && f.type.length() > 0 && !type.equals(f.type))) {
                    continue;
                }
                list.add(f);
            }
            Collections.sort(list, new Comparator<Store.FestivalVideo>() {
                @Override
                public int compare(Store.FestivalVideo a, Store.FestivalVideo b) {
                    return store.votes(b) - store.votes(a);
                }
            });
            if (winners) {
                // A results row shows one winner with two songs (items 2p and 2p+1): each winner's
                // songs come together, winners in the order of their best-voted song.
                List<Store.FestivalVideo> voted = new ArrayList<Store.FestivalVideo>(list);
                list.clear();
                for (Store.FestivalVideo f : voted) {
                    for (Store.FestivalVideo g : voted) {
                        if (!list.contains(g) && g.realName.equals(f.realName)
                                && String.valueOf(g.owner).equals(String.valueOf(f.owner))) {
                            list.add(g);
                        }
                    }
                }
            }
            List<String> ids = new ArrayList<String>();
            List<JsonElement> items = new ArrayList<JsonElement>();
            for (Store.FestivalVideo f : list) {
                ids.add(f.card);
                items.add(store.festivalVideoJson(f, me, req.base));
            }
            return ok(page(ids, items, req.p("last_id"), -1, req.pi("count", 10)));
        }
        if (name.equals("master/complete_material")) {
            if (isEmpty(req.p("name"))) {
                return refuse("请填写姓名");
            }
            JsonObject form = new JsonObject();
            form.addProperty("name", req.p("name"));
            form.addProperty("birth", req.pi("birth", 0));
            form.addProperty("gender", req.pi("gender", 0));
            form.addProperty("identification", Store.url(req.base, req.p("identification_image_id")));
            // song1/song2 are the pieces' names; the song ids are the videos chosen for them
            // (master/choose_video), kept from an earlier sign-up.
            if (me.form != null && me.form.has("song1_id")) {
                form.add("song1_id", me.form.get("song1_id"));
            }
            form.addProperty("song1_name", req.p("song1"));
            if (me.form != null && me.form.has("song2_id")) {
                form.add("song2_id", me.form.get("song2_id"));
            }
            form.addProperty("song2_name", req.p("song2"));
            JsonObject guardian = new JsonObject();
            guardian.addProperty("name", req.p("guardian_name"));
            guardian.addProperty("phone", req.p("guardian_phone"));
            guardian.addProperty("mail", req.p("guardian_email"));
            form.add("guardian", guardian);
            me.form = form;
            return ok();
        }
        if (name.equals("master/choose_video")) {
            Store.Card c = store.card(req.p("video_id"));
            if (c == null) {
                return refuse("视频不存在");
            }
            if (!me.id.equals(c.author)) {
                return refuse("只能选择自己的视频");
            }
            Store.FestivalVideo f = festivalVideo(c.id);
            if (f == null) {
                f = new Store.FestivalVideo();
                f.card = c.id;
                f.owner = me.id;
                f.title = c.name;
                store.festivalVideos.add(f);
            }
            // type is the music area (song1 or song2); the class follows the signed-up birth year.
            f.type = req.p("type", "");
            f.className = "";
            if (me.form != null) {
                Calendar born = Calendar.getInstance();
                born.setTimeInMillis(me.form.get("birth").getAsLong() * 1000L);
                JsonArray classes = Store.array(Store.obj(festival, "homepage"), "candidates");
                if (classes.size() > 1) {
                    f.className = Store.str(classes.get(born.get(Calendar.YEAR) > 2000 ? 0 : 1).getAsJsonObject(), "class", "");
                }
                if (f.type.equals("song1") || f.type.equals("song2")) {
                    me.form.addProperty(f.type + "_id", c.id);
                }
            }
            f.realName = me.form != null ? Store.str(me.form, "name", me.nickname) : me.nickname;
            return ok();
        }
        return fail(404, "未知接口");
    }

    private Store.FestivalVideo festivalVideo(String cardId) {
        for (Store.FestivalVideo f : store.festivalVideos) {
            if (f.card.equals(cardId)) {
                return f;
            }
        }
        return null;
    }

    private Reply meCalls(String name, ApiServer.Req req, Store.User me, String owner) {
        String base = req.base;
        if (name.equals("me/get_user_info")) {
            return ok(store.userJson(me.id, me, base));
        }
        if (name.equals("me/set_user_info")) {
            if (req.has("avatar_image_id")) {
                me.avatar = req.p("avatar_image_id");
            }
            if (req.has("gender")) {
                me.gender = req.pi("gender", me.gender);
            }
            if (req.has("introduction")) {
                me.introduction = req.p("introduction");
            }
            if (req.has("nickname")) {
                String nickname = req.p("nickname").trim();
                if (nickname.length() == 0) {
                    return refuse("昵称不能为空");
                }
                for (Store.User u : store.users.values()) {
                    if (u != me && nickname.equals(u.nickname)) {
                        return refuse("该昵称已被使用");
                    }
                }
                me.nickname = nickname;
            }
            if (req.pi("apply_for_vip", 0) == 1) {
                me.vipStatus = 1;
            }
            if (req.has("vip_info")) {
                me.vipInfo = req.p("vip_info");
            }
            if (req.has("background_image")) {
                me.background = req.p("background_image");
            }
            if (req.has("birth")) {
                me.birth = req.pi("birth", me.birth);
            }
            if (req.has("roles")) {
                me.roles = req.p("roles");
            }
            if (req.has("instruments")) {
                me.instruments = req.p("instruments");
            }
            return ok(store.userJson(me.id, me, base));
        }
        if (name.equals("me/get_video_list")) {
            return ok(cardPage(videosOf(me.id), req, me, owner, -1));
        }
        if (name.equals("me/get_guid_info")) {
            JsonObject o = new JsonObject();
            o.addProperty("guid", req.p("guid"));
            o.addProperty("favourite_count", store.favouritesOf(owner).size());
            return ok(o);
        }
        if (name.equals("me/get_interest_image_list")) {
            return ok(Store.absolute(Store.array(store.data, "interest_images"), base));
        }
        if (name.equals("me/change_interest_image")) {
            return ok();
        }
        if (name.equals("me/get_notice_count")) {
            JsonObject o = new JsonObject();
            o.addProperty("notice_count", unread(me, "system") + unread(me, "comment"));
            return ok(o);
        }
        if (name.equals("me/mark_as_read")) {
            int fetchTime = req.pi("fetch_time", Store.now());
            String type = req.p("type", "");
            if (type.equals("system")) {
                me.systemReadTime = Math.max(me.systemReadTime, fetchTime);
            } else {
                for (Store.Notice n : store.notices) {
                    if (me.id.equals(n.owner) && n.time <= fetchTime) {
                        n.read = true;
                    }
                }
            }
            return ok();
        }
        if (name.equals("me/get_notice_list")) {
            String type = req.p("type", "system");
            List<String> ids = new ArrayList<String>();
            List<JsonElement> items = new ArrayList<JsonElement>();
            List<Store.Notice> list = new ArrayList<Store.Notice>();
            if (type.equals("system")) {
                list.addAll(store.systemNotices);
            } else {
                for (Store.Notice n : store.notices) {
                    if (me.id.equals(n.owner)) {
                        list.add(n);
                    }
                }
            }
            // newest first; among equal times the later one first
            Collections.reverse(list);
            Collections.sort(list, new Comparator<Store.Notice>() {
                @Override
                public int compare(Store.Notice a, Store.Notice b) {
                    return b.time - a.time;
                }
            });
            for (Store.Notice n : list) {
                ids.add(n.id);
                boolean isNew = type.equals("system") ? n.time > me.systemReadTime : !n.read;
                items.add(store.noticeJson(n, me, base, isNew));
            }
            JsonObject o = page(ids, items, req.p("last_id"), -1, req.pi("count", 10));
            o.addProperty("fetch_time", Store.now());
            o.addProperty("new_notice_count", unread(me, "system"));
            o.addProperty("new_comment_count", unread(me, "comment"));
            o.addProperty("type", type);
            return ok(o);
        }
        return fail(404, "未知接口");
    }

    private int unread(Store.User me, String type) {
        int n = 0;
        if (type.equals("system")) {
            for (Store.Notice s : store.systemNotices) {
                if (s.time > me.systemReadTime) {
                    n++;
                }
            }
        } else {
            for (Store.Notice s : store.notices) {
                if (me.id.equals(s.owner) && !s.read) {
                    n++;
                }
            }
        }
        return n;
    }

    private Reply search(String name, ApiServer.Req req, Store.User me, String owner) {
        if (name.equals("search/get_hot_list")) {
            JsonArray out = new JsonArray();
            JsonObject words = new JsonObject();
            words.addProperty("type", 0);
            words.add("words", Store.array(store.data, "hot_words"));
            out.add(words);
            JsonObject users = new JsonObject();
            users.addProperty("type", 1);
            users.add("words", Store.array(store.data, "hot_users"));
            out.add(users);
            return ok(out);
        }
        String word = req.p("word", "").trim();
        if (name.equals("search/get_suggest_list")) {
            Set<String> suggestions = new LinkedHashSet<String>();
            if (word.length() > 0) {
                for (JsonElement e : Store.array(store.data, "hot_words")) {
                    if (matches(e.getAsString(), word)) {
                        suggestions.add(e.getAsString());
                    }
                }
                for (Store.Card c : store.liveCards()) {
                    if (matches(c.name, word)) {
                        suggestions.add(c.name);
                    }
                }
                for (Store.User u : store.users.values()) {
                    if (matches(u.nickname, word)) {
                        suggestions.add(u.nickname);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("word", word);
            JsonArray list = new JsonArray();
            for (String s : suggestions) {
                if (list.size() < 10) {
                    list.add(s);
                }
            }
            o.add("suggestions", list);
            return ok(o);
        }
        // search/get_card_list: type video | user
        String type = req.p("type", "video");
        List<Store.Card> videos = new ArrayList<Store.Card>();
        List<Store.User> users = new ArrayList<Store.User>();
        if (word.length() > 0) {
            for (Store.Card c : store.liveCards()) {
                boolean hit = matches(c.name, word) || matches(c.description, word);
                for (String t : c.tags) {
                    hit = hit || matches(t, word);
                }
                Store.User author = c.author == null ? null : store.users.get(c.author);
                if (hit || (author != null && matches(author.nickname, word))) {
                    videos.add(c);
                }
            }
            for (Store.User u : store.users.values()) {
                if (matches(u.nickname, word)) {
                    users.add(u);
                }
            }
        }
        sortNewest(videos);
        JsonObject o;
        if (type.equals("user")) {
            List<String> ids = new ArrayList<String>();
            List<JsonElement> items = new ArrayList<JsonElement>();
            for (Store.User u : users) {
                ids.add(u.id);
                items.add(store.userJson(u.id, me, req.base));
            }
            o = page(ids, items, req.p("last_id"), -1, req.pi("count", 10));
        } else {
            o = cardPage(videos, req, me, owner, -1);
        }
        o.addProperty("word", word);
        o.addProperty("author_count", users.size());
        o.addProperty("video_count", videos.size());
        o.addProperty("type", type);
        return ok(o);
    }

    private Reply user(String name, ApiServer.Req req, Store.User me, String owner) {
        String userId = req.p("user_id", "");
        Store.User target = store.users.get(userId);
        if (target == null) {
            return refuse("用户不存在");
        }
        if (name.equals("user/get_video_list")) {
            return ok(cardPage(videosOf(target.id), req, me, owner, -1));
        }
        if (name.equals("user/follow")) {
            if (target == me) {
                return refuse("不能关注自己");
            }
            me.following.add(target.id);
            return ok();
        }
        if (name.equals("user/unfollow")) {
            me.following.remove(target.id);
            return ok();
        }
        List<String> ids = new ArrayList<String>();
        if (name.equals("user/get_following_list")) {
            ids.addAll(target.following);
        } else {
            for (Store.User u : store.users.values()) {
                if (u.following.contains(target.id)) {
                    ids.add(u.id);
                }
            }
        }
        List<JsonElement> items = new ArrayList<JsonElement>();
        for (String id : ids) {
            items.add(store.userJson(id, me, req.base));
        }
        return ok(page(ids, items, req.p("last_id"), -1, req.pi("count", 10)));
    }

    private Reply video(String name, ApiServer.Req req, Store.User me, String owner) {
        String base = req.base;
        if (name.equals("video/get_tag_list")) {
            return ok(Store.array(store.data, "tags"));
        }
        if (name.equals("video/get_favourite_list")) {
            return ok(cardPage(favourites(owner), req, me, owner, -1));
        }
        if (name.equals("video/set_upload_info")) {
            String videoKey = req.p("video_url");
            if (isEmpty(videoKey)) {
                return refuse("视频未上传");
            }
            if (isEmpty(req.p("name"))) {
                return refuse("请填写标题");
            }
            Store.Card c = new Store.Card();
            c.id = store.nextId("v");
            c.author = me.id;
            c.time = Store.now();
            c.video = videoKey;
            c.cover = emptyToNull(req.p("cover_url"));
            applyInfo(c, req);
            store.cards.put(c.id, c);
            return ok(store.cardJson(c, me, owner, base));
        }
        Store.Card c = store.card(req.p("video_id"));
        if (c == null) {
            return refuse("视频不存在");
        }
        if (name.equals("video/get_detail")) {
            return ok(store.cardJson(c, me, owner, base));
        }
        if (name.equals("video/delete")) {
            if (!me.id.equals(c.author)) {
                return refuse("无权修改该视频");
            }
            c.deleted = true;
            return ok();
        }
        if (name.equals("video/watch")) {
            c.views++;
            return ok();
        }
        if (name.equals("video/add_to_favourite")) {
            store.favouritesOf(owner).add(c.id);
            return ok();
        }
        if (name.equals("video/delete_from_favourite")) {
            store.favouritesOf(owner).remove(c.id);
            return ok();
        }
        if (name.equals("video/get_comment_list")) {
            List<Store.Comment> list = new ArrayList<Store.Comment>(c.comments);
            Collections.reverse(list);
            List<String> ids = new ArrayList<String>();
            List<JsonElement> items = new ArrayList<JsonElement>();
            for (Store.Comment cm : list) {
                ids.add(cm.id);
                items.add(store.commentJson(cm, me, base));
            }
            return ok(page(ids, items, req.p("last_id"), -1, req.pi("count", 10)));
        }
        if (name.equals("video/add_comment")) {
            String message = req.p("message", "").trim();
            if (message.length() == 0) {
                return refuse("评论内容不能为空");
            }
            String replyTo = emptyToNull(req.p("reply_to_user_id"));
            if (replyTo != null && !store.users.containsKey(replyTo)) {
                return refuse("回复的用户不存在");
            }
            Store.Comment cm = new Store.Comment();
            cm.id = store.nextId("cm");
            cm.author = me.id;
            cm.replyTo = replyTo;
            cm.message = message;
            cm.time = Store.now();
            c.comments.add(cm);
            if (c.author != null && !c.author.equals(me.id)) {
                notice(c.author, me.id, "评论了你的视频", message, c.id);
            }
            if (replyTo != null && !replyTo.equals(me.id) && !replyTo.equals(c.author)) {
                notice(replyTo, me.id, "回复了你的评论", message, c.id);
            }
            return ok();
        }
        if (name.equals("video/add_gift")) {
            if (me == null && isGift(req.pi("id", 0))) {
                // feels are anonymous, a gift names its sender
                return fail(NOT_LOGGED_IN, "请先登录");
            }
            Store.Gift g = new Store.Gift();
            g.id = req.pi("id", 0);
            g.timeSec = Math.max(0, req.pi("time", 0));
            g.user = me != null ? me.id : null;
            c.gifts.add(g);
            return ok();
        }
        if (name.equals("video/get_gift_list")) {
            return ok(giftList(c, me, base));
        }
        return fail(404, "未知接口");
    }

    private void applyInfo(Store.Card c, ApiServer.Req req) {
        if (req.has("description")) {
            c.description = req.p("description");
        }
        if (!isEmpty(req.p("name"))) {
            c.name = req.p("name").replace("\r", "").replace("\n", "");
        }
        if (req.has("tags")) {
            c.tags.clear();
            c.channels.clear();
            for (String t : req.p("tags", "").split(",")) {
                String tag = t.trim();
                if (tag.length() > 0) {
                    c.tags.add(tag);
                    JsonObject ch = store.channelByName(tag);
                    if (ch != null) {
                        c.channels.add(Store.str(ch, "display_id", ""));
                    }
                }
            }
        }
    }

    private void notice(String owner, String from, String action, String message, String video) {
        Store.Notice n = new Store.Notice();
        n.id = store.nextId("n");
        n.owner = owner;
        n.from = from;
        n.action = action;
        n.message = message;
        n.video = video;
        n.time = Store.now();
        store.notices.add(n);
    }

    /** VideoFeels: video_gifts [{time_sec, feels [{id, count}], gifts [{id, count, name, user}]}]. */
    private JsonObject giftList(Store.Card c, Store.User me, String base) {
        Map<Integer, Map<String, int[]>> feelsBySec = new LinkedHashMap<Integer, Map<String, int[]>>();
        List<Store.Gift> gifts = new ArrayList<Store.Gift>(c.gifts);
        Collections.sort(gifts, new Comparator<Store.Gift>() {
            @Override
            public int compare(Store.Gift a, Store.Gift b) {
                return a.timeSec - b.timeSec;
            }
        });
        for (Store.Gift g : gifts) {
            Map<String, int[]> bucket = feelsBySec.get(g.timeSec);
            if (bucket == null) {
                bucket = new LinkedHashMap<String, int[]>();
                feelsBySec.put(g.timeSec, bucket);
            }
            boolean isGift = isGift(g.id);
            String key = g.id + "|" + (isGift && g.user != null ? g.user : "");
            int[] count = bucket.get(key);
            if (count == null) {
                count = new int[1];
                bucket.put(key, count);
            }
            count[0]++;
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<Integer, Map<String, int[]>> sec : feelsBySec.entrySet()) {
            JsonObject feel = new JsonObject();
            feel.addProperty("time_sec", sec.getKey());
            JsonArray feels = new JsonArray();
            JsonArray giftItems = new JsonArray();
            for (Map.Entry<String, int[]> entry : sec.getValue().entrySet()) {
                String[] parts = entry.getKey().split("\\|", -1);
                int id = Integer.parseInt(parts[0]);
                JsonObject item = new JsonObject();
                item.addProperty("id", id);
                item.addProperty("count", entry.getValue()[0]);
                if (isGift(id)) {
                    item.addProperty("name", Store.str(store.giftTypes.get(id), "name", ""));
                    item.add("user", Store.nullable(store.userJson(parts[1].length() > 0 ? parts[1] : null, me, base)));
                    giftItems.add(item);
                } else {
                    feels.add(item);
                }
            }
            feel.add("feels", feels);
            feel.add("gifts", giftItems);
            out.add(feel);
        }
        JsonObject o = new JsonObject();
        o.add("video_gifts", out);
        return o;
    }

    private boolean isGift(int id) {
        JsonObject type = store.giftTypes.get(id);
        return type != null && "gift".equals(Store.str(type, "kind", ""));
    }

    // ---- lists ----

    private List<Store.Card> cardsOf(JsonArray ids) {
        List<Store.Card> list = new ArrayList<Store.Card>();
        for (JsonElement e : ids) {
            Store.Card c = store.card(e.getAsString());
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    private List<Store.Card> videosOf(String userId) {
        List<Store.Card> list = new ArrayList<Store.Card>();
        for (Store.Card c : store.liveCards()) {
            if (userId.equals(c.author)) {
                list.add(c);
            }
        }
        sortNewest(list);
        return list;
    }

    private List<Store.Card> favourites(String owner) {
        List<Store.Card> list = new ArrayList<Store.Card>();
        for (String id : store.favouritesOf(owner)) {
            Store.Card c = store.card(id);
            if (c != null) {
                list.add(0, c);
            }
        }
        return list;
    }

    private static void sortNewest(List<Store.Card> list) {
        Collections.sort(list, new Comparator<Store.Card>() {
            @Override
            public int compare(Store.Card a, Store.Card b) {
                return b.time - a.time;
            }
        });
    }

    private JsonObject cardPage(List<Store.Card> list, ApiServer.Req req, Store.User me, String owner, int start) {
        List<String> ids = new ArrayList<String>();
        List<JsonElement> items = new ArrayList<JsonElement>();
        for (Store.Card c : list) {
            ids.add(c.id);
            items.add(store.cardJson(c, me, owner, req.base));
        }
        return page(ids, items, req.p("last_id"), start, req.pi("count", 10));
    }

    /**
     * ListData: the page after last_id (or from offset start when last_id is unknown, from the top
     * when start is -1), with has_more 0/1, last_id of the page's last item and total_count.
     */
    static JsonObject page(List<String> ids, List<JsonElement> items, String lastId, int start, int count) {
        if (count <= 0) {
            count = 10;
        }
        count = Math.min(count, 100);
        int from = 0;
        int idx = lastId == null || lastId.length() == 0 ? -1 : ids.indexOf(lastId);
        if (idx >= 0) {
            from = idx + 1;
        } else if (start > 0 && lastId != null && lastId.length() > 0) {
            from = Math.min(start, ids.size());
        }
        int to = Math.min(ids.size(), from + count);
        JsonArray data = new JsonArray();
        for (int i = from; i < to; i++) {
            data.add(items.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.addProperty("has_more", to < ids.size() ? 1 : 0);
        o.addProperty("last_id", to > from ? ids.get(to - 1) : lastId);
        o.addProperty("last_request_id", Store.randomHex());
        o.addProperty("total_count", ids.size());
        return o;
    }

    // ---- small helpers ----

    static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    static String emptyToNull(String s) {
        return isEmpty(s) ? null : s.trim();
    }

    static boolean matches(String text, String word) {
        return text != null && text.toLowerCase().contains(word.toLowerCase());
    }

    static String md5Hex(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    static String base64Url(byte[] data) {
        return java.util.Base64.getUrlEncoder().encodeToString(data);
    }
}
