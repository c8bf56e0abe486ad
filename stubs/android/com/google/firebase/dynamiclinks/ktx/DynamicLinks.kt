// Stand-in for Firebase Dynamic Links KTX, which is not served here: builds the long dynamic link
// from its domain prefix, deep link and minimum app version, as MainActivity.buildDeepLink asks.
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.firebase.ktx.Firebase

class FirebaseDynamicLinks internal constructor()

class DynamicLink(val uri: Uri) {
    class Builder {
        var domainUriPrefix: String = ""
        var link: Uri? = null
        internal var minimumVersion: Int? = null
    }

    class AndroidParameters {
        class Builder {
            var minimumVersion: Int = 0
        }
    }
}

val Firebase.dynamicLinks: FirebaseDynamicLinks get() = FirebaseDynamicLinks()

fun FirebaseDynamicLinks.dynamicLink(init: DynamicLink.Builder.() -> Unit): DynamicLink {
    val builder = DynamicLink.Builder().apply(init)
    val uri = Uri.parse(builder.domainUriPrefix).buildUpon()
    builder.link?.let { uri.appendQueryParameter("link", it.toString()) }
    // Only link and amv go into the query; the library's long link also carries the app's package
    // as apn, which this stub leaves out.
    builder.minimumVersion?.let { uri.appendQueryParameter("amv", it.toString()) }
    return DynamicLink(uri.build())
}

fun DynamicLink.Builder.androidParameters(init: DynamicLink.AndroidParameters.Builder.() -> Unit) {
    minimumVersion = DynamicLink.AndroidParameters.Builder().apply(init).minimumVersion
}
