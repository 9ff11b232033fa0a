// Stand-in for the JuHe ad SDK (com.zalratec.s): an ad service, not rebuilt; its HTTP, trackers, downloads, store and clock do the real work.
package com.zalratec.s.sdk.common.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** A small key-value store kept in a file under the app's files. */
public class KeyValueStore {
    private final File file;
    private final Properties values = new Properties();
    private boolean ready;

    private KeyValueStore(File file) {
        this.file = file;
    }

    /** The store, not read yet: call load(). */
    public static KeyValueStore open(Context context, String name) {
        return new KeyValueStore(new File(context.getFilesDir(), "kv/" + name));
    }

    /** The store of a fixed-size file, read at once. */
    public static KeyValueStore openMapped(Context context, String name, int size) {
        return open(context, name).load();
    }

    /** Reads the file ahead, so that its first use does not wait on the disk. */
    public static void preload(File file) {
        try (InputStream in = new FileInputStream(file)) {
            byte[] chunk = new byte[8192];
            while (in.read(chunk) > 0) ;
        } catch (IOException ignored) {
        }
    }

    public synchronized KeyValueStore load() {
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            } catch (IOException ignored) {
            }
        }
        ready = true;
        return this;
    }

    public File getMappedFile() {
        return file;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized boolean contains(String key) {
        return values.containsKey(key);
    }

    public synchronized int size() {
        return values.size();
    }

    public synchronized void remove(String key) {
        values.remove(key);
        save();
    }

    public synchronized int getInt(String key, int fallback) {
        return (int) getLong(key, fallback);
    }

    public synchronized long getLong(String key, long fallback) {
        String value = values.getProperty(key);
        return value == null ? fallback : Long.parseLong(value);
    }

    public synchronized void putInt(String key, int value) {
        values.setProperty(key, String.valueOf(value));
        save();
    }

    /** Adds one to the count under key (0 when there is none) and gives the new count. */
    public synchronized int increment(String key) {
        int count = getInt(key, 0) + 1;
        putInt(key, count);
        return count;
    }

    public synchronized void putCurrentTime(String key) {
        values.setProperty(key, String.valueOf(System.currentTimeMillis()));
        save();
    }

    private void save() {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            values.store(out, null);
        } catch (IOException ignored) {
        }
    }
}
