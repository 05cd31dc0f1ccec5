/*
 * Declares Retrofit suspend endpoints, which Action turns into clients, each returning a
 * BaseBean-wrapped payload; the GET query parameters have defaults, so callers may omit them.
 */
package com.calneza.jobapp.service.api

import com.calneza.jobapp.AD
import com.calneza.jobapp.service.http.bean.BaseBean
import com.calneza.jobapp.service.http.bean.EmptyBean
import com.calneza.jobapp.service.http.bean.LoginRES
import com.google.gson.JsonObject

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    /**
     * return string
     */
    @POST("login/smscode")
    suspend fun getSms(@Body params: JsonObject): BaseBean<String>

    @GET("islogin")
    suspend fun isLogin(
        @Query("from") from: String = "app",
        @Query("token") token: String = "",
    ): BaseBean<Any>

    /**
     * Both login calls take a free-form JsonObject body; only login returns a typed LoginRES
     * payload, while login3 returns an EmptyBean.
     */
    @POST("login3")
    suspend fun login3(
        @Body params: JsonObject
    ): BaseBean<EmptyBean>


    @POST("login")
    suspend fun login(
        @Body params: JsonObject
    ): BaseBean<LoginRES>


    /**
     * from defaults to "app", and the cid argument is sent as the appcid query parameter.
     */
    @GET("getads")
    suspend fun getAds(
        @Query("from") from: String = "app",
        @Query("appcid") cid: String = "",
    ): BaseBean<ArrayList<AD>>

    @GET("member/get")
    suspend fun getUser(
        @Query("otherId") otherId: String = "",
        @Query("scene") scene: String = "0",
    ): BaseBean<EmptyBean>

}
