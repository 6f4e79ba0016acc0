/*
 * Lets a signed-in user attach a receipt image, amount and note, and lists saved receipts with a
 * thumbnail, amount, note, date and a delete button. A picked image is first copied into the app's
 * own files, and only that copy's path is kept in the form state and then in the saved receipt.
 * Saving and deleting are launched on the app's coroutine scope against the spending store and the
 * shared receipts state. The tab re-renders from that state.
 */
package com.drarovex.tracker.ui.screens

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.drarovex.tracker.data.ReceiptEntry
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/** Copies a picked image into the app's files under [folder] and returns the copy's path. */
fun copyIntoAppFiles(context: Context, uri: Uri, folder: String): String? {
    // mkdirs does nothing when the folder already exists, so every call with the same folder
    // writes into one directory.
    val dir = File(context.filesDir, folder).apply { mkdirs() }
    // The name comes only from the current time in milliseconds and has no extension, so a receipt
    // file cannot be told apart by its name.
    val file = File(dir, "image_${System.currentTimeMillis()}")
    // A null stream from the resolver ends the copy early with null, and no file is written.
    val input = context.contentResolver.openInputStream(uri) ?: return null
    // Both streams are closed by use. An exception from reading or writing reaches the caller.
    input.use { source -> file.outputStream().use { source.copyTo(it) } }
    return file.absolutePath
}

/** An image file shown from its path; nothing when it is missing or not an image. */
@Composable
fun StoredImage(path: String, description: String, size: Dp) {
    // Keyed on path, so the file is decoded only when the path changes. A blank path skips
    // decoding, and decodeFile gives null for a missing or undecodable file, so nothing is drawn.
    val bitmap = remember(path) { if (path.isBlank()) null else BitmapFactory.decodeFile(path)?.asImageBitmap() }
    if (bitmap != null) Image(bitmap, contentDescription = description, modifier = Modifier.size(size), contentScale = ContentScale.Crop)
}

@Composable
fun ReceiptVaultTab(app: DraroVexState) {
    // The form's text holders. They outlive recompositions but not leaving the tab, and they are
    // cleared after a save.
    val imagePath = remember { mutableStateOf("") }
    val amount = remember { mutableStateOf("") }
    val note = remember { mutableStateOf("") }
    val info = remember { mutableStateOf("") }
    // GetContent hands back null when the user cancels, which leaves the current image. A failed
    // copy turns null into "", which clears any earlier pick.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) imagePath.value = copyIntoAppFiles(app.context, uri, "receipts").orEmpty()
    }
    TabColumn {
        SectionTitle("Add receipt")
        // The label depends only on whether a path is held, so it switches back to "Pick" after a
        // save or a failed copy.
        OutlinedButton(onClick = { picker.launch("image/*") }) { Text(if (imagePath.value.isBlank()) "Pick receipt image" else "Change receipt image") }
        StoredImage(imagePath.value, "Picked receipt", 96.dp)
        Field("Receipt amount (NGN)", amount, KeyboardType.Decimal)
        Field("Receipt note", note)
        Button(onClick = {
            val value = parseAmount(amount.value)
            when {
                // The image is checked before the amount, so with both missing only the image
                // message shows.
                imagePath.value.isBlank() -> info.value = "Pick an image of the receipt first."
                value == null -> info.value = "Enter an amount above zero, in numbers."
                else -> {
                    // The id is built from the ids already listed, and the author is the session's
                    // name.
                    val receipt = ReceiptEntry(
                        newId(app.receipts.value.map { it.id }), imagePath.value, value, note.value.trim(),
                        app.session.value.name, System.currentTimeMillis()
                    )
                    // The save runs in the background, and the form is cleared and "Receipt
                    // saved." is shown at once, without waiting for the save to finish.
                    app.scope.launch { saveNewReceiptLambda(app.spendingStore, receipt, app.receipts) }
                    imagePath.value = ""
                    amount.value = ""
                    note.value = ""
                    info.value = "Receipt saved."
                }
            }
        }) { Text("Save receipt") }
        Info(info)

        SectionTitle("Receipts")
        if (app.receipts.value.isEmpty()) Text("No receipts yet.")
        app.receipts.value.forEach { receipt ->
            val onDelete = remember(receipt) {
                // Remembered per receipt, so each row keeps one delete action until that receipt
                // value changes. The action deletes by id on the app scope.
                DeleteReceiptAction({ id -> app.scope.launch { deleteReceiptLambda(app.spendingStore, app.receipts, id) } }, receipt)
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                StoredImage(receipt.imagePath, "Receipt ${receipt.note}", 64.dp)
                Column(Modifier.weight(1f)) {
                    Text(app.money(receipt.amountNgn))
                    Text(receipt.note.ifBlank { "No note" })
                    // A new formatter is built for each row on every recomposition, using the
                    // device locale, for example "3 Feb 2025".
                    Text(SimpleDateFormat("d MMM yyyy", Locale.getDefault()).format(Date(receipt.timestamp)))
                }
                TextButton(onClick = onDelete) { Text("Delete") }
            }
        }
    }
}
