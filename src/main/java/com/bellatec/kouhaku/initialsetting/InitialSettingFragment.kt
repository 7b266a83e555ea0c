/*
 * Runs the setup screen that leads the user through enabling notifications, location, Bluetooth,
 * Wi-Fi and FeliCa/NFC, showing one RequestAuthorityFragment page at a time in the content
 * container. Once the activity exists, a FelicaChecker is started with this fragment as its
 * listener, and onProveEquipped gets the page types from AuthorityChecker and hands them to the
 * presenter. startContent and showNextContent put pages into the container, and onShownAllContent
 * notifies the host. Each onPermitForX callback opens a system settings screen, switches a radio
 * on, or runs a runtime permission request. Location permission progress is kept in the static
 * MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION.
 */
package com.bellatec.kouhaku.initialsetting

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import com.bellatec.kouhaku.R
import com.bellatec.kouhaku.activity.MainActivity
import com.bellatec.kouhaku.databinding.FragmentInitialSettingBinding
import com.bellatec.kouhaku.fragments.AlertDialogFragment
import com.bellatec.kouhaku.model.TutorialAssetsName
import com.bellatec.kouhaku.util.CheckPermission
import com.bellatec.kouhaku.util.DrawableUtils
import com.bellatec.kouhaku.util.FelicaChecker
import com.bellatec.kouhaku.util.LogUtil
import com.bellatec.kouhaku.util.OrmaSingleton
import com.bellatec.kouhaku.util.WrapperShared

/**
 * 権限許可(システム設定の変更)画面. `#initial_setting_content`にコンテンツをネストする。
 * presentation
 */
class InitialSettingFragment : Fragment(), InitialSettingView,
        FelicaChecker.OnProveFelicaAvailabilityListener,
        RequestAuthorityFragment.OnPermitListener, RequestAuthorityFragment.OnNextListener {

    /**
     * Set in onCreateView, and onTutorialAssetsNameLoaded writes to it, so that callback must not
     * arrive before the view is inflated or the lateinit access throws.
     */
    private lateinit var binding: FragmentInitialSettingBinding
    /**
     * Created in onCreate, before onCreateView binds it into the layout, so it exists whenever the
     * layout or onResume uses it.
     */
    private lateinit var presenter: InitialSettingPresenter
    /**
     * コンテンツを表示し切ったときに発火させるリスナー。
     *
     * @see OnShownAllContentListener
     */
    private var showAllContentListener: OnShownAllContentListener? = null
    /**
     * 位置情報設定の確認結果を通知するリスナー。
     *
     * @see OnCompleteLocationSettingsResponseListener
     */
    private var completeLocationSettingsResponseListener: OnCompleteLocationSettingsResponseListener? = null

    private var felicaChecker: FelicaChecker? = null
    /**
     * リクエスト済みか否か.
     */
    private var permissionRequested = false

    private val TAG:String = "InitialSetting : InitialSettingFragment"

    /**
     * Registered as a field initializer so that registration happens while the fragment is
     * constructed, which the Activity Result API requires before the fragment is started. The flag
     * set here is what later sends onPermitForBluetooth to the app-settings dialog instead of
     * asking again.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGranted ->
            permissionRequested = true
            // Only the BLUETOOTH_SCAN result decides the outcome; the BLUETOOTH_CONNECT result is
            // not read. A missing result (an interrupted prompt) counts as denied.
            if (isGranted[Manifest.permission.BLUETOOTH_SCAN] == true) {
                LogUtil.d(TAG, "PERMISSION_BLUETOOTH_SCAN : ActivityResultLauncher isGranted : " + isGranted)
                onPermitForBluetoothOnDevice()
            } else {
                LogUtil.d(TAG, "PERMISSION_BLUETOOTH_SCAN : ActivityResultLauncher notGranted : " + isGranted)
                // Every dialog in this class uses the "dialog" tag, so a new one is shown only
                // when none of them is already on screen, and repeated denials do not stack
                // dialogs.
                val alertDialogFragment = requireFragmentManager().findFragmentByTag("dialog")
                if (alertDialogFragment == null) {
                    val dialog = AlertDialogFragment.newInstance(
                        getString(R.string.dlg_title_require_permission), getString(R.string.dlg_msg_request_bluetooth_permission),
                        getString(R.string.dlg_ok),
                        getString(R.string.dlg_cancel),
                        "OK"
                    )
                    dialog.isCancelable = false
                    dialog.show(requireFragmentManager(), "dialog")
                }
            }
    }

    /**
     * presenterを作成する。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets this fragment as its view and a repository built over the database
        // from OrmaSingleton.
        presenter = InitialSettingPresenter(this,
                TutorialResourcesRepository(OrmaSingleton.getOrmaDB()))
    }

    /**
     * リスナーを取得する。
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each listener is set only if the host implements it; otherwise the matching events (all
        // pages shown, location settings result) are dropped.
        if (context is OnShownAllContentListener) {
            showAllContentListener = context
        }
        if (context is OnCompleteLocationSettingsResponseListener) {
            completeLocationSettingsResponseListener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_initial_setting, container, false)
        binding.fragment = this
        binding.presenter = presenter
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a completion arriving after detach, such as the location settings task,
        // is not delivered to the old activity.
        showAllContentListener = null
        completeLocationSettingsResponseListener = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The check starts only once the activity exists; this fragment is the listener, and its
        // onProveEquipped is where the page list is built.
        felicaChecker = FelicaChecker(activity, this)
        felicaChecker!!.start()
    }

    override fun onProveEquipped(isEquipped: Boolean) {
        // The stored KEY_CANNOT_CONFIRM_FELICA_STATUS flag, false by default, is passed as the
        // forcing flag. For example, on API 26 with the flag true, the list ends in
        // FELICA_CANNOT_BE_DETERMINED even when isEquipped is false.
        val types = AuthorityChecker.getRequestedAuthorityTypes(Build.VERSION.SDK_INT, isEquipped,
                WrapperShared(requireContext()).getBoolean("KEY_CANNOT_CONFIRM_FELICA_STATUS", false))
        presenter.start(types)
    }

    override fun onProveAvailability(isAvailable: Boolean) {
        // not implemented
    }

    override fun onPermit(type: AuthorityType) {
        presenter.onPermit(type)
    }

    override fun onNext() {
        presenter.nextPage()
    }

    override fun onTutorialAssetsNameLoaded(tutorialAssetsName: TutorialAssetsName) {
        // Loading the drawable needs a context, so the background is left unchanged while the
        // fragment is not attached.
        if (context != null) {
            binding.backgroundImageView.background = DrawableUtils.getDrawableXxFromImagePath(context!!,
                    tutorialAssetsName.background)
        }
    }

    override fun onErrorTutorialAssetsNameLoaded(t: Throwable) {
    }

    /**
     * The first page is added without animation; later pages replace it through showNextContent.
     * Numerator and denominator go unchanged to the page.
     */
    override fun startContent(numerator: Int, denominator: Int, type: AuthorityType) {
        addContent(RequestAuthorityFragment.newInstance(numerator, denominator, type))
    }

    override fun showNextContent(numerator: Int, denominator: Int, type: AuthorityType) {
        replaceContent(RequestAuthorityFragment.newInstance(numerator, denominator, type))
    }

    override fun onShownAllContent() {
        if (showAllContentListener != null) {
            showAllContentListener!!.onShownAllContent()
        }
    }

    override fun onPermitForNotification() {
        if (context != null) {
            // Notification.
            val intent = Intent()
            // Opens this app's details page in system settings, addressed by a package: URI built
            // from the package name.
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.data = Uri.fromParts("package", context!!.packageName, null)
            startActivityForResult(intent, 4)
        }
    }

    override fun onPermitForWiFi() {
        if (context != null) {
            // WiFi Module/Device =========================
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                // >= Android 10
                val intent = Intent(Settings.Panel.ACTION_WIFI)
                // From Android 10 the Wi-Fi settings panel is shown instead, since apps targeting
                // those versions can no longer switch Wi-Fi on themselves.
                startActivityForResult(intent, 1)
            } else {
                val wifiManager = context!!.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // setWifiEnabled returns true only when the request is accepted, so the toast
                // appears only then and a false result stays silent.
                if (wifiManager.setWifiEnabled(true)) {
                    Toast.makeText(context, R.string.enabled_wifi, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onPermitForBluetooth() {
        // The order of the branches matters. For example, on Android 12, a first visit without a
        // grant, with no rationale and permissionRequested false, reaches the last branch and
        // launches the request. After one denial the rationale is true and the second branch asks
        // again. After a further denial the rationale is false and permissionRequested is true, so
        // the third branch shows the app-settings dialog. Below Android 12 no runtime request is
        // made.
        if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT) {
            // >= Android 12
            val permissionCheck = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN)
            val showRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(),
                    Manifest.permission.BLUETOOTH_SCAN)

            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                // 許可済
                LogUtil.d(TAG, "PERMISSION_BLUETOOTH_SCAN : GRANTED  " + permissionCheck)
                onPermitForBluetoothOnDevice()
            } else if (showRequestPermissionRationale) {
                // 許可されていない かつ 再び許可を求めるべきかユーザーに聞く
                LogUtil.d(TAG, "PERMISSION_BLUETOOTH_SCAN : DENY  " + permissionCheck)
                requestPermissionLauncher.launch(arrayOf(Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                ))
            } else if (permissionCheck == PackageManager.PERMISSION_DENIED && permissionRequested) {
                // 許可されていない かつ 許可を求めるべきではないをユーザーに通知
                LogUtil.d(TAG, "PERMISSION_BLUETOOTH_SCAN : DENY  " + permissionCheck + "  PermissionRequested  " + permissionRequested)
                val alertDialogFragment = requireFragmentManager().findFragmentByTag("dialog")
                if (alertDialogFragment == null) {
                    val dialog = AlertDialogFragment.newInstance(
                        getString(R.string.dlg_title_request_system_settings), getString(R.string.dlg_msg_request_system_settings),
                        getString(R.string.dlg_ok),
                        "",
                        "OPEN_APP_SETTINGS"
                    )
                    dialog.isCancelable = false
                    dialog.show(requireFragmentManager(), "dialog")
                }
            } else if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                // 許可されていない かつ この画面での許可要求が未だ
                LogUtil.d(TAG, "PERMISSION_BLUETOOTH_SCAN : request  " + permissionCheck)
                requestPermissionLauncher.launch(arrayOf(Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                ))
            }
        } else {
            onPermitForBluetoothOnDevice()
        }
    }

    /**
     * Returns quietly when detached or when the device has no Bluetooth adapter. enable() is
     * deprecated, hence the suppression, and a true result only means enabling has started, which
     * is when the toast is shown.
     */
    @Suppress("DEPRECATION")
    private fun onPermitForBluetoothOnDevice() {

        val context = context
        // Bluetooth Module/Device =========================
        if (context == null || BluetoothAdapter.getDefaultAdapter() == null) {
            return
        }
        if (BluetoothAdapter.getDefaultAdapter()!!.enable()) {
            Toast.makeText(context, R.string.enabled_bluetooth, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads the static state set in onRequestPermissionsResult. A value of 4 or more with no
     * rationale means a permanent denial, so the settings dialog is shown instead of asking. If
     * the permission is otherwise not granted, a runtime request is made and its answer arrives in
     * onRequestPermissionsResult. If it is granted, the state is reset to 0 and the device
     * location settings are checked.
     */
    override fun onPermitForLocation() {
        // Location Info =========================
        // Request Permission. (Android 6.0 or more.) ========
        if (MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION >= 4
                && !ActivityCompat.shouldShowRequestPermissionRationale((context as Activity?)!!, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 一度拒否された場合。
            val alertDialogFragment = requireFragmentManager().findFragmentByTag("dialog")
            if (alertDialogFragment == null) {
                val dialog = AlertDialogFragment.newInstance(
                    getString(R.string.dlg_title_request_system_settings), getString(R.string.dlg_msg_request_system_settings),
                        getString(R.string.dlg_ok), "", "OPEN_APP_SETTINGS")
                dialog.isCancelable = false
                dialog.show(requireFragmentManager(), "dialog")
                // Reset only when a new dialog is shown, so while one is already visible the state
                // stays at 4.
                MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION = 0
            }
            return
        }
        if (!CheckPermission.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 位置情報の権限が許可されていない場合。
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 6)
            return
        }
        // ================================

        MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION = 0
        permitForLocationOnDevice()
    }

    /**
     * requestCode is not checked, so the first result of any request delivered here is handled as
     * the location answer; the Bluetooth request uses requestPermissionLauncher and does not come
     * here. An empty grantResults, from an interrupted prompt, counts as denied. A denial sets 3
     * while the rationale would still show, or 4 once it would not, and 4 makes the next
     * onPermitForLocation show the settings dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION = 2
            permitForLocationOnDevice()
        } else {
            // not granted.
            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                // 今回は拒否された場合。
                MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION = 3
            } else {
                // チェックボックスをチェックして 拒否した場合。 : "Don't ask again"
                MainActivity.CURRENT_PERMISSION_ACCESS_FINE_LOCATION = 4
            }
        }
    }

    /**
     * Checks whether the device location settings meet a balanced-power request. The fragment does
     * not act on the outcome itself: the completed task, success or failure, goes to the host
     * listener, which is read at completion time, so a detach in between drops it. Nothing happens
     * when there is no activity.
     */
    private fun permitForLocationOnDevice() {
        val activity = activity
        if (activity != null) {
            val locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            val builder = LocationSettingsRequest.Builder()
                    .setAlwaysShow(true)
                    .addLocationRequest(locationRequest)

            val result = LocationServices.getSettingsClient(activity)
                    .checkLocationSettings(builder.build())
            result.addOnCompleteListener { task ->
                if (completeLocationSettingsResponseListener != null) {
                    completeLocationSettingsResponseListener!!.onCompleteLocationSettingsResponse(task)
                }
            }
        }
    }

    /**
     * If no activity handles the NFC settings action, falls back to this app's details page with
     * the same request code; if that also fails, nothing happens.
     */
    override fun onPermitForFelica() {
        try {
            // Felica Module/Device =========================
            val intent = Intent(Settings.ACTION_NFC_SETTINGS)
            startActivityForResult(intent, 3)
        } catch (outer: ActivityNotFoundException) {
            try {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", requireContext().packageName,
                        null)
                startActivityForResult(intent, 3)
            } catch (inner: ActivityNotFoundException) {
            }
        }
    }

    /**
     * Makes the same attempt as onPermitForFelica, but the fallback uses startActivity with no
     * result, is skipped when detached, and any other throwable from the NFC settings attempt is
     * swallowed as well.
     */
    override fun onPermitForFelicaCannotBeDetermined() {
        try {
            // Felica Module/Device =========================
            val intent = Intent(Settings.ACTION_NFC_SETTINGS)
            startActivityForResult(intent, 3)
        } catch (outer: ActivityNotFoundException) {
            try {
                if (context != null) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    intent.data = Uri.fromParts("package", context!!.packageName,
                            null)
                    startActivity(intent)
                }
            } catch (inner: ActivityNotFoundException) {
            }


        } catch (other: Throwable) {
            // その他の例外は無視する
        }

    }

    /**
     * fragmentを追加する.
     * アニメーションなし.
     *
     * @param fragment 追加するfragment.
     */
    private fun addContent(fragment: RequestAuthorityFragment) {
        // Used by startContent; commit() runs asynchronously and throws if called after the
        // fragment state has been saved.
        childFragmentManager.beginTransaction()
                .add(R.id.initial_setting_content, fragment)
                .commit()
    }

    /**
     * fragmentを置き換える.
     * アニメーション付き(右から左へスライドする).
     *
     * @param fragment 置き換えるfragment.
     */
    private fun replaceContent(fragment: RequestAuthorityFragment) {
        // Used by showNextContent; replace removes whatever page the container holds, so only one
        // page is present at a time.
        childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left)
                .replace(R.id.initial_setting_content, fragment)
                .commit()
    }

    /**
     * コンテンツを表示し切ったときに発火させるリスナー.
     *
     * *method*<br>
     * `#onShownAllContent()`
     */
    interface OnShownAllContentListener {
        /**
         * コンテンツをすべて表示し終わった時に起動させる。
         */
        fun onShownAllContent()
    }

    /**
     * 位置情報許可に対するダイアログの表示結果に応じて動作を変える.
     */
    interface OnCompleteLocationSettingsResponseListener {
        /**
         * Receives the settings-check task from permitForLocationOnDevice, which may have failed;
         * the implementer decides how to resolve it.
         */
        fun onCompleteLocationSettingsResponse(locationSettingsResponseTask: Task<LocationSettingsResponse>)
    }

    companion object {
        /**
         * インスタンスを取得する。
         *
         * @return インスタンス.
         */
        @JvmStatic
        fun newInstance(): Fragment {
            // No arguments are set, because the page list comes from the FeliCa check and not from
            // arguments.
            return InitialSettingFragment()
        }
    }
}
