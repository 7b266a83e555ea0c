/*
 * Tests the Wi-Fi suggestion flow under Robolectric. Each test starts MainActivity with a
 * ShopInfoTbl row holding a device id and may start SuggestionWifiServer on the API URL's port. It
 * then stores a selected shop id in shared preferences and runs ExecuteGetSuggestionWifi, waiting
 * until its progress dialog closes. Finally it checks whether a SuggestionWifiFragment was added
 * to the fragment manager.
 */
package com.bellatec.kouhaku

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.provider.Settings
import android.widget.Button

import com.bellatec.kouhaku.activity.MainActivity
import com.bellatec.kouhaku.stubs.SuggestionWifiServer
import com.bellatec.kouhaku.suggestionwifi.ExecuteGetSuggestionWifi
import com.bellatec.kouhaku.suggestionwifi.SuggestionWifiFragment
import com.bellatec.kouhaku.util.WrapperShared

import com.sun.net.httpserver.HttpServer

import java.io.File

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SuggestionWifiTest {

    private lateinit var activity: MainActivity
    /**
     * Stays null in unreachableServerClosesTheDialog, which never starts a server, so tearDown
     * uses a safe call.
     */
    private var server: HttpServer? = null

    @Before
    fun setUp() {
        activity = startMain()
        // SuggestionWifiServer answers status false to any request whose device_id is empty.
        insert("ShopInfoTbl", "device_id" to "device-1")
    }

    @After
    fun tearDown() {
        // A delay of 0 frees the port at once, so the next test can bind it again.
        server?.stop(0)
    }

    private fun startServer() {
        // The port is read from the app's own suggestion API URL, so the app's requests reach this
        // loopback server.
        val port = Uri.parse(activity.getString(R.string.suggestion_wifi_api_url)).port
        server = SuggestionWifiServer.start(port, File("stubs/shops.json"))
    }

    /** Asks for the suggestion of [shopId]; returns the progress dialog once it has closed. */
    private fun suggest(shopId: Int): Dialog {
        // commit writes synchronously, so the shop id is stored before the request below runs.
        activity.getSharedPreferences(WrapperShared.NAME, Context.MODE_PRIVATE).edit().putInt("KEY_SELECTED_SHOP_ID", shopId).commit()
        ExecuteGetSuggestionWifi(activity).showSuggestionWifi(true)
        // This is the progress dialog opened by showSuggestionWifi(true); it must be showing
        // before the wait starts.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The answer arrives off the main thread; waitUntil keeps idling the main looper and fails
        // after 10 seconds.
        waitUntil { !dialog.isShowing }
        return dialog
    }

    private fun suggestion() = activity.supportFragmentManager.findFragmentByTag(SuggestionWifiFragment::class.java.toString())

    @Test
    fun knownShopShowsItsSuggestionWhoseButtonOpensWifi() {
        startServer()
        suggest(1)
        // Lets the pending fragment transaction run before the fragment is looked up.
        idle()
        val view = suggestion()!!.requireView()
        // texts keeps only visible, non-empty TextViews in layout order, so the button's label
        // comes last.
        assertEquals(listOf("Free Wi-Fi at Kouhaku Ginza", "The connection is not encrypted.",
            "Connect to KOUHAKU_FREE for free Wi-Fi in the shop.", "Choose KOUHAKU_FREE in the Wi-Fi settings.",
            "Open Wi-Fi settings"), texts(view))
        view.findViewById<Button>(R.id.button)!!.performClick()
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(activity).nextStartedActivity.action)
        idle()
        // The fragment is gone once the looper has idled after the click.
        assertNull(suggestion())
    }

    @Test
    fun hiddenOrUnknownShopAddsNothing() {
        startServer()
        suggest(2)
        // Each call waits for its own dialog to close before the next request is made.
        suggest(99)
        idle()
        assertNull(suggestion())
    }

    @Test
    fun unreachableServerClosesTheDialog() {
        // With no server, the request fails, but the dialog must still close.
        assertFalse(suggest(1).isShowing)
        idle()
        assertNull(suggestion())
    }
}
