/*
 * Runnable carrying a target and two ints, dispatched by kind: 0 feeds a GaussianBlurFilter its
 * size and texel offset, 1 sets a LinearStepFilter texel step, 2 adds two textures to a
 * MultiTextureFilter, and any other kind advances a face recognition progress bar.
 */
package blur;

import android.opengl.GLES20;

import app.facerecognition.ProgressTimerTask;

import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import filters.highlight.LinearStepFilter;

import texture.MultiTextureFilter;

/*
 * 按任务类型执行的任务
 */
public final class GlDispatchTask implements Runnable{
   public final int kind; //任务类型
   public final Object target; //目标对象
   public final int valueA; //传入值1
   public final int valueB; //传入值2

   public GlDispatchTask (Object target, int valueA, int valueB, int kind) {
      this.kind = kind;
      this.target = target;
      this.valueA = valueA;
      this.valueB = valueB;
   }

   @Override
   public final void run () {
      switch (kind) {
         case 1:{
            LinearStepFilter f = (LinearStepFilter) target;
            // The step is one texel per axis, e.g. 512 by 256 gives 1/512 and 1/256.
            GLES20.glUniform2f (f.texelStepLocation, 1.0F / valueA, 1.0F / valueB);
            return;
         }
         case 2:{
            MultiTextureFilter f = (MultiTextureFilter) target;
            f.addTexture (f.secondTextureLocation, valueA, 1);
            f.addTexture (f.thirdTextureLocation, valueB, 2);
            return;
         }
         case 0:{
            GaussianBlurFilter f = (GaussianBlurFilter) target;
            GLES20.glUniform2i (f.sizeLocation, valueA, valueB);
            f.applyTexelOffset ();
            return;
         }
         default:{ //给progressBar设置进度
            ProgressTimerTask f = (ProgressTimerTask) target;
            final FaceRecognitionActivity activity = f.activity;

            int progress = activity.binding.progressBar.getProgress ();
            // valueA is the cap and valueB the step: progress 40 with cap 50 and step 15 becomes
            // 50, and a bar already above the cap is left alone.
            if (progress <= valueA) {
               progress = Math.min (progress + valueB, valueA);
               activity.binding.progressBar.setProgress (progress); //设置进度条进度
            }
         }
      }
   }
}
