// Stand-ins for the kotlinx.coroutines job internals that JobNodeBase reaches under these names:
// the node base, its handle, the incomplete state, the job with its state updater, the node list,
// the empty state and the debug address.
package app.coroutines

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class NodeBase : LockFreeLinkedListNode()

interface NodeHandle {
    fun notifyCompletion()
}

interface Incomplete {
    val isActive: Boolean
    val list: NodeList?
}

class NodeList : LockFreeLinkedListNode(), Incomplete {
    override val isActive: Boolean
        get() = true
    override val list: NodeList
        get() = this
}

class JobSupport(initial: Any?) {
    @Volatile @JvmField var _state: Any? = initial

    val state: Any?
        get() = _state

    companion object {
        @JvmField
        val k: AtomicReferenceFieldUpdater<JobSupport, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(JobSupport::class.java, Any::class.java, "_state")
    }
}

object LanguageConfig {
    /**
     * Not an Incomplete, unlike the empty job state in kotlinx.coroutines.
     */
    @JvmField
    val emptyState = Any()
}

object DebugStrings {
    fun hexAddress(value: Any): String = Integer.toHexString(System.identityHashCode(value))
}
