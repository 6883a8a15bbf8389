/*
 * Static helpers that keep strings, ints, booleans, longs and JSON text in Android shared
 * preferences, and turn stored JSON back into Java collections. Every setter commits synchronously
 * before returning, so the next getter sees the new value. JSON is kept as text and parsed again
 * on each read. jsonObjectToMap and jsonArrayToList call each other to turn nested objects into
 * HashMaps and nested arrays into Lists.
 */
package dorleto.webgame;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All accessors share one preferences file named by mPreferencesKey and opened in private mode.
 * Renaming it makes every stored value unreachable.
 */
public class DataStorage {
    private static final String mPreferencesKey = "io.makecode.faceface.storage";

    static public String getString(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        // Returns null when the key was never set or was removed by delString. A key stored by a
        // non-string setter makes this getter throw ClassCastException.
        return sp.getString(key, null);
    }

    static public void setString(Context context, String key, String value)
    {
        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString(key, value);
        // commit writes before returning, but its success flag is ignored, so a failed write goes
        // unreported. The other setters follow the same pattern.
        spEditor.commit();
    }

    static public void delString(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.remove(key);
        spEditor.commit();
    }

    static public int getInt(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        // A missing key reads as 0.
        return sp.getInt(key, 0);
    }

    static public void setInt(Context context, String key, int value)
    {
        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putInt(key, value);
        spEditor.commit();
    }

    static public boolean getBool(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        // A missing key reads as true, not false.
        return sp.getBoolean(key, true);
    }

    static public void setBool(Context context, String key, boolean value)
    {
        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putBoolean(key, value);
        spEditor.commit();
    }

    static public long getLong(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        // A missing key reads as -1.
        return sp.getLong(key, -1);
    }

    static public void setLong(Context context, String key, long value)
    {
        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putLong(key, value);
        spEditor.commit();
    }

    /**
     * Stores the array's JSON text under key as an ordinary string, the same slot that getString,
     * getJSON and getJSONArray read. A null array throws NullPointerException before anything is
     * written.
     */
    static public void setArrayObject(Context context, String key, JSONArray value) {

        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString(key, value.toString());
        spEditor.commit();
    }

    static public HashMap<String, Object> jsonStringToMap(String str)
    {
        try
        {
            JSONObject jsonObj = new JSONObject(str);
            return jsonObjectToMap(jsonObj);
        }
        catch (Exception exc)
        {
            return null;
        }
    }

    static public HashMap<String, Object> jsonObjectToMap(JSONObject obj)
    {
        Iterator<String> k = obj.keys();
        HashMap<String, Object> map = new HashMap<String, Object>();
        while (k.hasNext())
        {
            String key = k.next();
            try
            {
                Object value = obj.get(key);
                if (value instanceof JSONArray)
                {
                    map.put(key, jsonArrayToList((JSONArray)value));
                }

                if (value instanceof JSONObject)
                {
                    map.put(key, jsonObjectToMap((JSONObject)value));
                }

                // Plain values such as numbers, strings, booleans and JSONObject.NULL are stored
                // as they are. For example, {"a":[1,{"b":2}],"c":"x"} becomes {a=[1, {b=2}], c=x}.
                // A nested conversion that returns null still stores null under its key.
                if (!(obj.get(key) instanceof JSONArray) && !(obj.get(key) instanceof JSONObject))
                {
                    map.put(key, value);
                }

            }
            catch (Exception e)
            {
                // A failure on any key discards the whole map, so the caller gets null rather than
                // a partial result.
                return null;
            }
        }
        return map;
    }

    static public List<?> jsonArrayToList(JSONArray array)
    {
        List<Object> list = new ArrayList<Object>();
        try
        {
            for (int i = 0; i < array.length(); i++)
            {
                Object value = array.get(i);
                if (value instanceof JSONArray)
                {
                    list.add(jsonArrayToList((JSONArray)value));
                }

                if (value instanceof JSONObject)
                {
                    list.add(jsonObjectToMap((JSONObject)value));
                }

                if (!(array.get(i) instanceof JSONArray) && !(array.get(i) instanceof JSONObject))
                {
                    list.add(value);
                }

            }
            return list;
        }
        catch (Exception ex)
        {
            // An exception at any index drops the elements already converted and returns null.
            return null;
        }
    }

    /**
     * Returns a List for array text, a Map for object text, or null when the key is missing or the
     * text parses as neither.
     */
    static public Object getJSON(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        String result = sp.getString(key, null);

        try
        {
            // Array parsing is tried first. Object text such as {"k":1} fails here and falls
            // through to the second attempt.
            JSONArray jsonArr = new JSONArray(result);
            return jsonArrayToList(jsonArr);
        }
        catch (Exception ex)
        {

        }

        try
        {
            JSONObject jsonObj = new JSONObject(result);
            return jsonObjectToMap(jsonObj);
        }
        catch (Exception ex)
        {

        }

        // Reached when both parses fail, which includes a null result from a key that was never
        // set.
        return null;
    }

    /**
     * Unlike getJSON, this keeps the org.json type. A missing key, or text that is not a JSON
     * array, gives null.
     */
    static public JSONArray getJSONArray(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(mPreferencesKey, Context.MODE_PRIVATE);
        String result = sp.getString(key, null);

        try
        {
            return new JSONArray(result);
        }
        catch (Exception ex)
        {

        }

        return null;
    }
}
