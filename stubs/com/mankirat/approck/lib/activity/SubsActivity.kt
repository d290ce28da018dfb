// Stand-in for the approck library's subscription screen (not on Maven Central): it keeps what
// it was handed and sells nothing.
package com.mankirat.approck.lib.activity

import androidx.appcompat.app.AppCompatActivity

class SubsActivity : AppCompatActivity() {
    companion object {
        var products: List<String>? = null
        var selectedSubsId = ""

        fun setPurchaseModel(list: List<String>?) {
            products = list
        }

        fun setSelectedSubs(subs: String) {
            selectedSubsId = subs
        }
    }
}
