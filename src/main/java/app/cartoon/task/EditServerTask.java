/*
 * Runnable that either shows a CartoonTask error dialog with the given code (kind 0) or, for any
 * other kind, lets the EditServerActivity held by a ServerTaskListener start its next pending
 * task.
 */
package app.cartoon.task;

import android.view.View;

import app.cartoon.ServerTaskListener;

import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;

/*
 * 按任务类型执行的任务
 */
public final class EditServerTask implements Runnable{

   public final int kind; //任务类型
   public final Object target; //目标对象
   public final int value; //传入值

   public EditServerTask(Object target, int value, int kind) {
      this.kind = kind;
      this.target = target;
      this.value = value;
   }

   @Override
   public final void run () {
      switch (kind) {
         case 0:
            CartoonTask.showErrorDialog((CartoonTask) target, value);
            break;
        default:
            ServerTaskListener l = (ServerTaskListener)target;
            final EditServerActivity activity = l.activity;
            // Nothing happens while a task is running; the mask view is cleared only when the
            // value differs from currentIndex, e.g. value 2 with index 3 clears it.
            if(activity.isNoTaskRunning()) {
               if(value != activity.currentIndex) {
                  activity.binding.rlMaskView.removeAllViews();
                  activity.binding.rlMaskView.setVisibility(View.INVISIBLE);
               }
               EditServerActivity.startNextPendingTask(activity);
            }
      }
   }
}
