/*
 * Supplies the two tutorial items for a function code, each as a Single that emits one value or an
 * error.
 */
package com.bellatec.kouhaku.initialsetting

import com.bellatec.kouhaku.model.TutorialAssetsName
import com.bellatec.kouhaku.model.TutorialResource

import io.reactivex.Single

interface TutorialResourcesDataSource {

    fun fetchTutorialResource(functionCode: String): Single<TutorialResource>

    fun fetchAssetsName(functionCode: String): Single<TutorialAssetsName>
}
