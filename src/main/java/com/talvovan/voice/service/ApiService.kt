/*
 * Retrofit declarations for the language list, access token and translate endpoints, each emitting
 * a BaseModel-wrapped payload.
 */
package com.talvovan.voice.service

import com.talvovan.network.entity.BaseModel
import com.talvovan.voice.entity.AudioToken
import com.talvovan.voice.entity.LanguageList
import com.talvovan.voice.entity.TranslateData
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {

    /**
     * The leading slash makes Retrofit resolve each path against the host root of the base URL.
     */
    @GET("/api/tran/alibaba/getTranLanguageList")
    fun getLanguageList(): Observable<BaseModel<LanguageList>>

    @GET("/api/access/token")
    fun getToken(): Observable<BaseModel<AudioToken>>

    @POST("/api/tran/alibaba/translateToLanguage")
    fun translate(@Body map: Map<String, String?>): Observable<BaseModel<TranslateData>>
}
