/*
 * Pointer-input handler that writes the index of the tapped bar into selected, and ignores taps
 * while the series is empty.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

class DailyBarChartTapHandler(
  private val series: List<Float>,
  private val selected: MutableState<Int>
) : suspend (PointerInputScope) -> Unit {
  override suspend fun invoke(pointerInputScope: PointerInputScope) {
    pointerInputScope.detectTapGestures(
      onTap = { offset ->
        if (series.isNotEmpty()) {
          // Map the tap position to the bar slot under it
          val canvasWidth = pointerInputScope.size.width
          val barSlot = canvasWidth / series.size
          // Slots have integer widths: 700 px over 7 bars gives 100, so a tap at x=250 selects 2,
          // and taps past either edge clamp to 0..6.
          val index = (offset.x / barSlot).toInt().coerceIn(0, series.lastIndex)
          selected.value = index
        }
      },
    )
  }
}
