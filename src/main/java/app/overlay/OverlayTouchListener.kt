/*
 * Handles touches for two overlay cases chosen by kind. Kind 0 toggles an OverlayController each
 * time the finger lifts, and tracks the time of the last toggle and a popupDirty flag around that
 * call. Any other kind drives the draggable search overlay of the accessibility service. A press
 * cancels pending delayed work, creates the result window once and records the start point. Each
 * move shifts both windows by the finger's travel and looks for text under the overlay, and a lift
 * schedules a delayed callback. All window and position state lives on the service, so the press
 * must run before any move uses it.
 */
package app.overlay

import android.content.Context
import android.graphics.PixelFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import app.delegate.DeferredRunnable
import app.listeners.ClearClickListener
import app.overlay2.CopyTextListener
import com.ixdavia.voicetranslator.cameratranslator.R
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator

class OverlayTouchListener(val kind: Int, val target: Any): View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        when(kind){
            0 -> {
                val controller = target as OverlayController
                // Only ACTION_UP toggles. Returning false for every event in this branch lets the
                // view's own touch handling see the events too.
                if (event.action == MotionEvent.ACTION_UP) {
                    val elapsed = System.currentTimeMillis() - controller.lastToggleTime
                    // A lift within 300 ms of the previous toggle leaves popupDirty as the last
                    // toggle set it, which is true. A gap over 300 ms, or a negative gap from a
                    // clock change, clears it before toggle runs. For example, taps at 0 and 200
                    // ms see true on the second tap, while taps 500 ms apart see false.
                    if (elapsed < 0L || elapsed > 300L) {
                        controller.popupDirty = false
                    }
                    controller.toggle()
                    controller.popupDirty = true
                    controller.lastToggleTime = System.currentTimeMillis()
                }
                return false
            }
            else -> {
                val service = target as accessibiltyService_chatTranslator
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> {
                        val location = IntArray(2)
                        service.searchLayout!!.findViewById<View>(R.id.mainRoot)
                            .getLocationOnScreen(location)
                        // The probe point sits 15 pixels right of and below mainRoot's top-left
                        // corner on screen. It is measured before the window moves and is passed
                        // to findTextAt below.
                        val dx = location[0] + 15
                        val dy = location[1] + 15
                        // The new position is the start position plus the finger's raw travel:
                        // initialX 100, initialTouchX 400 and rawX 450 give x = 150.
                        service.searchParams!!.x =
                            (event.rawX - service.initialTouchX).toInt() + service.initialX
                        service.searchParams!!.y =
                            (event.rawY - service.initialTouchY).toInt() + service.initialY
                        // Update the position of the search view
                        service.searchWindowManager!!.updateViewLayout(
                            service.searchLayout,
                            service.searchParams
                        )
                        // Also update the position of the result view
                        service.resultParams!!.x = service.searchParams!!.x - 270
                        // The result window keeps a fixed offset of 270 to the left and 150 up
                        // from the search window, the same offset used when it is created on a
                        // press.
                        service.resultParams!!.y = service.searchParams!!.y - 150
                        service.resultWindowManager!!.updateViewLayout(
                            service.resultLayout,
                            service.resultParams
                        )
                        val cm =
                            service.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        var isConnected = false
                        val activeNetwork = cm.activeNetwork
                        if (activeNetwork != null) {
                            val networkCapabilities = cm.getNetworkCapabilities(activeNetwork)
                            isConnected = (null != networkCapabilities && (networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_WIFI
                            ) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(
                                NetworkCapabilities.TRANSPORT_ETHERNET
                            )))
                        }
                        // Without a Wi-Fi, cellular or Ethernet network, only the status text
                        // changes. The text lookup below still runs on every move.
                        if (!isConnected) {
                            service.statusText!!.setText("please connect to internet")
                        }
                        service.findTextAt(dx, dy, service.rootInActiveWindow)
                    }
                    MotionEvent.ACTION_UP -> {
                        service.lastTranslatedText = ""
                        // Start the timer
                        if (accessibiltyService_chatTranslator.overlayActive) {
                            // After 9 seconds the callback runs DeferredRunnable with kind 5 on
                            // the service, and it is posted only while overlayActive is set.
                            service.mainHandler!!.postDelayed(Runnable {
                                DeferredRunnable(5, service).run()
                            }, 9000) // 9000 milliseconds = 9 seconds
                        }
                        return false
                    }
                    MotionEvent.ACTION_DOWN -> {
                        // Clearing both handlers cancels any delayed callback posted by an earlier
                        // lift, so a press within those 9 seconds stops it from firing.
                        service.mainHandler!!.removeCallbacksAndMessages(null)
                        service.overlayHandler!!.removeCallbacksAndMessages(null)
                        // The result window is built only once while isSearchOverlayShown stays
                        // true. Later presses reuse it and only record a new start point.
                        if (! service.isSearchOverlayShown) {
                            try {
                                service.resultState = "translate"
                                service.resultWindowManager =
                                    service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                                service.resultLayout = FrameLayout(service)
                                // The result window is an accessibility overlay that never takes
                                // focus. It is sized to its content and placed relative to the
                                // current search window.
                                service.resultParams = WindowManager.LayoutParams().apply {
                                    type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                                    format = PixelFormat.TRANSLUCENT
                                    flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    width = WindowManager.LayoutParams.WRAP_CONTENT
                                    height = WindowManager.LayoutParams.WRAP_CONTENT
                                    x = service.searchParams!!.x - 270
                                    y = service.searchParams!!.y - 150
                                }

                                LayoutInflater.from(service).inflate(
                                    R.layout.translate_using_accessi_ai_chat_translator,
                                    service.resultLayout
                                )

                                service.resultWindowManager!!.addView(
                                    service.resultLayout,
                                    service.resultParams
                                )

                                // Set only after addView succeeds; a BadTokenException leaves it
                                // false, so the next touch tries again, and lets this gesture go
                                // so no move updates the window that was never added.
                                service.isSearchOverlayShown = true

                                service.progressBar =
                                    service.resultLayout!!.findViewById(R.id.pb)
                                service.contentLayout =
                                    service.resultLayout!!.findViewById(R.id.ll1)
                                service.statusText =
                                    service.resultLayout!!.findViewById(R.id.text_)
                                service.statusIcon =
                                    service.resultLayout!!.findViewById(R.id.cross)
                                // These views are looked up after inflation and stored on the
                                // service, where moves and click listeners read them. statusText
                                // is where moves write the offline message.
                                service.resultLayout!!.findViewById<View>(R.id.copyText)
                                    .setOnClickListener(CopyTextListener(service, 1))
                                service.statusIcon!!.setOnClickListener(
                                    ClearClickListener(
                                        5,
                                        service
                                    )
                                )
                            } catch (e: WindowManager.BadTokenException) {
                                return false
                            }
                        }
                        // The press records the window and finger positions that every following
                        // move measures from.
                        service.initialX = service.searchParams!!.x
                        service.initialY = service.searchParams!!.y
                        service.initialTouchX = event.rawX
                        service.initialTouchY = event.rawY
                    }
                    else -> return false
                }

                // Press and move are consumed, while lift and any other action return false.
                return true
            }
        }
    }
}
