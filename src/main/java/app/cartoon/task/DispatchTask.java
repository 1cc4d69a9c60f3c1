/*
 * Runnable carrying one target and one int that, on run, casts the target by kind and passes the
 * int on: 0 starts an age task on a CartoonTask, 1 handles a server step, 2 reports a video
 * failure, and any other kind sets a SlideShifter stage index.
 */
package app.cartoon.task;

import app.cartoon.ServerStepHandler;

import com.calvinia.face.app.feature.editserver.video.network.VideoMorphTask;
import com.calvinia.face.app.view.SlideShifter;

/*
 * 按任务类型执行的任务
 */
public final class DispatchTask implements Runnable{
   public final int kind; //任务类型
   public final Object target; //目标对象
   public final int value; //传入值

   public DispatchTask (Object target, int value, int kind) {
      this.kind = kind;
      this.target = target;
      this.value = value;
   }

   @Override
   public final void run () {
      // The target must match the kind, since a mismatch fails the cast with a ClassCastException.
      switch (kind) {
         case 0:
            CartoonTask.startAgeTask (((CartoonTask) target), value);
            return;
         case 1:{
            ServerStepHandler.handleStep (((ServerStepHandler) target), value);
            return;
         }
         case 2:{
            ((VideoMorphTask) target).reportFailure (value);
            return;
         }
         default:{
            final SlideShifter that = (SlideShifter)target;
            int none = SlideShifter.NONE;
            that.setStageIndexInternal (value);
         }
      }
   }
}
