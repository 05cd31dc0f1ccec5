/*
 * Immutable value that carries a single pic string.
 */
package com.calneza.jobapp

data class AD(val pic:String)
