/*
 * Declares a memberless class that carries no fields or behavior.
 */
package com.calneza.jobapp.service.http.bean

class EmptyBean
