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
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.acceessi_service

/**
 * Drags the floating icon and keeps the translate widget at a fixed offset from it. The widget is
 * built on the first touch.
 */
class OverlayDragListener(val service: acceessi_service) : View.OnTouchListener {
    override fun onTouch(v: View, e: MotionEvent): Boolean {

        val svc = service
        return when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                // Cancel pending callbacks while the user interacts.
                svc.handler!!.removeCallbacksAndMessages(null)
                svc.hideHandler!!.removeCallbacksAndMessages(null)
                // Only the first ACTION_DOWN builds and adds the widget. The added flag stops
                // later touches from adding a second view.
                if (!svc.added) {
                    svc.currentMode = "translate"
                    svc.windowManager = svc.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    svc.overlayLayout = FrameLayout(svc)

                    svc.overlayParams = WindowManager.LayoutParams().apply {
                        type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                        format = PixelFormat.TRANSLUCENT
                        // FLAG_NOT_FOCUSABLE leaves key input with whatever window is underneath.
                        flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    }

                    svc.overlayParams!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    svc.overlayParams!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // The widget sits 270 px left of and 150 px above the icon. For example, an
                    // icon at (500, 400) puts the widget at (230, 250).
                    svc.overlayParams!!.x = svc.dragParams!!.x - 270
                    svc.overlayParams!!.y = svc.dragParams!!.y - 150

                    val inflater = LayoutInflater.from(svc)
                    inflater.inflate(R.layout.translate_using_accessi_ai_chat_translator, svc.overlayLayout)

                    svc.windowManager!!.addView(svc.overlayLayout, svc.overlayParams)
                    svc.added = true
                    val pb = svc.overlayLayout!!.findViewById<ProgressBar>(R.id.pb)
                    val linearLayout = svc.overlayLayout!!.findViewById<LinearLayout>(R.id.ll1)
                    svc.textView = svc.overlayLayout!!.findViewById(R.id.text_)
                    val cluster = svc.overlayLayout!!.findViewById<ImageView>(R.id.cross)
                    val hill = svc.overlayLayout!!.findViewById<View>(R.id.copyText)
                    hill.setOnClickListener(ViewClickListener(5,svc))


                }

                // Record where the icon and the finger start, so MOVE applies the total
                // displacement rather than summing per-event deltas.
                svc.startX = svc.dragParams!!.x
                svc.startY = svc.dragParams!!.y
                svc.touchX = e.rawX
                svc.touchY = e.rawY
                true
            }
            MotionEvent.ACTION_MOVE -> {
                val imagePos = IntArray(2)
                acceessi_service.overlayRoot!!.findViewById<View>(R.id.mainRoot).getLocationOnScreen(imagePos)

                // rawX and rawY are screen coordinates, so the icon moving under the finger does
                // not skew the delta. For example, startX 100 with the touch going from 50 to 80
                // gives x = 130.
                svc.dragParams!!.x = svc.startX + (e.rawX - svc.touchX).toInt()
                svc.dragParams!!.y = svc.startY + (e.rawY - svc.touchY).toInt()

                svc.viewManager!!.updateViewLayout(acceessi_service.overlayRoot, svc.dragParams)

                // Keep the widget anchored near the icon as it moves.
                svc.overlayParams!!.x = svc.dragParams!!.x - 270
                svc.overlayParams!!.y = svc.dragParams!!.y - 150
                svc.windowManager!!.updateViewLayout(svc.overlayLayout, svc.overlayParams)



                true
            }
            MotionEvent.ACTION_UP -> {
                if (acceessi_service.overlayShown == true) {
                    svc.handler!!.postDelayed({
                        val layout=acceessi_service.overlayRoot
                    }, 9000)
                }

                // Returning false on UP lets the event continue. DOWN and MOVE return true so this
                // listener keeps receiving the gesture.
                false
            }
            else -> false
        }
    }
}
