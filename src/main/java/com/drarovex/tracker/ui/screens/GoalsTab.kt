/*
 * Manages partners, shared spaces built from them, expenses split across a space's members, and
 * joint savings goals per space. Owed amounts are stored in each SharedExpenseLink as an encoded
 * string. SpaceCard decodes every link of its space and sums the amounts per member. Each action
 * builds the whole new list from the current state value and passes it to a save lambda launched
 * on the app scope. The lists on screen come from the state that DraroVexApp's collectors fill,
 * not from this tab.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.drarovex.tracker.data.JointGoal
import com.drarovex.tracker.data.PartnerProfile
import com.drarovex.tracker.data.SharedExpenseLink
import com.drarovex.tracker.data.SharedSpace
import com.drarovex.tracker.data.SpendingEntry
import kotlin.math.roundToLong
import kotlinx.coroutines.launch

/** The owed map as stored in a SharedExpenseLink: "memberId=amount" pairs joined by ",". */
fun encodeOwedMap(owed: Map<Long, Double>): String = owed.entries.joinToString(",") { "${it.key}=${it.value}" }

/**
 * The inverse of encodeOwedMap. A pair is dropped unless it has exactly one "=" and both sides
 * parse, so "3=500.0,x=2,4=" gives {3=500.0}, and an empty string gives an empty map. If an id
 * repeats, the last pair wins.
 */
fun decodeOwedMap(raw: String): Map<Long, Double> = raw.split(",").mapNotNull { pair ->
    val (id, amount) = pair.split("=").takeIf { it.size == 2 } ?: return@mapNotNull null
    (id.toLongOrNull() ?: return@mapNotNull null) to (amount.toDoubleOrNull() ?: return@mapNotNull null)
}.toMap()

/** An equal split counts the payer in: each member owes amount / (members + 1), to the kobo. */
fun equalSplit(amountNgn: Double, memberIds: List<Long>): Map<Long, Double> =
    memberIds.associateWith { (amountNgn / (memberIds.size + 1) * 100).roundToLong() / 100.0 }

@Composable
fun GoalsTab(app: DraroVexState) {
    val partnerName = remember { mutableStateOf("") }
    val spaceTitle = remember { mutableStateOf("") }
    // Holds the ids of the partners picked for the next space. It is cleared after a space is
    // created.
    val members = remember { mutableStateOf(emptySet<Long>()) }
    val info = remember { mutableStateOf("") }
    val partners = app.partners.value
    TabColumn {
        SectionTitle("Partners")
        Text(if (partners.isEmpty()) "No partners yet." else partners.joinToString(", ") { it.name })
        Field("Partner name", partnerName)
        Button(onClick = {
            if (partnerName.value.isBlank()) {
                info.value = "Enter the partner's name."
            } else {
                // partners is the list read during this composition, so the save below passes that
                // list plus the new partner.
                val partner = PartnerProfile(newId(partners.map { it.id }), partnerName.value.trim())
                // This tab never adds the partner to app.partners itself. The list shown here
                // comes from app.partners, which DraroVexApp fills from the store's partners flow.
                app.scope.launch { SavePartnersLambda(app.spendingStore, partners + partner)() }
                partnerName.value = ""
                info.value = "Partner added."
            }
        }) { Text("Add partner") }

        SectionTitle("New shared space")
        Field("Space title", spaceTitle)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            items(partners, key = { it.id }) { partner ->
                FilterChip(
                    selected = partner.id in members.value,
                    onClick = { members.value = if (partner.id in members.value) members.value - partner.id else members.value + partner.id },
                    label = { Text(partner.name) }
                )
            }
        }
        Button(onClick = {
            if (spaceTitle.value.isBlank()) {
                info.value = "Enter the space's title."
            } else {
                val spaces = app.sharedSpaces.value
                // Members follow the order of the partners list. Picked ids that no longer match
                // any partner are dropped by the filter.
                val space = SharedSpace(newId(spaces.map { it.id }), spaceTitle.value.trim(), partners.map { it.id }.filter { it in members.value }, System.currentTimeMillis())
                app.scope.launch { SaveSharedSpacesLambda(app.spendingStore, spaces + space)() }
                spaceTitle.value = ""
                members.value = emptySet()
                info.value = "Space created."
            }
        }) { Text("Create space") }
        Info(info)
        // key(space.id) keeps each card's remembered fields attached to its own space when spaces
        // are added or reordered.
        app.sharedSpaces.value.forEach { space -> key(space.id) { SpaceCard(app, space) } }
    }
}

@Composable
private fun SpaceCard(app: DraroVexState, space: SharedSpace) {
    // Members whose partner no longer exists fall back to "Member <id>" below.
    val names = app.partners.value.associate { it.id to it.name }
    val entry = remember { mutableStateOf<SpendingEntry?>(null) }
    val custom = remember { mutableStateOf(false) }
    // The custom amount fields are built once, from the member ids present when the card first
    // composes.
    val customAmounts = remember { space.memberIds.associateWith { mutableStateOf("") } }
    val goalTitle = remember { mutableStateOf("") }
    val goalTarget = remember { mutableStateOf("") }
    val goalDue = remember { mutableStateOf("") }
    val info = remember { mutableStateOf("") }
    // Collects every link of this space, decodes each owed map, and groups the amounts by member.
    // For example, links {1=500, 2=500} and {1=250} give member 1 the list [500, 250], which the
    // next lines show as 750.
    val owed = app.sharedLinks.value.filter { it.sharedSpaceId == space.id }
        .flatMap { decodeOwedMap(it.owedMap).entries }
        .groupBy({ it.key }, { it.value })
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(space.title, style = MaterialTheme.typography.titleMedium)
            space.memberIds.forEach { id -> Text("${names[id] ?: "Member $id"} owes ${app.money(owed[id]?.sum() ?: 0.0)}") }

            Text("Split an expense")
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Only the first ten entries, in stored order, are offered for splitting.
                items(app.entries.value.take(10), key = { it.id }) { item ->
                    FilterChip(selected = entry.value?.id == item.id, onClick = { entry.value = item }, label = { Text("${item.category} ${app.money(item.amountNgn)}") })
                }
            }
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // There are two chips, false for Equal and true for Custom. Selecting one switches
                // which owed map is built.
                items(listOf(false, true)) { mode ->
                    FilterChip(selected = custom.value == mode, onClick = { custom.value = mode }, label = { Text(if (mode) "Custom" else "Equal") })
                }
            }
            if (custom.value) customAmounts.forEach { (id, state) -> Field("Owed by ${names[id] ?: id}", state, KeyboardType.Decimal) }
            Button(onClick = {
                val picked = entry.value
                val amounts = customAmounts.mapValues { parseAmount(it.value.value) }
                when {
                    // The checks run in order, so a missing expense is reported before a space
                    // with no members or a bad custom amount.
                    picked == null -> info.value = "Pick the expense to split."
                    space.memberIds.isEmpty() -> info.value = "This space has no members to split with."
                    // Every member's custom field must parse as a positive number. A blank field
                    // fails this check too.
                    custom.value && amounts.values.any { it == null } -> info.value = "Enter each member's amount in numbers."
                    else -> {
                        // For an equal split, 1,000 NGN among two members gives 1000 / 3 = 333.33
                        // each, rounded to the kobo. The payer's share is not stored.
                        val owedMap = if (custom.value) amounts.mapValues { it.value!! } else equalSplit(picked.amountNgn, space.memberIds)
                        val link = SharedExpenseLink(picked.id, space.id, if (custom.value) "CUSTOM" else "EQUAL", encodeOwedMap(owedMap))
                        // Any earlier link for the same expense in this space is dropped first, so
                        // splitting again replaces what members owe instead of adding to it.
                        val links = app.sharedLinks.value.filterNot { it.expenseId == picked.id && it.sharedSpaceId == space.id } + link
                        app.scope.launch { SaveSharedLinksLambda(app.spendingStore, links)() }
                        info.value = "Expense split."
                    }
                }
            }) { Text("Split into ${space.title}") }

            Text("Joint goals")
            // Only the goals that belong to this space are listed. All of them share the card's
            // info line for messages.
            app.jointGoals.value.filter { it.sharedSpaceId == space.id }.forEach { goal -> key(goal.id) { GoalRow(app, goal, info) } }
            Field("Goal title", goalTitle)
            Field("Goal target (NGN)", goalTarget, KeyboardType.Decimal)
            Field("Due date (optional)", goalDue)
            Button(onClick = {
                val target = parseAmount(goalTarget.value)
                when {
                    goalTitle.value.isBlank() -> info.value = "Enter the goal's title."
                    // parseAmount returns null for blank, non-numeric, zero or negative input, so
                    // a goal target is always above zero.
                    target == null -> info.value = "Enter a target above zero, in numbers."
                    else -> {
                        val goals = app.jointGoals.value
                        // A new goal starts with nothing saved. The due date is stored as typed,
                        // with no date parsing.
                        val goal = JointGoal(newId(goals.map { it.id }), space.id, goalTitle.value.trim(), target, 0.0, goalDue.value.trim())
                        app.scope.launch { SaveJointGoalsLambda(app.spendingStore, goals + goal)() }
                        goalTitle.value = ""
                        goalTarget.value = ""
                        goalDue.value = ""
                        info.value = "Goal added."
                    }
                }
            }) { Text("Add goal to ${space.title}") }
            Info(info)
        }
    }
}

@Composable
private fun GoalRow(app: DraroVexState, goal: JointGoal, info: MutableState<String>) {
    val contribution: MutableState<String> = remember { mutableStateOf("") }
    // This is the saved fraction of the target, clamped so overshooting shows 100%. For example,
    // 7,500 of 10,000 gives 0.75, shown as 75%.
    val progress = (goal.currentAmountNgn / goal.targetAmountNgn).coerceIn(0.0, 1.0)
    Text("${goal.title}: ${app.money(goal.currentAmountNgn)} of ${app.money(goal.targetAmountNgn)} (${(progress * 100).toInt()}%)" +
        if (goal.dueDate.isBlank()) "" else " by ${goal.dueDate}")
    // The progress lambda converts the fraction to a Float on each read.
    LinearProgressIndicator(progress = { progress.toFloat() }, modifier = Modifier.fillMaxWidth())
    Field("Contribution to ${goal.title}", contribution, KeyboardType.Decimal)
    // A contribution is added to the goal's current amount with no cap at the target. The save
    // replaces the whole goals list.
    OutlinedButton(onClick = {
        val value = parseAmount(contribution.value)
        if (value == null) {
            info.value = "Enter a contribution above zero, in numbers."
            // On bad input the function returns early and leaves the typed text, so the user can
            // correct it.
            return@OutlinedButton
        }
        val goals = app.jointGoals.value.map { if (it.id == goal.id) it.copy(currentAmountNgn = it.currentAmountNgn + value) else it }
        app.scope.launch { SaveJointGoalsLambda(app.spendingStore, goals)() }
        contribution.value = ""
    }) { Text("Contribute to ${goal.title}") }
}
