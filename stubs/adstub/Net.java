// Shared by the ad-SDK stand-ins (com.solrolio.sdk, com.obvadex.zkad, com.zalratec.s): the plain
// HTTP work their own network layers do — images, files, trackers — on a background thread, with
// results handed to the main thread as the SDKs deliver them; and the APK install they end with.
package adstub;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Net {
    public static final ExecutorService POOL = Executors.newCachedThreadPool();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Result<T> {
        void on(T value);
    }

    public interface Progress {
        void on(int percent);
    }

    private Net() {
    }

    /** Fetches and decodes an image; the result (null on failure) comes on the main thread. */
    public static void bitmap(final String url, final Result<Bitmap> result) {
        POOL.execute(() -> {
            Bitmap bitmap = null;
            try {
                byte[] bytes = get(url);
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception ignored) {
            }
            final Bitmap loaded = bitmap;
            MAIN.post(() -> result.on(loaded));
        });
    }

    public static byte[] get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out, -1, null);
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** Downloads into dest (through a .part file), reporting progress; true when the file is whole. */
    public static boolean download(String url, File dest, Progress progress) {
        File part = new File(dest.getPath() + ".part");
        try {
            dest.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) return false;
                copy(in, out, connection.getContentLength(), progress);
            } finally {
                connection.disconnect();
            }
            return part.renameTo(dest);
        } catch (Exception e) {
            part.delete();
            return false;
        }
    }

    /** Sends a tracker or report in the background (POST when there is a JSON body); the answer, if asked for, comes on the main thread. */
    public static void fire(final String url, final String jsonBody, final Result<String> answer) {
        if (TextUtils.isEmpty(url)) return;
        POOL.execute(() -> {
            String body = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                if (jsonBody != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    connection.getOutputStream().write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    copy(in, out, -1, null);
                }
                body = out.toString("UTF-8");
                connection.disconnect();
            } catch (Exception ignored) {
            }
            final String text = body;
            if (answer != null) MAIN.post(() -> answer.on(text));
        });
    }

    /** Hands an APK to the system installer through the file provider of the authority. */
    public static void install(Context context, File apk, String authority) {
        Uri uri = FileProvider.getUriForFile(context, authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out, long total, Progress progress) throws IOException {
        byte[] chunk = new byte[8192];
        long done = 0;
        for (int n; (n = in.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
            done += n;
            if (progress != null && total > 0) progress.on((int) (done * 100 / total));
        }
    }
}
