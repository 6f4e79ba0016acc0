/*
 * Persists the tracker's records in one preferences DataStore, storing each record type as a
 * single string under its own key. Each list is written one record per line, with fields joined by
 * "|". Free-text fields go through Uri.encode, so a "|" or line break inside them cannot split a
 * record. The public flows decode their key again from every new preferences snapshot, and each
 * save call replaces its key's whole string in one edit. Decoders skip a line with the wrong field
 * count or an unparsable number instead of failing, so damaged rows silently drop out of the
 * lists.
 */
package com.drarovex.tracker.data

import android.content.Context
import android.net.Uri
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Declared at top level so the delegate gives one DataStore per process for the file
 * "spending_store". DataStore allows only one active instance per file, so creating a second one
 * for the same name elsewhere would fail at runtime.
 */
private val Context.spendingStore: DataStore<Preferences> by preferencesDataStore(name = "spending_store")

class SpendingStore(private val context: Context) {
    // All these flows map the same data stream, so an edit to any key makes every one of them
    // emit. A key that was never written reads as an empty string and decodes to an empty list.
    val entries: Flow<List<SpendingEntry>> = context.spendingStore.data.map { decodeEntries(it[Keys.entries].orEmpty()) }
    val incomes: Flow<List<IncomeEntry>> = context.spendingStore.data.map { decodeIncomes(it[Keys.incomes].orEmpty()) }
    // Unlike the list flows, this one always yields a value: an absent or damaged limits string
    // falls back to the defaults in decodeLimits.
    val limits: Flow<SpendingLimit> = context.spendingStore.data.map { decodeLimits(it[Keys.limits].orEmpty()) }
    val receipts: Flow<List<ReceiptEntry>> = context.spendingStore.data.map { decodeReceipts(it[Keys.receipts].orEmpty()) }
    val recurring: Flow<List<RecurringExpense>> = context.spendingStore.data.map { decodeRecurring(it[Keys.recurring].orEmpty()) }
    val partners: Flow<List<PartnerProfile>> = context.spendingStore.data.map { decodePartners(it[Keys.partners].orEmpty()) }
    val sharedSpaces: Flow<List<SharedSpace>> = context.spendingStore.data.map { decodeSharedSpaces(it[Keys.sharedSpaces].orEmpty()) }
    val sharedLinks: Flow<List<SharedExpenseLink>> = context.spendingStore.data.map { decodeSharedLinks(it[Keys.sharedLinks].orEmpty()) }
    val jointGoals: Flow<List<JointGoal>> = context.spendingStore.data.map { decodeJointGoals(it[Keys.jointGoals].orEmpty()) }

    // Each save replaces the whole stored list for its key, so callers must pass the complete
    // list, not only the changed items. An empty list is stored as an empty string and reads back
    // as no items.
    suspend fun saveEntries(items: List<SpendingEntry>) {
        context.spendingStore.edit { it[Keys.entries] = items.encodeEntries() }
    }

    suspend fun saveIncomes(items: List<IncomeEntry>) {
        context.spendingStore.edit { it[Keys.incomes] = items.encodeIncomes() }
    }

    // Stores three plain numbers joined by "|" in the order decodeLimits reads them. No Uri
    // encoding is applied, since no free text is involved.
    suspend fun saveLimits(limit: SpendingLimit) {
        context.spendingStore.edit { prefs ->
            prefs[Keys.limits] = listOf(
                limit.dailyLimitNgn.toString(),
                limit.monthlyLimitNgn.toString(),
                limit.reminderThresholdPercent.toString()
            ).joinToString("|")
        }
    }

    suspend fun saveReceipts(items: List<ReceiptEntry>) {
        context.spendingStore.edit { it[Keys.receipts] = items.encodeReceipts() }
    }

    suspend fun saveRecurring(items: List<RecurringExpense>) {
        context.spendingStore.edit { it[Keys.recurring] = items.encodeRecurring() }
    }

    suspend fun savePartners(items: List<PartnerProfile>) {
        context.spendingStore.edit { it[Keys.partners] = items.encodePartners() }
    }

    suspend fun saveSharedSpaces(items: List<SharedSpace>) {
        context.spendingStore.edit { it[Keys.sharedSpaces] = items.encodeSharedSpaces() }
    }

    suspend fun saveSharedLinks(items: List<SharedExpenseLink>) {
        context.spendingStore.edit { it[Keys.sharedLinks] = items.encodeSharedLinks() }
    }

    suspend fun saveJointGoals(items: List<JointGoal>) {
        context.spendingStore.edit { it[Keys.jointGoals] = items.encodeJointGoals() }
    }

    // Every key is reset inside one edit call, so observers see either the old data or the fully
    // cleared state. Keys are overwritten with empty strings instead of being removed, which
    // decodes the same as a missing key. The limits string matches the fallbacks in decodeLimits.
    suspend fun clearAllFinancialData() {
        context.spendingStore.edit {
            it[Keys.entries] = ""
            it[Keys.incomes] = ""
            it[Keys.limits] = "20000|300000|80"
            it[Keys.receipts] = ""
            it[Keys.recurring] = ""
            it[Keys.partners] = ""
            it[Keys.sharedSpaces] = ""
            it[Keys.sharedLinks] = ""
            it[Keys.jointGoals] = ""
        }
    }

    private fun List<SpendingEntry>.encodeEntries(): String = joinToString("\n") { entry ->
        listOf(
            entry.id.toString(),
            entry.amountNgn.toString(),
            Uri.encode(entry.category),
            Uri.encode(entry.note),
            entry.timestamp.toString(),
            Uri.encode(entry.userName)
        ).joinToString("|")
    }

    // Accepts five or six fields so that rows without a user name still load. For example,
    // "1|250.0|Food|Lunch|1000" yields userName "User", while "1|abc|Food|Lunch|1000" is dropped
    // because the amount does not parse.
    internal fun decodeEntries(raw: String): List<SpendingEntry> {
        if (raw.isBlank()) return emptyList()
        // An empty line splits into a single field, fails the count check and is skipped instead
        // of throwing.
        return raw.lines().mapNotNull { line ->
            val parts = line.split("|")
            if (parts.size !in 5..6) return@mapNotNull null
            SpendingEntry(
                id = parts[0].toLongOrNull() ?: return@mapNotNull null,
                amountNgn = parts[1].toDoubleOrNull() ?: return@mapNotNull null,
                category = Uri.decode(parts[2]),
                note = Uri.decode(parts[3]),
                timestamp = parts[4].toLongOrNull() ?: return@mapNotNull null,
                userName = if (parts.size >= 6) Uri.decode(parts[5]) else "User"
            )
        }
    }

    // Reads each field by position with getOrNull, so a short or blank string falls back one field
    // at a time. For example, "5000|abc|30" gives a daily limit of 5000.0, the default monthly
    // limit of 300000.0, and a threshold of 30 raised to 50 by the clamp.
    internal fun decodeLimits(raw: String): SpendingLimit {
        val parts = raw.split("|")
        return SpendingLimit(
            dailyLimitNgn = parts.getOrNull(0)?.toDoubleOrNull() ?: 20_000.0,
            monthlyLimitNgn = parts.getOrNull(1)?.toDoubleOrNull() ?: 300_000.0,
            reminderThresholdPercent = (parts.getOrNull(2)?.toIntOrNull() ?: 80).coerceIn(50, 100)
        )
    }

    private fun List<IncomeEntry>.encodeIncomes(): String = joinToString("\n") { income ->
        listOf(
            income.id.toString(),
            income.amountNgn.toString(),
            Uri.encode(income.source),
            Uri.encode(income.note),
            income.timestamp.toString(),
            Uri.encode(income.userName)
        ).joinToString("|")
    }

    // Unlike entries, incomes need exactly six fields, so an income row without a user name is
    // dropped rather than given a default.
    internal fun decodeIncomes(raw: String): List<IncomeEntry> {
        if (raw.isBlank()) return emptyList()
        return raw.lines().mapNotNull { line ->
            val parts = line.split("|")
            if (parts.size != 6) return@mapNotNull null
            IncomeEntry(
                id = parts[0].toLongOrNull() ?: return@mapNotNull null,
                amountNgn = parts[1].toDoubleOrNull() ?: return@mapNotNull null,
                source = Uri.decode(parts[2]),
                note = Uri.decode(parts[3]),
                timestamp = parts[4].toLongOrNull() ?: return@mapNotNull null,
                userName = Uri.decode(parts[5])
            )
        }
    }

    // The image path comes second and the timestamp last, an order that differs from entries and
    // must match decodeReceipts position for position.
    private fun List<ReceiptEntry>.encodeReceipts(): String = joinToString("\n") { item ->
        listOf(
            item.id.toString(),
            Uri.encode(item.imagePath),
            item.amountNgn.toString(),
            Uri.encode(item.note),
            Uri.encode(item.userName),
            item.timestamp.toString()
        ).joinToString("|")
    }

    internal fun decodeReceipts(raw: String): List<ReceiptEntry> {
        if (raw.isBlank()) return emptyList()
        return raw.lines().mapNotNull { line ->
            val parts = line.split("|")
            if (parts.size != 6) return@mapNotNull null
            ReceiptEntry(
                id = parts[0].toLongOrNull() ?: return@mapNotNull null,
                imagePath = Uri.decode(parts[1]),
                amountNgn = parts[2].toDoubleOrNull() ?: return@mapNotNull null,
                note = Uri.decode(parts[3]),
                userName = Uri.decode(parts[4]),
                timestamp = parts[5].toLongOrNull() ?: return@mapNotNull null
            )
        }
    }

    // The schedule and last auto-added date are stored as encoded text. Their format is never
    // checked here, so an empty date round-trips as an empty string.
    private fun List<RecurringExpense>.encodeRecurring(): String = joinToString("\n") { item ->
        listOf(
            item.id.toString(),
            Uri.encode(item.title),
            Uri.encode(item.category),
            item.amountNgn.toString(),
            Uri.encode(item.schedule),
            item.startTimestamp.toString(),
            Uri.encode(item.lastAutoAddedDate)
        ).joinToString("|")
    }

    internal fun decodeRecurring(raw: String): List<RecurringExpense> {
        if (raw.isBlank()) return emptyList()
        return raw.lines().mapNotNull { line ->
            val parts = line.split("|")
            if (parts.size != 7) return@mapNotNull null
            RecurringExpense(
                id = parts[0].toLongOrNull() ?: return@mapNotNull null,
                title = Uri.decode(parts[1]),
                category = Uri.decode(parts[2]),
                amountNgn = parts[3].toDoubleOrNull() ?: return@mapNotNull null,
                schedule = Uri.decode(parts[4]),
                startTimestamp = parts[5].toLongOrNull() ?: return@mapNotNull null,
                lastAutoAddedDate = Uri.decode(parts[6])
            )
        }
    }

    // The id is written unencoded. decodePartners parses it with toLongOrNull, so a row whose id
    // text is not a whole number is dropped on read.
    private fun List<PartnerProfile>.encodePartners(): String = joinToString("\n") { item ->
        listOf(
            item.id,
            Uri.encode(item.name),
            Uri.encode(item.avatarPath),
            Uri.encode(item.colorTag)
        ).joinToString("|")
    }

    internal fun decodePartners(raw: String): List<PartnerProfile> {
        if (raw.isBlank()) return emptyList()
        return raw.lines().mapNotNull { line ->
            val parts = line.split("|")
            if (parts.size != 4) return@mapNotNull null
            PartnerProfile(
                id = parts[0].toLongOrNull() ?: return@mapNotNull null,
                name = Uri.decode(parts[1]),
                avatarPath = Uri.decode(parts[2]),
                colorTag = Uri.decode(parts[3])
            )
        }
    }

    // The member ids are joined with commas, and the result is Uri-encoded as one field, which
    // also escapes the commas. For example, ids 3 and 7 become "3,7", are stored as "3%2C7", and
    // decode back to [3, 7].
    private fun List<SharedSpace>.encodeSharedSpaces(): String = joinToString("\n") { item ->
        listOf(item.id, Uri.encode(item.title), Uri.encode(item.memberIds.joinToString(",")), item.createdAt).joinToString("|")
    }

    // An empty member list is stored as an empty field. That field splits into one blank piece,
    // which mapNotNull drops, so the list reads back empty. Any non-numeric id is also dropped
    // silently.
    internal fun decodeSharedSpaces(raw: String): List<SharedSpace> {
        if (raw.isBlank()) return emptyList()
        return raw.lines().mapNotNull { line ->
            val parts = line.split("|")
            if (parts.size != 4) return@mapNotNull null
            SharedSpace(
                id = parts[0].toLongOrNull() ?: return@mapNotNull null,
                title = Uri.decode(parts[1]),
                memberIds = Uri.decode(parts[2]).split(",").mapNotNull { it.toLongOrNull() },
                createdAt = parts[3].toLongOrNull() ?: return@mapNotNull null
            )
        }
    }

    // splitMode and owedMap are stored as encoded text, and their inner format is left to callers.
    private fun List<SharedExpenseLink>.encodeSharedLinks(): String = joinToString("\n") { item ->
        listOf(item.expenseId, item.sharedSpaceId, Uri.encode(item.splitMode), Uri.encode(item.owedMap)).joinToString("|")
    }

    internal fun decodeSharedLinks(raw: String): List<SharedExpenseLink> {
        if (raw.isBlank()) return emptyList()
        return raw.lines().mapNotNull { line ->
            val parts = line.split("|")
            if (parts.size != 4) return@mapNotNull null
            SharedExpenseLink(
                expenseId = parts[0].toLongOrNull() ?: return@mapNotNull null,
                sharedSpaceId = parts[1].toLongOrNull() ?: return@mapNotNull null,
                splitMode = Uri.decode(parts[2]),
                owedMap = Uri.decode(parts[3])
            )
        }
    }

    private fun List<JointGoal>.encodeJointGoals(): String = joinToString("\n") { item ->
        listOf(item.id, item.sharedSpaceId, Uri.encode(item.title), item.targetAmountNgn, item.currentAmountNgn, Uri.encode(item.dueDate)).joinToString("|")
    }

    // Internal so that JointGoalsCollector can decode snapshots directly. A row is kept only if it
    // has six fields and all four numeric fields parse.
    internal fun decodeJointGoals(raw: String): List<JointGoal> {
        if (raw.isBlank()) return emptyList()
        return raw.lines().mapNotNull { line ->
            val parts = line.split("|")
            if (parts.size != 6) return@mapNotNull null
            JointGoal(
                id = parts[0].toLongOrNull() ?: return@mapNotNull null,
                sharedSpaceId = parts[1].toLongOrNull() ?: return@mapNotNull null,
                title = Uri.decode(parts[2]),
                targetAmountNgn = parts[3].toDoubleOrNull() ?: return@mapNotNull null,
                currentAmountNgn = parts[4].toDoubleOrNull() ?: return@mapNotNull null,
                dueDate = Uri.decode(parts[5])
            )
        }
    }

    // These names are the keys actually stored on disk, so renaming one makes data already saved
    // under it read as missing.
    internal object Keys {
        val entries = stringPreferencesKey("entries")
        val incomes = stringPreferencesKey("incomes")
        val limits = stringPreferencesKey("limits")
        val receipts = stringPreferencesKey("receipts")
        val recurring = stringPreferencesKey("recurring")
        val partners = stringPreferencesKey("partners")
        val sharedSpaces = stringPreferencesKey("shared_spaces")
        val sharedLinks = stringPreferencesKey("shared_links")
        val jointGoals = stringPreferencesKey("joint_goals")
    }
}
