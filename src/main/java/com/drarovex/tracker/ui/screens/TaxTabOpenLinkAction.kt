/*
 * Opens a link by starting an ACTION_VIEW intent for the parsed URI from the given context.
 */
package com.drarovex.tracker.ui.screens

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the given link in an external viewer. */
internal class TaxTabOpenLinkAction(
    private val link: String,
    private val context: Context
) : Function0<Unit> {
    override operator fun invoke() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // If no activity handles the intent, this throws ActivityNotFoundException.
        context.startActivity(intent)
    }
}
