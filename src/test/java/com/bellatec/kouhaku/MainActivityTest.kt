/*
 * Robolectric tests of MainActivity's start. One steps through every tutorial page to the message
 * list; the other checks how a failed location settings check is handled.
 */
package com.bellatec.kouhaku

import android.app.PendingIntent
import android.content.Intent

import com.bellatec.kouhaku.fragments.MessageListFragment

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Tasks

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsEveryTutorialPageThenTheMessageList() {
        val activity = startMain()
        activity.waitForPage(1)
        // With no NFC features set there are four pages.
        assertEquals(listOf("1/4", "Notifications", "Allow notifications so that messages from the shop reach you.",
            "Allow notifications", "Next"), activity.screen())
        for (page in 2..4) {
            activity.click(R.id.next)
            activity.waitForPage(page)
        }
        assertTrue(activity.screen().containsAll(listOf("4/4", "Wi-Fi")))
        // Next on the last page leaves the tutorial and shows MessageListFragment as the content.
        activity.click(R.id.next)
        waitUntil { activity.supportFragmentManager.findFragmentById(android.R.id.content) is MessageListFragment }
    }

    @Test
    fun onlyAResolvableSettingsResultGoesToTheSystem() {
        val activity = startMain()
        // A plain ApiException cannot be resolved, so no intent sender is started.
        activity.onCompleteLocationSettingsResponse(Tasks.forException(ApiException(Status(17))))
        assertNull(shadowOf(activity).lastIntentSenderRequest)

        // FLAG_IMMUTABLE is required to create a PendingIntent when targeting Android 12 or later.
        val resolution = PendingIntent.getActivity(activity, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        activity.onCompleteLocationSettingsResponse(Tasks.forException(
            ResolvableApiException(Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, null, resolution))))
        // A ResolvableApiException's resolution is started through its intent sender.
        assertEquals(resolution.intentSender, shadowOf(activity).lastIntentSenderRequest.intentSender)
    }
}
