/*
 * Shows one page of the permission tutorial and passes its work to a RequestAuthorityPresenter.
 * The page number, the total and the AuthorityType arrive as arguments. onCreate builds the
 * presenter, onCreateView fills the page counter and wires both buttons to it, and onResume hands
 * the type over again. The view callbacks set the loaded texts and image and log load errors. Each
 * init method reads one device state and reports it with changeStatus, and permit and next are
 * forwarded to the parent fragment.
 */
package com.bellatec.kouhaku.initialsetting

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.nfc.NfcAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.app.NotificationManagerCompat
import androidx.core.location.LocationManagerCompat
import androidx.fragment.app.Fragment

import com.bellatec.kouhaku.R
import com.bellatec.kouhaku.model.TutorialAssetsName
import com.bellatec.kouhaku.model.TutorialResource
import com.bellatec.kouhaku.util.CheckPermission
import com.bellatec.kouhaku.util.DrawableUtils
import com.bellatec.kouhaku.util.LogUtil
import com.bellatec.kouhaku.util.OrmaSingleton

/**
 * One page of the permission tutorial: "n/N", the authority's texts and image, a permit button
 * and a next button. The parent fragment hears both buttons.
 */
class RequestAuthorityFragment : Fragment(), RequestAuthorityView {

    private val TAG = "InitialSetting : RequestAuthorityFragment"

    private lateinit var presenter: RequestAuthorityPresenter
    private lateinit var type: AuthorityType
    private lateinit var image: ImageView
    private lateinit var title: TextView
    private lateinit var description: TextView
    private lateinit var permitButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // The type travels by enum name. A missing argument fails at !!, and an unknown name makes
        // valueOf throw IllegalArgumentException.
        type = AuthorityType.valueOf(arguments.getString(ARG_TYPE)!!)
        presenter = RequestAuthorityPresenter(this, TutorialResourcesRepository(OrmaSingleton.getOrmaDB()))
        // Numerator and denominator go to the presenter as strings, and onCreateView reads them
        // back from it.
        presenter.onCreate(arguments.getInt(ARG_NUMERATOR).toString(), arguments.getInt(ARG_DENOMINATOR).toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_request_authority, container, false)
        // For page 2 of 5 the counter reads "2/5". Each !! here fails at once if the layout lacks
        // that id.
        view.findViewById<TextView>(R.id.page)!!.text = "${presenter.numerator.get()}/${presenter.denominator.get()}"
        image = view.findViewById(R.id.image)!!
        title = view.findViewById(R.id.title)!!
        description = view.findViewById(R.id.description)!!
        permitButton = view.findViewById(R.id.permit)!!
        permitButton.setOnClickListener { presenter.permit() }
        view.findViewById<Button>(R.id.next)!!.setOnClickListener { presenter.nextPage() }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so when the user comes back from system settings the presenter
        // gets the type again.
        presenter.onResume(type)
    }

    override fun onDestroy() {
        presenter.onDestroy()
        super.onDestroy()
    }

    override fun changeButtonStatus(permitted: Boolean) {
        // Once the authority is on, there is nothing to permit.
        permitButton.isEnabled = !permitted
    }

    /**
     * Needs a parent fragment that implements OnPermitListener; otherwise the cast throws.
     */
    override fun permit() {
        (parentFragment as OnPermitListener).onPermit(type)
    }

    override fun nextPage() {
        (parentFragment as OnNextListener).onNext()
    }

    override fun onTutorialAssetsNameLoaded(tutorialAssetsName: TutorialAssetsName) {
        // The result may come after the page is gone.
        val context = context ?: return
        image.setImageDrawable(DrawableUtils.getDrawableXxFromImagePath(context, tutorialAssetsName.background))
    }

    override fun onTutorialResourceLoaded(tutorialResource: TutorialResource) {
        // Sets views made in onCreateView, so it needs the view to exist. The permit button shows
        // the loaded button_text.
        title.text = tutorialResource.title
        description.text = tutorialResource.description
        permitButton.text = tutorialResource.button_text
    }

    override fun onErrorTutorialResourceLoaded(t: Throwable) {
        // Load errors are only logged, with the authority's function code, and the page keeps
        // whatever texts it had.
        LogUtil.d(TAG, "tutorial resource of ${type.functionCode} : ${t.message}")
    }

    override fun onErrorTutorialAssetsNameLoaded(t: Throwable) {
        LogUtil.d(TAG, "tutorial assets name of ${type.functionCode} : ${t.message}")
    }

    override fun initNotification() {
        presenter.changeStatus(NotificationManagerCompat.from(requireContext()).areNotificationsEnabled())
    }

    override fun initWiFi() {
        val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        presenter.changeStatus(wifiManager.isWifiEnabled)
    }

    @Suppress("DEPRECATION")
    override fun initBluetooth() {
        // A device without Bluetooth has no default adapter. The null compares unequal to true, so
        // false is reported.
        presenter.changeStatus(BluetoothAdapter.getDefaultAdapter()?.isEnabled == true)
    }

    override fun initLocation() {
        val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Both must hold: with the permission granted but location turned off, changeStatus gets
        // false.
        presenter.changeStatus(CheckPermission.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && LocationManagerCompat.isLocationEnabled(locationManager))
    }

    override fun initFelica() {
        // As with Bluetooth, missing NFC hardware gives a null adapter and so false.
        presenter.changeStatus(NfcAdapter.getDefaultAdapter(requireContext())?.isEnabled == true)
    }

    interface OnPermitListener {
        fun onPermit(type: AuthorityType)
    }

    interface OnNextListener {
        fun onNext()
    }

    companion object {
        private const val ARG_NUMERATOR = "numerator"
        private const val ARG_DENOMINATOR = "denominator"
        private const val ARG_TYPE = "type"

        @JvmStatic
        fun newInstance(numerator: Int, denominator: Int, type: AuthorityType) = RequestAuthorityFragment().apply {
            // Stores only primitives and the enum's name, which the Bundle keeps across
            // recreation.
            arguments = Bundle().apply {
                putInt(ARG_NUMERATOR, numerator)
                putInt(ARG_DENOMINATOR, denominator)
                putString(ARG_TYPE, type.name)
            }
        }
    }
}
