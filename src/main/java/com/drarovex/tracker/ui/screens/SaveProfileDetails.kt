/*
 * Snapshots ten profile text fields from their Compose states and passes them to a suspending save
 * callback.
 */
package com.drarovex.tracker.ui.screens

import androidx.compose.runtime.MutableState

suspend fun saveProfileDetails(
    onSaveProfileDetails: suspend (String, String, String, String, String, String, String, String, String, String) -> Unit,
    fullName: MutableState<String>,
    bio: MutableState<String>,
    phone: MutableState<String>,
    location: MutableState<String>,
    occupation: MutableState<String>,
    website: MutableState<String>,
    emergencyContact: MutableState<String>,
    funLikes: MutableState<String>,
    funWeekendStyle: MutableState<String>,
    funMoneyMood: MutableState<String>
) {
    // The callback takes ten positional strings, so this order must match the receiver's;
    // otherwise values land in the wrong fields with no type error.
    onSaveProfileDetails(
        fullName.value,
        bio.value,
        phone.value,
        location.value,
        occupation.value,
        website.value,
        emergencyContact.value,
        funLikes.value,
        funWeekendStyle.value,
        funMoneyMood.value
    )
}
