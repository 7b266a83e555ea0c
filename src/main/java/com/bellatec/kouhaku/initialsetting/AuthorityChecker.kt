/*
 * Builds the list of setup steps to request, from the SDK level, whether a default Bluetooth
 * adapter exists, and two FeliCa flags. Items are added in a fixed order: notification, location,
 * Bluetooth, Wi-Fi, then at most one FeliCa entry.
 */
package com.bellatec.kouhaku.initialsetting

import android.bluetooth.BluetoothAdapter
import android.os.Build

/**
 * AuthorityType のリストを取得するクラス.
 */
class AuthorityChecker {

    companion object {
        /**
         * AuthorityType を持つリストを返す.
         * [sdkInt], [isFelicaEquipped] および [isFelicaEquippedForcibly] の値によって、リストの内容は変化し得る。
         *
         * @param sdkInt `SDKバージョン`.
         * @param isFelicaEquipped `Felicaがサポートされていればtrue`.
         * @param isFelicaEquippedForcibly `Felicaがサポートされているか否か曖昧な場合true`.
         *
         * @see AuthorityType
         *
         * @return `AuthorityType`を持つリスト.
         */
        @JvmStatic
        fun getRequestedAuthorityTypes(sdkInt: Int, isFelicaEquipped: Boolean, isFelicaEquippedForcibly: Boolean): List<AuthorityType> {
            val types = ArrayList<AuthorityType>()
            if (Build.VERSION_CODES.KITKAT <= sdkInt) {
                types.add(AuthorityType.NOTIFICATION)
            }
            if (Build.VERSION_CODES.M <= sdkInt) {
                types.add(AuthorityType.LOCATION)
            }
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                types.add(AuthorityType.BLUETOOTH)
            }
            // Wi-Fi is the only entry added on every device and SDK level.
            types.add(AuthorityType.WIFI)
            // The forcing flag wins over isFelicaEquipped. For example, sdkInt 26 with both flags
            // true adds only FELICA_CANNOT_BE_DETERMINED, and below O neither FeliCa entry is
            // added.
            if (Build.VERSION_CODES.O <= sdkInt && isFelicaEquippedForcibly) {
                types.add(AuthorityType.FELICA_CANNOT_BE_DETERMINED)
            } else if (Build.VERSION_CODES.O <= sdkInt && isFelicaEquipped) {
                types.add(AuthorityType.FELICA)
            }
            return types
        }
    }
}
