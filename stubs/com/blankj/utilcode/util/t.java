// Stand-in for AndroidUtilCode (com.blankj.utilcode.util): an object as JSON.
package com.blankj.utilcode.util;

import com.google.gson.Gson;

public final class t {
    public static String a(Object object) {
        return new Gson().toJson(object);
    }
}
