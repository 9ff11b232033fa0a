/*
 * Every load goes through loadImg, which starts a Glide request bound to the view. loadActiveImg
 * and loadBookCover only pass on to it.
 */
package com.zalratec.vmnovel.utils.imgloader

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zalratec.vmnovel.R

/**
 * Loads the app's images; the grey placeholder stands in while loading and for a missing image.
 */
object ImgLoader {
    @JvmStatic
    fun loadImg(view: ImageView, url: String?) {
        Glide.with(view).load(url).placeholder(R.drawable.img_placeholder).error(R.drawable.img_placeholder).into(view)
    }

    /** An activity's picture. */
    @JvmStatic
    fun loadActiveImg(view: ImageView, url: String?) = loadImg(view, url)

    @JvmStatic
    @JvmOverloads
    fun loadBookCover(view: ImageView?, url: String?, radius: Int = 0) {
        // A null view is skipped without starting any load.
        view?.let { loadImg(it, url) }
    }
}
