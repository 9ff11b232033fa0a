// Stand-in for the app's backend: the store behind BookServer and the answer to each call.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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

    synchronized Answer answer(String path, Map<String, String> p) {
        JsonObject user = user(p);
        switch (path) {
            case "api/sys/init":
                return Answer.ok(data.get("sys_init"));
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
                return book == null ? Answer.fail(404, "no such book") : Answer.ok(bookInfo(book));
            }
            case "api/user/video_free_time": {
                if (user == null) return Answer.fail(3000, "not logged in");
                long expire = System.currentTimeMillis() + 30 * 60_000L;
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
            case "api/shelf/list":
                return Answer.ok(shelf(user));
            default:
                return null;
        }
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

    static JsonPrimitive str(String value) {
        return new JsonPrimitive(value);
    }
}
