/*
 * Tests FontManager against a local MockWebServer that serves each weight's font at /bold, /normal
 * or /light, either with a body naming the path or with a 404. The tests check when a download is
 * wanted, that each weight's file is written, and that the downloaded flags in the FontFile rows
 * decide what a re-download fetches.
 */
package com.bellatec.kouhaku

import com.bellatec.kouhaku.entity.GetTemplateResult.FontData
import com.bellatec.kouhaku.entity.GetTemplateResult.MyFont
import com.bellatec.kouhaku.util.FontManager
import com.bellatec.kouhaku.util.FontManager.FontWeight
import com.bellatec.kouhaku.util.OrmaSingleton

import java.io.File

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FontManagerTest {

    private val server = MockWebServer()
    private lateinit var fontManager: FontManager

    @Before
    fun setUp() {
        fontManager = FontManager(startMain())
        server.start()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Builds the three weights' urls on the local server; the bold url can be swapped to test the
     * url comparison.
     */
    private fun fontData(bold: String = server.url("/bold").toString()) =
        FontData(MyFont(bold), MyFont(server.url("/normal").toString()), MyFont(server.url("/light").toString()))

    /** Serves each path's font, but a 404 for [missing]. */
    private fun serve(vararg missing: String) {
        // Replacing the dispatcher changes the answers to all later requests, so serve() with no
        // arguments lets every path succeed.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path in missing) MockResponse().setResponseCode(404) else MockResponse().setBody("font ${request.path}")
        }
    }

    /**
     * Maps each FontFile row's weight to its downloaded flag; associate keeps one entry per
     * weight.
     */
    private fun downloaded() = OrmaSingleton.getOrmaDB().selectFromFontFile().toList().associate { it.weight to it.downloaded }

    private fun file(weight: FontWeight) = File(fontManager.inquireFilePath(weight))

    @Test
    fun shouldDownloadComparesTheStoredBoldUrl() {
        // Nothing has been saved yet, so no download is asked for.
        assertFalse(fontManager.shouldDownload(fontData()))
        fontManager.saveFontFileToDatabase(fontData())
        // After a second save, every weight is still marked not downloaded.
        fontManager.saveFontFileToDatabase(fontData())
        assertEquals(mapOf("bold" to false, "normal" to false, "light" to false), downloaded())
        assertTrue(fontManager.shouldDownload(fontData()))
        // The same stored bold url gives true; a different bold url gives false.
        assertFalse(fontManager.shouldDownload(fontData(bold = "http://127.0.0.1/other")))
    }

    @Test
    fun downloadWritesEachWeightAndRedownloadFetchesOnlyWhatFailed() {
        serve("/light")
        val fontData = fontData()
        fontManager.saveFontFileToDatabase(fontData)
        // The observable's first item is the very FontData passed in.
        assertSame(fontData, fontManager.downloadFontFile(fontData).blockingFirst())
        assertEquals("font /bold", file(FontWeight.BOLD).readText())
        assertEquals("font /normal", file(FontWeight.NORMAL).readText())
        // A failed status writes nothing and leaves the row pending.
        assertFalse(file(FontWeight.LIGHT).exists())
        assertEquals(mapOf("bold" to true, "normal" to true, "light" to false), downloaded())

        serve()
        val requests = server.requestCount
        // Only the weight still marked not downloaded is fetched again, so exactly one new request
        // is made.
        fontManager.reDownloadFontFile().test().await().assertValue(true)
        assertEquals(requests + 1, server.requestCount)
        assertEquals("font /light", file(FontWeight.LIGHT).readText())
        assertEquals(mapOf("bold" to true, "normal" to true, "light" to true), downloaded())
        // With nothing pending, the re-download completes without emitting.
        fontManager.reDownloadFontFile().test().await().assertNoValues().assertComplete()
    }
}
