/*
 * Base for nodes held in a job's state; when notified of completion, the node takes itself out of
 * the job. If the job's state is this single node, the state is swapped for an empty marker; if
 * the state carries a node list, this node is unlinked from it. Each failed compare-and-set leads
 * to a fresh read of job.state in the outer loop, so a lost race is retried against the current
 * state.
 */
package app.coroutines


abstract class JobNodeBase : NodeBase(), NodeHandle, Incomplete {
    /**
     * Must be set before notifyCompletion or toString run, since reading an unset lateinit throws.
     */
    lateinit var job: JobSupport

    override val isActive: Boolean
        get() = true

    override val list: NodeList?
        get() = null

    override fun notifyCompletion() {
        val job = job
        while (true) {
            val state = job.state
            if (state !is JobNodeBase) {
                // A completed state, or an incomplete one without a list, leaves nothing to
                // unlink, so the method returns.
                if (state !is Incomplete || state.list == null) {
                    return
                }
                // Unlink this node from the job's node list.
                while (true) {
                    val next = next
                    // A Removed successor means this node is already unlinked, and a successor
                    // equal to this node also ends the method without any write.
                    if (next is Removed) {
                        return
                    } else if (next === this) {
                        return
                    } else {
                        val lockFreeNode = next as LockFreeLinkedListNode
                        // The Removed wrapper for the successor is read from it, or made and
                        // lazily stored on it, so repeated attempts reuse one object.
                        var removed = LockFreeLinkedListNode.m[lockFreeNode] as Removed?
                        if (removed == null) {
                            removed = Removed(lockFreeNode)
                            LockFreeLinkedListNode.m.lazySet(lockFreeNode, removed)
                        }
                        val atomicReferenceFieldUpdater = LockFreeLinkedListNode.k
                        while (true) {
                            // A successful swap of this node's next for the wrapper of that same
                            // successor ends the work; if next changed meanwhile, the inner loop
                            // breaks and the outer loop rereads the state.
                            if (atomicReferenceFieldUpdater.compareAndSet(this, next, removed)) {
                                lockFreeNode.b()
                                return
                            } else if (atomicReferenceFieldUpdater[this] != next) {
                                break
                            }
                        }
                    }
                }
            } else if (state !== this) {
                return
            } else {
                // Here the job's state is exactly this node, so it is compare-and-set to
                // LanguageConfig.emptyState; a changed state sends control back to the outer loop.
                val atomicReferenceFieldUpdater = JobSupport.k
                val nodeCompletedExecuting = LanguageConfig.emptyState
                while (true) {
                    if (atomicReferenceFieldUpdater.compareAndSet(job, state, nodeCompletedExecuting)) {
                        return
                    } else if (atomicReferenceFieldUpdater[job] != state) {
                        break
                    }
                }
            }
        }
    }

    override fun toString(): String {
        // Reading job here throws if it was never set.
        return javaClass.simpleName + '@' + DebugStrings.hexAddress(this) + "[job@" + DebugStrings.hexAddress(job) + ']'
    }
}
