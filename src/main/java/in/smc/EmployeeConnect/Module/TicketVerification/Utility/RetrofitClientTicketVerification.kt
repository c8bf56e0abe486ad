/*
 * Builds one shared Retrofit instance for the ticket verification service. It uses an OkHttp
 * client with a disk cache, full body logging, and a network interceptor that rewrites the
 * Cache-Control header on responses. getClient creates the instance on its first call and returns
 * that same object afterwards, so the first context decides the cache directory and the
 * connectivity checks.
 */
package `in`.smc.EmployeeConnect.Module.TicketVerification.Utility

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

object RetrofitClientTicketVerification {
    /**
     * Null until the first getClient call, then shared by every later call.
     */
    private var retrofit: Retrofit? = null
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes of disk cache.
     */
    private const val CACHE_SIZE = 10 * 1024 * 1024L

    private fun buildClient(mContext: Context): OkHttpClient {

        val onlineInterceptor = object : Interceptor {
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {
                val response = chain.proceed(chain.request())

                val maxAge = 60 // read from cache for x seconds even if there is internet connection
                val maxStale = 60 * 60 * 24 * 28 // tolerate 4-weeks stale

                // Connectivity is checked for each response. Online responses may be reused from
                // cache for 60 seconds; offline ones are marked only-if-cached and accepted up to
                // 2,419,200 seconds (28 days) stale.
                return if (AppGlobal.isNetworkAvailable(mContext))
                    response.newBuilder()
                        .header("Cache-Control", "public, max-age=$maxAge")
                        .build()
                else
                    response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                        .build()
            }
        }

        val cache = Cache(mContext.cacheDir, CACHE_SIZE)
        return OkHttpClient.Builder()
            .addNetworkInterceptor(onlineInterceptor)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .cache(cache)
            .build()
    }

    fun getClient(context: Context): Retrofit? {

        if (retrofit == null) {
            // The base URL ends in a slash, so the relative endpoint paths resolve under
            // TicketBookingAPI/.
            retrofit = Retrofit.Builder()
                .client(buildClient(context))
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(WsConstants.SERVER_TICKET_VERIFICATION_URL +"TicketBookingAPI/")
                .build()

        }
        return retrofit
    }
}
