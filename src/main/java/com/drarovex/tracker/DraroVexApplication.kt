package com.drarovex.tracker

import android.app.Application
import androidx.work.Configuration

/**
 * Gives WorkManager its configuration on demand, so SmartBalanceDock can reach it from the first
 * onCreate without a startup provider.
 */
class DraroVexApplication : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
