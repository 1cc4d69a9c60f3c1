package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callbacks.ArtSeekBarListener;
import app.callbacks.DispatchRunnable2;
import app.callbacks.IndexedClickListener;
import app.callbacks.MultiCallbackHandler;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.effects.QuateVikManager;
import app.effects.StyleProgressListener;
import app.fenvinia.ThreadUtils;
import app.param.ParamMap;

import com.garviria.filterset.adapter.ModuleArtAdapter;
import com.garviria.filterset.databinding.ActivityTestArtBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.ArtType;
import prilaren.com.pack.bean.FilterCallback;
import prilaren.com.pack.bean.QuateVik;
import prilaren.com.pack.bean.QuateVikGroup;

/**
 * Test screen for the art styles of config/artstyles.json. A tap on a row applies the style to the
 * source picture off the main thread (RenderTask): Cartoon_1 and Cartoon_2 styles through
 * QuateVik.render, Model styles through QuateVikManager.stylize after their model is downloaded.
 * The bar is the style intensity; moving it renders the current style again.
 */
public class TestArtActivity extends AppCompatActivity {

    public ActivityTestArtBinding binding;
    public Bitmap sourceBitmap;
    public QuateVik quateVik;
    public final ParamMap currentParam = new ParamMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestArtBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sourceBitmap = TestImages.load(TestImages.sourcePath(this, TestImages.EXTRA_IMAGE_PATH, TestImages.DEMO_ASSET));
        binding.imageView.setImageBitmap(sourceBitmap);

        QuateVikManager.INSTANCE.loadStyles();
        List<QuateVik> styles = new ArrayList<>();
        if (QuateVikManager.INSTANCE.styleGroups != null) {
            for (QuateVikGroup group : QuateVikManager.INSTANCE.styleGroups) {
                if (group.artStyles != null) {
                    styles.addAll(group.artStyles);
                }
            }
        }
        ModuleArtAdapter adapter = new ModuleArtAdapter();
        adapter.artStyles = styles;
        adapter.listener = new MultiCallbackHandler(this, 0);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);

        binding.seekBar.setProgress(100);
        binding.seekBar.setOnSeekBarChangeListener(new ArtSeekBarListener(this));
        binding.clearButton.setOnClickListener(new IndexedClickListener(0));
    }

    /** Applies the style to the source picture; the result is shown in imageView. */
    public void applyQuateVik(QuateVik quateVik) {
        this.quateVik = quateVik;
        updateEffect(currentParam);
    }

    /**
     * Records the bar as "intensity" in params, gives it to the current style and renders the
     * style again.
     */
    public void updateEffect(ParamMap params) {
        QuateVik style = quateVik;
        if (style == null || sourceBitmap == null) {
            return;
        }
        params.put("intensity", binding.seekBar.getProgress() / 100.0f);
        // The bar is the effect strength; setIntensity keeps its complement as the share of the
        // source that render mixes back in.
        style.setIntensity(params.get("intensity"));
        ThreadUtils.runBackground(new RenderTask(this, style, sourceBitmap));
    }

    /** Renders one style over one picture; runs on a background thread. */
    public static final class RenderTask implements Runnable {
        public final TestArtActivity this$0;
        public final QuateVik quateVik;
        public final Bitmap bitmap;

        public RenderTask(TestArtActivity activity, QuateVik quateVik, Bitmap bitmap) {
            this.this$0 = activity;
            this.quateVik = quateVik;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            BitmapCallback callback = new BitmapCallback(this);
            ArtType type = quateVik.getType();
            if (type == ArtType.Model) {
                if (quateVik.downloadState == DownloadState.SUCCESS || new File(quateVik.getModelPath()).exists()) {
                    QuateVikManager.stylize(quateVik, bitmap, callback);
                } else {
                    DownloadHelper.getInstance().download(quateVik.name, quateVik.getModelUrl(),
                            quateVik.getModelPath(), new StyleProgressListener(bitmap, quateVik, callback));
                }
            } else {
                // Cartoon_1 and Cartoon_2 render here; any other type reports (null, -1).
                quateVik.render(bitmap, callback);
            }
        }

        /** Shows a finished picture in imageView (DispatchRunnable2 0); failures leave it as is. */
        public static final class BitmapCallback implements FilterCallback<Bitmap> {
            public final RenderTask this$1;

            public BitmapCallback(RenderTask task) {
                this.this$1 = task;
            }

            @Override
            public void onCallback(Bitmap result, int code) {
                if (result != null) {
                    ThreadUtils.runOnMain(new DispatchRunnable2(0, this, result));
                }
            }

            @Override
            public void onProgress(float progress) {
            }
        }
    }
}
