package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBindings
import com.mirotor.remoterokutv.R

/**
 * Shows the saved sites. Choosing one is passed to onSiteSelected instead of being handled here.
 * The system restores it with no callback; its activity then puts a new one in its place.
 */
class BrowserHomeFragment(
    private val onSiteSelected: (BrowserEntity) -> Unit = {}
) : BaseFragment<BrowserHomeBinding>() {

    private val viewModelLazy = viewModels<BrowserHomeViewModel>()

    private var siteAdapter: SiteAdapter? = null
    private var pendingReload = false

    /**
     * Gives a 100 ms one-shot vibration at default amplitude. From API 31 (S) the vibrator comes
     * from VibratorManager, before that from the vibrator service. With no context, nothing
     * vibrates.
     */
    private fun vibrateDevice() {
        //Vibration implementation
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager: VibratorManager? = context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
            vibratorManager?.defaultVibrator
        } else {
            val vibratorService = context?.getSystemService(Context.VIBRATOR_SERVICE)
            vibratorService as? Vibrator
        }
        vibrator?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("xxx onResume")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_browser_home
    }

    override fun setupTouchListener() {
        binding.layoutContainer.setOnTouchListener(BrowserTouchListener(this))
    }

    /**
     * The view model is initialised with the context before loadSites is called.
     */
    override fun initView() {
        getViewModel().initialize(requireContext())
        // Adapter callbacks, in order: select, edit, delete through the view model, vibrate, and
        // add. Passing null to the dialog means a new site.
        siteAdapter = SiteAdapter(
            { site -> onSiteSelected(site) },
            { site -> showWebsiteDialog(site) },
            { site -> getViewModel().deleteSite(site) },
            { vibrateDevice() },
            { showWebsiteDialog(null) }
        )
        (binding.rvSites.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        binding.rvSites.itemAnimator = null
        binding.rvSites.adapter = siteAdapter
        getViewModel().loadSites()
    }

    override fun observeViewModel() {
        // The fragment is the lifecycle owner, so list updates arrive only while it is at least
        // started.
        getViewModel().sites.observe(this) { siteList ->
            siteAdapter?.submitList(siteList)
        }
    }

    /**
     * The first call creates the view model. Later calls return the same instance.
     */
    fun getViewModel(): BrowserHomeViewModel {
        return viewModelLazy.value
    }

    /**
     * Opens the add/edit dialog. When site is not null, its url and name fill the fields.
     */
    fun showWebsiteDialog(site: BrowserEntity?) {

        // inflate alert dialog
        val alertCustomDialog =
            LayoutInflater.from(requireContext()).inflate(R.layout.dialog_add_website, null, false)
        // initialize alert builder.
        val dialog =
            AlertDialog.Builder(requireContext(), R.style.MyAlertDialogTheme).create()
        val window: Window? = dialog.window
        // The transparent window background leaves only the inflated card visible.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // set our custom alert dialog to alert dialog
        dialog.setView(alertCustomDialog)
        // Back dismisses the dialog without saving.
        dialog.setCancelable(true)

        // initialize all views of alert dialog; a missing view fails with its resource name.
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(alertCustomDialog, id)
                ?: throw NullPointerException("Missing required view with ID: " + alertCustomDialog.resources.getResourceName(id))
        // The layout root must be a CardView, or this cast throws ClassCastException.
        val dialogViews = DialogViews(alertCustomDialog as CardView,findRequiredView<AppCompatButton>(R.id.btn_cancel),
            findRequiredView<AppCompatButton>(R.id.btn_save),
            findRequiredView<AppCompatEditText>(R.id.et_name),
            findRequiredView<AppCompatEditText>(R.id.et_website),
            findRequiredView<AppCompatTextView>(R.id.tv_invalid_url),
        )

        dialogViews.website.setText(R.string.browser_dialog_weburl_et_hint)

        // The fields are filled before the watchers below are attached, so prefilled text alone
        // never enables Save.
        if (site!=null){
            dialogViews.website.setText(site.webUrl)
            dialogViews.title.setText(site.title)
        }

        //Disable Save button initially
        dialogViews.tv_save.isEnabled = false

        //Adding TextWatcher to track if something has been entered in the edit text or not
        dialogViews.title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {} // do nothing
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {} // do nothing
            // Save is enabled only when both title and url are non-empty. Each watcher checks its
            // new text together with the other field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //enabling save button if some value is entered in the editTexts
                dialogViews.tv_save.isEnabled = !s.isNullOrEmpty() && !dialogViews.website.text.isNullOrEmpty()
            }
        })

        //Adding TextWatcher to track if something has been entered in the website edit text or not
        dialogViews.website.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {} // do nothing
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {} // do nothing
            // Any edit to the url hides the invalid-url label.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //removing webUrl error sign
                dialogViews.tv_InvalidUrlLabel.visibility = View.GONE
                //checking if some value is entered in the editTexts
                dialogViews.tv_save.isEnabled = !s.isNullOrEmpty() && !dialogViews.title.text.isNullOrEmpty()
            }
        })


        //click listeners for final button click
        dialogViews.tv_save.setOnClickListener {

            // The view model receives the dialog views, the original site (null when adding) and
            // the dialog itself.
            getViewModel().saveSite(dialogViews,site,lifecycleScope,dialog)

        }
        dialogViews.tv_cancel.setOnClickListener {
                dialog.dismiss()
        }
        // Showing the desired dialog
        dialog.show()
    }



}
