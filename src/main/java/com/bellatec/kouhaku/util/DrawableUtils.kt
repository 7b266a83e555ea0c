/*
 * Loads images from assets as drawables scaled to the device's density.
 */
package com.bellatec.kouhaku.util

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics

object DrawableUtils {
    /**
     * An image in assets, drawn at the screen's density as an xxhdpi image.
     */
    @JvmStatic
    fun getDrawableXxFromImagePath(context: Context, path: String): Drawable {
        // The bitmap is scaled by target over 480 dpi: a 96 px image decodes to 64 px on a 320 dpi
        // screen.
        val options = BitmapFactory.Options().apply {
            inDensity = DisplayMetrics.DENSITY_XXHIGH
            inTargetDensity = context.resources.displayMetrics.densityDpi
        }
        // use closes the asset stream after decoding, even when decoding throws.
        val bitmap = context.assets.open(path).use { BitmapFactory.decodeStream(it, null, options) }
        return BitmapDrawable(context.resources, bitmap)
    }
}
