/*
 * Signs in, then opens every menu entry in turn and waits for a text only that tab shows, so a
 * wrong or missing route times out.
 */
package com.drarovex.tracker

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class NavigationTest : AppTest() {
    @Test
    fun aRegisteredSessionOpensTheDashboardAndEveryMenuEntryOpensItsTab() {
        signedIn()
        listOf(
            "Home" to "Add spending", "History" to "Nothing spent yet", "Insights" to "What if",
            "Limits" to "Spending limits", "Receipt vault" to "Add receipt", "Goals" to "New shared space",
            "Profile" to "Account number", "Profile settings" to "Change password", "Tax" to "Tax profile",
            "Help" to "How DraroVex works", "Settings" to "Chart range"
        ).forEach { (tab, marker) ->
            openTab(tab)
            // Each marker is awaited before the next openTab, so the tabs are visited in list
            // order.
            waitFor(marker)
        }
    }
}
