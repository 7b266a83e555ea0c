/*
 * Robolectric tests of the message list and detail screens. Before each test two MessageTbl rows
 * are inserted, the first with a phone number and mail address and the second with neither, and
 * onShownAllContent shows the list. Items are opened by clicking the ListView, and the detail's
 * views are reached through its data binding.
 */
package com.bellatec.kouhaku

import android.content.Intent
import android.view.View
import android.widget.ListView

import androidx.databinding.DataBindingUtil

import com.bellatec.kouhaku.activity.MainActivity
import com.bellatec.kouhaku.databinding.FragmentMsgDetailBinding
import com.bellatec.kouhaku.fragments.MessageDetailFragment
import com.bellatec.kouhaku.fragments.MessageListFragment
import com.bellatec.kouhaku.util.OrmaSingleton

import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MessageScreensTest {

    private lateinit var activity: MainActivity

    @Before
    fun showMessageList() {
        activity = startMain()
        insert("MessageTbl", "id" to 1, "title" to "Sale", "date" to "2026/12/01", "body" to "Half price today.",
            "tel" to "0312345678", "mail" to "shop@example.com")
        insert("MessageTbl", "id" to 2, "title" to "Notice", "date" to "2026/12/02", "body" to "Closed on Monday.")
        // The rows are inserted first, so the list shown here includes both.
        activity.onShownAllContent()
        idle()
    }

    private fun shown() = activity.supportFragmentManager.findFragmentById(android.R.id.content)!!

    private fun listView() = activity.findViewById<ListView>(R.id.listview)!!

    /**
     * Builds each row's view through the adapter and collects its texts, giving title then date
     * for each row.
     */
    private fun listTexts() = listView().adapter.let { adapter -> (0 until adapter.count).flatMap { texts(adapter.getView(it, null, listView())) } }

    private fun open(position: Int) {
        // The item id comes from the adapter, as a real tap would pass it.
        listView().performItemClick(null, position, listView().adapter.getItemId(position))
        idle()
    }

    /**
     * The shown fragment's view must have been inflated with data binding, or this throws.
     */
    private fun detail() = DataBindingUtil.getBinding<FragmentMsgDetailBinding>(shown().requireView())!!

    @Test
    fun listShowsEveryMessage() {
        assertEquals(listOf("Sale", "2026/12/01", "Notice", "2026/12/02"), listTexts())
    }

    @Test
    fun tapOpensTheMessageWithoutTelOrMail() {
        // Position 1 is the second row, which has no phone number or mail address.
        open(1)
        assertEquals(MessageDetailFragment::class.java, shown().javaClass)
        val binding = detail()
        assertEquals(listOf("2026/12/02", "Notice", "Closed on Monday."),
            listOf(binding.date.text, binding.title.text, binding.body.text).map { it.toString() })
        // With no image, video or coupon data, all three views are hidden.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE),
            listOf(binding.img.visibility, binding.flYoutube.visibility, binding.couponImg.visibility))
    }

    @Test
    fun buttonsCallMailAndShareTheMessage() {
        open(0)
        detail().tel.performClick()
        // peek leaves the intent queued, so the next line reads the same one.
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).peekNextStartedActivity().action)
        assertEquals("tel:0312345678", shadowOf(activity).nextStartedActivity.dataString)
        detail().mail.performClick()
        assertEquals("mailto:shop@example.com", shadowOf(activity).nextStartedActivity.dataString)
        detail().introduce.performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The shared text is the title, a newline and the body.
        assertEquals("Sale\nHalf price today.", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun deleteRemovesTheMessageAndGoesBack() {
        open(0)
        // Delete removes the row and returns to the list, which then shows only the other message.
        detail().delete.performClick()
        idle()
        assertEquals(MessageListFragment::class.java, shown().javaClass)
        assertEquals(listOf("Notice", "2026/12/02"), listTexts())
        assertEquals(1, OrmaSingleton.getOrmaDB().selectFromMessageTbl().toList().size)
    }
}
