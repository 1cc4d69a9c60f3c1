/*
 * Runs one of many unrelated UI, billing, image and export actions, chosen by kind, on whatever
 * thread it is posted to; target carries the single object that each branch casts to its own type.
 * Several branches only forward to a method on their target. Others coordinate with other threads.
 * The subscription branch holds a static lock and a FileLock around a read-modify-write of the
 * stored record. The enhance branch releases a latch when done. The audio export branch feeds an
 * AAC encoder and notifies waiters on muxLock as input arrives and when it ends.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.garviria.filterset.activity.TestKoloroActivity;
import com.prilaren.vavcomposition.audio.AudioFormat;
import com.alrilin.gl.filters.base.SizedFilter;
import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivityAddAllBinding;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.add.AddAllPathParam;
import com.calvinia.face.app.feature.add.AddServerEditActivity;
import com.calvinia.face.app.feature.editserver.EditServerResultActivity;
import com.calvinia.face.app.feature.editserver.editrender.EditServerActivity;
import com.calvinia.face.app.feature.editserver.editrender.ServerBackgroundRenderer;
import com.calvinia.face.app.feature.editserver.template.TemplateProject;
import com.calvinia.face.app.feature.faceretouch.FaceRetouchActivity;
import com.calvinia.face.app.feature.haircut.HairEditActivity;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel;
import com.calvinia.face.app.feature.home.homeview.banner2.SyncScrollListener;
import com.calvinia.face.app.view.SlideShifter;

import app.billing.BillingManager;
import app.cartoon.CartoonTask;
import app.cartoon.ConnectionCheckTask;
import sync.SyncConfig;
import app.editresult.ResultPageRunnable;
import app.enhance.EnhanceTask;
import app.export.ExportTask;
import app.export.UiTaskRunnable;
import purchase.PurchaseHandler;
import app.manager.HomeCartoonSelection;
import storage.ProductRecord;
import storage.ProductStorage;
import sync.FileLock;
import sync.SubscriptionSync;
import sync.SyncTask;
import app.callbacks.DeferredTask;
import app.ui.ActivityTaskRunnable;
import app.fenvinia.BitmapUtils;
import app.fenvinia.ThreadUtils;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class DispatchRunnable implements Runnable
{
    @Override
    public final void run()
    {
        // Each case casts target to its own type, so passing an object that does not match kind
        // raises ClassCastException.
        switch ( this.kind )
        {
            case 0:
            {
                final TestKoloroActivity koloroActivity = (TestKoloroActivity)this.target;

                final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)koloroActivity.binding.imageLayout.getLayoutParams();
                final int height = koloroActivity.binding.imageLayout.getHeight();
                // Sets the layout width from its current height and the image's aspect ratio,
                // multiplying before dividing so integer division keeps the ratio: a 1000 px tall
                // layout with an 800×600 image gets 1000 * 800 / 600 = 1333 px.
                layoutParams.width = height * koloroActivity.sourceImage.getWidth() / koloroActivity.sourceImage.getHeight();
                koloroActivity.binding.imageLayout.setLayoutParams( layoutParams );

                break;
            }


            case 1:
            {
                // A null target makes this branch a no-op.
                if ( (Runnable)this.target != null )
                    ( (Runnable)this.target ).run();
                break;
            }


            case 2:
            {
                final SubscriptionSync subscriptionSync = (SubscriptionSync)this.target;
                ProductRecord productRecord;
                // The static lock serialises this step within the process, and the FileLock is
                // taken inside it; if acquire returns null, the read and write still go ahead
                // without it.
                synchronized ( SubscriptionSync.lock )
                {
                    final SyncConfig config = subscriptionSync.config;
                    config.ensureValid();
                    final FileLock fileLock = FileLock.acquire( config.context );

                    try
                    {
                        productRecord = subscriptionSync.storage.read();

                        // Only records still NOT_GENERATED or marked ATTEMPT_MIGRATION get a new
                        // id; any other record is used as read, so running this again does not
                        // replace an id already assigned.
                        final boolean needsId = productRecord.status == ProductStorage.GenerationStatus.NOT_GENERATED || productRecord.status == ProductStorage.GenerationStatus.ATTEMPT_MIGRATION;

                        if ( needsId )
                        {
                            final String id = subscriptionSync.createId( productRecord );
                            final ProductStorage storage = subscriptionSync.storage;
                            // Copies the record through its builder, sets the new id and
                            // UNREGISTERED status, and writes it back before either lock is
                            // released, so the next reader sees the id.
                            final ProductRecord.Builder productRecordBuilder = new ProductRecord.Builder( productRecord );
                            productRecordBuilder.id = id;
                            productRecordBuilder.setStatus( ProductStorage.GenerationStatus.UNREGISTERED );
                            productRecord = productRecordBuilder.build();
                            storage.write( productRecord );
                        }
                    }

                    finally
                    {
                        if ( fileLock != null )
                        {
                            fileLock.release();
                        }
                    }
                }

                // Runs after both locks are released, using whichever record was read or written,
                // and then hands the sync itself to the executor.
                subscriptionSync.updateCache( productRecord );
                subscriptionSync.executor.execute( new SyncTask( subscriptionSync ) );

                return;
            }


            case 3:
            {
                final EnhanceTask enhanceTask = (EnhanceTask)this.target;
                try
                {
                    // Waits about a second before the work and again after it; an interrupt only
                    // prints its stack trace and the branch carries on.
                    Thread.sleep(1000L);
                }

                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                // Breaking out of this block when source is null skips the remaining loads, but
                // control still reaches the second sleep and latch.countDown(), so a thread
                // waiting on latch is released on every path.
                process:
                {
                    if ( enhanceTask.loadFromFile )
                    {
                        enhanceTask.source = BitmapFactory.decodeFile( (String)null );
                    }

                    else
                    {
                        if ( enhanceTask.source == null )
                        {
                            enhanceTask.failed = true;
                            break process;
                        }

                        if ( "png".equalsIgnoreCase( enhanceTask.config.format ) )
                        {
                            final int width = enhanceTask.source.getWidth();
                            final int height = enhanceTask.source.getHeight();
                            final int pixelCount = width * height;
                            final int[] pixels = new int[pixelCount];
                            enhanceTask.source.getPixels( pixels, 0, width, 0, 0, width, height );
                            // A PNG with fewer than 100 fully transparent pixels is saved as JPEG
                            int transparentCount = 0;
                            // Counts pixels whose alpha byte is 0 (the arithmetic shift yields 0
                            // only then) and stops at the 101st, so transparentCount ends between
                            // 0 and 101; exactly 100 transparent pixels leave a count of 100,
                            // which is not below 100, so the format stays png.
                            for ( int index = 0; index < pixelCount && ( pixels[index] >> 24 != 0 || ++transparentCount <= 100 ); index++ ) {}
                            if ( transparentCount < 100 )
                                enhanceTask.config.format = "jpeg";
                        }
                    }

                    if ( !TextUtils.isEmpty( null ) )
                    {
                        if ( new File( (String)null ).exists() )
                            enhanceTask.layerBitmap = BitmapFactory.decodeFile( (String)null );
                    }
                    // Each later bitmap is loaded only while failed is still false, and the first
                    // check that finds it set calls notifyFailed and ends the chain.
                    if ( enhanceTask.failed )
                    {
                        enhanceTask.notifyFailed();
                    }

                    else
                    {
                        if ( !TextUtils.isEmpty( null ) )
                        {
                            if ( new File( (String)null ).exists() )
                                enhanceTask.maskBitmap = BitmapFactory.decodeFile( (String)null );
                        }
                        if ( enhanceTask.failed )
                        {
                            enhanceTask.notifyFailed();
                        }

                        else
                        {
                            if ( !TextUtils.isEmpty( null ) )
                            {
                                if ( new File( (String)null ).exists() )
                                    enhanceTask.textureBitmap = BitmapFactory.decodeFile( (String)null );
                            }
                            if ( enhanceTask.failed )
                            {
                                enhanceTask.notifyFailed();
                            }

                            else
                            {
                                if ( !TextUtils.isEmpty( null ) )
                                {
                                    if ( new File( (String)null ).exists() )
                                        enhanceTask.overlayBitmap = BitmapFactory.decodeFile( (String)null );
                                }
                                if ( enhanceTask.failed )
                                {
                                    enhanceTask.notifyFailed();
                                }
                            }
                        }
                    }
                }

                try
                {
                    Thread.sleep(1000L);
                }

                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
                enhanceTask.latch.countDown();
                break;
            }


            case 4:
            {
                runAudioExport();
                break;
            }


            case 5:
            {
                SizedFilter.uploadWidth( (SizedFilter)this.target );
                break;
            }
            case 6:
            {
                ( (DeferredTask)this.target ).run();
                break;
            }

            case 7:
            {
                final BillingManager.PurchaseListener listener = ( (BillingManager)this.target ).listener;
                break;
            }


            case 8:
            {
                final AddAllEditActivity addAllEditActivity = (AddAllEditActivity)this.target;
                // Clears the feature view, re-applies the feature with false and marks ivReset
                // selected before the compare and save controls are updated.
                addAllEditActivity.binding.featureRenderView.reset();
                addAllEditActivity.applyFeature(false);
                addAllEditActivity.binding.ivReset.setSelected(true);

                if ( addAllEditActivity.pathParam != null )
                {
                    final AddAllPathParam getParam = addAllEditActivity.pathParam;
                    // An image path equal to the original means nothing has been applied, so
                    // ivCompare becomes INVISIBLE (4) and reset and save are disabled and dimmed
                    // to 0.2 alpha; otherwise ivCompare is VISIBLE (0) and both are enabled at
                    // full alpha. A null pathParam leaves these controls as they were.
                    if ( getParam.originalPath.equals(getParam.imagePath) )
                    {
                        addAllEditActivity.binding.ivCompare.setVisibility(4);
                        final ActivityAddAllBinding binding = addAllEditActivity.binding;
                        com.android.billingclient.api.AppHelper.setEnabledWithAlpha( false, 0.2f, new View[] { binding.ivReset, binding.ivSave } );
                    }

                    else
                    {
                        addAllEditActivity.binding.ivCompare.setVisibility(0);
                        final ActivityAddAllBinding binding2 = addAllEditActivity.binding;
                        com.android.billingclient.api.AppHelper.setEnabledWithAlpha( true, 1.0f, new View[] { binding2.ivReset, binding2.ivSave } );
                    }
                }

                break;
            }


            case 9:
            {
                final AddServerEditActivity addServerEditActivity = (AddServerEditActivity)this.target;
                // getWidth and getHeight return 0 until rlCenter has been laid out, so this branch
                // needs to run after layout; the decoded image is then scaled to fit that box.
                addServerEditActivity.containerWidth = addServerEditActivity.binding.rlCenter.getWidth();
                addServerEditActivity.containerHeight = addServerEditActivity.binding.rlCenter.getHeight();
                addServerEditActivity.sourceBitmap = BitmapUtils.scaleToFit( BitmapFactory.decodeFile( addServerEditActivity.imagePath ), addServerEditActivity.containerWidth, addServerEditActivity.containerHeight, true );

                // The source bitmap is cached under key -1, the same key handed with the path to
                // the background task, and a UI task of kind 6 is then posted to the activity's UI
                // thread.
                addServerEditActivity.bitmapCache.put( -1, addServerEditActivity.sourceBitmap );
                final String path = addServerEditActivity.imagePath;
                ThreadUtils.runBackground( new ActivityTaskRunnable( addServerEditActivity, -1, path, 1 ) );
                addServerEditActivity.runOnUiThread( new UiTaskRunnable( addServerEditActivity, 6 ) );

                break;
            }


            case 10:
            {
                final EditServerResultActivity editServerResultActivity = (EditServerResultActivity)this.target;
                // The result-page runnable runs synchronously on this thread rather than being
                // posted.
                final ResultPageRunnable resultPageRunnable = new ResultPageRunnable(editServerResultActivity);
                resultPageRunnable.run();
                break;
            }


            case 11:
            {
                final EditServerActivity activity = ( (ConnectionCheckTask)this.target ).activity;
                final ServerBackgroundRenderer renderer = activity.renderer;
                // Unpauses the renderer and reselects the background. needsUpdate is flagged only
                // when the stored renderCount differs from currentIndex: 2 against 3 sets it,
                // while equal values leave the flag as it was. The index is then stored and a
                // render requested.
                renderer.paused = false;
                renderer.setSelectedItem( activity.selectedBackground, true );
                final ServerBackgroundRenderer renderer2 = activity.renderer;
                final int currentIndex = activity.currentIndex;
                if ( renderer2.renderCount != currentIndex )
                    renderer2.needsUpdate = true;
                renderer2.renderCount = currentIndex;
                renderer2.renderView.requestRender();
                break;
            }


            case 12:
            {
                CartoonTask.processImage( (CartoonTask)this.target );
                break;
            }


            case 13:
            {
                TemplateProject.cleanUp( (File)this.target );
                break;
            }


            case 14:
            {
                final FaceRetouchActivity faceRetouchActivity = (FaceRetouchActivity)this.target;
                // A resolveType of -1 switches the AI correction state off and refreshes the reset
                // button; any other type goes through toggleAiCorrection(false) instead.
                if ( HomeCartoonSelection.instance.resolveType() == -1 )
                {
                    faceRetouchActivity.setAiCorrectionState(false);
                    faceRetouchActivity.updateResetButton();
                }

                else
                {
                    faceRetouchActivity.toggleAiCorrection(false);
                }
                break;
            }


            case 15:
            {
                final HairEditActivity hairEditActivity = (HairEditActivity)this.target;
                // 0 is View.VISIBLE, so the loading view is shown and its icon animation restarted
                // only when the view was not visible; repeat calls while it shows do nothing, and
                // clearAnimation first keeps a single animation on the icon.
                if ( hairEditActivity.binding.loadingView.getVisibility() != 0 )
                {
                    hairEditActivity.binding.loadingView.setVisibility(0);
                    hairEditActivity.binding.loadingIcon.clearAnimation();
                    final Animation loadAnimation = AnimationUtils.loadAnimation( hairEditActivity, R.anim.loading_animation_mid_speed );
                    hairEditActivity.binding.loadingIcon.startAnimation(loadAnimation);
                }
                break;
            }


            case 16:
            {
                final SyncScrollListener syncScrollListener = (SyncScrollListener)this.target;
                // Marks a user drag, takes the first list's current position as the carousel's
                // index, scrolls that list to it and restarts auto-scroll.
                syncScrollListener.userDragging = true;
                final int position = syncScrollListener.firstLayoutManager.getCurrentPosition();
                final HomeBanner2Carousel controller = syncScrollListener.controller;
                controller.currentIndex = position;
                syncScrollListener.firstRecycler.smoothScrollToPosition(position);
                controller.startAutoScroll();
                break;
            }


            case 17:
            {
                final Context context = (Context)this.target;
                final BillingManager instance = BillingManager.InstanceHolder.instance;
                final PurchaseHandler listener = new PurchaseHandler();
                // Any previous listener is replaced by a new PurchaseHandler on every run.
                if ( instance.listener != null )
                    instance.listener = null;
                instance.listener = listener;

                BillingManager.publicKey = "YOUR_LICENSE_PUBLIC_KEY";
                // The billing client is built only once. A null context throws only on that first
                // build, and later runs reuse the existing client whatever context they pass.
                if ( instance.billingClient == null )
                {
                    if ( context == null )
                        throw new IllegalArgumentException("Please provide a valid Context.");
                    instance.billingClient = new com.android.billingclient.api.d_2( context, instance, true );
                    Log.w("BillingManager", "<<<<<<< Billing Client has build. >>>>>>>>");
                }

                // The connection is started on every run, with a DispatchRunnable of kind 7 on the
                // same instance as the second callback.
                instance.startConnection( new androidx.core.widget.d_2( instance, 5 ), new DispatchRunnable( instance, 7 ) );
                break;
            }


            default:
            {
                // Moves stageFlag from 0 to 1 and updates stage positions once; at any other stage
                // the shifter is left unchanged.
                final SlideShifter slideShifter = (SlideShifter)this.target;
                final int stage = slideShifter.stageFlag;
                if ( stage == 0 )
                {
                    slideShifter.stageFlag = stage + 1;
                    slideShifter.updateStagePositions();
                }
            }
        }

    }

    /**
     * Encodes the export's audio track. It prepares input from renderHook, then configures and
     * starts an AAC encoder. It feeds the encoder sample buffers until the duration is reached or
     * state leaves 1, queues end-of-stream and releases the render hook. Each setup failure sets
     * state to 2 under stateLock and reports its own code through finish.
     */
    private final void runAudioExport()
    {
        final ExportTask exporter = (ExportTask)this.target;
        try
        {
            if ( !exporter.params.hasAudio )
                return;

            AudioFormat format;
            try
            {
                // A failure here sets state 2 and reports 1004 without calling
                // renderHook.release(), unlike the later setup failures, which release it before
                // reporting 1003.
                format = exporter.renderHook.prepare();
                exporter.audioFormat = format;
            }

            catch (Exception ex)
            {
                Log.e( "GLVideoExporter", "runExport: ", ex );
                synchronized ( exporter.stateLock )
                {
                    exporter.state = 2;
                }
                exporter.finish( 1004, "audioInput init error.", ex, null );
                return;
            }

            // Builds the AAC format from the prepared sample rate and channel count; profile 2 is
            // AACObjectLC in MediaCodecInfo.CodecProfileLevel, and pcm-encoding is set only on API
            // 24 and above.
            final MediaFormat audioFormat = MediaFormat.createAudioFormat( "audio/mp4a-latm", format.sampleRate, format.channelCount );
            audioFormat.setInteger( "aac-profile", 2 );
            audioFormat.setInteger( "channel-mask", exporter.audioFormat.channelMask );
            audioFormat.setInteger( "bitrate", exporter.params.audioBitrate );
            if ( Build.VERSION.SDK_INT >= 24 )
                audioFormat.setInteger( "pcm-encoding", exporter.audioFormat.pcmEncoding );
            audioFormat.setInteger( "channel-count", exporter.audioFormat.channelCount );
            // Allows input buffers of five 1024-frame blocks: 16-bit stereo with 4 bytes per frame
            // gives 4 * 1024 * 5 = 20480 bytes.
            audioFormat.setInteger( "max-input-size", exporter.audioFormat.bytesPerFrame * 1024 * 5 );

            try
            {
                exporter.audioEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
            }

            catch (Exception ex2)
            {
                Log.e( "GLVideoExporter", "runExport: ", ex2 );
                synchronized ( exporter.stateLock )
                {
                    exporter.state = 2;
                }
                exporter.renderHook.release();
                exporter.finish( 1003, "audio mediaCodec create failed.", ex2, null );
                return;
            }

            try
            {
                // Flag 1 is MediaCodec.CONFIGURE_FLAG_ENCODE, which makes the codec an encoder; no
                // surface or crypto is passed.
                exporter.audioEncoder.configure( audioFormat, null, null, 1 );
            }

            catch (Exception ex3)
            {
                Log.e( "GLVideoExporter", "runExport: ", ex3 );
                synchronized ( exporter.stateLock )
                {
                    exporter.state = 2;
                }
                exporter.renderHook.release();
                exporter.finish( 1003, "audio mediaCodec configure failed.", ex3, null );
                return;
            }

            try
            {
                exporter.audioEncoder.start();
                Thread.sleep(200L);
            }

            catch (Exception ex4)
            {
                Log.e( "GLVideoExporter", "runExport: ", ex4 );
                synchronized ( exporter.stateLock )
                {
                    exporter.state = 2;
                }
                exporter.renderHook.release();
                exporter.finish( 1003, "audio mediaCodec start failed.", ex4, null );
                return;
            }

            exporter.audioSampleCount = 0;
            exporter.audioBufferInfo = new MediaCodec.BufferInfo();

            // Presentation time comes from the frames fed so far, not from wall time, and the
            // 1000000L literal keeps the product in long arithmetic; it starts at 0 because the
            // count was just reset.
            long timeUs = exporter.audioSampleCount * 1000000L / exporter.audioFormat.sampleRate;
            while ( exporter.state == 1 && timeUs < exporter.params.durationUs )
            {
                // Waits up to 1000 µs for an input buffer; a negative index just repeats the loop,
                // which rechecks state and time.
                final int dequeueInputBuffer = exporter.audioEncoder.dequeueInputBuffer(1000L);
                if ( dequeueInputBuffer >= 0 )
                {
                    final ByteBuffer byteBuffer = exporter.audioEncoder.getInputBuffers()[dequeueInputBuffer];
                    ( (Buffer)byteBuffer ).clear();
                    final AudioFormat currentFormat = exporter.audioFormat;
                    final int bytesPerFrame = currentFormat.bytesPerFrame;
                    final int sampleRate = currentFormat.sampleRate;
                    final int[] size = { 0 };
                    // readSamples fills the buffer for timeUs and reports its byte count through
                    // size[0], which is then queued as this buffer's length.
                    exporter.renderHook.readSamples( byteBuffer, size, timeUs );
                    exporter.audioEncoder.queueInputBuffer( dequeueInputBuffer, 0, size[0], timeUs, 0 );
                    synchronized ( exporter.muxLock )
                    {
                        // audioInputDone is raised and muxLock waiters are woken after every
                        // queued buffer, not just the first.
                        exporter.audioInputDone = true;
                        exporter.muxLock.notifyAll();
                    }
                    // Advances by whole frames: at 44100 Hz with 4 bytes per frame, a first
                    // 4096-byte read adds 1024 frames, and timeUs becomes 1024 * 1000000 / 44100 =
                    // 23219 µs. A read of 0 bytes leaves timeUs unchanged, so the next pass asks
                    // for the same time again.
                    exporter.audioSampleCount += size[0] / bytesPerFrame;
                    timeUs = exporter.audioSampleCount * 1000000L / sampleRate;
                }
            }

            // Queue the end-of-stream flag once an input buffer is free
            while ( exporter.state == 1 )
            {
                final int dequeueInputBuffer2 = exporter.audioEncoder.dequeueInputBuffer(1000L);
                if ( dequeueInputBuffer2 < 0 )
                    continue;
                // Flag 4 is MediaCodec.BUFFER_FLAG_END_OF_STREAM. The empty buffer is stamped at
                // durationUs, and the loop exits once it is queued, or without queuing it if state
                // leaves 1 first.
                exporter.audioEncoder.queueInputBuffer( dequeueInputBuffer2, 0, 0, exporter.params.durationUs, 4 );
                synchronized ( exporter.muxLock )
                {
                    exporter.muxLock.notifyAll();
                }
                break;
            }

            exporter.renderHook.release();
        }

        catch (Throwable throwable)
        {
            // Any other throwable during the export ends it with state 2, a released render hook
            // and code 1006.
            Log.e( "GLVideoExporter", "runExport: ", throwable );
            synchronized ( exporter.stateLock )
            {
                exporter.state = 2;
            }
            exporter.renderHook.release();
            exporter.finish( 1006, "\u672a\u77e5\u5f02\u5e38", throwable, null );
        }

        finally
        {
            // Always runs, so waiters on muxLock are woken on success, early return and failure
            // alike.
            synchronized ( exporter.muxLock )
            {
                exporter.audioDrained = true;
                exporter.muxLock.notifyAll();
            }
        }
    }

    /**
     * The object the chosen branch casts to its own type; kind 1 explicitly tolerates null.
     */
    public final Object target;
    /**
     * Selects the switch branch; values outside 0 to 17 run the SlideShifter branch.
     */
    public final int kind;

    public DispatchRunnable( Object target, int kind )
    {
        this.kind = kind;
        this.target = target;
    }
}
