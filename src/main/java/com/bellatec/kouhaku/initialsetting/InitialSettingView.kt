/*
 * Callbacks the presenter uses to report loaded or failed tutorial asset names, page progress
 * through the authority list, and which permission was granted.
 */
package com.bellatec.kouhaku.initialsetting

import com.bellatec.kouhaku.model.TutorialAssetsName

interface InitialSettingView {
    /**
     * 各チュートリアルアセットの名前が取得できた時の処理
     */
    fun onTutorialAssetsNameLoaded(tutorialAssetsName: TutorialAssetsName)

    /**
     * チュートリアルアセットの名前を取得できなかった場合の処理
     */
    fun onErrorTutorialAssetsNameLoaded(t:Throwable)

    /**
     * numerator is the one-based position of the page and denominator is the number of
     * authorities.
     */
    fun startContent(numerator: Int, denominator: Int, type: AuthorityType)

    fun showNextContent(numerator: Int, denominator: Int, type: AuthorityType)

    fun onShownAllContent()

    fun onPermitForNotification()

    fun onPermitForWiFi()

    fun onPermitForBluetooth()

    fun onPermitForLocation()

    fun onPermitForFelica()

    fun onPermitForFelicaCannotBeDetermined()
}
