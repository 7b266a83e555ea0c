/*
 * Shows a Wi-Fi suggestion built from five strings passed in as arguments. newInstance packs them
 * into a Bundle under the ARG_ keys, and onCreateView reads them back into the layout's title,
 * notice, body and description views and its button. The button starts the Wi-Fi settings panel on
 * Android 10 (Q) and later, or the full Wi-Fi settings screen on older versions, then pops the
 * parent fragment manager's back stack.
 */
package com.bellatec.kouhaku.suggestionwifi

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bellatec.kouhaku.R

/**
 * The shop's Wi-Fi suggestion; its button opens the Wi-Fi settings and closes it.
 */
class SuggestionWifiFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_suggestion_wifi, container, false)
        // Throws IllegalStateException when the fragment was made without arguments, so create it
        // through newInstance.
        val arguments = requireArguments()
        view.findViewById<TextView>(R.id.title)!!.text = arguments.getString(ARG_TITLE)
        view.findViewById<TextView>(R.id.notice)!!.text = arguments.getString(ARG_NOTICE)
        view.findViewById<TextView>(R.id.body)!!.text = arguments.getString(ARG_BODY)
        view.findViewById<TextView>(R.id.description)!!.text = arguments.getString(ARG_DESCRIPTION)
        val button = view.findViewById<Button>(R.id.button)!!
        button.text = arguments.getString(ARG_BUTTON_TEXT)
        button.setOnClickListener {
            // Settings.Panel exists only from API 29 (Q), so older devices get the full settings
            // screen instead.
            startActivity(Intent(if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) Settings.Panel.ACTION_WIFI
                    else Settings.ACTION_WIFI_SETTINGS))
            parentFragmentManager.popBackStack()
        }
        return view
    }

    /**
     * newInstance writes each key and onCreateView reads it; renaming one side alone leaves that
     * view without text.
     */
    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_NOTICE = "notice"
        private const val ARG_BODY = "body"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_BUTTON_TEXT = "button_text"

        /** isShow is the caller's flag; the screen shows the same either way. */
        @JvmStatic
        fun newInstance(isShow: Boolean, title: String, notice: String, body: String, description: String,
                        buttonText: String) = SuggestionWifiFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_NOTICE, notice)
                putString(ARG_BODY, body)
                putString(ARG_DESCRIPTION, description)
                putString(ARG_BUTTON_TEXT, buttonText)
            }
        }
    }
}
