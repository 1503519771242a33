/*
 * Touch handler that lets the user drag the service's floating search icon. On the first press it
 * builds a result window and shows it beside the icon. Every press records the icon's start
 * position and the touch point, and each move shifts the icon by the finger's travel and drags the
 * result window along with it. It reads and writes fields on the service, so searchParams and
 * searchLayout must exist before the first touch, and ACTION_MOVE relies on the result window made
 * by an earlier ACTION_DOWN.
 */
package app.overlay2

import android.content.Context
import android.graphics.PixelFormat
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import app.overlay.ViewClickListener
import com.ixdavia.voicetranslator.cameratranslator.R
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.accessibiltyService_chatTranslator

class OverlayDragListener(val service: accessibiltyService_chatTranslator) : View.OnTouchListener {
    override fun onTouch(v: View, e: MotionEvent): Boolean {

        val svc = service
        return when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancel pending callbacks while the user interacts.
                svc.mainHandler!!.removeCallbacksAndMessages(null)
                svc.overlayHandler!!.removeCallbacksAndMessages(null)
                // This flag keeps the result window from being added more than once; it turns true
                // right after addView.
                if (!svc.isSearchOverlayShown) {
                    svc.resultState = "translate"
                    svc.resultWindowManager = svc.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    svc.resultLayout = FrameLayout(svc)

                    svc.resultParams = WindowManager.LayoutParams().apply {
                        type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                        format = PixelFormat.TRANSLUCENT
                        // TYPE_ACCESSIBILITY_OVERLAY is the window type an accessibility service
                        // may add, and FLAG_NOT_FOCUSABLE leaves key input with the app
                        // underneath.
                        flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    }

                    svc.resultParams!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    svc.resultParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Puts the result window 270 px left of and 150 px above the icon, so an icon
                    // at (500, 800) gives (230, 650).
                    svc.resultParams!!.x = svc.searchParams!!.x - 270
                    svc.resultParams!!.y = svc.searchParams!!.y - 150

                    val inflater = LayoutInflater.from(svc)
                    inflater.inflate(R.layout.translate_using_accessi_ai_chat_translator, svc.resultLayout)

                    svc.resultWindowManager!!.addView(svc.resultLayout, svc.resultParams)
                    svc.isSearchOverlayShown = true
                    val pb = svc.resultLayout!!.findViewById<ProgressBar>(R.id.pb)
                    val linearLayout = svc.resultLayout!!.findViewById<LinearLayout>(R.id.ll1)
                    svc.statusText = svc.resultLayout!!.findViewById(R.id.text_)
                    val cluster = svc.resultLayout!!.findViewById<ImageView>(R.id.cross)
                    val hill = svc.resultLayout!!.findViewById<View>(R.id.copyText)
                    // Only the copy view gets a listener here, a ViewClickListener built with code
                    // 5 and the service.
                    hill.setOnClickListener(ViewClickListener(5,svc))


                }

                svc.initialX = svc.searchParams!!.x
                svc.initialY = svc.searchParams!!.y
                svc.initialTouchX = e.rawX
                svc.initialTouchY = e.rawY
                // Returning true claims the gesture, so the later move and up events reach this
                // listener.
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val imagePos = IntArray(2)
                svc.searchLayout!!.findViewById<View>(R.id.mainRoot).getLocationOnScreen(imagePos)

                // New position is the start position plus the finger's travel. For example, a
                // start x of 100 with a touch that moves from 40 to 90 gives x 150. rawX and rawY
                // are screen coordinates, so moving the window does not skew the offset.
                svc.searchParams!!.x = svc.initialX + (e.rawX - svc.initialTouchX).toInt()
                svc.searchParams!!.y = svc.initialY + (e.rawY - svc.initialTouchY).toInt()

                svc.searchWindowManager!!.updateViewLayout(svc.searchLayout, svc.searchParams)

                // Keep the widget anchored near the icon as it moves.
                svc.resultParams!!.x = svc.searchParams!!.x - 270
                svc.resultParams!!.y = svc.searchParams!!.y - 150
                svc.resultWindowManager!!.updateViewLayout(svc.resultLayout, svc.resultParams)



                true
            }
            MotionEvent.ACTION_UP -> {
                if (accessibiltyService_chatTranslator.overlayActive == true) {
                    svc.mainHandler!!.postDelayed({
                        val layout=svc.searchLayout
                    }, 9000)
                }

                // Returning false reports the release as not consumed.
                false
            }
            else -> false
        }
    }
}
