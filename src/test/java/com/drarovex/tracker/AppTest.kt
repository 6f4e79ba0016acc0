/*
 * Base for the UI tests: it launches MainActivity through a Compose rule, resets both stores
 * before each test, and offers helpers that find nodes by visible text. node() is the shared
 * lookup, and it scrolls lazy lists when the text is not composed yet. type, tap and waitFor all
 * build on it. Tests that need a signed-in user call signedIn, which writes the profile straight
 * into the store rather than going through sign-up.
 */
package com.drarovex.tracker

import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.drarovex.tracker.data.AuthStore
import com.drarovex.tracker.data.SpendingStore
import com.drarovex.tracker.ui.screens.defaultTaxProfile
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule

/** Drives the app from MainActivity as a user would: typing into labelled fields and tapping text. */
abstract class AppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The stores outlive a test inside one process, so each test starts logged out with no data. */
    @Before
    fun freshStores() = runBlocking {
        // A blank profile is registered and then logged out, financial data is cleared, and the UI
        // is let settle before the test body runs.
        AuthStore(context).register("", "", "", defaultTaxProfile)
        AuthStore(context).logout()
        SpendingStore(context).clearAllFinancialData()
        rule.waitForIdle()
    }

    /** A local profile, as loginOrRegisterLambda or sign-up leaves it; the dashboard opens. */
    fun signedIn(name: String = "Ada", email: String = "ada@example.com", password: String = "secret1") {
        // Registering through the store should bring up the dashboard, detected by the menu
        // button's content description.
        runBlocking { AuthStore(context).register(name, email, password, defaultTaxProfile) }
        waitFor("Open menu", description = true)
    }

    fun openTab(title: String) {
        rule.onNodeWithContentDescription("Open menu").performClick()
        // Requiring a click action skips plain text that happens to match the tab title.
        rule.onNode(hasText(title) and hasClickAction()).performScrollTo().performClick()
        rule.waitForIdle()
    }

    /** A node showing [text], scrolled into view; lazy lists are searched for it when it is not composed. */
    fun node(text: String): SemanticsNodeInteraction {
        if (!shows(text)) {
            val lists = rule.onAllNodes(hasScrollToNodeAction())
            // Scrollable containers are tried from last to first, and the search stops at the
            // first one that finds the text. Failures are swallowed, so a miss only shows up in
            // assertExists below.
            for (i in lists.fetchSemanticsNodes().indices.reversed()) {
                if (runCatching { lists[i].performScrollToNode(hasText(text, substring = true)) }.isSuccess) break
            }
        }
        // The first substring match wins. Scrolling is best-effort, because performScrollTo fails
        // on nodes that have no scrollable parent.
        return rule.onAllNodesWithText(text, substring = true)[0].assertExists().also { runCatching { it.performScrollTo() } }
    }

    fun type(label: String, text: String) {
        node(label)
        // The field is matched by label text among nodes with a set-text action, and its whole
        // content is replaced.
        rule.onAllNodes(hasSetTextAction() and hasText(label, substring = true))[0].performTextReplacement(text)
    }

    fun tap(text: String) {
        // An exact-text clickable node is preferred. Only when there is none does the substring
        // search through node() run.
        val buttons = rule.onAllNodes(hasText(text) and hasClickAction())
        (if (buttons.fetchSemanticsNodes().isNotEmpty()) buttons[0].also { runCatching { it.performScrollTo() } } else node(text)).performClick()
        rule.waitForIdle()
    }

    fun waitFor(text: String, description: Boolean = false) {
        // Polls for up to 10 seconds and then fails. Description mode matches the content
        // description only. Text mode also tries node(), which can scroll a lazy list to the text.
        rule.waitUntil(10_000) {
            (if (description) rule.onAllNodes(androidx.compose.ui.test.hasContentDescription(text))
            else rule.onAllNodesWithText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() ||
                (!description && runCatching { node(text) }.isSuccess)
        }
    }

    fun shows(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
}
