/*
 * Shows a bottom sheet for the overlay and usage-access permissions and marks each one as granted
 * or denied. The overlay button only calls the caller's callback. The usage button starts the home
 * screen's launcher, so the settings result returns to that activity. updatePermissionSign is
 * public so the result handlers can redraw both marks.
 */
package evbetra.app.reloudly.bottomsheet

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialog
import evbetra.app.reloudly.activities.NewHomeActivity
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.util.PermissionManager

/** Asks for the overlay and usage-access permissions, with a mark for each. */
class PermissionBottomSheet(callback: () -> Unit, context: Context) : BottomSheetDialog(context) {

    /**
     * Throws ClassCastException when the context is not a NewHomeActivity, because the sheet needs
     * its launcher and permission checks.
     */
    private val home = context as NewHomeActivity
    private val view = layoutInflater.inflate(R.layout.bottom_sheet_permission, null)

    init {
        setContentView(view)
        view.findViewById<View>(R.id.btn_overlay).setOnClickListener { callback() }
        view.findViewById<View>(R.id.btn_usage_access).setOnClickListener {
            home.accessibilityPermissionLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
        }
        // Draws the marks once at build time, so the sheet never opens with blank icons.
        updatePermissionSign()
    }

    fun updatePermissionSign() {
        mark(R.id.iv_overlay_sign, PermissionManager.checkOverlayPermission(home))
        mark(R.id.iv_usage_sign, PermissionManager.checkUsageAccess(home))
    }

    private fun mark(id: Int, granted: Boolean) {
        view.findViewById<ImageView>(id).setImageResource(if (granted) R.drawable.ic_granted else R.drawable.ic_denied)
    }
}
