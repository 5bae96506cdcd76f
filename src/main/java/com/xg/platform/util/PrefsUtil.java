/*
 * Reads and writes single values in one private SharedPreferences file, committing each write
 * synchronously, and stores whole objects by Java-serializing them to Base64 strings. getObject
 * reverses putObject: it reads the string, Base64-decodes it and deserializes it. It returns null
 * when the key is missing or when reading fails with an IO or class-lookup error, so callers
 * cannot tell an absent value from a broken one.
 */
package com.xg.platform.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;

public class PrefsUtil {
    /**
     * Every method uses this one file name, so keys from all callers share a single namespace.
     */
    private static String prefsName = "Constant";

    public static String getString(Context context, String key) {
        //所谓存取preferences，其实就是用一个xml文件将数据存起来，SharedPreferences只是其中一种操作的封装了类名
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // A missing key returns an empty string rather than null.
        return preferences.getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes to disk before returning; its success flag is ignored here and in the
        // other setters.
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // The default applies only when the key is absent; a key that holds another type throws
        // ClassCastException.
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getLong(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return preferences.getFloat(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public static <K> void putObject(Context context, String key, K obj) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (obj == null) {//如果对象为空的话,直接将key对应的值清空
            // Storing null removes the key, so a later getObject returns null.
            editor.putString(key, null);
            editor.commit();
        } else {
            ByteArrayOutputStream baos = null;
            ObjectOutputStream oos = null;
            try {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                // obj and everything it references must be Serializable; otherwise writeObject
                // throws an IOException, which is only logged, and the earlier stored value stays
                // unchanged.
                oos.writeObject(obj);
                // Base64.DEFAULT inserts line breaks, which Base64.decode with the same flag
                // accepts when reading back.
                String value = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
                editor.putString(key, value);
                editor.commit();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        T t = null;

        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            String encoded = preferences.getString(key, "");
            // The empty default for a missing key skips decoding and leaves t null.
            if (!TextUtils.isEmpty(encoded)) {
                byte[] base64 = Base64.decode(encoded, Base64.DEFAULT);
                bais = new ByteArrayInputStream(base64);
                ois = new ObjectInputStream(bais);
                // The cast is unchecked, so a stored object of another type fails with
                // ClassCastException where the caller assigns the result, not here.
                t = (T) ois.readObject();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return t;
    }

}
