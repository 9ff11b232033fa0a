// Stand-in for the MVVM base library (me.goldze.mvvmhabit): today's date.
package me.goldze.mvvmhabit.c.b.a;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class a_2 {
    /** Today as yyyy-MM-dd. */
    public static String a() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
