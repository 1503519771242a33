// Stand-in for DataStore's internal messages that DataStoreFlowMapper maps.
package app.datastore

sealed class Msg

class ReadException(val cause: Throwable) : Msg()

class WriteException(val cause: Throwable) : Msg()

class Data(val value: Any?) : Msg()

class Final : Msg()
