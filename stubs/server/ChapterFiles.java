// Stand-in for the app's backend: the static chapter files, in the format the app decodes
// (ChapterContentUtil): the JSON AES-encrypted with the files' key, Base64-encoded, as "data".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class ChapterFiles {
    private static final String KEY = "ZKYm5vSUhvcG9IbXNZTG1pb2";

    static byte[] file(JsonObject json) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String data = Base64.getEncoder().encodeToString(cipher.doFinal(json.toString().getBytes(StandardCharsets.UTF_8)));
            JsonObject file = new JsonObject();
            file.addProperty("data", data);
            return file.toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A chapter's file: {"content": text}. */
    static byte[] chapter(JsonObject chapter) {
        JsonObject json = new JsonObject();
        json.add("content", chapter.get("content"));
        return file(json);
    }

    /** A whole book's file: {"chapters": [{"_id", "content"}, ...]}. */
    static byte[] book(JsonObject book) {
        JsonObject json = new JsonObject();
        json.add("chapters", chapters(book, "_id", "content"));
        return file(json);
    }

    /** The book's chapters with only the fields named. */
    static JsonArray chapters(JsonObject book, String... fields) {
        JsonArray chapters = new JsonArray();
        for (JsonElement c : BookServer.array(book.get("chapters"))) {
            JsonObject chapter = new JsonObject();
            for (String field : fields) chapter.add(field, c.getAsJsonObject().get(field));
            chapters.add(chapter);
        }
        return chapters;
    }
}
