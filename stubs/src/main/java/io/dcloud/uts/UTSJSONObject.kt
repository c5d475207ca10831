// Stand-in for the uni-app runtime (host program): JSON-like objects, arrays and callbacks of UTS.
package io.dcloud.uts

import java.lang.reflect.Modifier

/**
 * Keeps entries set by key; get and toString also show the properties a subclass declares.
 */
open class UTSJSONObject {
    private val entries = LinkedHashMap<String, Any?>()

    open operator fun set(key: String, value: Any?) {
        entries[key] = value
    }

    open operator fun get(key: String): Any? = properties()[key]

    private fun properties(): LinkedHashMap<String, Any?> {
        val all = LinkedHashMap<String, Any?>()
        var type: Class<*>? = javaClass
        while (type != null && type != UTSJSONObject::class.java) {
            for (field in type.declaredFields) {
                if (Modifier.isStatic(field.modifiers) || field.isSynthetic || field.name.startsWith("$")) {
                    continue
                }
                field.isAccessible = true
                all.putIfAbsent(field.name, field.get(this))
            }
            type = type.superclass
        }
        all.putAll(entries)
        return all
    }

    override fun toString(): String = properties().toString()
}

open class UTSObject

open class UTSArray<E> : ArrayList<E>()

open class Map<K, V> : LinkedHashMap<K, V>()

/** A script function handed to native code. */
abstract class UTSCallback {
    abstract operator fun invoke(vararg args: Any?): Any?
}

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class JsonNotNull

fun <E> _uA(vararg items: E): UTSArray<E> {
    val array = UTSArray<E>()
    array.addAll(items)
    return array
}

fun _uO(vararg pairs: Pair<String, Any?>): UTSJSONObject {
    val obj = UTSJSONObject()
    for ((key, value) in pairs) {
        obj[key] = value
    }
    return obj
}

object console {
    fun log(vararg args: Any?) {
        println(args.joinToString(" "))
    }
}
