package com.bellatec.kouhaku.util

import android.app.Activity
import android.content.pm.PackageManager
import android.nfc.NfcAdapter

/**
 * Tells whether the device has FeliCa (NFC-F) and whether NFC is on.
 */
class FelicaChecker(private val activity: Activity?, private val listener: OnProveFelicaAvailabilityListener) {

    fun start() {
        val packageManager = activity?.packageManager ?: return
        val hasNfc = packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
        val isEquipped = packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION_NFCF)
        // NFC without NFC-F declared: the device may still have FeliCa, which can't be told.
        WrapperShared(activity).putBoolean("KEY_CANNOT_CONFIRM_FELICA_STATUS", hasNfc && !isEquipped)
        listener.onProveEquipped(isEquipped)
        listener.onProveAvailability(NfcAdapter.getDefaultAdapter(activity)?.isEnabled == true)
    }

    interface OnProveFelicaAvailabilityListener {
        fun onProveEquipped(isEquipped: Boolean)

        fun onProveAvailability(isAvailable: Boolean)
    }
}
