// Stand-in for Realm's @PrimaryKey (see io/realm/Realm.kt): copyToRealmOrUpdate replaces the row
// with the same key.
package io.realm.annotations

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class PrimaryKey
