/*
 * Runnable that, for kind 0, reports step 0 to the owner's callback when one is set, and for any
 * other kind marks the owner finished.
 */
package app.cartoon.task;

import app.cartoon.ServerTaskCallback;

public final class JobTask implements Runnable{
	public final int kind; //任务类型
	public final CartoonTask owner; //目标对象

   public JobTask (CartoonTask owner, int kind) {
	   this.kind = kind;
	   this.owner = owner;
   }

	@Override
	public final void run () {
		switch (kind) {
			case 0:{
				ServerTaskCallback callback = owner.taskCallback;
				if (callback != null) callback.onStepChange (0);
				break;
			}
			default:{
				CartoonTask.markFinished (owner);
			}
		}
	}
}
