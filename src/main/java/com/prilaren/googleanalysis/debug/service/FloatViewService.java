/*
 * Runs a floating overlay window that shows text sent to it by broadcast. onCreate builds the
 * overlay views and stores them, with the window manager and the service itself, in the shared
 * FloatViewManager instance, then registers the receiver. The receiver posts incoming text to that
 * manager's display view or stops the service on a stop flag. onDestroy removes the overlay,
 * clears the static instance and unregisters the receiver.
 */
package com.prilaren.googleanalysis.debug.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.AppUtils;

import com.calvinia.face.app.R;

import floatview.DisplayTextTask;
import floatview.FloatViewManager;

public class FloatViewService extends Service {
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A display extra takes precedence; the stop flag is only read when no display text is
            // present.
            if(intent.getStringExtra("display") != null) {
                String text = intent.getStringExtra("display");
                FloatViewManager manager = FloatViewManager.getInstance();
                View displayView = manager.displayView;
                if (displayView != null) {
                    // Posting through the view runs DisplayTextTask on the UI thread; with no
                    // display view the text is dropped.
                    displayView.post(new DisplayTextTask(manager, text));
                }
            } else {
                if(intent.getBooleanExtra("stop", false)) {
                    stopSelf();
                }
            }
        }
    };

    @Nullable
    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not offered; the service is only started.
        return null;
    }

    @Override
    public final void onCreate() {
        Log.e("FloatViewService", "onCreate: " );
        FloatViewManager manager = FloatViewManager.getInstance();
        // Without the app context no overlay is built, but the receiver below is still registered.
        if (AppUtils.context != null) {
            manager.service = this;
            manager.windowManager = (WindowManager) AppUtils.context.getSystemService(Context.WINDOW_SERVICE);
            Point point = new Point();
            manager.windowManager.getDefaultDisplay().getSize(point);
            manager.rootLayout = new LinearLayout(AppUtils.context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            manager.layoutParams = params;
            // From API 26, app overlay windows must use TYPE_APPLICATION_OVERLAY; older versions
            // use TYPE_PHONE.
            if (Build.VERSION.SDK_INT >= 26) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // Not focusable, so key input keeps going to the window beneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = 0;
            // With centre gravity y is an offset from the centre: on a display 2000 pixels high
            // the overlay sits 800 pixels below centre.
            params.y = (int) (point.y * 0.4F);
            params.gravity = Gravity.CENTER;
            manager.rootLayout.setGravity(Gravity.CENTER);
            manager.rootLayout.setOrientation(LinearLayout.VERTICAL);
            manager.windowManager.addView(manager.rootLayout, manager.layoutParams);

            // 标题方块
            manager.titleView = new TextView(AppUtils.context);
            manager.titleView.setText("Data");
            manager.titleView.setBackground(AppUtils.context.getResources().getDrawable(R.drawable.shape_event_float_bg));
            manager.titleView.setTextColor(Color.BLACK);
            manager.titleView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                    FloatViewManager.dp2px(70.0F), FloatViewManager.dp2px(70.0F));
            manager.rootLayout.addView(manager.titleView, titleParams);

            // 显示广播传来的文字
            manager.displayView = new TextView(AppUtils.context);
            manager.displayView.setBackgroundColor(Color.parseColor("#FFEB3B"));
            manager.displayView.setTextColor(Color.BLACK);
            manager.displayView.setGravity(Gravity.CENTER);
            // Caps the text width at 60 percent of the display, e.g. 648 pixels on a
            // 1080-pixel-wide screen, so long text wraps.
            manager.displayView.setMaxWidth((int) (point.x * 0.6F));
            LinearLayout.LayoutParams displayParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            manager.rootLayout.addView(manager.displayView, displayParams);
            // Touches anywhere on the overlay go to the manager's shared listener.
            manager.rootLayout.setOnTouchListener(manager.touchListener);
        }

        // 注册接收器
        IntentFilter filter = new IntentFilter();
        // Senders use this action with either a display string extra or a boolean stop extra.
        filter.addAction("action_float_service_op");
        // From API 33 a receiver must say whether other apps may reach it; this one is for the app's own broadcasts.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onDestroy() {
        Log.e("FloatViewService", "onDestroy: " );
        super.onDestroy();

        FloatViewManager manager = FloatViewManager.getInstance();
        // Skips removal when onCreate built no overlay.
        if (manager.windowManager != null && manager.rootLayout != null) {
            manager.windowManager.removeView(manager.rootLayout);
        }
        // The static instance is cleared, but the local handle still points at the old manager, so
        // its service field is reset through it.
        FloatViewManager.instance = null;
        manager.service = null;

        // 反注册接收器
        unregisterReceiver(receiver);
    }
}
