package com.bellatec.kouhaku

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start command (README): MainActivity under Robolectric, printing what its screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartMainActivity {
    @Test
    fun start() {
        val activity = startMain()
        activity.waitForPage(1)
        println(activity.screen().joinToString("\n"))
    }
}
