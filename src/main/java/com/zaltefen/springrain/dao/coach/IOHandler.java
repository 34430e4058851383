/*
 * Declares a typed key-value store with save overloads, typed getters, and apply and commit calls.
 * Callers such as SaveSpUtils save first and then call commit or apply. getLong and getDouble take
 * a default, and getObjectT returns the stored value as the requested class.
 */
package com.zaltefen.springrain.dao.coach;

import java.util.Set;

/**
 * Sharedpreferences操作
 */

public interface IOHandler {

    void save(String key, String value);

    void save(String key, int value);

    void save(String key, Object value);

    void save(String key, long value);

    void save(String key, Set<String> value);

    void save(String key, boolean value);

    void save(String key, double value);

    void apply();

    void commit();

    String getString(String key);

    int getInt(String key);

    Object getObject(String key);

    <T> T getObjectT(String key, Class<T> value);

    long getLong(String key, long def);

    double getDouble(String key, double def);

    boolean getBoolean(String key);

    Set<String> getSet(String key);
}
