/*
 * Holds two nullable, mutable strings named uid and openid.
 */
package com.calneza.jobapp.service.http.bean

class Login3RES(var uid: String?, var openid: String?)
