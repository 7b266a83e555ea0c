/*
 * Walks the view through a list of authority types one page at a time and loads tutorial asset
 * names for it. onResume fetches names for the Bluetooth function code, stores them in assetsName
 * and notifies the view, or reports the error. start must run before nextPage, since it records
 * the list that nextPage pages through.
 */
package com.bellatec.kouhaku.initialsetting

import androidx.databinding.ObservableField
import com.bellatec.kouhaku.model.TutorialAssetsName

class InitialSettingPresenter(private val view: InitialSettingView, private val tutorialResourcesRepository: TutorialResourcesDataSource) {

    val assetsName: ObservableField<TutorialAssetsName> = ObservableField()

    /**
     * Index of the next authority to show; zero means start has not yet run.
     */
    private var currentStep: Int = 0
    private var requestedAuthorities: List<AuthorityType> = emptyList()

    fun onCreate() {

    }

    fun onResume() {
        tutorialResourcesRepository.fetchAssetsName(AuthorityType.BLUETOOTH.functionCode)
                .subscribe({
                    assetsName.set(it)
                    view.onTutorialAssetsNameLoaded(it)
                }, {
                    view.onErrorTutorialAssetsNameLoaded(it)
                })
    }

    fun start(authorities: List<AuthorityType>) {
        // Only the first call takes effect; later calls are ignored.
        if (currentStep == 0) {
            requestedAuthorities = authorities
            view.startContent(currentStep + 1, authorities.size, requestedAuthorities[currentStep])
            currentStep++
        }
    }

    fun nextPage() {
        // With three authorities, start shows 1/3, then nextPage shows 2/3 and 3/3, and the fourth
        // call reports that all content was shown.
        if (currentStep == requestedAuthorities.size) {
            view.onShownAllContent()
        } else {
            view.showNextContent(currentStep + 1, requestedAuthorities.size, requestedAuthorities[currentStep])
            currentStep++
        }
    }

    fun onPermit(type: AuthorityType) {
        when (type) {
            AuthorityType.BLUETOOTH -> view.onPermitForBluetooth()
            AuthorityType.WIFI -> view.onPermitForWiFi()
            AuthorityType.LOCATION -> view.onPermitForLocation()
            AuthorityType.NOTIFICATION -> view.onPermitForNotification()
            AuthorityType.FELICA -> view.onPermitForFelica()
            AuthorityType.FELICA_CANNOT_BE_DETERMINED -> view.onPermitForFelicaCannotBeDetermined()
        }
    }
}
