/*
 * Builds and caches one Retrofit instance for the vaccine registration web services, backed by an
 * OkHttp client with a 10 MiB disk cache in the app's cache directory. A network interceptor
 * rewrites each response's Cache-Control header depending on whether the network is available. A
 * logging interceptor writes full request and response bodies only when the app is debuggable.
 */
package `in`.smc.EmployeeConnect.Module.VaccineRegistration.Utility

import android.content.Context
import android.content.pm.ApplicationInfo

import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClientVaccinationRegistration {

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes for the on-disk HTTP cache.
     */
    private val CACHE_SIZE = (10 * 1024 * 1024).toLong()

    private var retrofit: Retrofit? = null

    private fun buildClient(context: Context): OkHttpClient {

        // Registered as a network interceptor, so it rewrites responses as they come back from the
        // server before OkHttp stores them in the cache.
        val cacheInterceptors = Interceptor {
            chain ->
            val response = chain.proceed(chain.request())
            // In seconds: an online response is served from cache for up to one minute.
            val maxAge = 60
            if (AppGlobal.isNetworkAvailable(context)) {
                return@Interceptor response.newBuilder()
                        .header("Cache-Control", "public, max-age=$maxAge")
                        .build()
            } else {
                // 60 * 60 * 24 * 28 = 2,419,200 seconds, i.e. 28 days of allowed staleness.
                val maxStale = 60 * 60 * 24 * 28
                return@Interceptor response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                        .build()
            }
        }

        val myCache = Cache(context.cacheDir, CACHE_SIZE)

        val okClient = OkHttpClient.Builder()
                .addNetworkInterceptor(cacheInterceptors)
                // Bodies carry the beneficiaries' personal data, so only a debuggable build logs them.
                .addInterceptor(HttpLoggingInterceptor().setLevel(
                        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) HttpLoggingInterceptor.Level.BODY
                        else HttpLoggingInterceptor.Level.NONE))
                .cache(myCache)
                .build()

        return okClient
    }

    fun getClient(context: Context): Retrofit? {
        // Lazily created once, so only the context passed on the first call builds the client and
        // cache; later contexts are ignored.
        if (retrofit == null) {
            retrofit = Retrofit.Builder()
                    .client(buildClient(context))
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(WsConstants.WS_SERVER_URL_COVID)
                    .build()
        }
        return retrofit
    }




}
