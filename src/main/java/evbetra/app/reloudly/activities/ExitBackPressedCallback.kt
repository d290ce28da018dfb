/*
 * A back press on the boost tab shows the exit dialog if it exists; from any other destination, or
 * none, it navigates to the boost tab.
 */
package evbetra.app.reloudly.activities

import androidx.activity.OnBackPressedCallback
import evbetra.app.speakerlouder90.R

internal class ExitBackPressedCallback(private val activity: NewHomeActivity) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        activity.navController.currentDestination?.id.let {
            if (it == R.id.boostFragmentNew) activity.exitDialog?.show()
            else activity.navController.navigate(R.id.boostFragmentNew)
        }
    }
}
