/*
 * Presenter behind a data-binding screen for one AuthorityType: it exposes observable fields for
 * the layout and passes user actions on to RequestAuthorityView. onCreate stores the numerator and
 * denominator strings. onResume starts two repository loads keyed by the type's functionCode,
 * writes each result into resource or assetsName and notifies the view, then runs the view's
 * per-type init. Both subscriptions go into one CompositeDisposable, which onDestroy clears.
 */
package com.bellatec.kouhaku.initialsetting

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import io.reactivex.disposables.CompositeDisposable

import com.bellatec.kouhaku.model.TutorialAssetsName
import com.bellatec.kouhaku.model.TutorialResource

class RequestAuthorityPresenter(private val view: RequestAuthorityView, private val tutorialResourcesRepository: TutorialResourcesDataSource) {

    val resource: ObservableField<TutorialResource> = ObservableField()
    val assetsName: ObservableField<TutorialAssetsName> = ObservableField()
    val isPermitted: ObservableBoolean = ObservableBoolean()
    val numerator: ObservableField<String> = ObservableField()
    val denominator: ObservableField<String> = ObservableField()
    val isProcessing: ObservableBoolean = ObservableBoolean(false)
    /**
     * Holds both loads started in onResume so onDestroy can drop them together; clear() leaves it
     * usable, so a later onResume can add to it again.
     */
    private val disposables = CompositeDisposable()

    fun onCreate(numerator: String, denominator: String) {
        this.numerator.set(numerator)
        this.denominator.set(denominator)
    }

    fun changeStatus(permitted: Boolean) {
        isPermitted.set(permitted)
        // Reads back the value just set, so the view's button state matches isPermitted.
        view.changeButtonStatus(isPermitted.get())
    }

    fun onResume(type: AuthorityType) {
        disposables.add(tutorialResourcesRepository.fetchTutorialResource(type.functionCode)
                .subscribe({ tutorialResource ->
                    resource.set(tutorialResource)
                    view.onTutorialResourceLoaded(tutorialResource)
                }, { throwable -> view.onErrorTutorialResourceLoaded(throwable) }))
        disposables.add(tutorialResourcesRepository.fetchAssetsName(type.functionCode)
                .subscribe({ tutorialAssetsName ->
                    assetsName.set(tutorialAssetsName)
                    view.onTutorialAssetsNameLoaded(tutorialAssetsName)
                }, { throwable ->
                    view.onErrorTutorialAssetsNameLoaded(throwable)
                }))
        // Runs right after the loads are subscribed, without waiting for their results; any other
        // type gets no init call.
        when (type) {
            AuthorityType.NOTIFICATION -> view.initNotification()
            AuthorityType.WIFI -> view.initWiFi()
            AuthorityType.BLUETOOTH -> view.initBluetooth()
            AuthorityType.LOCATION -> view.initLocation()
            AuthorityType.FELICA -> view.initFelica()
            else -> {
            }
        }
    }

    fun onDestroy() {
        disposables.clear()
    }

    fun permit() = view.permit()

    fun nextPage() {
        // view.nextPage() runs synchronously between the two sets, so isProcessing is true only
        // while that call runs.
        isProcessing.set(true)
        view.nextPage()
        isProcessing.set(false)
    }
}
