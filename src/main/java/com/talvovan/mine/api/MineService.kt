/*
 * Declares the Retrofit endpoints for account features: phone re-verification, social bind and
 * unbind, profile and number info, cancellation, feedback upload, tab resources, VIP lists and
 * package detail, Alipay and WeChat orders, upgrade check, config, popups and WeChat contract
 * signing. Each call returns an RxJava Observable of BaseModel around its payload type, so a
 * request starts only when subscribed. Braced path segments are filled from @Path arguments,
 * @Query values join the URL, and @Field, @Body or @PartMap with @Part build the body;
 * @JvmSuppressWildcards keeps the part map's value type as plain RequestBody for Retrofit.
 */
package com.talvovan.mine.api

import com.talvovan.base.common.entity.AppResult
import com.talvovan.base.common.entity.BindResult
import com.talvovan.base.common.entity.ConfigData
import com.talvovan.base.common.entity.MineInfo
import com.talvovan.base.common.entity.NumberResult
import com.talvovan.base.common.entity.PayData
import com.talvovan.base.common.entity.PopupData
import com.talvovan.base.common.entity.QueryCancelData
import com.talvovan.base.common.entity.Session
import com.talvovan.base.common.entity.Sign
import com.talvovan.base.common.entity.Updata
import com.talvovan.base.common.entity.VipEntity
import com.talvovan.base.common.entity.VipItemResult
import com.talvovan.base.common.entity.WeixinPayData
import com.talvovan.network.entity.BaseModel
import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 网络请求数据
 */
interface MineService {

    /**
     * 验证原手机号
     */
    @FormUrlEncoded
    @POST("/api/socialite/verify/old/mobile")
    fun verificationOldMobile(@Field("code") code: String): Observable<BaseModel<Session>>

    /**
     * 获取原手机号验证码
     */
    @POST("/api/msg/send/me")
    fun getOldMobileCode(): Observable<BaseModel<BindResult>>

    /**
     * 绑定社交账号
     */
    @POST("/api/socialite/bind/social")
    fun bind(@Body map: HashMap<String, String>): Observable<BaseModel<BindResult>>

    /**
     * 获取个人信息
     */
    @GET("/api/auth/me")
    fun getMineInfo(): Observable<BaseModel<MineInfo>>

    /**
     * 获取个人号码信息
     */
    @GET("/api/auth/info")
    fun getNumberInfo(): Observable<BaseModel<NumberResult>>

    /**
     * 注销号码
     */
    @POST("/api/auth/cancellation")
    fun cancelNumber(): Observable<BaseModel<BindResult>>

    /**
     * 反馈意见
     */
    @Multipart
    @POST("/api/feedback/app")
    fun feedBack(@PartMap params: Map<String, @JvmSuppressWildcards RequestBody>, @Part files: Array<MultipartBody.Part?>): Observable<BaseModel<HashMap<String, String>>>

    /**
     * 解绑账号
     */
    @POST("/api/socialite/unbind/{socialType}")
    fun unbind(@Path("socialType") socialType: String): Observable<BaseModel<BindResult>>

    /**
     * 对应首页资源
     */
    @GET("/svc/tab_position/apps/{appId}/{appType}/{code}/{tabPos}")
    fun getAppData(@Path("appId") appId: String, @Path("appType") appType: String, @Path("code") code: String, @Path("tabPos") tabPos: Int): Observable<BaseModel<AppResult>>

    /**
     * 开通 VIP列表
     */
    @GET("/svc/vip/content/{appId}/{appType}")
    fun getVipData(@Path("appId") appId: String, @Path("appType") appType: String, @Query("code") code: String, @Query("channel") channel: String): Observable<BaseModel<VipEntity>>

    /**
     * 支付宝下单
     */
    @POST("/api/pay/order/alipay")
    fun submitPay(@Body map: HashMap<String, String>): Observable<BaseModel<PayData>>

    /**
     * 微信下单
     */
    @POST("/api/pay/order/wechat")
    fun subWexinPay(@Body map: HashMap<String, String>): Observable<BaseModel<WeixinPayData>>

    /*
     *检测更新
     */
    @GET("/svc/check/upgrade/YOUR_APP_ID/android")
    fun upgrade(@Query("code") code: String): Observable<BaseModel<Updata>>

    /*
     *获取配置参数
     */
    @GET("/api/custom")
    fun getConfigParams(): Observable<BaseModel<ConfigData>>

    /**
     * 弹出广告位接口
     */
    @GET("/api/popup_window")
    fun getAd(@Query(value = "position") position: Int): Observable<BaseModel<PopupData>>

    @FormUrlEncoded
    @POST("/api/pay/wechat/contract")
    fun getWeChatSign(@Field("packageId") packageId: String, @Field("prizeId") prizeId: String): Observable<BaseModel<Sign>>

    /*
     *  套餐详情
     */
    @GET("/svc/package/{packageId}")
    fun getVipPackage(@Path("packageId") packageId: Int): Observable<BaseModel<VipItemResult>>

    /**
     * 获取注销信息
     */
    @GET("/api/auth/check/cancellation")
    fun queryUnbind(): Observable<BaseModel<QueryCancelData>>


}
