/*
 * Hosts the app's screens in android.R.id.content. The permission tutorial comes first, and the
 * message list replaces it once the tutorial's listener reports all content shown. It also checks
 * the result of a location-settings request from that tutorial, asking the system to resolve it
 * when that is possible. It keeps at most one progress dialog, which other code can show and
 * dismiss.
 */
package com.bellatec.kouhaku.activity

import android.app.ProgressDialog
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.bellatec.kouhaku.fragments.MessageListFragment
import com.bellatec.kouhaku.initialsetting.InitialSettingFragment
import com.bellatec.kouhaku.util.OrmaSingleton

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.tasks.Task

/**
 * The start: readies the database, shows the permission tutorial, then the message list.
 */
class MainActivity : FragmentActivity(), InitialSettingFragment.OnShownAllContentListener,
        InitialSettingFragment.OnCompleteLocationSettingsResponseListener {

    @Suppress("DEPRECATION")
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate because fragments restored there may reach the database in
        // their own onCreate, as RequestAuthorityFragment does through OrmaSingleton.getOrmaDB().
        OrmaSingleton.init(this)
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the shown fragment itself, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, InitialSettingFragment.newInstance())
                    .commit()
        }
    }

    override fun onShownAllContent() {
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, MessageListFragment())
                .commit()
    }

    override fun onCompleteLocationSettingsResponse(locationSettingsResponseTask: Task<LocationSettingsResponse>) {
        try {
            // Only the failure matters here: the result is discarded, and getResult throws
            // ApiException when the settings check failed.
            locationSettingsResponseTask.getResult(ApiException::class.java)
        } catch (e: ApiException) {
            // The system asks the user to change the setting when it can.
            if (e.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED && e is ResolvableApiException) {
                e.startResolutionForResult(this, REQUEST_CHECK_SETTINGS)
            }
        }
    }

    @Suppress("DEPRECATION")
    fun showProgressDialog(title: String, message: String, cancelable: Boolean) {
        // Dismissing first keeps only one dialog open and referenced.
        dismissProgressDialog()
        progressDialog = ProgressDialog.show(this, title, message, true, cancelable)
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    companion object {
        private const val REQUEST_CHECK_SETTINGS = 5

        /**
         * The location permission's state: 0 none pending, 2 granted, 3 denied, 4 denied for good.
         */
        var CURRENT_PERMISSION_ACCESS_FINE_LOCATION = 0
    }
}
