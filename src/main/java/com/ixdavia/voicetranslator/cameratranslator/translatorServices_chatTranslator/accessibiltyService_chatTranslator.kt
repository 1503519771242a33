/*
 * Runs an accessibility service that puts floating overlay windows over other apps and translates
 * the on-screen text found under a given point. A local broadcast with action screen_translate
 * drives a toggle, and the shared companion field mode holds its position: from "null" it adds the
 * search overlay, and from "search" or "slide" it removes that overlay and sets mode back to
 * "null". findTextAt searches the accessibility node tree for text at a point and hands it to a
 * TranslateTask, skipping text equal to lastTranslatedText or arriving while isTranslating is set.
 * onServiceConnected must run first, because it creates the Handlers that the receiver,
 * showSearchOverlay and showSlideArrow dereference with !!.
 */
package com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.BadTokenException
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixdavia.voicetranslator.cameratranslator.R
import com.ixdavia.voicetranslator.cameratranslator.Screens_chatTranslator.firstScreen_chatTranslator
import com.ixdavia.voicetranslator.cameratranslator.appContext_chatTranslator

import app.overlay.OverlayTouchListener

import app.overlay2.CopyTextListener
import app.overlay2.TranslationCallback

import actions.DelayedArrowAction
import app.delegate.DeferredRunnable

import translation.TranslateTask

class accessibiltyService_chatTranslator : AccessibilityService() {


    /**
     * All four run on the main looper and are created in onServiceConnected; the receiver and
     * onDestroy clear mainHandler, overlayHandler and arrowHandler so that delayed overlay actions
     * cannot outlive a toggle.
     */
    @JvmField var mainHandler: Handler? = null
    var overlayHandler: Handler? = null
    var arrowHandler: Handler? = null
    var touchHandler: Handler? = null

    /**
     * STATE_NULL holds the same text as the initial companion mode, so the first toggle after
     * startup takes the show branch.
     */
    private val STATE_NULL = "null"
    private val STATE_FORWARD = "screen_translate"
    /**
     * With nested matching nodes this ends as the last node visited under the point, which is not
     * necessarily the text that was sent for translation.
     */
    var textOnScreen:String?=null
    var progressBar: ProgressBar?=null
    @JvmField var lastTranslatedText:String?=null
    /**
     * Set to true when a TranslateTask starts; within this class only onServiceConnected and
     * onDestroy clear it, so later lookups start nothing until something resets it.
     */
    @JvmField var isTranslating = false
    @JvmField var isSearchOverlayShown = false
    var initialTouchX = 0f
    var initialTouchY = 0f
    var initialX = 0
    var initialY = 0

    var searchParams: WindowManager.LayoutParams? = null
    var resultParams: WindowManager.LayoutParams? = null
    var slideParams: WindowManager.LayoutParams? = null
    @JvmField var searchWindowManager: WindowManager? = null
    @JvmField var resultWindowManager: WindowManager? = null
    @JvmField var slideWindowManager: WindowManager? = null
    @JvmField var searchLayout: FrameLayout? = null
    @JvmField var slideLayout: FrameLayout? = null
    @JvmField var resultLayout: FrameLayout? = null
    /**
     * Compared against STATE_NULL to decide whether the result overlay is attached; this class
     * only ever assigns STATE_NULL, so any other value is written through the public field.
     */
    @JvmField var resultState: String = STATE_NULL
    @JvmField var contentLayout: LinearLayout? = null
    var statusIcon: ImageView? = null
    var statusText: TextView? = null

    // Toggles the current overlay when the screen_translate broadcast arrives.
    val screenTranslateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            try {
                if (intent.action == STATE_FORWARD){
                    val out: Bundle? = intent.extras
                    // out!! throws when the intent carries no extras; that NullPointerException is
                    // caught below and ends in a toast, with no overlay change.
                    val bubbleStatus: String? = out!!.getString("is_overlay")
                    Log.d("testing_value", mode.toString())

                    // Pending delayed actions are cancelled before any view is added or removed,
                    // so a queued DeferredRunnable or DelayedArrowAction cannot run against a view
                    // that this toggle has just detached.
                    mainHandler!!.removeCallbacksAndMessages(null)
                    overlayHandler!!.removeCallbacksAndMessages(null)
                    arrowHandler!!.removeCallbacksAndMessages(null)

                    // Example: the first broadcast sees "null" and shows the search overlay, which
                    // sets mode to "search"; the next broadcast removes it and sets "null" again.
                    // Any other mode value changes nothing.
                    when (mode) {
                        STATE_NULL -> {
                            showSearchOverlay()
                        }
                        "search" -> {
                            // The result window is removed only when resultState says it is
                            // attached, because removeView on a view that is not attached throws
                            // IllegalArgumentException.
                            if (resultState != STATE_NULL) {
                                resultState = STATE_NULL
                                isSearchOverlayShown = false
                                resultWindowManager!!.removeView(resultLayout)
                            }
                            isSearchOverlayShown = false
                            mode = STATE_NULL
                            searchWindowManager!!.removeView(searchLayout)
                            // startButton is null when the first screen has no view, so the icon
                            // update is skipped; statusText!! assumes it is set whenever
                            // startButton is.
                            if (firstScreen_chatTranslator.startButton != null) {
                                firstScreen_chatTranslator.startButton!!.setImageResource(R.drawable.accessibility_off_chat_translator)
                                firstScreen_chatTranslator.statusText!!.setTextColor(Color.BLACK)
                            }
                        }
                        "slide" -> {
                            resultState = STATE_NULL
                            mode = STATE_NULL
                            slideWindowManager!!.removeView(slideLayout)
                            if (firstScreen_chatTranslator.startButton != null) {
                                firstScreen_chatTranslator.startButton!!.setImageResource(R.drawable.accessibility_off_chat_translator)
                                firstScreen_chatTranslator.statusText!!.setTextColor(Color.BLACK)
                            }
                        }
                    }
                }

            } catch (e: NullPointerException) {
                Toast.makeText(context, "got an Exception", Toast.LENGTH_SHORT).show()
            } catch (e: IllegalArgumentException) {
                Toast.makeText(context, "got an Exception", Toast.LENGTH_SHORT).show()
            } catch (e: BadTokenException) {
                Toast.makeText(context, "got an Exception", Toast.LENGTH_SHORT).show()
            }
        }
    }



    // Walks the node tree and starts a translation for the text of the node under the given point.
    fun findTextAt(x: Int, y: Int, nodeInfo: AccessibilityNodeInfo?) {
        // Pre-order traversal: a node is checked before its children. Example: parent bounds
        // (0,0,1080,200) with text "Hi" and child bounds (0,0,500,100) with text "Hi there", point
        // (100,50); the parent matches first and starts translating "Hi", then the child only
        // overwrites textOnScreen.
        nodeInfo?.let {
            val rect = Rect()
            it.getBoundsInScreen(rect)
            // Nodes with null or empty text are skipped, but their children are still searched
            // below.
            if (rect.contains(x, y) && it.text != null && it.text.toString() != "") {
                textOnScreen=it.text.toString()
                Log.d("text_on_screen", textOnScreen!!)
                Log.d("text_on_screen_location", "$rect")

                if (!isTranslating)
                {
                    if (textOnScreen!=lastTranslatedText)
                    {
                        // Only a network with Wi-Fi, cellular or Ethernet transport counts;
                        // without one no task starts and isTranslating stays false, so a later
                        // call can retry the same text.
                        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val network = connectivityManager.activeNetwork
                        val capabilities = if (network != null) connectivityManager.getNetworkCapabilities(network) else null
                        val isNetworkConnected = capabilities != null && (
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                )

                        if (isNetworkConnected) {
                            // Set before execute so the recursion into children below cannot start
                            // a second task for a nested node under the same point.
                            isTranslating=true
                            val text = textOnScreen!!
                            // Both languages must be chosen on the first screen; a null here
                            // throws out of findTextAt, which has no catch.
                            val sourceCode = firstScreen_chatTranslator.sourceLanguage!!.code
                            val targetCode = firstScreen_chatTranslator.targetLanguage!!.code
                            val task = TranslateTask()
                            task.callback = TranslationCallback(progressBar, this, text, statusText)
                            task.execute(text, sourceCode, targetCode)

                        }
                    }
                }
            } else {
                Log.d("text_on_screen", "no text")
            }
            // Children are searched even after this node matched, which is how a nested node comes
            // to overwrite textOnScreen.
            for (i in 0 until it.childCount) {
                findTextAt(x, y, it.getChild(i))
            }

        }
    }
    /**
     * Events of all types are requested in onServiceConnected but nothing is done with them here;
     * text lookup goes through findTextAt instead.
     */
    override fun onAccessibilityEvent(event: AccessibilityEvent) {
    }

    /**
     * mode is set to "search" before addView, and a new FrameLayout replaces searchLayout on each
     * call, so only the latest search window can be removed by the receiver.
     */
    fun showSearchOverlay() {
        try {
            mode = "search"
            searchWindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            searchLayout = FrameLayout(this)
            // An accessibility overlay needs no separate draw-over-apps permission;
            // FLAG_NOT_FOCUSABLE leaves key input with the app underneath and
            // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges.
            searchParams = WindowManager.LayoutParams().apply {
                type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                format = PixelFormat.TRANSLUCENT
                flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }
            // Inflating with searchLayout as root attaches the views, which attachTouchListener
            // relies on to find mainRoot.
            LayoutInflater.from(this).inflate(R.layout.scan_image_screen_ai_chat_translator, searchLayout)
            searchWindowManager!!.addView(searchLayout, searchParams)
            overlayActive=true

            if (firstScreen_chatTranslator.startButton != null) {
                firstScreen_chatTranslator.startButton!!.setImageResource(R.drawable.accessibility_on_chat_translator)
                firstScreen_chatTranslator.statusText!!.setTextColor(resources.getColor(R.color.color_primary))
            }

            // A failure here is caught on its own so that the overlay stays shown and the delayed
            // action below is still posted.
            try {
                attachTouchListener()
            }
            catch (e:IllegalArgumentException){
                Toast.makeText(this, "._.", Toast.LENGTH_SHORT).show()
            }

            // overlayActive was set just above, so this is true whenever addView succeeded.
            // DeferredRunnable runs 9000 ms later on overlayHandler, which the receiver clears on
            // each toggle.
            if (overlayActive) {
                overlayHandler!!.postDelayed( DeferredRunnable(5,this) , 9000)
            }

        }
        catch(e:IllegalArgumentException){
            Toast.makeText(this, "got an Exception", Toast.LENGTH_SHORT).show()
        }
        catch (e:BadTokenException){
            Toast.makeText(this, "got an Exception", Toast.LENGTH_SHORT).show()
        }


    }



    @SuppressLint("ClickableViewAccessibility")
    fun attachTouchListener() {
        try {
            searchLayout!!.findViewById<View>(R.id.mainRoot).setOnTouchListener( OverlayTouchListener(1,this) )
        }
        catch (e:BadTokenException){
            Toast.makeText(this, "got an Exception", Toast.LENGTH_SHORT).show()
        }catch(e:IllegalArgumentException){
            Toast.makeText(this, "got an Exception", Toast.LENGTH_SHORT).show()
        }
    }


    /**
     * The handlers are created here. The receiver uses `!!` on them, so it must not run before
     * this method; onDestroy skips them if the service never connected.
     */
    override fun onServiceConnected() {
        super.onServiceConnected()
        Log.d("testing_value", resultState.toString())
        // mode and overlayActive are static and survive an earlier service instance in the same
        // process, so they are reset before any overlay is shown.
        resultState = STATE_NULL
        mode = STATE_NULL
        isSearchOverlayShown = false
        isTranslating = false
        overlayActive=false

        // Created before the showSearchOverlay call below, because it posts to overlayHandler!!.
        mainHandler = Handler(Looper.getMainLooper())
        overlayHandler = Handler(Looper.getMainLooper())
        arrowHandler = Handler(Looper.getMainLooper())
        touchHandler = Handler(Looper.getMainLooper())


        Log.d("which_service","onServiceConnected")

        TranslateTask()

        val info: AccessibilityServiceInfo = AccessibilityServiceInfo()

        // FLAG_INCLUDE_NOT_IMPORTANT_VIEWS exposes nodes that findTextAt would otherwise not see,
        // and FLAG_RETRIEVE_INTERACTIVE_WINDOWS gives access to windows beyond the active one;
        // setServiceInfo applies this at runtime over the declared configuration.
        var flags = AccessibilityServiceInfo.DEFAULT
        flags = flags or AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS
        flags = flags or AccessibilityServiceInfo.FLAG_REQUEST_ENHANCED_WEB_ACCESSIBILITY
        flags = flags or AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS
        flags = flags or AccessibilityServiceInfo.FLAG_RETRIEVE_INTERACTIVE_WINDOWS
        info.flags = flags
        info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC
        setServiceInfo(info)



        // The overlay is shown before the receiver is registered, so mode is already "search" and
        // the first broadcast removes it.
        if (appContext_chatTranslator.isAppActive) {
            Log.d("appIsON", "no")
            showSearchOverlay()
        }

        // Registered through LocalBroadcastManager, so only broadcasts sent inside this app's
        // process reach the toggle.
        val resultReceiverIntentFilter = IntentFilter()
        resultReceiverIntentFilter.addAction(STATE_FORWARD)
        LocalBroadcastManager.getInstance(this).registerReceiver(
            this.screenTranslateReceiver, resultReceiverIntentFilter
        )

    }


    /**
     * Setting mode to "slide" makes the next toggle remove this window; clearing
     * lastTranslatedText to "" lets findTextAt translate text again even if it equals the previous
     * result.
     */
    fun showSlideArrow() {

        try {
            mode = "slide"
            resultState = STATE_NULL
            lastTranslatedText = ""

            slideWindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            slideLayout = FrameLayout(this)

            slideParams = WindowManager.LayoutParams().apply {
                type = WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY
                format = PixelFormat.TRANSLUCENT
                // A new LayoutParams starts with flags 0, so this leaves only FLAG_NOT_FOCUSABLE,
                // without the outside-touch and no-limits flags of the search window.
                flags = flags or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                width = WindowManager.LayoutParams.WRAP_CONTENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            }

            LayoutInflater.from(this).inflate(R.layout.arrow_ai_chat_translator, slideLayout)
            slideWindowManager!!.addView(slideLayout, slideParams)

            // Tapping lay_four runs CopyTextListener; the same view is handed to the delayed arrow
            // action below.
            val swipeToOpenLayout: RelativeLayout = slideLayout!!.findViewById(R.id.lay_four)
            swipeToOpenLayout.setOnClickListener(CopyTextListener(this, 0))

            val arrowImg: ImageView = slideLayout!!.findViewById(R.id.arrow_img)
            // DelayedArrowAction runs 4000 ms later on arrowHandler, which the receiver and
            // onDestroy cancel.
            arrowHandler!!.postDelayed( DelayedArrowAction(swipeToOpenLayout,6,arrowImg) , 4000)
        } catch (e: BadTokenException) {
            Toast.makeText(this, "got an Exception", Toast.LENGTH_SHORT).show()
        }
        catch (e: IllegalArgumentException) {
            Toast.makeText(this, "got an Exception", Toast.LENGTH_SHORT).show()
        }


    }
    override fun onCreate() {
        super.onCreate()
        Log.d("whichService","onCreate")
    }


    override fun onInterrupt() {
    }

    override fun onDestroy() {
        // The receiver is unregistered first so no toggle can run while handlers are being cleared
        // and state reset.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.screenTranslateReceiver);
        mainHandler?.removeCallbacksAndMessages(null)
        overlayHandler?.removeCallbacksAndMessages(null)
        arrowHandler?.removeCallbacksAndMessages(null)
        // These static fields would otherwise keep the last toggle state into the next service
        // instance.
        resultState = STATE_NULL
        mode = STATE_NULL
        isSearchOverlayShown = false
        isTranslating = false
        overlayActive=false
        super.onDestroy()
    }

    /**
     * mode and overlayActive are static so that other classes can read the toggle state without a
     * reference to the service; mode takes the values "null", "search" and "slide".
     */
    companion object {
         @JvmField var mode: String = "null"
         @JvmField var overlayActive = false
    }
}
