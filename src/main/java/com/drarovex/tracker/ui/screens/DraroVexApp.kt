/*
 * Builds the root of the app. DraroVexState holds the stores, the verifier, the snackbar host and
 * one Compose state per stored list, and every screen reads and writes through it. DraroVexApp
 * creates that state once and starts a collector per store flow, so the screens only read state
 * values. It then chooses between the sign-up and login flow and the dashboard. The dashboard
 * gates itself behind an optional PIN, switches tabs from a navigation drawer, and adds due
 * recurring expenses once it is unlocked. Small shared composables for fields, messages and titles
 * close the file.
 */
package com.drarovex.tracker.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.drarovex.tracker.data.AppSettings
import com.drarovex.tracker.data.AuthStore
import com.drarovex.tracker.data.FirebaseEmailVerifier
import com.drarovex.tracker.data.IncomeEntry
import com.drarovex.tracker.data.JointGoal
import com.drarovex.tracker.data.PartnerProfile
import com.drarovex.tracker.data.ReceiptEntry
import com.drarovex.tracker.data.RecurringExpense
import com.drarovex.tracker.data.SharedExpenseLink
import com.drarovex.tracker.data.SharedSpace
import com.drarovex.tracker.data.SpendingEntry
import com.drarovex.tracker.data.SpendingLimit
import com.drarovex.tracker.data.SpendingStore
import com.drarovex.tracker.data.TaxProfile
import com.drarovex.tracker.data.UserSession
import com.drarovex.tracker.ui.theme.DraroVexTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The tax profile a new local account starts with. */
val defaultTaxProfile = TaxProfile("Salary (PAYE)", 0.0, 8.0, 2.5, 0.0, 0.0, 0.0, 0.0)

/** What every screen reads and writes: the stores, and the stores' flows collected into state. */
class DraroVexState(
    val context: Context,
    val scope: CoroutineScope,
    val snackbarHostState: SnackbarHostState,
    val authStore: AuthStore,
    val spendingStore: SpendingStore,
    val verifier: FirebaseEmailVerifier,
) {
    // A blank placeholder session holds the screens until the first value from authStore.user
    // reaches this state through the session collector. Its settings supply the theme and currency
    // used in the meantime.
    val session = mutableStateOf(
        UserSession(
            "", "", "", false, "", "", "", "", "", "", "", "", "", "", "", "", true, defaultTaxProfile,
            AppSettings("Dark", "NGN", "Month", false, false, "", "20:00", false)
        )
    )
    // Starts on Screen.Auth. DraroVexAppSessionCollector receives this state along with the
    // session, and in the shown code it is the only thing that changes the screen.
    val screen = mutableStateOf(Screen.Auth)
    val entries = mutableStateOf(emptyList<SpendingEntry>())
    val incomes = mutableStateOf(emptyList<IncomeEntry>())
    // These limits are shown until the store's limits flow first emits.
    val limits = mutableStateOf(SpendingLimit(20_000.0, 300_000.0, 80))
    val receipts = mutableStateOf(emptyList<ReceiptEntry>())
    val recurring = mutableStateOf(emptyList<RecurringExpense>())
    val partners = mutableStateOf(emptyList<PartnerProfile>())
    val sharedSpaces = mutableStateOf(emptyList<SharedSpace>())
    val sharedLinks = mutableStateOf(emptyList<SharedExpenseLink>())
    val jointGoals = mutableStateOf(emptyList<JointGoal>())

    // This is read through session on every access, so when a new session arrives, every later
    // call to money or settings uses its settings.
    val settings: AppSettings get() = session.value.appSettings

    // Formats an NGN amount through moneyText with the current session settings. This is the
    // single path the tabs use to print money.
    fun money(amountNgn: Double): String = moneyText(amountNgn, settings)
}

@Composable
fun DraroVexApp(context: Context) {
    val scope = rememberCoroutineScope()
    // remember keeps one state object, and so one pair of stores and one verifier, for as long as
    // DraroVexApp stays composed. The scope belongs to this composition, so work launched on it is
    // cancelled when the composition goes away.
    val app = remember {
        DraroVexState(context, scope, SnackbarHostState(), AuthStore(context), SpendingStore(context), FirebaseEmailVerifier())
    }
    // Each LaunchedEffect(Unit) starts once and keeps collecting for the life of the composable,
    // copying one store flow into its matching state. The ten collections run side by side, so a
    // slow flow holds up none of the others.
    LaunchedEffect(Unit) { app.authStore.user.collect(DraroVexAppSessionCollector(app.session, app.screen)) }
    LaunchedEffect(Unit) { app.spendingStore.entries.collect(EntriesFlowCollector(app.entries)) }
    LaunchedEffect(Unit) { app.spendingStore.incomes.collect(IncomesFlowCollector(app.incomes)) }
    LaunchedEffect(Unit) { app.spendingStore.limits.collect(LimitFlowCollector(app.limits)) }
    LaunchedEffect(Unit) { app.spendingStore.receipts.collect(ReceiptsCollector(app.receipts)) }
    LaunchedEffect(Unit) { app.spendingStore.recurring.collect(RecurringCollector(app.recurring)) }
    LaunchedEffect(Unit) { app.spendingStore.partners.collect(PartnersCollector(app.partners)) }
    LaunchedEffect(Unit) { app.spendingStore.sharedSpaces.collect(SharedSpacesCollector(app.sharedSpaces)) }
    LaunchedEffect(Unit) { app.spendingStore.sharedLinks.collect(SharedLinksCollector(app.sharedLinks)) }
    LaunchedEffect(Unit) { app.spendingStore.jointGoals.collect(DraroVexAppJointGoalsCollector(app.jointGoals)) }

    // The theme is read from session settings, so a session update that changes the theme mode
    // recomposes everything inside it.
    DraroVexTheme(app.settings.themeMode) {
        Scaffold(snackbarHost = { SnackbarHost(app.snackbarHostState) }) { padding ->
            Column(Modifier.padding(padding).fillMaxSize()) {
                // The screen value is switched only here, so whatever sets app.screen decides
                // between the auth flow and the dashboard.
                when (app.screen.value) {
                    Screen.Auth -> AuthScreen(app)
                    Screen.Dashboard -> Dashboard(app)
                }
            }
        }
    }
}

@Composable
fun AuthScreen(app: DraroVexState) {
    // Local form state for the auth flow. requested and confirmed unlock the second and third
    // sign-up buttons in turn, and loading disables every button while a request is under way.
    val signup = remember { mutableStateOf(false) }
    val loading = remember { mutableStateOf(false) }
    val name = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val authInfo = remember { mutableStateOf("") }
    val requested = remember { mutableStateOf(false) }
    val confirmed = remember { mutableStateOf(false) }
    val scope = app.scope
    TabColumn {
        Text("DraroVex", style = MaterialTheme.typography.displaySmall)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            ModeButton("I have an account", !signup.value) { signup.value = false }
            ModeButton("Sign up", signup.value) { signup.value = true }
        }
        if (signup.value) Field("Name", name)
        Field("Email", email, KeyboardType.Email)
        Field("Password", password, KeyboardType.Password)
        if (signup.value) {
            Button(enabled = !loading.value, onClick = {
                scope.launch {
                    // The form states are passed as MutableState objects rather than values, so
                    // the request can update loading, authInfo, requested and confirmed directly.
                    SignupVerificationRequest(
                        SignupVerificationLambda(app.verifier)::invoke, loading, name, email, password, authInfo, requested, confirmed
                    )(this)
                }
            }) { Text("Send verification") }
            if (requested.value) {
                Button(enabled = !loading.value, onClick = {
                    scope.launch {
                        SignupVerificationConfirm(CompleteSignupLambda(app.verifier)::invoke, loading, email, password, confirmed, authInfo)(this)
                    }
                }) { Text("I verified my email") }
            }
            if (confirmed.value) {
                Button(enabled = !loading.value, onClick = {
                    scope.launch {
                        // Only the email is trimmed here. The name and password are passed exactly
                        // as typed.
                        RegisterUserAction(app.authStore, name.value, email.value.trim(), password.value, defaultTaxProfile, app.snackbarHostState)(this)
                    }
                }) { Text("Continue") }
            }
        } else {
            Button(enabled = !loading.value, onClick = {
                scope.launch {
                    // The login check receives a callback that launches loginOrRegisterLambda in
                    // its own coroutine on the app scope, apart from the coroutine running this
                    // check.
                    LoginVerification(
                        LoginWithVerificationLambda(app.verifier)::invoke,
                        { mail, pass -> scope.launch { loginOrRegisterLambda(app.authStore, mail, pass, app.snackbarHostState) } },
                        loading, email, password, authInfo
                    )(this)
                }
            }) { Text("Log in") }
            OutlinedButton(enabled = !loading.value, onClick = {
                scope.launch { PasswordResetSend(PasswordResetLambda(app.verifier)::invoke, loading, email, authInfo)(this) }
            }) { Text("Forgot password") }
        }
        // Every auth action reports through the same authInfo, so the text shows whichever message
        // was written last.
        if (authInfo.value.isNotBlank()) Text(authInfo.value)
    }
}

@Composable
private fun ModeButton(label: String, selected: Boolean, onClick: () -> Unit) {
    // The current mode shows as a filled button and the other as an outlined one. Both simply run
    // onClick.
    if (selected) Button(onClick = onClick) { Text(label) } else OutlinedButton(onClick = onClick) { Text(label) }
}

/**
 * Only two tabs get a spaced title. Every other tab shows its enum name unchanged.
 */
fun tabTitle(tab: MenuTab): String = when (tab) {
    MenuTab.ReceiptVault -> "Receipt vault"
    MenuTab.ProfileSettings -> "Profile settings"
    else -> tab.name
}

/** Closes the drawer after a menu pick, through the close action kept for that entry. */
suspend fun closeDrawerFor(tab: MenuTab, drawerState: DrawerState, scope: CoroutineScope) {
    // Each tab has its own close action, and only the Home action takes the scope. Help and
    // Settings share CloseDrawerAction10. The branch lists every MenuTab with no else, so a new
    // tab needs a branch here.
    when (tab) {
        MenuTab.Home -> CloseDrawerAction(drawerState)(scope)
        MenuTab.History -> CloseDrawerAction2(drawerState)()
        MenuTab.Insights -> CloseDrawerAction3(drawerState)()
        MenuTab.Limits -> CloseDrawerAction4(drawerState)()
        MenuTab.ReceiptVault -> CloseDrawerAction5(drawerState)()
        MenuTab.Goals -> CloseDrawerAction6(drawerState)()
        MenuTab.Profile -> CloseDrawerAction7(drawerState)()
        MenuTab.ProfileSettings -> CloseDrawerAction8(drawerState)()
        MenuTab.Tax -> CloseDrawerAction9(drawerState)()
        MenuTab.Help, MenuTab.Settings -> CloseDrawerAction10(drawerState)()
    }
}

@Composable
fun Dashboard(app: DraroVexState) {
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // This is remembered without a key, so the dashboard opens on Home each time it enters
    // composition.
    val tab = remember { mutableStateOf(MenuTab.Home) }
    // Asked once, when the dashboard opens: turning the PIN on later does not lock a running session.
    val locked = remember { mutableStateOf(app.settings.requirePinOnOpen && app.settings.securityPin.isNotBlank()) }
    // While locked, only PinLock is composed. The early return also skips the recurring-expense
    // effect at the end, so due rules are not added until the PIN is accepted.
    if (locked.value) {
        PinLock(app, locked)
        return
    }
    val scope = app.scope
    ModalNavigationDrawer(drawerState = drawerState, drawerContent = {
        ModalDrawerSheet {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                // The drawer lists the tabs in MenuTab declaration order. The tab is switched
                // before the close is launched, so the content changes while the drawer is still
                // closing.
                MenuTab.entries.forEach { item ->
                    NavigationDrawerItem(label = { Text(tabTitle(item)) }, selected = item == tab.value, onClick = {
                        tab.value = item
                        scope.launch { closeDrawerFor(item, drawerState, this) }
                    })
                }
                // Log out is not a MenuTab, so it is never marked selected and never changes the
                // tab.
                NavigationDrawerItem(label = { Text("Log out") }, selected = false, onClick = {
                    scope.launch { LogoutAndNotifyLambda(app.authStore, app.context, app.snackbarHostState)() }
                })
            }
        }
    }) {
        Column(Modifier.fillMaxSize()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Opening the drawer suspends while it animates, so it runs on the app scope
                // rather than inside the click handler.
                IconButton(onClick = { scope.launch { OpenDrawerAction11(drawerState)() } }) {
                    Icon(Icons.Filled.Menu, contentDescription = "Open menu")
                }
                Text(tabTitle(tab.value), style = MaterialTheme.typography.titleLarge)
            }
            // This when has one branch per MenuTab and mirrors closeDrawerFor. A new tab needs a
            // branch in both places.
            when (tab.value) {
                MenuTab.Home -> HomeTab(app)
                MenuTab.History -> HistoryTab(app)
                MenuTab.Insights -> InsightsTab(app)
                MenuTab.Limits -> LimitsTab(app)
                MenuTab.ReceiptVault -> ReceiptVaultTab(app)
                MenuTab.Goals -> GoalsTab(app)
                MenuTab.Profile -> ProfileTab(app)
                MenuTab.ProfileSettings -> ProfileSettingsTab(app)
                MenuTab.Tax -> TaxTab(app)
                MenuTab.Help -> HelpTab(app)
                MenuTab.Settings -> SettingsTab(app)
            }
        }
    }
    // A rule that falls due is added once the data is loaded, and again whenever the rules change.
    LaunchedEffect(app.recurring.value) { addDueRecurring(app.spendingStore, app.session.value.name) }
}

@Composable
private fun PinLock(app: DraroVexState, locked: MutableState<Boolean>) {
    val pin = remember { mutableStateOf("") }
    val info = remember { mutableStateOf("") }
    TabColumn {
        Text("Enter your PIN to open DraroVex", style = MaterialTheme.typography.titleMedium)
        Field("PIN", pin, KeyboardType.NumberPassword)
        // The typed PIN is compared with the stored PIN exactly, with no trimming. A wrong PIN
        // leaves the field as typed and shows the message.
        Button(onClick = {
            if (pin.value == app.settings.securityPin) locked.value = false else info.value = "Wrong PIN."
        }) { Text("Unlock") }
        Info(info)
    }
}

@Composable
fun TabColumn(content: @Composable ColumnScope.() -> Unit) {
    // Padding comes after verticalScroll, so the 16 dp margin sits inside the scrolled content and
    // scrolls with it.
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        content = content
    )
}

@Composable
fun Field(label: String, state: MutableState<String>, keyboard: KeyboardType = KeyboardType.Text) {
    // Both password keyboard types also mask the characters, so the PIN field and the password
    // field stay hidden.
    val secret = keyboard == KeyboardType.Password || keyboard == KeyboardType.NumberPassword
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = keyboard),
        visualTransformation = if (secret) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun Info(info: MutableState<String>) {
    // A blank message composes nothing, so an empty info takes no space in the column.
    if (info.value.isNotBlank()) Text(info.value, color = MaterialTheme.colorScheme.secondary)
}

@Composable
fun SectionTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium)
}
