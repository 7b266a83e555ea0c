/*
 * Callbacks RequestAuthorityPresenter uses to drive the screen: button state, the permit action
 * and the page change, a success and an error callback for each of its two loads, and a per-type
 * init hook.
 */
package com.bellatec.kouhaku.initialsetting

import com.bellatec.kouhaku.model.TutorialAssetsName
import com.bellatec.kouhaku.model.TutorialResource

interface RequestAuthorityView {

    fun changeButtonStatus(permitted: Boolean)

    fun permit()

    fun onTutorialAssetsNameLoaded(tutorialAssetsName: TutorialAssetsName)
    fun onTutorialResourceLoaded(tutorialResource: TutorialResource)
    fun onErrorTutorialResourceLoaded(t: Throwable)
    fun onErrorTutorialAssetsNameLoaded(t: Throwable)

    fun initNotification()

    fun initWiFi()

    fun initBluetooth()

    fun initLocation()

    fun nextPage()

    fun initFelica()
}
