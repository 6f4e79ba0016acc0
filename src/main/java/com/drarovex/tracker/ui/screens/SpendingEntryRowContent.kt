/*
 * Draws one spending entry as a rounded dark card with a thin gradient bar on the left, then a
 * tinted icon tile, a column of category, note and time, and the amount at the end. The icon and
 * accent color both come from categoryStyleOf for the entry's category, so the bar, tile, border
 * and amount share one tint. The instance holds its inputs and is called like a composable
 * function through invoke.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.ui.theme.MutedWhite
import com.drarovex.tracker.ui.theme.SoftWhite
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * All inputs are fixed at construction, so showing a changed hideAmounts or currency needs a new
 * instance.
 */
class SpendingEntryRowContent(
    private val entry: SpendingEntry,
    private val hideAmounts: Boolean,
    private val format: NumberFormat,
    private val currencyCode: String,
) {
    /**
     * Callers run this as content(scope) from inside a composable, since invoke is itself
     * composable.
     */
    @Composable
    operator fun invoke(swipeScope: RowScope) {
        // The card's translucent background and faint white border use the same 20 dp shape so
        // their corners line up.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xBB0D1830), RoundedCornerShape(20.dp))
                .border(1.dp, Color.White.copy(alpha = 0.07f), RoundedCornerShape(20.dp)),
        ) {
            // The first component is used as the icon vector and the second as the tint for every
            // accent below.
            val (itemIcon, accentColor) = categoryStyleOf(entry.category)
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Left accent bar
                Box(
                    modifier = Modifier
                        .width(4.dp)
                        .height(62.dp)
                        .background(
                            Brush.verticalGradient(listOf(accentColor, accentColor.copy(alpha = 0.3f))),
                            RoundedCornerShape(topStart = 20.dp, bottomStart = 20.dp, topEnd = 999.dp, bottomEnd = 999.dp),
                        ),
                )
                // Padding sits on this inner row rather than the outer one, so the accent bar
                // stays flush with the card's left edge.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                ) {
                    // The tile uses the accent at 18% fill and 40% border, so the 18 dp icon at
                    // full tint stands out against it.
                    Box(
                        modifier = Modifier
                            .size(38.dp)
                            .background(accentColor.copy(alpha = 0.18f), RoundedCornerShape(11.dp))
                            .border(1.dp, accentColor.copy(alpha = 0.4f), RoundedCornerShape(11.dp)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // A null contentDescription leaves the icon silent to accessibility
                        // services, while the category text beside it is still read.
                        Icon(
                            imageVector = itemIcon,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = accentColor,
                        )
                    }
                    // weight(1f) gives this column all width left after the tile and the amount,
                    // which pushes the amount to the row's end.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 10.dp),
                    ) {
                        Text(entry.category, color = SoftWhite, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                        // A note that is empty or only whitespace is shown as the fixed text "No
                        // note".
                        Text(entry.note.ifBlank { "No note" }, color = MutedWhite, fontSize = 13.sp)
                        // The timestamp is read as epoch milliseconds and shown as short weekday,
                        // day, short month and 12-hour time in the device locale; a new formatter
                        // is built on each recomposition.
                        Text(
                            SimpleDateFormat("EEE, d MMM · h:mm a", Locale.getDefault()).format(Date(entry.timestamp)),
                            color = MutedWhite.copy(alpha = 0.6f),
                            fontSize = 11.sp,
                        )
                    }
                    // With hideAmounts a fixed mask replaces the number; otherwise the NGN amount
                    // is converted to currencyCode first, and the symbol shown comes from format,
                    // not from currencyCode.
                    Text(
                        text = if (hideAmounts) "****" else format.format(entry.amountNgn.convertFromNgn(currencyCode)),
                        color = accentColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.ExtraBold,
                    )
                }
            }
        }
    }
}
