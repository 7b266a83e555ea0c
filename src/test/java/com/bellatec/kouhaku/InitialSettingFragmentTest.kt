/*
 * Robolectric tests of the initial-setting tutorial that MainActivity shows at start. They cover
 * which authority pages AuthorityChecker asks for by SDK level, Bluetooth support and the FeliCa
 * flags, what each page's permit button starts, and how permission answers move the Bluetooth and
 * location flows between a new request, a dialog and the app's settings. System features and
 * permission state are set on Robolectric shadows before startMain, as the pages depend on them.
 * Intents are popped from the shadow activity's queue, so later checks see only newer intents.
 */
package com.bellatec.kouhaku

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.provider.Settings
import android.widget.Button
import android.widget.ImageView

import com.bellatec.kouhaku.activity.MainActivity
import com.bellatec.kouhaku.initialsetting.AuthorityChecker
import com.bellatec.kouhaku.initialsetting.AuthorityType
import com.bellatec.kouhaku.initialsetting.AuthorityType.BLUETOOTH
import com.bellatec.kouhaku.initialsetting.AuthorityType.FELICA
import com.bellatec.kouhaku.initialsetting.AuthorityType.FELICA_CANNOT_BE_DETERMINED
import com.bellatec.kouhaku.initialsetting.AuthorityType.LOCATION
import com.bellatec.kouhaku.initialsetting.AuthorityType.NOTIFICATION
import com.bellatec.kouhaku.initialsetting.AuthorityType.WIFI

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InitialSettingFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow package manager lets tests set system features and rationale answers.
     */
    private val packageManager = shadowOf(app.packageManager)

    /**
     * CURRENT_PERMISSION_ACCESS_FINE_LOCATION is static on MainActivity, so without this reset a
     * value left by one test would be seen by the next.
     */
    @Before
    fun resetLocationState() {
        MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION = 0
    }

    /**
     * Calls onPermit directly, without navigating to that authority's page.
     */
    private fun MainActivity.permit(type: AuthorityType) = initialSetting().onPermit(type)

    /**
     * Pops the next intent started for a result and returns its action.
     */
    private fun MainActivity.lastStartedAction() = shadowOf(this).nextStartedActivityForResult.intent.action

    /** The intents started since the last call, permission requests included. */
    private fun MainActivity.started() = generateSequence { shadowOf(this).nextStartedActivity }.toList()

    /**
     * Drains the queue as well, so a later call sees only newer intents.
     */
    private fun MainActivity.startedActions() = started().map { it.action }

    /** Answers the last permission request of [activity] as the system would, [result] for each. */
    private fun answerPermissions(activity: MainActivity, result: Int) {
        // Answers for exactly the permissions asked, in the order asked.
        val names = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // Finds the permission-request intent among the started ones; last picks the newest if
        // there are several.
        val request = activity.started().last { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        // RESULT_OK with both extras mirrors the system's reply; for two names and DENIED the
        // results are [DENIED, DENIED].
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(names.size) { result }))
        // Lets the result handling, and any dialog it opens, run before the test checks them.
        idle()
    }

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun clickPositive() {
        // Idling after the click lets the dialog's action and dismissal run.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun authorityTypesFollowSdkBluetoothAndFelica() {
        // At TIRAMISU all four base pages appear; the FeliCa page needs the second flag, and the
        // third flag turns it into the undetermined page.
        val sdk = Build.VERSION_CODES.TIRAMISU
        assertEquals(listOf(NOTIFICATION, LOCATION, BLUETOOTH, WIFI),
            AuthorityChecker.getRequestedAuthorityTypes(sdk, false, false))
        assertEquals(listOf(NOTIFICATION, LOCATION, BLUETOOTH, WIFI, FELICA),
            AuthorityChecker.getRequestedAuthorityTypes(sdk, true, false))
        assertEquals(listOf(NOTIFICATION, LOCATION, BLUETOOTH, WIFI, FELICA_CANNOT_BE_DETERMINED),
            AuthorityChecker.getRequestedAuthorityTypes(sdk, true, true))
        // No FeliCa page below O, no location page below M.
        assertEquals(listOf(NOTIFICATION, LOCATION, BLUETOOTH, WIFI),
            AuthorityChecker.getRequestedAuthorityTypes(Build.VERSION_CODES.N, true, true))
        assertEquals(listOf(NOTIFICATION, BLUETOOTH, WIFI),
            AuthorityChecker.getRequestedAuthorityTypes(Build.VERSION_CODES.LOLLIPOP, false, false))
        // With the adapter reported as unsupported, the Bluetooth page is left out.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        assertEquals(listOf(NOTIFICATION, LOCATION, WIFI), AuthorityChecker.getRequestedAuthorityTypes(sdk, false, false))
    }

    @Test
    fun felicaHardwareAddsTheFelicaPageThatOpensNfcSettings() {
        // With both NFC and NFC-F present, FelicaChecker reports FeliCa as equipped, so the FELICA
        // page makes five pages.
        packageManager.setSystemFeature(PackageManager.FEATURE_NFC, true)
        packageManager.setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION_NFCF, true)
        val activity = startMain()
        // Pages render asynchronously, so each one is awaited before the screen is read; the first
        // text is the page counter.
        activity.waitForPage(1)
        assertEquals("1/5", activity.screen()[0])
        // Next moves through pages two to five, waiting for each, so the last one shown is the
        // FeliCa page.
        for (page in 2..5) {
            activity.click(R.id.next)
            activity.waitForPage(page)
        }
        assertTrue(activity.screen().contains("Turn on NFC"))
        activity.click(R.id.permit)
        // The NFC settings are started for a result.
        assertEquals(Settings.ACTION_NFC_SETTINGS, activity.lastStartedAction())
    }

    @Test
    fun nfcWithoutKnownFelicaAddsTheUndeterminedPage() {
        // With NFC but no NFC-F, FelicaChecker stores the cannot-confirm flag as true, and the
        // undetermined FeliCa page is added as page five.
        packageManager.setSystemFeature(PackageManager.FEATURE_NFC, true)
        val activity = startMain()
        activity.waitForPage(1)
        assertEquals("1/5", activity.screen()[0])
        activity.permit(FELICA_CANNOT_BE_DETERMINED)
        assertEquals(Settings.ACTION_NFC_SETTINGS, activity.lastStartedAction())
    }

    @Test
    fun backgroundAndPageImagesLoadFromAssets() {
        val activity = startMain()
        activity.waitForPage(1)
        // Images load after the page appears, so the test waits for each one.
        waitUntil { activity.findViewById<ImageView>(R.id.backgroundImageView)!!.background != null }
        val background = activity.findViewById<ImageView>(R.id.backgroundImageView)!!.background as BitmapDrawable
        // The Bluetooth page's image (AUTH_01), 96 px at xxhdpi drawn at the screen's density.
        assertEquals(0xFFBBDEFB.toInt(), background.bitmap.getPixel(0, 0))
        // For example, at 320 dpi the expected width is 96 * 320 / 480 = 64.
        assertEquals(96 * app.resources.displayMetrics.densityDpi / 480, background.intrinsicWidth)
        waitUntil { activity.findViewById<ImageView>(R.id.image)!!.drawable != null }
        val image = activity.findViewById<ImageView>(R.id.image)!!.drawable as BitmapDrawable
        assertEquals(0xFFFFF9C4.toInt(), image.bitmap.getPixel(0, 0))
    }

    @Test
    fun permitButtonShowsWhetherTheAuthorityIsOn() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // With notifications off, page one, the notification page, keeps its permit button
        // enabled.
        notifications.setNotificationsEnabled(false)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().waitForPage(1)
        assertTrue(controller.get().findViewById<Button>(R.id.permit)!!.isEnabled)
        // Back from the settings with notifications on.
        notifications.setNotificationsEnabled(true)
        // Pausing and resuming checks the authority again, which now disables the button.
        controller.pause().resume()
        assertFalse(controller.get().findViewById<Button>(R.id.permit)!!.isEnabled)
    }

    @Test
    fun notificationAndWifiOpenTheirSettings() {
        val activity = startMain()
        activity.waitForPage(1)
        activity.click(R.id.permit)
        // Page one's permit button opens this app's details settings for a result, addressed by
        // its package: uri.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:com.bellatec.kouhaku", intent.dataString)
        activity.permit(WIFI)
        // The Wi-Fi page opens the Wi-Fi panel rather than the full settings.
        assertEquals(Settings.Panel.ACTION_WIFI, activity.lastStartedAction())
    }

    @Test
    fun bluetoothIsRequestedThenDeniedThenPointedToSettings() {
        val activity = startMain()
        activity.waitForPage(1)
        activity.permit(BLUETOOTH)
        assertEquals(listOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        answerPermissions(activity, PackageManager.PERMISSION_DENIED)
        assertTrue(latestDialog().isShowing)
        // After a first denial the dialog offers a cancel button.
        assertEquals(app.getString(R.string.dlg_cancel), latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).text)
        clickPositive()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("dialog") == null }
        // The positive choice of that first dialog does not send the user to the app's settings.
        assertFalse(activity.startedActions().contains(Settings.ACTION_APPLICATION_DETAILS_SETTINGS))

        // Denied after a request: only the app's settings can change it.
        activity.permit(BLUETOOTH)
        waitUntil { activity.supportFragmentManager.findFragmentByTag("dialog") != null }
        // This time the dialog has no visible negative button.
        assertFalse(latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
        clickPositive()
        // Its positive button opens the app's details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, activity.startedActions().last())
        waitUntil { activity.supportFragmentManager.findFragmentByTag("dialog") == null }

        // With a rationale to show, it is asked again.
        packageManager.setShouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN, true)
        val firstRequest = shadowOf(activity).lastRequestedPermission
        activity.permit(BLUETOOTH)
        // A different request object shows that a new request was made rather than the old one
        // kept.
        assertNotSame(firstRequest, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun interruptedBluetoothPromptCountsAsDenied() {
        val activity = startMain()
        activity.waitForPage(1)
        activity.permit(BLUETOOTH)
        // An interrupted prompt gives no results at all.
        val request = activity.started().last { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null)
        idle()
        // The denial dialog shows just as it does for an explicit denial.
        assertTrue(latestDialog().isShowing)
    }

    @Test
    fun grantedBluetoothTurnsTheAdapterOn() {
        // The permissions are granted before start, so permit needs no request and goes straight
        // to enabling the adapter.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val activity = startMain()
        activity.waitForPage(1)
        activity.permit(BLUETOOTH)
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled)
        assertEquals(app.getString(R.string.enabled_bluetooth), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun locationPermissionResultsSetTheirCodes() {
        val activity = startMain()
        activity.waitForPage(1)
        activity.permit(LOCATION)
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        // The rationale is set before the answer is delivered, so it is in place when the result
        // is handled.
        packageManager.setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        answerPermissions(activity, PackageManager.PERMISSION_DENIED)
        // A denial while a rationale would show leaves code 3; a denial without one, below, leaves
        // 4.
        assertEquals(3, MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION)

        packageManager.setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false)
        activity.permit(LOCATION)
        answerPermissions(activity, PackageManager.PERMISSION_DENIED)
        assertEquals(4, MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION)

        // Denied for good: the next permit offers the app's settings instead.
        activity.permit(LOCATION)
        waitUntil { activity.supportFragmentManager.findFragmentByTag("dialog") != null }
        // Opening the dialog puts the code back to 0.
        assertEquals(0, MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION)
        clickPositive()
        // The started queue was drained earlier, so last is the intent from this click.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, activity.startedActions().last())

        // After the trip to settings, permit requests the permission again, or answerPermissions
        // would find no request.
        activity.permit(LOCATION)
        answerPermissions(activity, PackageManager.PERMISSION_GRANTED)
        // A grant leaves code 2.
        assertEquals(2, MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION)
    }
}
