/*
 * Unwraps DataStore stream messages: data values go on to the upstream collector, read and write
 * failures are rethrown as their causes, and a Final message raises an IllegalStateException.
 */
package app.datastore

import kotlinx.coroutines.flow.FlowCollector

class DataStoreFlowMapper(val upstream: FlowCollector<Any?>) : FlowCollector<Msg> {
    override suspend fun emit(value: Msg) {
        when (value) {
            is ReadException -> throw value.cause
            is WriteException -> throw value.cause
            is Data -> upstream.emit(value.value)
            is Final -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
        }
    }
}
