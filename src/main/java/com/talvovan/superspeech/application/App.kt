/*
 * Starts the application process: the analysis pre-init and the ObjectBox store always start,
 * while the network, login and analysis modules start only after consent is stored.
 */
package com.talvovan.superspeech.application

import com.talvovan.analysis.AnalysisModule
import com.talvovan.base.BaseApplication
import com.talvovan.base.utils.SpHelper
import com.talvovan.login.LoginModule
import com.talvovan.network.NetModule
import com.talvovan.voice.db.ObjectBox

class App:BaseApplication(){
    override fun onCreate() {
        super.onCreate()
        AnalysisModule.preInit()
        ObjectBox.init(this)
        // The flag defaults to false, so these three modules stay off until
        // "sp_key_agreement_agree" has been stored as true.
        if (SpHelper.get("sp_key_agreement_agree", false) as Boolean) {
            NetModule.init()
            LoginModule.init()
            AnalysisModule.init()
        }
    }
}
