package `in`.smc.EmployeeConnect.Module.Parking.Retrofit

import android.content.Context
import `in`.smc.Constants.AppGlobal
import `in`.smc.Constants.WsConstants
import `in`.smc.EmployeeConnect.Module.Parking.Helper.AuthInterceptor
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClientParkingAdmin {

    private var retrofit: Retrofit? = null
    // Cache size for okHttp
    private const val CACHE_SIZE = 10 * 1024 * 1024.toLong()   // 10 MB cache size

    fun getClient(context: Context): Retrofit? {
        // Built only on the first call; later calls return the same instance, so the context
        // passed to them is not used.
        if (retrofit == null) {
            val client = buildClient(context)
            retrofit = Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(WsConstants.WS_SERVER_URL_PARKING_ADMIN)
                    .build()
        }
        return retrofit
    }

    private fun buildClient(context: Context): OkHttpClient {
        // Added as a network interceptor, so it runs only for responses fetched from the server,
        // not for ones served from the cache.
        val online = Interceptor { chain ->
            val response = chain.proceed(chain.request())
            // re-write response header to force use of cache
            var cacheAge = 60 // read from cache for 1 minute
            // Online, a response may be reused from the cache for 60 seconds.
            // The bearer token goes on the request, through AuthInterceptor.
            if (AppGlobal.isNetworkAvailable(context)) {
                response.newBuilder()
                        .header("Cache-Control", "public, max-age=$cacheAge")
                        .build()
            } else {
                // 24 * 60 * 60 * 28 = 2,419,200 seconds.
                cacheAge = (24 * 60 * 60 * 28).toLong().toInt() // 28 days
                response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=$cacheAge")
                        .build()
            }
        }

        // Holds up to 10 MB (10,485,760 bytes) under the app cache directory.
        val cache = Cache(context.cacheDir, CACHE_SIZE)
        return OkHttpClient.Builder()
                .addNetworkInterceptor(online)
                .addInterceptor(AuthInterceptor(context))
                .cache(cache)
                .build()
    }
}
