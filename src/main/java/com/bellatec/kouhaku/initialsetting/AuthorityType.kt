package com.bellatec.kouhaku.initialsetting

/**
 * 要求する権限の種類.
 *
 * @property functionCode `識別子`.
 */
enum class AuthorityType(val functionCode:String) {
    /**
     * Bluetooth Module.
     *
     * @see InitialSettingFragment.onPermitForBluetooth
     */
    BLUETOOTH("AUTH_01"),
    /**
     * Location Info.
     *
     * @see InitialSettingFragment.onPermitForLocation
     */
    LOCATION("AUTH_03"),
    /**
     * Notification.
     *
     * @see InitialSettingFragment.onPermitForNotification
     */
    NOTIFICATION("AUTH_05"),
    /**
     * WiFi Module.
     *
     * @see InitialSettingFragment.onPermitForWiFi
     */
    WIFI("AUTH_07"),
    /**
     * FELICA Module.
     *
     * @see InitialSettingFragment.onPermitForFelicaCannotBeDetermined
     */
    FELICA_CANNOT_BE_DETERMINED("AUTH_10"),
    /**
     * FELICA Module.
     *
     * @see InitialSettingFragment.onPermitForFelica
     */
    FELICA("AUTH_11")
}
