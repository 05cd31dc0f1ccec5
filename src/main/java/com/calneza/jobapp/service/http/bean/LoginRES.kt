/*
 * Immutable data holder wrapping a single non-null token string.
 */
package com.calneza.jobapp.service.http.bean

data class LoginRES(
    val token: String
)
