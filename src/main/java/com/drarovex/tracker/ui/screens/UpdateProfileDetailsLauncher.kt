/*
 * Sends edited profile fields to the auth store from a coroutine started on the scope passed to
 * the constructor. Unlike the other actions here, it takes its data on each call rather than in
 * the constructor.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.AuthStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdateProfileDetailsLauncher(
    private val scope: CoroutineScope,
    private val store: AuthStore
) {

        // Starts the save on the outer scope and returns without waiting for it
        suspend operator fun invoke(
            name: String,
            bio: String,
            phone: String,
            location: String,
            occupation: String,
            website: String,
            emergency: String,
            funLikes: String,
            funWeekend: String,
            funMood: String,
        ) {
            // The save belongs to the constructor's scope, so cancelling the caller does not stop
            // it, and any failure appears in that scope rather than here.
            scope.launch {
                store.updateProfileDetails(
                    name, bio, phone, location, occupation, website, emergency,
                    funLikes, funWeekend, funMood,
                )
            }
        }
    }
