/*
 * Answers whether a runtime permission is held, by comparing ContextCompat's check with
 * PackageManager.PERMISSION_GRANTED.
 */
package com.bellatec.kouhaku.util

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat

object CheckPermission {
    /** False without a context. */
    @JvmStatic
    fun isPermissionGranted(context: Context?, permission: String): Boolean =
        context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
