/*
 * A settings screen. BaseActivity's onCreate has already set the binding by the time the back
 * listener is attached, and back only finishes this activity.
 */
package evbetra.app.speakerlouder90.activities

import android.os.Bundle
import evbetra.app.speakerlouder90.databinding.ActivitySettingBinding

class SettingActivity : BaseActivity<ActivitySettingBinding>() {

    override val className = "SettingActivity"

    override fun getViewBinding(): ActivitySettingBinding = ActivitySettingBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.btnBack.setOnClickListener { finish() }
    }
}
