package com.drarovex.tracker.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.preferencesDataStore
import androidx.datastore.preferences.core.Preferences

/**
 * The name is the file on disk; changing it strands previously stored data.
 */
private val Context.spendingStore: DataStore<Preferences> by preferencesDataStore(name = "spending_store")
