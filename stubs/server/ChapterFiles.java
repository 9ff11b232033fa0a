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
        JsonArray chapters = new JsonArray();
        for (JsonElement c : BookServer.array(book.get("chapters"))) {
            JsonObject chapter = new JsonObject();
            chapter.add("_id", c.getAsJsonObject().get("_id"));
            chapter.add("content", c.getAsJsonObject().get("content"));
            chapters.add(chapter);
        }
        JsonObject json = new JsonObject();
        json.add("chapters", chapters);
        return file(json);
    }
}
