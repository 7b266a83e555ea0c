/*
 * Shared helpers for Robolectric tests of MainActivity: starting it, driving the paused main
 * looper until asynchronous results arrive, reading visible texts from the view tree, and seeding
 * database rows. waitUntil and idle both run the main looper, and screen and waitForPage build on
 * texts.
 */
package com.bellatec.kouhaku

import android.content.ContentValues
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.bellatec.kouhaku.activity.MainActivity
import com.bellatec.kouhaku.initialsetting.InitialSettingFragment
import com.bellatec.kouhaku.util.OrmaSingleton

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Runs the main looper until [done] holds: results come from other threads. */
fun waitUntil(done: () -> Boolean) {
    // Deadline of 10 seconds; each round idles, checks, then sleeps 10 ms so other threads can
    // post work.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // Throws IllegalStateException("timed out") once the deadline passes.
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The texts of the shown TextViews under [view], in layout order. */
fun texts(view: View?): List<String> = when {
    // An invisible or gone view hides its whole subtree.
    view == null || view.visibility != View.VISIBLE -> emptyList()
    // Buttons and EditTexts are TextViews, so their text counts too.
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

fun MainActivity.screen() = texts(findViewById(android.R.id.content))

/**
 * Throws ClassCastException if another fragment fills the content view.
 */
fun MainActivity.initialSetting() =
    supportFragmentManager.findFragmentById(android.R.id.content) as InitialSettingFragment

/** Waits for the tutorial page [n] of its "n/N" to be shown with its texts. */
fun MainActivity.waitForPage(n: Int) = waitUntil {
    // For n = 1, "1/4" matches but "10/12" does not, because of the slash.
    screen().firstOrNull()?.startsWith("$n/") == true && findViewById<TextView>(R.id.title)?.text?.isNotEmpty() == true
}

fun MainActivity.click(id: Int) = findViewById<Button>(id)!!.performClick()

fun insert(table: String, vararg values: Pair<String, Any?>) =
    OrmaSingleton.getOrmaDB().connection.insertOrThrow(table, null, ContentValues().apply {
        // Every value is stored as its toString text; null stays null. insertOrThrow throws if the
        // insert fails.
        values.forEach { (column, value) -> put(column, value?.toString()) }
    })
