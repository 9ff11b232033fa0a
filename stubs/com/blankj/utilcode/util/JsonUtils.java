// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): a string of a JSON object.
package com.blankj.utilcode.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /** The value of the key, "" when the JSON has none. */
    public static String getString(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }
}
