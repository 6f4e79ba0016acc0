/*
 * Holds an image path and, when invoked, suspends while the auth store records it as the profile
 * image.
 */
package com.drarovex.tracker.ui.screens

import com.drarovex.tracker.data.AuthStore
import kotlinx.coroutines.CoroutineScope

class UpdateProfileImageAction(
    private val store: AuthStore,
    private val path: String
) {
            suspend operator fun invoke(scope: CoroutineScope) {
                store.updateProfileImage(path)
            }
        }
