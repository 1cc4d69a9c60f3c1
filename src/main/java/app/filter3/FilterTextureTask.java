/*
 * Runs deferred GL or UI work chosen by mode. With TASK_MATTE the owner is a MatteFilter, and the
 * three values are texture ids bound to its three texture uniforms with slot numbers 1 to 3. Any
 * other mode treats the owner as an AddResultActivity. It sets the activity's progress bar to the
 * first value and restarts its progress timer with the other two.
 */
package app.filter3;

import com.calvinia.face.app.feature.add.AddResultActivity;

import java.util.Timer;

import app.ui.ProgressTimerTask2;

public final class FilterTextureTask implements Runnable {
    
    public static final int TASK_MATTE = 0;
    
    public final int mode;
    public final Object owner;
    
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;
    
    public FilterTextureTask(Object owner, int first, int second, int third, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.firstValue = first;
        this.secondValue = second;
        this.thirdValue = third;
    }
    
    @Override
    public void run() {
        switch (this.mode) {
            case TASK_MATTE: {
                MatteFilter filter = (MatteFilter) this.owner;
                filter.addTexture(filter.textureLocation1, this.firstValue, 1);
                filter.addTexture(filter.textureLocation2, this.secondValue, 2);
                filter.addTexture(filter.textureLocation3, this.thirdValue, 3);
                break;
            }
            
            default: {
                AddResultActivity activity = (AddResultActivity) this.owner;
                // A finishing or destroyed activity is skipped, so no timer starts for a closed
                // screen.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (activity.progressTimer != null) {
                        // A running timer is cancelled first, so only one ProgressTimerTask2 ticks
                        // at a time, every 100 ms with no initial delay.
                        activity.progressTimer.cancel();
                    }
                    activity.progressTimer = new Timer();
                    activity.binding.progressBar.setProgress(this.firstValue);
                    activity.progressTimer.schedule(new ProgressTimerTask2(activity, this.secondValue, this.thirdValue), 0L, 100L);
                }
    
                break;
            }
        }
        
    }
}
