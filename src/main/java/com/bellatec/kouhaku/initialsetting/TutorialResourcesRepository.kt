/*
 * Implements the data source: the tutorial resource comes from an Orma database query, while the
 * assets name is built directly from the function code. Both Singles subscribe on a new thread and
 * deliver on the Android main thread, so subscribers such as RequestAuthorityPresenter receive
 * their results on the main thread.
 */
package com.bellatec.kouhaku.initialsetting

import com.bellatec.kouhaku.model.OrmaDatabase
import com.bellatec.kouhaku.model.TutorialAssetsName
import com.bellatec.kouhaku.model.TutorialResource

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TutorialResourcesRepository(private val ormaDatabase: OrmaDatabase) : TutorialResourcesDataSource {

    override fun fetchTutorialResource(functionCode: String): Single<TutorialResource> {
        // Emits the first row whose app_func_code equals functionCode; if no row matches,
        // firstOrError signals NoSuchElementException.
        return ormaDatabase.selectFromTutorialResource()
                .app_func_codeEq(functionCode)
                .executeAsObservable()
                .firstOrError()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    override fun fetchAssetsName(functionCode: String): Single<TutorialAssetsName> {

        return Single.create<TutorialAssetsName> { emitter ->
            try {
                val tutorialAssetsName = TutorialAssetsName()
                // No lookup happens here; the assets name is the function code itself.
                tutorialAssetsName.assetsName = functionCode
                emitter.onSuccess(tutorialAssetsName)
            } catch (e: IllegalArgumentException) {
                emitter.onError(e)
            }
        }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
