/*
 * Bundles one of five deferred actions into a Runnable so it can be posted to another thread or
 * handler. The kind field chooses the branch in run(), and the three Object fields hold that
 * branch's untyped arguments, which it casts back to the types it expects. Kinds 0 to 3 come from
 * the general constructor, and the SaveCallbackImpl constructor fixes kind 4. Any kind above 3
 * falls into the save-result branch. No state is shared between branches; each acts only on the
 * objects it was given.
 */
package app.callbacks;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import com.garviria.filterset.activity.TestKoloroActivity;
import com.google.android.play.core.assetpacks.AssetPackState;
import com.calvinia.face.app.R;
import com.calvinia.face.app.feature.add.AddResultActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;

import java.util.concurrent.CountDownLatch;

import app.dialog.LoadingDialog;
import dialog.MessageDialog;
import app.editresult.SaveCallbackImpl;
import app.effects.KoloroRenderer;
import app.util3.AssetPackMonitor;
import event.AppHolder;
import app.export.VideoDecoder;
import app.export.VideoRenderer;
import prilaren.com.pack.bean.koloro.KoloroParam;

public final class ActionRunnable implements Runnable
{
	public final Object first;
	public final Object second;
	public final Object third;
	public final int kind;
	/**
	 * The middle argument is stored in third and the last object argument in second, so callers
	 * must pass arguments in this swapped order to match what each run() branch casts.
	 */
	public ActionRunnable ( Object first, Object third, Object second, int kind )
	{
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public ActionRunnable ( SaveCallbackImpl callback, String path, Runnable onSaved )
	{
		this.kind = 4;
		this.first = callback;
		this.second = path;
		this.third = onSaved;
	}

	@Override
	public final void run()
	{
		switch ( this.kind )
		{
			case 0:
			{
				KoloroRenderer.applyKoloro ( (KoloroParam)this.third, ( ( (TestKoloroActivity)this.first ).sourceImage ), new KoloroCallback ( (TestKoloroActivity)this.first, (String)this.second ) );
				break;
			}

			case 1:
			{
				final AssetPackMonitor assetPackMonitor = (AssetPackMonitor)this.first;
				final AssetPackState assetPackState = (AssetPackState)this.third;
				final String s = (String)this.second;
				// Acts only once more than 7000 ms have passed since the monitor's startTime;
				// calls before that do nothing.
				if ( System.currentTimeMillis() - assetPackMonitor.startTime > 7000L )
				{
					if ( assetPackState.c() < assetPackState.h() )
					{
						// Only the asset_pack_enhance_model_param pack leads to an AppHolder event
						// on the default EventBus.
						if ( "asset_pack_enhance_model_param".equals(s) )
						{
							org.greenrobot.eventbus.EventBus.getDefault().post( new AppHolder() );
						}
					}

				}
				break;
			}


			case 2:
			{
				final VideoRenderer self = (VideoRenderer)this.first;
				final CountDownLatch l = (CountDownLatch)this.third;
				final Exception[] array = (Exception[])this.second;
				try
				{
					// Creates the decoder's SurfaceTexture on the renderer's existing texture id,
					// attaches the frame listener and then wraps it in a Surface; any exception is
					// kept in array[0] for the waiting thread.
					final VideoDecoder decoder = self.decoder;
					final int n = self.textureHolder.id;
					decoder.surfaceTexture = new SurfaceTexture(n);
					decoder.surfaceTexture.setOnFrameAvailableListener(decoder.frameListener);
					decoder.surface = new Surface(decoder.surfaceTexture);
				} catch (Exception ex) {
					Log.e("VideoRenderer", "init: ", ex);
					array[0] = ex;
				} finally {
					// Counted down on failure too, so init wakes and rethrows array[0].
					l.countDown();
				}

				break;
			}


			case 3:
			{
				final LoadingDialog loadingDialog = (LoadingDialog)this.third;
				final AddResultActivity addResultActivity = (AddResultActivity)this.first;
				final Runnable runnable = (Runnable)this.second;
				// Skipped entirely when the activity is finishing or destroyed, so in that case
				// the dialog is not dismissed and resultSaved is not set.
				if (!addResultActivity.isFinishing())
				{
					if (!addResultActivity.isDestroyed())
					{
						addResultActivity.resultSaved = true;
						loadingDialog.dismiss();
						if (runnable != null)
							runnable.run();
						else
						{
							final MessageDialog messageDialog = new MessageDialog(addResultActivity);
							messageDialog.message = addResultActivity.getString(R.string.Saved);
							messageDialog.show();
						}

					}

				}

				break;
			}


			default:
			{
				final EditServerResultActivity activity = ((SaveCallbackImpl)this.first).activity;
				// Stores the saved path under selectedTaskId in video mode and under currentTab
				// otherwise; a non-null follow-up runnable then replaces the Saved message.
				activity.resultPathMap.put(activity.isVideoMode() ? activity.selectedTaskId : activity.currentTab, (String)this.second);
				final Runnable runnable2 = ( Runnable ) this.third;
				if ( runnable2 != null )
					runnable2.run();
				else
				{
					final MessageDialog messageDialog = new MessageDialog(activity);
					messageDialog.message = activity.getString(R.string.Saved);
					messageDialog.show();
				}
				break;
			}
		}
	}
}
