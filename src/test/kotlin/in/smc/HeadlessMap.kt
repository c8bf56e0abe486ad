/*
 * Makes a GoogleMap whose delegate, and the camera-update factory's, are reflection proxies: each
 * call is answered from its declared return type alone, with a new proxy for an interface, false,
 * 0 or 0f for those primitives, and null for anything else.
 */
package `in`.smc

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import java.lang.reflect.Proxy

/**
 * A GoogleMap with no renderer behind it, for the screens' own map callbacks under Robolectric,
 * where Play services draw no map: every call is accepted, and what it returns draws nothing.
 */
object HeadlessMap {
    private fun <T> delegate(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        val returns = method.returnType
        when {
            // Each call builds a new proxy, so nothing is remembered between calls.
            returns.isInterface -> delegate(returns)
            returns == Boolean::class.javaPrimitiveType -> false
            returns == Int::class.javaPrimitiveType -> 0
            returns == Float::class.javaPrimitiveType -> 0f
            else -> null
        }
    })

    fun create(): GoogleMap {
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate::class.java))
        return GoogleMap(delegate(IGoogleMapDelegate::class.java))
    }
}
