// Stand-in for kotlinx.coroutines' LockFreeLinkedListNode and its Removed marker under the names
// JobNodeBase uses (k: the next-pointer updater, m: the cached Removed updater, b(): correct prev).
package app.coroutines

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

open class LockFreeLinkedListNode {
    @Volatile @JvmField var _next: Any = this
    @Volatile @JvmField var _prev: Any = this
    @Volatile @JvmField var _removedRef: Removed? = null

    val next: Any
        get() = _next

    /** Links this node's first live predecessor to it, past any removed ones. */
    fun b() {
        var prev = _prev as LockFreeLinkedListNode
        while (prev._next is Removed) {
            prev = prev._prev as LockFreeLinkedListNode
        }
        prev._next = this
        _prev = prev
    }

    /** Adds node after this one. */
    fun addNext(node: LockFreeLinkedListNode) {
        // Plain writes without compare-and-set, unlike kotlinx.coroutines, where linking is atomic
        // and can fail.
        val after = _next as LockFreeLinkedListNode
        node._prev = this
        node._next = after
        after._prev = node
        _next = node
    }

    companion object {
        @JvmField
        val k: AtomicReferenceFieldUpdater<LockFreeLinkedListNode, Any> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Any::class.java, "_next")

        @JvmField
        val m: AtomicReferenceFieldUpdater<LockFreeLinkedListNode, Removed> =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeLinkedListNode::class.java, Removed::class.java, "_removedRef")
    }
}

class Removed(@JvmField val ref: LockFreeLinkedListNode)
