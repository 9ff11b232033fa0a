// Stand-in for the app's backend: the store behind BookServer and the answer to each call.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class Store {
    /** The data: store.json as loaded, changed by the calls. */
    public final JsonObject data;

    Store(JsonObject data) {
        this.data = data;
    }

    static class Answer {
        int code = 200;
        String message = "ok";
        JsonElement result;
        byte[] raw;
        String type;

        static Answer ok(JsonElement result) {
            Answer answer = new Answer();
            answer.result = result;
            return answer;
        }

        static Answer raw(String type, byte[] bytes) {
            Answer answer = new Answer();
            answer.type = type;
            answer.raw = bytes;
            return answer;
        }

        static Answer fail(int code, String message) {
            Answer answer = new Answer();
            answer.code = code;
            answer.message = message;
            return answer;
        }
    }

    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    public JsonObject book(int bookId) {
        for (JsonElement book : list("books")) {
            if (book.getAsJsonObject().get("book_id").getAsInt() == bookId) return book.getAsJsonObject();
        }
        return null;
    }

    /** The book as the app sees it: everything but its chapters' texts. */
    static JsonObject bookInfo(JsonObject book) {
        JsonObject info = book.deepCopy();
        info.remove("chapters");
        return info;
    }

    /** The user of the request's token, or null. */
    public JsonObject user(Map<String, String> params) {
        String token = params.get("token");
        if (token == null || token.isEmpty()) return null;
        for (JsonElement user : list("users")) {
            if (token.equals(user.getAsJsonObject().get("token").getAsString())) return user.getAsJsonObject();
        }
        return null;
    }

    static int intParam(Map<String, String> params, String name, int def) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? def : Integer.parseInt(value);
    }

    /** The chapter of the book with the id, with its text. */
    JsonObject chapter(int bookId, int chapterId) {
        JsonObject book = book(bookId);
        if (book == null) return null;
        for (JsonElement c : BookServer.array(book.get("chapters"))) {
            if (c.getAsJsonObject().get("_id").getAsInt() == chapterId) return c.getAsJsonObject();
        }
        return null;
    }

    synchronized Answer answer(String path, Map<String, String> p) {
        JsonObject user = user(p);
        if (path.startsWith("pages/") || path.startsWith("pay/")) return Answer.raw("text/html; charset=utf-8", Pages.page(path, data).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        if (path.startsWith("api/audio/")) return Answer.raw("audio/wav", Audio.wav());
        if (path.startsWith("img/")) return Answer.raw("image/png", Images.png());
        String[] parts = path.replace(".json", "").split("/");
        if (path.startsWith("api/book/chapter/") && parts.length == 6) {
            JsonObject chapter = chapter(Integer.parseInt(parts[4]), Integer.parseInt(parts[5]));
            return chapter == null ? null : Answer.raw("application/json", ChapterFiles.chapter(chapter));
        }
        if (path.startsWith("api/book/whole/") && parts.length == 4) {
            JsonObject book = book(Integer.parseInt(parts[3]));
            return book == null ? null : Answer.raw("application/json", ChapterFiles.book(book));
        }
        switch (path) {
            case "api/sys/init": {
                JsonObject init = data.getAsJsonObject("sys_init").deepCopy();
                if (user != null) init.add("user_info", userInfo(user));
                return Answer.ok(init);
            }
            case "api/ad/info":
                return Answer.ok(list("ads"));
            case "api/ad/sdk_config":
                return Answer.ok(data.get("sdk_config"));
            case "api/ad/api_ad": {
                for (JsonElement ad : list("api_ads")) {
                    if (ad.getAsJsonObject().get("tag_id").getAsInt() == intParam(p, "tag_id", -1)) return Answer.ok(ad);
                }
                return Answer.fail(404, "no ad");
            }
            case "api/ad/report": {
                JsonObject report = new JsonObject();
                for (String key : new String[]{"ad_position", "type", "num", "merchant"}) report.addProperty(key, p.get(key));
                list("ad_reports").add(report);
                return Answer.ok(null);
            }
            case "api/search/hot":
                return Answer.ok(data.get("hot_words"));
            case "api/book/type_list": {
                JsonArray books = new JsonArray();
                for (JsonElement book : list("books")) {
                    if (book.getAsJsonObject().get("category_id").getAsInt() == intParam(p, "type_id", 0)) books.add(bookInfo(book.getAsJsonObject()));
                }
                JsonObject result = new JsonObject();
                result.add("book_list", page(books, intParam(p, "page", 1), 10));
                return Answer.ok(result);
            }
            case "api/book/detail": {
                JsonObject book = book(intParam(p, "book_id", 0));
                if (book == null) return Answer.fail(404, "no such book");
                JsonObject info = bookInfo(book);
                info.add("chapters", ChapterFiles.chapters(book, "_id", "chapter_name"));
                return Answer.ok(info);
            }
            case "api/user/video_free_time": {
                if (user == null) return Answer.fail(3000, "not logged in");
                JsonObject minutes = data.getAsJsonObject("video_free_minutes");
                JsonElement granted = minutes.has(p.get("flag")) ? minutes.get(p.get("flag")) : minutes.get("0");
                long expire = System.currentTimeMillis() + granted.getAsLong() * 60_000L;
                user.addProperty("free_expire", expire);
                JsonObject result = new JsonObject();
                result.addProperty("free_expire", expire);
                return Answer.ok(result);
            }
            case "api/book/channel":
                return Answer.ok(data.get("channels"));
            case "api/book/city": {
                JsonArray blocks = new JsonArray();
                for (JsonElement b : BookServer.array(data.getAsJsonObject("city").get(p.get("channel_id")))) {
                    JsonObject block = b.getAsJsonObject().deepCopy();
                    block.add("books", books(block.remove("book_ids")));
                    for (JsonElement tab : BookServer.array(block.get("blocks"))) {
                        tab.getAsJsonObject().add("books", books(tab.getAsJsonObject().remove("book_ids")));
                    }
                    blocks.add(block);
                }
                return Answer.ok(blocks);
            }
            case "api/book/player_list":
                return Answer.ok(page(books("is_player", 1), intParam(p, "page", 1), 10));
            case "api/rank/list": {
                JsonArray books = books("gender", intParam(p, "gender", 1));
                java.util.List<JsonElement> sorted = new java.util.ArrayList<>();
                books.forEach(sorted::add);
                sorted.sort((a, b) -> b.getAsJsonObject().get("book_read_num").getAsInt() - a.getAsJsonObject().get("book_read_num").getAsInt());
                JsonArray ranked = new JsonArray();
                sorted.forEach(ranked::add);
                return Answer.ok(ranked);
            }
            case "api/book/category_blocks":
                return Answer.ok(data.getAsJsonObject("categories").get(String.valueOf(intParam(p, "gender", 1))));
            case "api/book/block_books":
                return Answer.ok(page(books("category_id", intParam(p, "block_id", 0)), intParam(p, "page", 1), 10));
            case "api/user/invite_code": {
                if (user == null) return Answer.fail(3000, "not logged in");
                JsonObject result = new JsonObject();
                result.addProperty("invited_code", "VM" + user.get("user_id").getAsString());
                return Answer.ok(result);
            }
            case "api/book/catalog": {
                JsonObject book = book(intParam(p, "book_id", 0));
                if (book == null) return Answer.fail(404, "no such book");
                JsonArray catalog = new JsonArray();
                for (JsonElement c : BookServer.array(book.get("chapters"))) {
                    JsonObject chapter = c.getAsJsonObject().deepCopy();
                    chapter.remove("content");
                    if (!chapter.has("is_free")) chapter.addProperty("is_free", 1);
                    catalog.add(chapter);
                }
                return Answer.ok(catalog);
            }
            case "api/book/chapter": {
                JsonObject chapter = chapter(intParam(p, "book_id", 0), intParam(p, "chapter_id", 0));
                if (chapter == null) return Answer.fail(404, "no such chapter");
                boolean vipChapter = chapter.has("is_free") && chapter.get("is_free").getAsInt() == 0;
                if (vipChapter && (user == null || !user.has("is_vip") || user.get("is_vip").getAsInt() != 1)) {
                    return Answer.fail(4003, "本章为VIP章节，开通VIP后即可阅读");
                }
                JsonObject rows = new JsonObject();
                rows.add("content", chapter.get("content"));
                JsonObject wrapper = new JsonObject();
                wrapper.add("rows", rows);
                return Answer.raw("application/json; charset=utf-8", wrapper.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            case "api/book/expose": {
                JsonObject exposure = new JsonObject();
                exposure.addProperty("book_ids", p.get("book_ids"));
                exposure.addProperty("from_source", p.get("from_source"));
                list("exposures").add(exposure);
                return Answer.ok(null);
            }
            case "api/comment/list": {
                JsonArray comments = new JsonArray();
                for (JsonElement c : list("comments")) {
                    if (c.getAsJsonObject().get("book_id").getAsInt() == intParam(p, "book_id", 0)) comments.add(c);
                }
                JsonObject result = new JsonObject();
                result.add("list", page(comments, intParam(p, "page", 1), intParam(p, "size", 10)));
                result.addProperty("total_number", comments.size());
                return Answer.ok(result);
            }
            case "api/comment/add": {
                String content = p.get("content");
                if (content == null || content.trim().isEmpty()) return Answer.fail(400, "评论不能为空");
                JsonObject comment = new JsonObject();
                comment.addProperty("comment_id", list("comments").size() + 1);
                comment.addProperty("book_id", intParam(p, "book_id", 0));
                comment.addProperty("user_name", user == null ? "游客" : user.get("account").getAsString());
                comment.addProperty("content", content.trim());
                comment.addProperty("create_time", System.currentTimeMillis());
                JsonArray comments = new JsonArray();
                comments.add(comment);
                comments.addAll(list("comments"));
                data.add("comments", comments);
                return Answer.ok(comment);
            }
            case "api/book/author_books": {
                JsonArray books = new JsonArray();
                for (JsonElement b : list("books")) {
                    JsonObject book = b.getAsJsonObject();
                    if (book.get("author_name").getAsString().equals(p.get("author_name")) && book.get("book_id").getAsInt() != intParam(p, "book_id", 0)) books.add(bookInfo(book));
                }
                return Answer.ok(page(books, intParam(p, "page", 1), 10));
            }
            case "api/book/also_read": {
                JsonArray same = new JsonArray(), others = new JsonArray();
                for (JsonElement b : list("books")) {
                    JsonObject book = b.getAsJsonObject();
                    if (book.get("book_id").getAsInt() == intParam(p, "book_id", 0)) continue;
                    (book.get("category_id").getAsInt() == intParam(p, "category_id", 0) ? same : others).add(bookInfo(book));
                }
                same.addAll(others);
                return Answer.ok(same);
            }
            case "api/shelf/add": {
                if (user == null) return Answer.fail(3000, "not logged in");
                JsonArray shelf = BookServer.array(user.get("shelf"));
                JsonArray updated = new JsonArray();
                updated.add(intParam(p, "book_id", 0));
                for (JsonElement id : shelf) if (id.getAsInt() != intParam(p, "book_id", 0)) updated.add(id);
                user.add("shelf", updated);
                return Answer.ok(null);
            }
            case "api/shelf/delete": {
                if (user == null) return Answer.fail(3000, "not logged in");
                JsonArray ids = com.google.gson.JsonParser.parseString(p.get("book_ids")).getAsJsonArray();
                JsonArray kept = new JsonArray();
                for (JsonElement id : BookServer.array(user.get("shelf"))) if (!ids.contains(id)) kept.add(id);
                user.add("shelf", kept);
                return Answer.ok(null);
            }
            case "api/book/read_cache": {
                JsonObject result = new JsonObject();
                result.addProperty("url", "http://" + p.get("host") + "/api/book/whole/" + intParam(p, "book_id", 0) + ".json");
                return Answer.ok(result);
            }
            case "api/user/login":
                return login(user, p);
            case "api/user/register": {
                String account = p.get("account"), password = p.get("password");
                if (account == null || password == null) return Answer.fail(400, "请输入账号和密码");
                if (account(account) != null) return Answer.fail(4002, "账号已存在");
                JsonObject bound = user != null && user.get("account").getAsString().isEmpty() ? user : newUser();
                bound.addProperty("account", account);
                bound.addProperty("password", password);
                bound.addProperty("login_type", 2);
                return Answer.ok(session(bound));
            }
            case "api/user/info":
                return user == null ? Answer.fail(3000, "登录已失效") : Answer.ok(userInfo(user));
            case "api/vip/products":
                return Answer.ok(data.get("vip"));
            case "api/order/create": {
                if (user == null) return Answer.fail(3000, "登录已失效");
                JsonObject order = new JsonObject();
                String id = "VM" + (10000 + list("orders").size());
                order.addProperty("order_id", id);
                order.addProperty("user_id", user.get("user_id").getAsInt());
                order.addProperty("product_id", intParam(p, "product_id", 0));
                order.addProperty("pay_id", intParam(p, "pay_id", 0));
                order.addProperty("book_id", intParam(p, "book_id", 0));
                // Nothing in this stub ever sets paid to true, since its pay page takes no
                // payment, unlike a real backend.
                order.addProperty("paid", false);
                list("orders").add(order);
                JsonObject result = new JsonObject();
                result.addProperty("order_id", id);
                result.addProperty("pay_channel", intParam(p, "pay_id", 0) == 1 ? 12 : 1);
                result.addProperty("url", "http://" + p.get("host") + "/pay/" + id);
                result.addProperty("method", "GET");
                return Answer.ok(result);
            }
            case "api/app/wakeup":
                return Answer.ok(null);
            case "api/app/download":
                // 4096 zero bytes, not an installable package as a real download would be.
                return Answer.raw("application/vnd.android.package-archive", new byte[4096]);
            case "api/shelf/list":
                return Answer.ok(shelf(user));
            default:
                return null;
        }
    }

    JsonObject account(String account) {
        for (JsonElement u : list("users")) {
            if (account.equals(u.getAsJsonObject().get("account").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    JsonObject newUser() {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 100 + list("users").size());
        user.addProperty("account", "");
        user.addProperty("login_type", 1);
        user.addProperty("coin", 0);
        user.addProperty("is_vip", 0);
        user.addProperty("vip_expire", "");
        list("users").add(user);
        return user;
    }

    /** Signs in: without an account, as a new user of this device; with one, when the password matches. */
    Answer login(JsonObject current, Map<String, String> p) {
        String account = p.get("account");
        if (account == null || account.isEmpty()) return Answer.ok(session(newUser()));
        JsonObject user = account(account);
        if (user == null || !user.get("password").getAsString().equals(p.get("password"))) return Answer.fail(4001, "账号或密码错误");
        return Answer.ok(session(user));
    }

    /** A new token for the user, and what the app keeps of the sign-in. */
    JsonObject session(JsonObject user) {
        user.addProperty("token", java.util.UUID.randomUUID().toString());
        JsonObject login = new JsonObject();
        login.add("token", user.get("token"));
        login.add("login_type", user.get("login_type"));
        JsonObject result = new JsonObject();
        result.add("login_info", login);
        result.add("user_info", userInfo(user));
        return result;
    }

    JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"user_id", "account", "coin", "is_vip", "vip_expire"}) if (user.has(key)) info.add(key, user.get(key));
        return info;
    }

    /** The books (without their texts) whose field has the value. */
    JsonArray books(String field, int value) {
        JsonArray books = new JsonArray();
        for (JsonElement book : list("books")) {
            JsonElement v = book.getAsJsonObject().get(field);
            if (v != null && v.getAsInt() == value) books.add(bookInfo(book.getAsJsonObject()));
        }
        return books;
    }

    /** The books of the ids, in their order. */
    JsonArray books(JsonElement ids) {
        JsonArray books = new JsonArray();
        for (JsonElement id : BookServer.array(ids)) {
            JsonObject book = book(id.getAsInt());
            if (book != null) books.add(bookInfo(book));
        }
        return books;
    }

    /** The books on the user's shelf, newest first. */
    JsonArray shelf(JsonObject user) {
        return user == null ? new JsonArray() : books(user.get("shelf"));
    }

    static JsonArray page(JsonArray all, int page, int size) {
        JsonArray part = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) part.add(all.get(i));
        return part;
    }
}
