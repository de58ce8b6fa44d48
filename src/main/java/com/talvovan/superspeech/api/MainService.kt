/*
 * Declares Retrofit endpoints for the home screen: tab buttons, tab positions, privacy version and
 * a popup ad. Each call returns an RxJava Observable of a BaseModel wrapper, and the request is
 * sent only once the Observable is subscribed. Path placeholders are filled from the matching
 * @Path arguments.
 */
package com.talvovan.superspeech.api

import com.talvovan.base.common.entity.HomeResult
import com.talvovan.base.common.entity.PopupData
import com.talvovan.base.common.entity.PosTabResult
import com.talvovan.base.common.entity.PrivacyObj
import com.talvovan.network.entity.BaseModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface MainService {

    @GET("/svc/tab_position/home/{appId}/{appType}/{code}")
    fun getHomeBtn(
        @Path("appId") appId: String,
        @Path("appType") appType: String,
        @Path("code") code: String
    ): Observable<BaseModel<HomeResult>>


    /**
     * The map is serialized as the JSON request body by whatever converter the Retrofit instance
     * uses.
     */
    @POST("/svc/tab_position/tabpos_apps/{appId}")
    fun getTabPos(
        @Path("appId") appId: String,
        @Body map: HashMap<String, ArrayList<Int>>
    ): Observable<BaseModel<PosTabResult>>


    @GET("/svc/privacy_version/{appId}")
    fun getPrivacyVersion(@Path("appId") appId: String, @Query("version") version: String): Observable<BaseModel<PrivacyObj>>

    @GET("/api/popup_window")
    fun getAd(@Query("position") position: Int): Observable<BaseModel<PopupData>>



}
