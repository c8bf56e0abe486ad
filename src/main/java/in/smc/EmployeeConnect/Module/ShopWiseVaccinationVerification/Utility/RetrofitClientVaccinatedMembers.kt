/*
 * Builds one shared Retrofit client for the vaccine certificate verification server and hands it
 * out on every later call. The OkHttp client under it logs full bodies and keeps a disk cache. It
 * also passes each network response through an interceptor that rewrites the Cache-Control header
 * according to whether the device is online. The first caller's Context supplies the cache
 * directory and the connectivity check for the lifetime of the object.
 */
package `in`.smc.EmployeeConnect.Module.ShopWiseVaccinationVerification.Utility

import android.content.Context

import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants

import java.io.IOException

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

public object RetrofitClientVaccinatedMembers {


    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
     */
    private val CACHE_SIZE = (10 * 1024 * 1024).toLong()
    private var retrofit: Retrofit? = null

    private fun buildClient(context: Context): OkHttpClient {
        // Added as a network interceptor, it edits responses that come from the server before the
        // cache stores them.
        val REWRITE_CACHE_CONTROL_INTERCEPTOR = object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalResponse = chain.proceed(chain.request())
                return if (AppGlobal.isNetworkAvailable(context)) {
                    val maxAge = 60 // read from cache for 1 minute
                    originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=$maxAge")
                        .build()
                } else {
                    // 60 * 60 * 24 * 28 = 2,419,200 seconds.
                    val maxStale = 60 * 60 * 24 * 28 // tolerate 4-weeks stale
                    originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                        .build()
                }
            }
        }
        val cache = Cache(context.cacheDir, CACHE_SIZE)

        val okHttpClient = OkHttpClient.Builder()
            .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
            .addInterceptor(HttpLoggingInterceptor().apply {
                this.level = HttpLoggingInterceptor.Level.BODY
            })
            .cache(cache)
            .build()
        return okHttpClient
    }

    fun getClient(context: Context): Retrofit? {
        // Only the first call builds the client; contexts passed on later calls are ignored.
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .client(buildClient(context))
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(WsConstants.SERVER_VACCINE_CERTIFICATE_VERIFICATION)
                .build()
        }
        return retrofit
    }
}
