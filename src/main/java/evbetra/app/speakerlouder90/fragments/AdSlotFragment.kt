package evbetra.app.speakerlouder90.fragments

import android.view.View
import androidx.fragment.app.Fragment
import evbetra.app.speakerlouder90.R

/** A tab of the home screen with an ad slot, which premium hides. */
abstract class AdSlotFragment : Fragment(R.layout.fragment_tab) {
    fun updatePremium(isEnabled: Boolean) {
        // Does nothing before the view exists, after it is destroyed, or when the layout lacks
        // fl_ad_mob.
        view?.findViewById<View>(R.id.fl_ad_mob)?.visibility = if (isEnabled) View.GONE else View.VISIBLE
    }
}

class BoostFragment : AdSlotFragment()

class EqFragment : AdSlotFragment()

class MusicFragment : AdSlotFragment()
