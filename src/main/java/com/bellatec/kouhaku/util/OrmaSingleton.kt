/*
 * Holds one database built by init; getOrmaDB before init throws
 * UninitializedPropertyAccessException, and a later init replaces the instance.
 */
package com.bellatec.kouhaku.util

import android.content.Context

import com.bellatec.kouhaku.model.OrmaDatabase

/**
 * The app's database, readied by the start.
 */
object OrmaSingleton {
    private lateinit var ormaDB: OrmaDatabase

    @JvmStatic
    fun init(context: Context) {
        ormaDB = OrmaDatabase.builder(context).build()
    }

    @JvmStatic
    fun getOrmaDB(): OrmaDatabase = ormaDB
}
