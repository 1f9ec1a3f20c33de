package cn.ellafen.library.cache.impl;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps one serializable value per cache key in a file in the app's cache dir.
 */
public class FileCache<T> {

    private final File file;

    public FileCache(Context context, String cacheKey) {
        file = new File(context.getCacheDir(), "filecache_" + cacheKey);
    }

    public void save(T data) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject((Serializable) data);
        }
    }

    /**
     * The stored value, or null when nothing readable is stored.
     */
    @SuppressWarnings("unchecked")
    public T read() {
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
