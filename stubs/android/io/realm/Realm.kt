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
    /**
     * cancelTransaction only clears the flag; changes made since beginTransaction stay, whereas
     * Realm discards them.
     */
    fun cancelTransaction() { isInTransaction = false }
    fun close() { isClosed = true }

    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        // The transaction is committed even when execute throws; Realm instead cancels it and
        // rethrows.
        try { transaction.execute(this) } finally { commitTransaction() }
    }

    fun <E : RealmObject> copyToRealm(obj: E): E {
        // A second object with the same primary key is simply added here; Realm's copyToRealm
        // throws for a duplicate key.
        rows(obj.javaClass).add(obj)
        return obj
    }

    fun <E : RealmObject> copyToRealmOrUpdate(obj: E): E {
        // A class with no @PrimaryKey field is accepted and the object just added, where Realm
        // throws.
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
    private val groups = ArrayDeque<Pair<List<E>, MutableList<List<E>>>>()

    private fun value(row: Any?, path: String): Any? =
        path.split('.').fold(row) { obj, name -> obj?.javaClass?.allFields()?.firstOrNull { it.name == name }?.get(obj) }

    fun equalTo(field: String, expected: Any?) = apply {
        matches = matches.filter { value(it, field).let { v -> v == expected || (v is Number && expected is Number && v.toLong() == expected.toLong()) } }
    }

    /** Rows whose [path] is null; through a list field, rows with any element whose field is null. */
    fun isNull(path: String) = apply {
        val list = path.substringBefore('.')
        matches = matches.filter { row ->
            val items = value(row, list)
            if (items is List<*> && '.' in path) items.any { value(it, path.substringAfter('.')) == null } else value(row, path) == null
        }
    }

    fun beginGroup() = apply { groups.addLast(matches to mutableListOf()) }

    fun or() = apply {
        groups.last().second.add(matches)
        matches = groups.last().first
    }

    fun endGroup() = apply {
        val (before, alternatives) = groups.removeLast()
        alternatives.add(matches)
        matches = before.filter { row -> alternatives.any { alternative -> alternative.any { it === row } } }
    }

    /**
     * Results are a snapshot of the matches at this moment; Realm's results are live and follow
     * later writes.
     */
    fun findAll() = RealmResults(realm, matches)
    fun findFirst(): E? = matches.firstOrNull()

    @JvmOverloads
    fun findAllSorted(field: String, sort: Sort = Sort.ASCENDING) = findAll().sort(field, sort)

    internal fun sortKey(row: E, field: String) = value(row, field) as Comparable<Any>?
}

enum class Sort { ASCENDING, DESCENDING }

open class RealmList<E> : ArrayList<E>()

class RealmResults<E : RealmObject>(private val realm: Realm, rows: List<E>) : AbstractList<E>() {
    private val rows = rows.toMutableList()
    override val size get() = rows.size
    override fun get(index: Int) = rows[index]

    fun where() = RealmQuery(realm, rows.toList())
    fun last(): E = rows.last()

    /** The largest value of [field], or null with no rows. */
    fun max(field: String): Number? = rows.mapNotNull { where().sortKey(it, field) as Number? }.maxByOrNull { it.toDouble() }

    /** These rows in the order of [field], as a new result; this one is left as it is. */
    fun sort(field: String, sort: Sort = Sort.ASCENDING): RealmResults<E> {
        val query = where()
        val sorted = rows.sortedWith(compareBy<E, Comparable<Any>?>(nullsFirst()) { query.sortKey(it, field) })
        return RealmResults(realm, if (sort == Sort.ASCENDING) sorted else sorted.reversed())
    }

    fun deleteAllFromRealm(): Boolean {
        rows.forEach { realm.remove(it) }
        rows.clear()
        return true
    }
}
