package com.bellatec.kouhaku.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView that links the URLs, phone numbers and mail addresses in its text.
 */
class AutoLinkTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    init {
        autoLinkMask = Linkify.WEB_URLS or Linkify.PHONE_NUMBERS or Linkify.EMAIL_ADDRESSES
        movementMethod = LinkMovementMethod.getInstance()
    }
}
