/*
 * Creates the screen: it calls SmartBalanceDock.schedulePeriodic with this activity on every
 * onCreate, then sets the Compose content to DraroVexApp.
 */
package com.drarovex.tracker

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.drarovex.tracker.data.SmartBalanceDock
import com.drarovex.tracker.ui.screens.DraroVexApp

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SmartBalanceDock.schedulePeriodic(this)
        setContent { DraroVexApp(this) }
    }
}
