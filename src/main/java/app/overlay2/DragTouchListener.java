/*
 * Moves the crop service's floating scanner window with the finger and, when a gesture ends where
 * it began, swaps between the scanner and the crop result window. ACTION_DOWN records the window's
 * start position and the raw touch point, each ACTION_MOVE offsets the window by the finger's
 * travel, and ACTION_UP compares positions to tell a tap from a drag. The service's isCaptureReady
 * flag tracks which window a tap should show, and TextCopyClickListener mode 0 resets it when the
 * result is closed.
 */
package app.overlay2;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.ixdavia.voicetranslator.cameratranslator.R;
import com.ixdavia.voicetranslator.cameratranslator.translatorServices_chatTranslator.cropScreenService_chatTranslator;
import com.ixdavia.voicetranslator.cameratranslator.translatorUtils_chatTranslator.getScreenHeightWidth_chatTranslator;

import app.overlay.RectCallback;

/**
 * Drags the scanner overlay and treats a release without movement as a tap that toggles
 * the crop result view.
 */
public final class DragTouchListener implements View.OnTouchListener {
    public final cropScreenService_chatTranslator service;
    /**
     * Window position saved at ACTION_DOWN, the base for drag offsets and the reference for the
     * tap test on ACTION_UP.
     */
    public int startX, startY;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN, used as the origin for measuring how
     * far it has travelled.
     */
    public float touchX, touchY;

    public DragTouchListener(cropScreenService_chatTranslator service) {
        this.service = service;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = this.service.layoutParams.x;
                startY = this.service.layoutParams.y;
                touchX = motionEvent.getRawX();
                touchY = motionEvent.getRawY();
                // Returning true claims the gesture, so the MOVE and UP events that follow are
                // delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                cropScreenService_chatTranslator cropService = this.service;
                //if our view is still at the saved x and y position then a click is performed
                if (cropService.layoutParams.x == startX && cropService.layoutParams.y == startY) {
                    // A drag of under one pixel also counts as a tap, since MOVE truncates the
                    // offset to int: a travel of 0.6 px leaves x unchanged. On the first tap a
                    // fresh result view is inflated and swapped in for the scanner, with removal
                    // before addView so only one of the two windows is on screen.
                    if (!cropService.isCaptureReady) {
                        cropService.isCaptureReady = true;
                        cropService.resultView = View.inflate(cropService.getApplicationContext(), R.layout.crop_screen_ai_chat_translator, null);
                        try {
                            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                                    WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                                    PixelFormat.TRANSLUCENT);
                            layoutParams.gravity = Gravity.TOP | Gravity.START;
                            cropService.windowManagerRef.removeView(cropService.scannerView);
                            cropService.windowManagerRef.addView(cropService.resultView, layoutParams);
                            getScreenHeightWidth_chatTranslator dragLayout = cropService.resultView.findViewById(R.id.draggingLayout);
                            if (dragLayout != null) {
                                // The drag area gets a RectCallback with code 9 bound to the
                                // service, and only if the result layout actually contains that
                                // view.
                                dragLayout.setOnUpCallback(new RectCallback(9, cropService));
                            }
                            // The close control uses TextCopyClickListener mode 0, which restores
                            // the scanner and clears isCaptureReady.
                            cropService.resultView.findViewById(R.id.removeView).setOnClickListener(new TextCopyClickListener(cropService, 0));
                        } catch (IllegalStateException e) {
                            Toast.makeText(cropService, "got an Exception", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The second tap clears the flag and re-adds the scanner with the saved
                        // layout params.
                        cropService.isCaptureReady = false;
                        cropService.windowManagerRef.removeView(cropService.scannerView);
                        cropService.windowManagerRef.addView(cropService.scannerView, cropService.layoutParams);
                    }
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                //calculate the X and Y coordinates of view
                this.service.layoutParams.x = startX + (int) (motionEvent.getRawX() - touchX);
                this.service.layoutParams.y = startY + (int) (motionEvent.getRawY() - touchY);
                //Update the layout with new X & Y coordinate
                service.windowManagerRef.updateViewLayout(service.scannerView, service.layoutParams);
                return true;
            default:
                return false;
        }
    }
}
