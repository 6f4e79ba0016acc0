/*
 * Keeps a single account and its settings in a Preferences DataStore, one key per field. The user
 * flow turns each stored state into a UserSession and fills any missing key with a default, so an
 * empty store reads as logged out with notifications on. register writes every key in one edit and
 * assigns a new random account number. Each update method rewrites only its own group of keys.
 * login, updatePassword and deleteAccount check the stored credentials and write their result
 * inside the same edit transaction, then return that result through a local flag set in the
 * lambda.
 */
package com.drarovex.tracker.data

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlin.random.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * This is a top-level delegate, so every AuthStore built on a Context shares one DataStore for the
 * file auth_store; opening a second DataStore on the same file in one process is not allowed.
 */
private val Context.authStore by preferencesDataStore(name = "auth_store")

class AuthStore(private val context: Context) {
    // These string names are what is saved on disk, so renaming a key leaves data stored under the
    // old name unread.
    private object Keys {
        val name = stringPreferencesKey("name")
        val email = stringPreferencesKey("email")
        val password = stringPreferencesKey("password")
        val loggedIn = booleanPreferencesKey("logged_in")
        val profileImagePath = stringPreferencesKey("profile_image_path")
        val coverImagePath = stringPreferencesKey("cover_image_path")
        val bio = stringPreferencesKey("bio")
        val phone = stringPreferencesKey("phone")
        val location = stringPreferencesKey("location")
        val occupation = stringPreferencesKey("occupation")
        val website = stringPreferencesKey("website")
        val emergencyContact = stringPreferencesKey("emergency_contact")
        val accountNumber = stringPreferencesKey("account_number")
        /**
         * A comma-joined list of every account number this store has issued; deleteAccount keeps
         * it so numbers are not issued twice.
         */
        val usedAccountNumbers = stringPreferencesKey("used_account_numbers")
        val funLikesToSpendOn = stringPreferencesKey("fun_likes_to_spend_on")
        val funWeekendStyle = stringPreferencesKey("fun_weekend_style")
        val funMoneyMood = stringPreferencesKey("fun_money_mood")
        val notificationsEnabled = booleanPreferencesKey("notifications_enabled")
        val earnerType = stringPreferencesKey("earner_type")
        val annualIncome = stringPreferencesKey("annual_income")
        val pensionPct = stringPreferencesKey("pension_pct")
        val nhfPct = stringPreferencesKey("nhf_pct")
        val nhisPct = stringPreferencesKey("nhis_pct")
        val annualRent = stringPreferencesKey("annual_rent")
        val lifeInsurance = stringPreferencesKey("life_insurance")
        val businessDeduction = stringPreferencesKey("business_deduction")
        val themeMode = stringPreferencesKey("theme_mode")
        val preferredCurrency = stringPreferencesKey("preferred_currency")
        val defaultChartRange = stringPreferencesKey("default_chart_range")
        val autoReceiptBackup = booleanPreferencesKey("auto_receipt_backup")
        val requirePinOnOpen = booleanPreferencesKey("require_pin_on_open")
        val securityPin = stringPreferencesKey("security_pin")
        val dailyReminderHour = stringPreferencesKey("daily_reminder_hour")
        val hideAmounts = booleanPreferencesKey("hide_amounts")
    }

    // Emits a new UserSession on every change to the store. A key that was never written gives its
    // default: no pension_pct gives 8.0, and no theme_mode gives Dark. The settings defaults here
    // match the values register writes, so a fresh registration and an empty store read the same
    // settings.
    val user: Flow<UserSession> = context.authStore.data.map { prefs ->
        UserSession(
            name = prefs[Keys.name].orEmpty(),
            email = prefs[Keys.email].orEmpty(),
            password = prefs[Keys.password].orEmpty(),
            loggedIn = prefs[Keys.loggedIn] ?: false,
            profileImagePath = prefs[Keys.profileImagePath].orEmpty(),
            coverImagePath = prefs[Keys.coverImagePath].orEmpty(),
            bio = prefs[Keys.bio].orEmpty(),
            phone = prefs[Keys.phone].orEmpty(),
            location = prefs[Keys.location].orEmpty(),
            occupation = prefs[Keys.occupation].orEmpty(),
            website = prefs[Keys.website].orEmpty(),
            emergencyContact = prefs[Keys.emergencyContact].orEmpty(),
            accountNumber = prefs[Keys.accountNumber].orEmpty(),
            funLikesToSpendOn = prefs[Keys.funLikesToSpendOn].orEmpty(),
            funWeekendStyle = prefs[Keys.funWeekendStyle].orEmpty(),
            funMoneyMood = prefs[Keys.funMoneyMood].orEmpty(),
            notificationsEnabled = prefs[Keys.notificationsEnabled] ?: true,
            taxProfile = TaxProfile(
                earnerType = prefs[Keys.earnerType] ?: "Salary (PAYE)",
                annualIncome = prefs[Keys.annualIncome]?.toDoubleOrNull() ?: 0.0,
                pensionPct = prefs[Keys.pensionPct]?.toDoubleOrNull() ?: 8.0,
                nhfPct = prefs[Keys.nhfPct]?.toDoubleOrNull() ?: 2.5,
                nhisPct = prefs[Keys.nhisPct]?.toDoubleOrNull() ?: 0.0,
                annualRent = prefs[Keys.annualRent]?.toDoubleOrNull() ?: 0.0,
                lifeInsurance = prefs[Keys.lifeInsurance]?.toDoubleOrNull() ?: 0.0,
                businessDeduction = prefs[Keys.businessDeduction]?.toDoubleOrNull() ?: 0.0
            ),
            appSettings = AppSettings(
                themeMode = prefs[Keys.themeMode] ?: "Dark",
                preferredCurrency = prefs[Keys.preferredCurrency] ?: "NGN",
                defaultChartRange = prefs[Keys.defaultChartRange] ?: "Month",
                autoReceiptBackup = prefs[Keys.autoReceiptBackup] ?: false,
                requirePinOnOpen = prefs[Keys.requirePinOnOpen] ?: false,
                securityPin = prefs[Keys.securityPin].orEmpty(),
                dailyReminderHour = prefs[Keys.dailyReminderHour] ?: "20:00",
                hideAmounts = prefs[Keys.hideAmounts] ?: false
            )
        )
    }

    // Overwrites every key in one edit, so registering again replaces the current account rather
    // than adding one, and leaves the user logged in. Profile fields are reset to empty so nothing
    // from an earlier account remains.
    suspend fun register(
        name: String,
        email: String,
        password: String,
        taxProfile: TaxProfile
    ) {
        // The used list is split on commas and blank entries are dropped, so an empty stored
        // string gives an empty set instead of one blank number.
        context.authStore.edit { prefs ->
            val used = prefs[Keys.usedAccountNumbers]
                .orEmpty()
                .split(",")
                .filter { it.isNotBlank() }
                .toMutableSet()
            // Draw 10-digit account numbers until one has not been handed out before.
            var generatedAccountNumber = ""
            // The number starts blank, so the loop always draws at least once.
            while (generatedAccountNumber.isBlank() || used.contains(generatedAccountNumber)) {
                // nextLong(9_000_000_000) gives 0 to 8_999_999_999, and adding 1_000_000_000 gives
                // 1_000_000_000 to 9_999_999_999.
                generatedAccountNumber = (1_000_000_000L + Random.nextLong(9_000_000_000L)).toString()
            }
            // The number is added before the set is joined on the line that saves it, so the
            // stored list includes the new number.
            used.add(generatedAccountNumber)

            prefs[Keys.name] = name.trim()
            prefs[Keys.email] = email.trim().lowercase()
            prefs[Keys.password] = password
            prefs[Keys.loggedIn] = true
            prefs[Keys.profileImagePath] = ""
            prefs[Keys.coverImagePath] = ""
            prefs[Keys.bio] = ""
            prefs[Keys.phone] = ""
            prefs[Keys.location] = ""
            prefs[Keys.occupation] = ""
            prefs[Keys.website] = ""
            prefs[Keys.emergencyContact] = ""
            prefs[Keys.accountNumber] = generatedAccountNumber
            prefs[Keys.usedAccountNumbers] = used.joinToString(",")
            prefs[Keys.funLikesToSpendOn] = ""
            prefs[Keys.funWeekendStyle] = ""
            prefs[Keys.funMoneyMood] = ""
            prefs[Keys.notificationsEnabled] = true
            prefs[Keys.earnerType] = taxProfile.earnerType
            prefs[Keys.annualIncome] = taxProfile.annualIncome.toString()
            prefs[Keys.pensionPct] = taxProfile.pensionPct.toString()
            prefs[Keys.nhfPct] = taxProfile.nhfPct.toString()
            prefs[Keys.nhisPct] = taxProfile.nhisPct.toString()
            prefs[Keys.annualRent] = taxProfile.annualRent.toString()
            prefs[Keys.lifeInsurance] = taxProfile.lifeInsurance.toString()
            prefs[Keys.businessDeduction] = taxProfile.businessDeduction.toString()
            prefs[Keys.themeMode] = "Dark"
            prefs[Keys.preferredCurrency] = "NGN"
            prefs[Keys.defaultChartRange] = "Month"
            prefs[Keys.autoReceiptBackup] = false
            prefs[Keys.requirePinOnOpen] = false
            prefs[Keys.securityPin] = ""
            prefs[Keys.dailyReminderHour] = "20:00"
            prefs[Keys.hideAmounts] = false
        }
    }

    // All eight tax keys change in one edit, so user never emits a partly updated profile.
    suspend fun updateTaxProfile(profile: TaxProfile) {
        context.authStore.edit { prefs ->
            prefs[Keys.earnerType] = profile.earnerType
            prefs[Keys.annualIncome] = profile.annualIncome.toString()
            prefs[Keys.pensionPct] = profile.pensionPct.toString()
            prefs[Keys.nhfPct] = profile.nhfPct.toString()
            prefs[Keys.nhisPct] = profile.nhisPct.toString()
            prefs[Keys.annualRent] = profile.annualRent.toString()
            prefs[Keys.lifeInsurance] = profile.lifeInsurance.toString()
            prefs[Keys.businessDeduction] = profile.businessDeduction.toString()
        }
    }

    // The path is saved as given. An empty string reads back the same as a path that was never
    // set, because user maps a missing key to empty.
    suspend fun updateProfileImage(path: String) {
        context.authStore.edit { prefs ->
            prefs[Keys.profileImagePath] = path
        }
    }

    suspend fun updateCoverImage(path: String) {
        context.authStore.edit { prefs ->
            prefs[Keys.coverImagePath] = path
        }
    }

    // Every field is trimmed before saving. E-mail, password and account number are left alone, so
    // this cannot change the login credentials.
    suspend fun updateProfileDetails(
        name: String,
        bio: String,
        phone: String,
        location: String,
        occupation: String,
        website: String,
        emergencyContact: String,
        funLikesToSpendOn: String,
        funWeekendStyle: String,
        funMoneyMood: String
    ) {
        context.authStore.edit { prefs ->
            prefs[Keys.name] = name.trim()
            prefs[Keys.bio] = bio.trim()
            prefs[Keys.phone] = phone.trim()
            prefs[Keys.location] = location.trim()
            prefs[Keys.occupation] = occupation.trim()
            prefs[Keys.website] = website.trim()
            prefs[Keys.emergencyContact] = emergencyContact.trim()
            prefs[Keys.funLikesToSpendOn] = funLikesToSpendOn.trim()
            prefs[Keys.funWeekendStyle] = funWeekendStyle.trim()
            prefs[Keys.funMoneyMood] = funMoneyMood.trim()
        }
    }

    // Returns true only when the current password matches the saved one exactly and the new one is
    // at least 6 characters long; otherwise the edit writes nothing. The flag is set inside the
    // edit lambda and read after edit returns.
    suspend fun updatePassword(currentPassword: String, newPassword: String): Boolean {
        var updated = false
        context.authStore.edit { prefs ->
            val saved = prefs[Keys.password].orEmpty()
            // With "abc123" saved, ("abc123", "12345") fails on length 5, while ("abc123",
            // "123456") succeeds.
            if (saved == currentPassword && newPassword.length >= 6) {
                prefs[Keys.password] = newPassword
                updated = true
            }
        }
        return updated
    }

    // Once written, this value replaces the default of true that user uses when the key is
    // missing.
    suspend fun setNotificationsEnabled(enabled: Boolean) {
        context.authStore.edit { prefs ->
            prefs[Keys.notificationsEnabled] = enabled
        }
    }

    // All eight settings are written together. The PIN saved here is the one deleteAccount checks
    // when requirePinOnOpen is true.
    suspend fun updateAppSettings(settings: AppSettings) {
        context.authStore.edit { prefs ->
            prefs[Keys.themeMode] = settings.themeMode
            prefs[Keys.preferredCurrency] = settings.preferredCurrency
            prefs[Keys.defaultChartRange] = settings.defaultChartRange
            prefs[Keys.autoReceiptBackup] = settings.autoReceiptBackup
            prefs[Keys.requirePinOnOpen] = settings.requirePinOnOpen
            prefs[Keys.securityPin] = settings.securityPin
            prefs[Keys.dailyReminderHour] = settings.dailyReminderHour
            prefs[Keys.hideAmounts] = settings.hideAmounts
        }
    }

    // The result is written to logged_in whatever it is, so a failed attempt also ends a session
    // that was logged in.
    suspend fun login(email: String, password: String): Boolean {
        var success = false
        context.authStore.edit { prefs ->
            val savedEmail = prefs[Keys.email].orEmpty()
            val savedPassword = prefs[Keys.password].orEmpty()
            success = email.trim().lowercase() == savedEmail && password == savedPassword
            prefs[Keys.loggedIn] = success
        }
        return success
    }

    // Only the flag is cleared. The account and its settings stay, so login can restore the
    // session.
    suspend fun logout() {
        context.authStore.edit { prefs ->
            prefs[Keys.loggedIn] = false
        }
    }

    // Needs the exact current password, and also the PIN only when require_pin_on_open is set. On
    // success, all keys are cleared in the same edit except the list of used account numbers.
    suspend fun deleteAccount(currentPassword: String, pin: String?): Boolean {
        var success = false
        context.authStore.edit { prefs ->
            val savedPassword = prefs[Keys.password].orEmpty()
            val usedAccountNumbers = prefs[Keys.usedAccountNumbers].orEmpty()
            val requirePin = prefs[Keys.requirePinOnOpen] ?: false
            val savedPin = prefs[Keys.securityPin].orEmpty()
            // If requirePin is false, the pin argument is ignored, even when null. If it is true
            // and "1234" is saved, only "1234" passes, and a null or blank pin always fails.
            val pinOk = if (requirePin) !pin.isNullOrBlank() && pin == savedPin else true
            success = currentPassword == savedPassword && pinOk
            if (success) {
                // Clearing removes logged_in too, so user then reads defaults and a logged-out
                // session.
                prefs.clear()
                // The list is written back only when it is not blank, so a store that never issued
                // a number ends up fully empty.
                if (usedAccountNumbers.isNotBlank()) {
                    // Preserve account-number history so a future user never reuses a number.
                    prefs[Keys.usedAccountNumbers] = usedAccountNumbers
                }
            }
        }
        return success
    }
}
