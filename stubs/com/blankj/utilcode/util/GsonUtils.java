// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): an object as JSON.
package com.blankj.utilcode.util;

import com.google.gson.Gson;

public final class GsonUtils {
    public static String toJson(Object object) {
        // A plain Gson leaves null fields out of the JSON; the library's default Gson serializes
        // nulls.
        return new Gson().toJson(object);
    }
}
