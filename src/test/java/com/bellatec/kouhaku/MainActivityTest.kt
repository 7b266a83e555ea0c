package com.bellatec.kouhaku

import android.widget.Button

import com.bellatec.kouhaku.activity.MainActivity
import com.bellatec.kouhaku.fragments.MessageListFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTutorialThenMessageList() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val content = activity.findViewById<android.view.View>(android.R.id.content)
        waitUntil { texts(content).contains("Notifications") }
        println(texts(content))
        val pages = texts(content)[0].substringAfter('/').toInt()
        for (page in 1..pages) {
            waitUntil { texts(content).contains("$page/$pages") }
            activity.findViewById<Button>(R.id.next)!!.performClick()
        }
        waitUntil { activity.supportFragmentManager.findFragmentById(android.R.id.content) is MessageListFragment }
        assertTrue(true)
    }
}
