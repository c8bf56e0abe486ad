/*
 * Builds one shared Retrofit instance for the ticket server and backs it with an OkHttp client
 * that has a 10 MiB disk cache in the app's cache directory. The first getClient call fixes the
 * client, including the Context used by the cache-control interceptor, and later calls return that
 * same instance whatever context they pass. Network responses get their Cache-Control header
 * rewritten depending on whether the device is online, and full request and response bodies are
 * logged.
 */
package `in`.smc.EmployeeConnect.Module.VaccineCertificateVerification.Utility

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

object RetrofitClientSMCFacility {
    private var retrofit: Retrofit? = null
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit OkHttp keeps the on-disk response cache
     * under.
     */
    private const val CACHE_SIZE = (10 * 1024 * 1024).toLong()
    fun getClient(context: Context): Retrofit? {
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                .client(buildClient(context))
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(WsConstants.WS_SERVER_TICKET_URL)
                .build()
        }
        return retrofit
    }

    private fun buildClient(context: Context): OkHttpClient {
        // Registered as a network interceptor, so it rewrites only responses that actually came
        // from the server, and the header it sets decides how long OkHttp may serve them from the
        // cache.
        val REWRITE_CACHE_CONTROL_INTERCEPTOR: Interceptor = object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalResponse = chain.proceed(chain.request())
                return if (AppGlobal.isNetworkAvailable(context)) {
                    val maxAge = 60 // read from cache for 60 seconds even if there is internet connection
                    originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=$maxAge")
                        .build()
                } else {
                    // 60 * 60 * 24 * 28 = 2,419,200 seconds.
                    val maxStale = 60 * 60 * 24 * 28 // tolerate 4-weeks stale
                    originalResponse.newBuilder()
                        .header(
                            "Cache-Control",
                            "public, only-if-cached, max-stale=$maxStale"
                        )
                        .build()
                }
            }
        }
        val cache = Cache(context.cacheDir, CACHE_SIZE)
        return OkHttpClient.Builder()
            .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .cache(cache)
            .build()
    }
}
