// Stand-in for Realm Java (io.realm), which cannot run on a desktop JVM: an in-memory store with
// just the calls the app makes. Each realm file name keeps its own objects for the life of the
// process; objects handed to copyToRealm are kept as they are, so they can be edited in place.
package io.realm

import io.realm.annotations.PrimaryKey

class Realm private constructor(private val store: MutableMap<Class<*>, MutableList<Any>>) {
    var isClosed = false
        private set
    var isInTransaction = false
        private set

    fun beginTransaction() { isInTransaction = true }
    fun commitTransaction() { isInTransaction = false }
    fun cancelTransaction() { isInTransaction = false }
    fun close() { isClosed = true }

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try { transaction.execute(this) } finally { commitTransaction() }
    }

    fun <E : RealmObject> copyToRealm(obj: E): E {
        rows(obj.javaClass).add(obj)
        return obj
    }

    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E {
        val key = obj.javaClass.allFields().firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }
        val list = rows(obj.javaClass)
        if (key != null) list.removeAll { it !== obj && key.get(it) == key.get(obj) }
        if (list.none { it === obj }) list.add(obj)
        return obj
    }

    fun <E : RealmObject> copyToRealmOrUpdate(objects: Iterable<E>) = objects.forEach { copyToRealmOrUpdate(it) }

    fun <E : RealmObject> where(clazz: Class<E>): RealmQuery<E> = RealmQuery(this, rows(clazz).toList().map { clazz.cast(it) })

    fun delete(clazz: Class<out RealmObject>) = rows(clazz).clear()
    fun deleteAll() = store.clear()

    internal fun remove(obj: Any) = rows(obj.javaClass).removeAll { it === obj }
    private fun rows(clazz: Class<*>) = store.getOrPut(clazz) { mutableListOf() }

    fun interface Transaction { fun execute(realm: Realm) }

    companion object {
        private val files = mutableMapOf<String, MutableMap<Class<*>, MutableList<Any>>>()
        private var defaultConfiguration = RealmConfiguration.Builder().build()

        @JvmStatic fun init(context: Any?) {}
        @JvmStatic fun setDefaultConfiguration(configuration: RealmConfiguration) { defaultConfiguration = configuration }
        @JvmStatic fun getDefaultInstance() = getInstance(defaultConfiguration)
        @JvmStatic fun getInstance(configuration: RealmConfiguration) =
            synchronized(files) { Realm(files.getOrPut(configuration.name) { mutableMapOf() }) }
        @JvmStatic fun deleteRealm(configuration: RealmConfiguration) = synchronized(files) { files.remove(configuration.name) != null }
    }
}

internal fun Class<*>.allFields(): List<java.lang.reflect.Field> =
    generateSequence(this) { it.superclass }.flatMap { it.declaredFields.asSequence() }
        .onEach { it.isAccessible = true }.toList()

class RealmConfiguration private constructor(val name: String) {
    class Builder {
        private var name = "default.realm"
        fun name(name: String) = apply { this.name = name }
        fun schemaVersion(version: Long) = this
        fun deleteRealmIfMigrationNeeded() = this
        fun build() = RealmConfiguration(name)
    }
}

abstract class RealmObject

class RealmQuery<E : RealmObject>(private val realm: Realm, private val rows: List<E>) {
    private var matches: List<E> = rows

    private fun value(row: E, path: String): Any? =
        path.split('.').fold(row as Any?) { obj, name -> obj?.javaClass?.allFields()?.firstOrNull { it.name == name }?.get(obj) }

    fun equalTo(field: String, expected: Any?) = apply {
        matches = matches.filter { value(it, field).let { v -> v == expected || (v is Number && expected is Number && v.toLong() == expected.toLong()) } }
    }

    fun findAll() = RealmResults(realm, matches)
    fun findFirst(): E? = matches.firstOrNull()
}

open class RealmList<E> : ArrayList<E>()

class RealmResults<E : RealmObject>(private val realm: Realm, rows: List<E>) : AbstractList<E>() {
    private val rows = rows.toMutableList()
    override val size get() = rows.size
    override fun get(index: Int) = rows[index]
    fun deleteAllFromRealm(): Boolean {
        rows.forEach { realm.remove(it) }
        rows.clear()
        return true
    }
}
