// Stand-in for the uni-app runtime (host program): the base of a native view component.
package io.dcloud.uts.component

import android.content.Context
import android.view.View
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.ui.action.AbsComponentData
import io.dcloud.feature.uniapp.ui.component.AbsVContainer

open class UTSSize

/**
 * The host calls the lifecycle methods in order: created, $init, NVLoad, ..., NVUnloaded.
 */
abstract class UTSComponent<T : View>(val instance: UniSDKInstance, val parent: AbsVContainer<*>,
                                      val componentData: AbsComponentData<*>) {
    private val watchers = HashMap<String, (Any?) -> Unit>()

    val `$androidContext`: Context?
        get() = instance.context

    abstract fun NVLoad(): T
    open fun NVBeforeLoad() {}
    open fun NVLoaded() {}
    open fun NVUnloaded() {}
    open fun NVBeforeUnload() {}
    open fun NVLayouted() {}
    open fun NVMeasure(size: UTSSize): UTSSize = size
    open fun `$init`() {}
    open fun created() {}
    open fun unmounted() {}

    @Suppress("UNCHECKED_CAST")
    fun <V> `$watch`(name: String, callback: (V) -> Unit) {
        watchers[name] = callback as (Any?) -> Unit
    }

    fun `$componentWatchDispatch`(name: String, value: Any?) {
        watchers[name]?.invoke(value)
    }

    /**
     * This stub sends events to the eventListener set on the instance and drops them when none is
     * set. The real runtime delivers them to the page's script handlers.
     */
    fun `$emit`(event: String, vararg args: Any?) {
        instance.eventListener?.invoke(event, args.toList())
    }
}
