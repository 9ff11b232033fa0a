package com.baidu.mobad.video.d;

import android.graphics.Bitmap;

import com.baidu.mobads.interfaces.m;
import com.baidu.mobads.utils.w;

public class a_2 extends w implements m {
    static Bitmap A;
    static Bitmap B;
    static Bitmap y;
    static Bitmap z;

    final String u;
    final String v;
    final String w;
    final String x;

    public a_2() {
        u = "";
        v = "";
        w = "";
        x = "";
    }

    // Each accessor hands a cached bitmap and its encoded source to the base class loader.
    @Override
    public Bitmap a(){
        return this.a(z, "");
    }

    @Override
    public Bitmap b(){
        return this.a(A, "");
    }

    @Override
    public Bitmap k(){
        return this.a(B, "");
    }

    @Override
    public Bitmap m(){
        return this.a(y, "");
    }
}
