/*
 * Builds a platform AlertDialog from strings kept in the fragment's arguments, so the dialog can
 * be rebuilt with the same texts after recreation. newInstance stores the strings, and
 * onCreateDialog reads them back each time the dialog is made.
 */
package com.bellatec.kouhaku.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import androidx.fragment.app.DialogFragment

/**
 * A message with a positive button and, unless its text is "", a negative one. The action
 * "OPEN_APP_SETTINGS" opens this app's details settings on the positive button; "OK" only closes.
 */
class AlertDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws if the fragment wasn't made through newInstance, since then it has no arguments.
        val arguments = requireArguments()
        val builder = AlertDialog.Builder(requireActivity())
                .setTitle(arguments.getString(ARG_TITLE))
                .setMessage(arguments.getString(ARG_MESSAGE))
                .setPositiveButton(arguments.getString(ARG_POSITIVE)) { _, _ ->
                    if (arguments.getString(ARG_ACTION) == ACTION_OPEN_APP_SETTINGS) {
                        // The "package" URI with this app's name opens this app's own details page
                        // in system settings.
                        startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", requireContext().packageName, null)))
                    }
                }
        val negative = arguments.getString(ARG_NEGATIVE)
        // A null value, as when the key is absent, or "" leaves the dialog with one button. The
        // null listener only dismisses.
        if (!negative.isNullOrEmpty()) {
            builder.setNegativeButton(negative, null)
        }
        return builder.create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_NEGATIVE = "negative"
        private const val ARG_ACTION = "action"
        private const val ACTION_OPEN_APP_SETTINGS = "OPEN_APP_SETTINGS"

        @JvmStatic
        fun newInstance(title: String, message: String, positive: String, negative: String, action: String) =
                AlertDialogFragment().apply {
                    // Every value passes through the Bundle, so a "" passed for negative comes
                    // back as "" and drops that button.
                    arguments = Bundle().apply {
                        putString(ARG_TITLE, title)
                        putString(ARG_MESSAGE, message)
                        putString(ARG_POSITIVE, positive)
                        putString(ARG_NEGATIVE, negative)
                        putString(ARG_ACTION, action)
                    }
                }
    }
}
