/*
 * Retrofit endpoints for the login module, each returning an RxJava Observable of a BaseModel
 * wrapper. Form-encoded calls send single fields. Calls taking a HashMap send it as the request
 * body, so the callers decide the keys. Callers choose threads; BindPhonePresenter subscribes on
 * io and observes on the main thread.
 */
package com.talvovan.login.api

import com.talvovan.base.common.entity.BindResult
import com.talvovan.base.common.entity.LoginData
import com.talvovan.base.common.entity.LoginDataSocialSub
import com.talvovan.base.common.entity.Models
import com.talvovan.network.entity.BaseModel

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LoginService {

    /**
     * @function 获取验证码
     * @param mobile 手机号
     * @param scene 使用场景 ""->登陆 change_new_mobile->换绑
     * 参数非必填
     */
    @FormUrlEncoded
    @POST("/api/msg/send")
    fun getCode(@Field("mobile") mobile: String?, @Field("scene") scene: String? = ""): Observable<BaseModel<HashMap<String, String>>>


    /**
     * @function 获取服务端参数
     * @param appType AppType
     * @param appId AppId
     */
    @GET("/svc/audit/modules/{appId}/{appType}")
    fun getModels(@Path("appId") appId: String, @Path("appType") appType: String, @Query("code") code: String): Observable<BaseModel<Models>>


    /**
     * 一键登录
     */
    @FormUrlEncoded
    @POST("/api/auth/oauth/mobile/android")
    fun onKeyLogin(@Field("token") token: String): Observable<BaseModel<LoginData?>>

    /**
     * 友盟第三方登录
     */
    @POST("/api/auth/social")
    fun loginByUmeng(@Body map: HashMap<String, String>): Observable<BaseModel<LoginDataSocialSub?>>


    /**
     * 手机号登录
     */
    @POST("/api/auth/mobile")
    fun loginByMobile(@Body map: HashMap<String, String>): Observable<BaseModel<LoginData?>>


    /**
     * 修改或绑定手机号
     */
    @POST("/api/socialite/change/mobile")
    fun changeMobile(@Body map: HashMap<String, String>): Observable<BaseModel<BindResult?>>


}
