/*
 * Holds one process-wide IOHandler backed by a private SharedPreferences file. init builds it from
 * a context and replaces any earlier handler. getDefaultIOHandler builds it lazily from
 * App.application if init has not run. Writes through SpIOHandler gather in one shared editor and
 * reach storage only on apply or commit. Reads go straight to the preferences, so they don't see
 * saves that haven't been applied yet.
 */
package com.zaltefen.springrain.dao.coach;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zaltefen.springrain.gloabl.App;

import java.util.HashSet;
import java.util.Set;

/**
 * Gives the app's one {@link IOHandler}, kept in SharedPreferences. App.onCreate calls init.
 */
public class IOHandlerFactory {

    private static final String PREFS_NAME = "springrain_io";

    private static IOHandler defaultHandler;

    public static synchronized void init(Context context) {
        // Uses the context itself when it has no application context.
        defaultHandler = new SpIOHandler(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static synchronized IOHandler getDefaultIOHandler() {
        // Both methods lock on the class, so concurrent first calls build a single handler.
        if (defaultHandler == null) {
            init(App.application);
        }
        return defaultHandler;
    }

    /**
     * Saves are collected in one pending edit until apply or commit writes them, as with
     * SharedPreferences itself. Objects are kept as Gson JSON together with their class name, so
     * getObject gives back an object of the saved class. Missing keys read as "", 0, false or
     * null (objects, sets); getLong and getDouble take their own default.
     */
    private static class SpIOHandler implements IOHandler {
        /**
         * The class name goes under a second key, so saving under "user" writes "user" and
         * "user#class".
         */
        private static final String CLASS_SUFFIX = "#class";
        private final SharedPreferences preferences;
        private final Gson gson = new Gson();
        private SharedPreferences.Editor editor;

        SpIOHandler(Context context) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        private SharedPreferences.Editor edit() {
            // One editor is reused across saves until apply or commit clears it.
            if (editor == null) {
                editor = preferences.edit();
            }
            return editor;
        }

        @Override
        public synchronized void save(String key, String value) {
            edit().putString(key, value);
        }

        @Override
        public synchronized void save(String key, int value) {
            edit().putInt(key, value);
        }

        @Override
        public synchronized void save(String key, Object value) {
            if (value == null) {
                // Removing both keys makes getObject and getObjectT return null afterwards.
                edit().remove(key).remove(key + CLASS_SUFFIX);
                return;
            }
            // The JSON and the runtime class name are stored together, so getObject can rebuild a
            // subclass rather than the declared type.
            edit().putString(key, gson.toJson(value)).putString(key + CLASS_SUFFIX, value.getClass().getName());
        }

        @Override
        public synchronized void save(String key, long value) {
            edit().putLong(key, value);
        }

        @Override
        public synchronized void save(String key, Set<String> value) {
            // The set is copied so later changes to the caller's set don't alter the pending
            // write; null removes the key.
            edit().putStringSet(key, value == null ? null : new HashSet<>(value));
        }

        @Override
        public synchronized void save(String key, boolean value) {
            edit().putBoolean(key, value);
        }

        @Override
        public synchronized void save(String key, double value) {
            // SharedPreferences has no double: the exact bits are kept in a long.
            edit().putLong(key, Double.doubleToRawLongBits(value));
        }

        @Override
        public synchronized void apply() {
            if (editor != null) {
                // After apply or commit the editor is dropped so the next save starts a fresh
                // edit; with nothing pending both are no-ops.
                editor.apply();
                editor = null;
            }
        }

        @Override
        public synchronized void commit() {
            if (editor != null) {
                // Writes synchronously; the boolean result of commit is dropped.
                editor.commit();
                editor = null;
            }
        }

        @Override
        public String getString(String key) {
            return preferences.getString(key, "");
        }

        @Override
        public int getInt(String key) {
            return preferences.getInt(key, 0);
        }

        @Override
        public Object getObject(String key) {
            String className = preferences.getString(key + CLASS_SUFFIX, null);
            // A missing class key means nothing was stored, or the value was removed by a null
            // save.
            if (className == null) {
                return null;
            }
            try {
                return getObjectT(key, Class.forName(className));
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        @Override
        public <T> T getObjectT(String key, Class<T> value) {
            String json = preferences.getString(key, null);
            return json == null ? null : gson.fromJson(json, value);
        }

        @Override
        public long getLong(String key, long def) {
            return preferences.getLong(key, def);
        }

        @Override
        public double getDouble(String key, double def) {
            // Without this check a missing key would read as 0L, which decodes to 0.0 instead of
            // def.
            if (!preferences.contains(key)) {
                return def;
            }
            // A key written by save(key, long) would be read here as raw double bits, so a key
            // must be read with the type it was saved with.
            return Double.longBitsToDouble(preferences.getLong(key, 0L));
        }

        @Override
        public boolean getBoolean(String key) {
            return preferences.getBoolean(key, false);
        }

        @Override
        public Set<String> getSet(String key) {
            Set<String> set = preferences.getStringSet(key, null);
            // Returns a copy, so changing the result never touches the stored set.
            return set == null ? null : new HashSet<>(set);
        }
    }
}
