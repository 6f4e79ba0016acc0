/*
 * Three outcomes of a login gate check: success, unverified or failed.
 */
package com.drarovex.tracker.data

enum class LoginGateResult {
    SUCCESS,
    UNVERIFIED,
    FAILED
}
