/*
 * Robolectric tests of database-backed logic: ReplaceMemberManager reading and rewriting
 * TemplateTbl rows, and TutorialResourcesRepository finding tutorial texts by function code. Each
 * test first calls startMain, then works through OrmaSingleton's database and adds rows with the
 * insert helper.
 */
package com.bellatec.kouhaku

import android.content.Intent

import com.bellatec.kouhaku.initialsetting.TutorialResourcesRepository
import com.bellatec.kouhaku.util.OrmaSingleton
import com.bellatec.kouhaku.util.ReplaceMemberManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {

    @Test
    fun kickSchemeLaunchesItsDecodedUrl() {
        val activity = startMain()
        val manager = ReplaceMemberManager(activity)
        // With no TemplateTbl row the lookup throws IndexOutOfBoundsException; with an empty
        // scheme it returns false and starts no activity.
        assertThrows(IndexOutOfBoundsException::class.java) { manager.shouldLaunchEnetownApp() }
        insert("TemplateTbl", "enetown_kick_scheme" to "")
        assertFalse(manager.shouldLaunchEnetownApp())
        assertNull(shadowOf(activity).nextStartedActivity)

        // There is no where clause, so every row is deleted and the next insert is the only row
        // read.
        OrmaSingleton.getOrmaDB().connection.delete("TemplateTbl", null, null)
        // The scheme's enetown_url query value, percent-decoded, becomes the data of the
        // ACTION_VIEW intent checked below.
        insert("TemplateTbl", "enetown_kick_scheme" to "enetownFestival://page?enetown_url=https%3A%2F%2Fmember.example%2Fmy%3Fid%3D7")
        assertTrue(manager.shouldLaunchEnetownApp())
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://member.example/my?id=7", intent.dataString)
    }

    @Test
    fun initRegistUrlUpdatesEveryRow() {
        val activity = startMain()
        insert("TemplateTbl", "init_regist_url" to "https://a.example/1")
        insert("TemplateTbl", "init_regist_url" to "https://a.example/2")
        // A single call rewrites both rows, not only the first.
        ReplaceMemberManager(activity).updateInitRegistUrl("https://b.example/")
        assertEquals(listOf("https://b.example/", "https://b.example/"),
            OrmaSingleton.getOrmaDB().selectFromTemplateTbl().toList().map { it.init_regist_url })
    }

    @Test
    fun tutorialResourceIsTheRowOfItsCode() {
        startMain()
        val repository = TutorialResourcesRepository(OrmaSingleton.getOrmaDB())
        val found = repository.fetchTutorialResource("AUTH_07").test()
        val unknown = repository.fetchTutorialResource("AUTH_99").test()
        // Both lookups may finish off the test thread, so the test waits for one value from found
        // and one error from unknown.
        waitUntil { found.valueCount() + unknown.errorCount() == 2 }
        assertEquals("Turn on Wi-Fi", found.values()[0].button_text)
        unknown.assertError(NoSuchElementException::class.java)
    }
}
