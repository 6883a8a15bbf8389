/*
 * Wraps JSON text parsed once into an inner mJSONObject and offers typed getters and setters that
 * never pass JSONException to the caller. If parsing fails, the inner object stays null: getters
 * then return null, false or 0, setters do nothing, and toString gives {}. Nested objects and
 * arrays come back as new wrappers rebuilt from their JSON text, so they are copies. The
 * superclass JSONObject is never filled, so inherited JSONObject methods see an empty object.
 */
package dorleto.webgame;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WJSON extends JSONObject {

    /**
     * Null means the text given to the constructor did not parse.
     */
    private JSONObject mJSONObject = null;
    public WJSON(String str)
    {
        try
        {
            mJSONObject = new JSONObject(str);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    public String[] strings(String key)
    {
        try
        {
            String[] result = null;
            try
            {
                if (mJSONObject == null)
                    return null;

                // A missing key or a non-array value throws here, and the method returns null. A
                // failure inside the loop instead returns the array with its unfilled slots left
                // null.
                int len = mJSONObject.getJSONArray(key).length();
                result = new String[len];
                for(int idx=0; idx<len; idx++)
                {
                    result[idx] = mJSONObject.getJSONArray(key).getString(idx);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return result;
        }
        catch (Throwable t)
        {

        }

        return null;
    }

    public WJSON[] array(String key)
    {
        try
        {
            WJSON[] result = null;
            try
            {
                if (mJSONObject == null)
                    return null;

                int len = mJSONObject.getJSONArray(key).length();
                result = new WJSON[len];
                for(int idx=0; idx<len; idx++)
                {
                    // Each element is reparsed from its text. So in [{"a":1},5], the element 5
                    // yields an empty wrapper whose toString is {}, not null.
                    result[idx] = new WJSON(mJSONObject.getJSONArray(key).get(idx).toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return result;
        }
        catch (Throwable t)
        {

        }

        return null;
    }

    public void set(String key, WJSON[] values)
    {
        try
        {
            if (mJSONObject == null)
                return;

            JSONArray array = new JSONArray();
            for (int idx=0; idx<values.length; idx++)
            {
                // Copies each element through its toString, so empty wrappers become {} entries. A
                // null array or null element throws NullPointerException, which this catch does
                // not handle.
                array.put(new JSONObject(values[idx].toString()));
            }
            // Replaces any existing value under key.
            mJSONObject.put(key, array);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void set(String key, int value)
    {
        try
        {
            if (mJSONObject == null)
                return;

            mJSONObject.put(key, value);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void set(String key, String value)
    {
        try
        {
            if (mJSONObject == null)
                return;

            // In org.json, putting a null value removes the key rather than storing null; the
            // Boolean overload behaves the same.
            mJSONObject.put(key, value);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public void set(String key, Boolean value)
    {
        try
        {
            if (mJSONObject == null)
                return;

            mJSONObject.put(key, value);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public boolean bool(String key)
    {
        try
        {
            boolean result = false;
            try
            {
                if (mJSONObject != null)
                    result = mJSONObject.getBoolean(key);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                // A missing or non-boolean value reads as false, the same as a stored false.
                return false;
            }
            return result;
        }
        catch (Throwable t)
        {

        }

        return false;
    }

    /**
     * set(key, WJSON[]) depends on this returning the wrapped object's JSON text, or {} when the
     * wrapper is empty.
     */
    public String toString()
    {
        return mJSONObject == null ? "{}" : mJSONObject.toString();
    }

    public WJSON object(String key)
    {
        try
        {
            WJSON result = null;
            // A missing key or non-object value throws, and the outer catch turns that into null.
            // The returned wrapper is a separate copy, so setting values on it leaves this object
            // unchanged.
            if (mJSONObject != null)
                result = new WJSON(mJSONObject.getJSONObject(key).toString());

            return result;
        }
        catch (Throwable t)
        {

        }

        return null;
    }

    public String string(String key)
    {
        try
        {
            String result = null;
            try
            {
                if (mJSONObject != null)
                    result = mJSONObject.getString(key);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return null;
            }
            return result;
        }
        catch (Throwable t)
        {

        }

        return null;
    }

    /**
     * A missing or non-numeric value reads as 0, so a stored 0 cannot be told apart from absence;
     * integer and doub follow the same rule with 0 and 0.0.
     */
    public long llong(String key)
    {
        try
        {
            long result = 0;
            try
            {
                if (mJSONObject != null)
                    result = mJSONObject.getLong(key);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return 0;
            }
            return result;
        }
        catch (Throwable t)
        {

        }

        return 0;
    }

    public int integer(String key)
    {
        try
        {
            int result = 0;
            try
            {
                if (mJSONObject != null)
                    result = mJSONObject.getInt(key);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return 0;
            }
            return result;
        }
        catch (Throwable t)
        {

        }

        return 0;
    }

    public double doub(String key)
    {
        try
        {
            double result = 0.0;
            try
            {
                if (mJSONObject != null)
                    result = mJSONObject.getDouble(key);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                return 0.0;
            }
            return result;
        }
        catch (Throwable t)
        {

        }

        return 0.0;
    }
}
