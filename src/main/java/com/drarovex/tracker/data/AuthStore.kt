package com.drarovex.tracker.data

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate yields one DataStore per process for "auth_store". It is private, so only code in
 * this file reaches it.
 */
private val Context.authStore by preferencesDataStore(name = "auth_store")
