/*
 * Builds the Retrofit instance that services are created from, keeping the cache, base URL and
 * current Retrofit in companion state shared by every caller. init must run first, because it sets
 * the lateinit cache and baseUrl that the Builder reads, and reading either before that throws.
 * Each create call makes a new Builder, which builds an OkHttpClient with the cache, the timeouts
 * and the header and log interceptors. It wraps that client in a Retrofit with Gson conversion and
 * RxJava2 call adapters, stores it in retrofit and makes the service from it.
 */
package com.talvovan.network.core

import android.content.Context
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class HttpHelper {

    class Builder {
        var okHttpBuilder: OkHttpClient.Builder? = null
        /**
         * Seconds used for the connect, write, read and whole-call timeouts; it stays 30 unless
         * setConnectTimeout changes it.
         */
        var duration = 30L

        fun addInterceptor(mInterceptor: Interceptor): Builder {
            interceptor = mInterceptor
            return this
        }

        fun setConnectTimeout(timeout: Long): Builder {
            this.duration = timeout
            return this
        }

        /**
         * Reads duration and the companion cache when it runs, so set the timeout before calling
         * this.
         */
        fun initOkHttp(): Builder {
            if (okHttpBuilder == null) {
                synchronized(HttpHelper::class.java) {
                    if (okHttpBuilder == null) {
                        okHttpBuilder = OkHttpClient.Builder()
                            .cache(cache)
                            .connectTimeout(duration, TimeUnit.SECONDS) // 设置请求超时时间
                            .writeTimeout(duration, TimeUnit.SECONDS) // 设置写入超时时间
                            .readTimeout(duration, TimeUnit.SECONDS) // 设置读取数据超时时间
                            .callTimeout(duration, TimeUnit.SECONDS)
                            .addInterceptor(RInterceptor.addHeaderIntercept())
                            .addInterceptor(RInterceptor.addLogIntercept())
                            .retryOnConnectionFailure(true);
                    }
                }
            }
            return this
        }

        fun initRetrofit(): Builder {
            val mOkHttpClient = okHttpBuilder?.build()
            // baseUrl is read at this point, which is what lets the two-argument create swap in
            // its URL for a single build.
            retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build()
            return this
        }

        fun build() {
            okHttpBuilder?.let {
                it.connectTimeout(duration, TimeUnit.SECONDS)
                it.writeTimeout(duration, TimeUnit.SECONDS)
                it.readTimeout(duration, TimeUnit.SECONDS)
                interceptor?.let { inter ->
                    it.addInterceptor(inter)
                }
                it.build()
            }
        }
    }

    companion object {
        var mInstance: HttpHelper? = null
        private var interceptor: Interceptor? = null
        var retrofit: Retrofit? = null
        lateinit var cache: Cache
        lateinit var baseUrl: String

        /**
         * Creates the instance on the first call under the class lock and returns that same
         * instance afterwards.
         */
        fun getInstance(): HttpHelper? {
            if (mInstance == null) {
                synchronized(HttpHelper::class.java) {
                    if (mInstance == null) {
                        mInstance = HttpHelper()
                    }
                }
            }
            return mInstance
        }

        fun init(context: Context, baseUrl: String) {
            // A 10 MiB response cache (1024 * 1024 * 10 = 10,485,760 bytes) in the HttpCache
            // folder of the app cache directory.
            cache = Cache(File(context.cacheDir, "HttpCache"), 1024 * 1024 * 10)
            Companion.baseUrl = baseUrl
            Builder().initOkHttp().initRetrofit().build()
        }

        /**
         * Uses this baseUrl for this service only; the shared one is put back, so a later create
         * without a URL still uses the one init set.
         */
        @Synchronized
        fun <T> create(cls: Class<T>, baseUrl: String): T {
            val sharedUrl = Companion.baseUrl
            Companion.baseUrl = baseUrl
            try {
                // Both create methods lock the companion object, and that lock is reentrant, so
                // this nested call does not block.
                return create(cls)
            } finally {
                Companion.baseUrl = sharedUrl
            }
        }

        @Synchronized
        fun <T> create(cls: Class<T>): T {
            Builder().initOkHttp().initRetrofit().build()
            // Throws IllegalStateException if initRetrofit left retrofit null.
            checkNotNull(retrofit)
            return retrofit!!.create(cls)
        }
    }
}
