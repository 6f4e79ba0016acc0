/*
 * Draws one row per tax link entry in a lazy list. Each item is a label and link pair. The label
 * takes the spare width, and an icon button at the right end runs a TaxTabOpenLinkAction for that
 * link, built with the given context.
 */
package com.drarovex.tracker.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Item content for the tax tab link rows: a label and a button opening the link. */
internal class TaxTabItemsContent(
    private val items: List<Any?>,
    private val context: Context
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        it: Int
    ) {
        // Type arguments are erased, so this cast checks at runtime only that the item is a Pair.
        val (label, link) = items[it] as Pair<String, String>
        // Padding comes after background, so the tinted rounded box covers the 10dp padding and
        // the content sits inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0x331A2542), RoundedCornerShape(12.dp))
                .padding(10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the label all width the button leaves free, so a long label wraps
            // instead of pushing the button out.
            Text(label, color = Color.White, fontSize = 14.sp, modifier = Modifier.weight(1f))
            // The handler is remembered per link and context, so recomposition reuses it until
            // either changes.
            Button(
                onClick = remember(link, context) { TaxTabOpenLinkAction(link, context) },
                colors = ButtonDefaults.buttonColors(containerColor = Color(0x332EC5FF)),
                shape = RoundedCornerShape(10.dp),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
            ) { Icon(Icons.Filled.OpenInNew, contentDescription = "Open", tint = Color(0xFF9FD8FF)) }
        }
    }
}
