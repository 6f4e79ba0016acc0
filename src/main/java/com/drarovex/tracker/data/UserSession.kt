/*
 * Holds one user's session and profile as an immutable value, combining login state, contact
 * details, preference answers, a tax profile and app settings.
 */
package com.drarovex.tracker.data

/**
 * Being a data class, equality and copy cover all nineteen properties, so any update builds a new
 * instance with copy.
 */
data class UserSession(
    val name: String,
    val email: String,
    val password: String,
    val loggedIn: Boolean,
    val profileImagePath: String,
    val coverImagePath: String,
    val bio: String,
    val phone: String,
    val location: String,
    val occupation: String,
    val website: String,
    val emergencyContact: String,
    val accountNumber: String,
    val funLikesToSpendOn: String,
    val funWeekendStyle: String,
    val funMoneyMood: String,
    val notificationsEnabled: Boolean,
    val taxProfile: TaxProfile,
    val appSettings: AppSettings
)
