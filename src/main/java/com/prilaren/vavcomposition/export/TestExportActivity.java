/*
 * A test screen for exports. onCreate binds the layout's buttons and gives each a click listener
 * built from this activity and a number. A picked video becomes mediaSource and is described in
 * stateText, showResult appends each finished export's path, and onDestroy cancels any exporter
 * still held.
 */
package com.prilaren.vavcomposition.export;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calvinia.face.app.R;

import app.export.ExportTask;
import app.media.MediaSource;
import app.media.MediaType;
import app.ui.listener.ActionClickListener;
import app.ui.listener.SecondaryActionClickListener;
import app.ui.listener.TertiaryActionClickListener;
import listener.MultiActionClickListener;

/**
 * Export test screen: pick a video, export it (or, with no video, a 10 s test pattern with
 * silence), export it reversed, cancel, release the exporter. Progress and the end state are
 * shown as text.
 */
public class TestExportActivity extends Activity {

    /**
     * Null until a picked video arrives in onActivityResult.
     */
    public MediaSource mediaSource;
    /**
     * The export task in use. Reverse export is enabled only while this is null, and onDestroy
     * cancels it.
     */
    public ExportTask exporter;

    public Button pickButton;
    public Button startButton;
    public Button cancelButton;
    public Button reverseExportButton;
    public Button reverseCancelButton;
    public Button reverseReleaseButton;
    public TextView tvProgress;
    public TextView stateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_export);
        pickButton = findViewById(R.id.btn_pick);
        startButton = findViewById(R.id.btn_start);
        cancelButton = findViewById(R.id.btn_cancel);
        reverseExportButton = findViewById(R.id.btn_reverse_export);
        reverseCancelButton = findViewById(R.id.btn_reverse_cancel);
        reverseReleaseButton = findViewById(R.id.btn_reverse_release);
        tvProgress = findViewById(R.id.tv_progress);
        stateText = findViewById(R.id.tv_state);

        // The two cancel buttons get the same listener type and number.
        pickButton.setOnClickListener(new MultiActionClickListener(this, 1));
        startButton.setOnClickListener(new app.callbacks.ActionClickListener(this, 2));
        cancelButton.setOnClickListener(new SecondaryActionClickListener(this, 1));
        reverseExportButton.setOnClickListener(new ActionClickListener(this, 2));
        reverseCancelButton.setOnClickListener(new SecondaryActionClickListener(this, 1));
        reverseReleaseButton.setOnClickListener(new TertiaryActionClickListener(this, 1));
    }

    /**
     * The picker's answer (request 123, from the pick button): the video becomes the source of
     * both exports.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick and a result without a uri.
        if (requestCode != 123 || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        mediaSource = new MediaSource(MediaType.VIDEO, uri.toString(), 0);
        // Shows the new source's size and duration as the MediaSource reports them.
        stateText.setText("source->" + uri + " " + mediaSource.width + "x" + mediaSource.height
                + " durationUs->" + mediaSource.durationUs);
        // A new pick enables reverse export only when no exporter exists.
        reverseExportButton.setEnabled(exporter == null);
    }

    /**
     * A finished export: its output path is shown.
     */
    public static void showResult(TestExportActivity activity, String outputPath) {
        // Appends to the state text, so the source line and earlier outputs stay visible.
        activity.stateText.append("\noutput->" + outputPath);
        Toast.makeText(activity, "exported: " + outputPath, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running export is cancelled when the screen goes away.
        if (exporter != null) {
            exporter.cancel();
        }
    }
}
