package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callbacks.ClickDispatcher;
import app.callbacks.MultiEventHandler;
import app.effects.FilterManager;

import com.garviria.filterset.adapter.ModuleFSFilterAdapter;
import com.garviria.filterset.databinding.ActivityTestFilterBinding;

import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.bean.Filter;
import prilaren.com.pack.bean.FilterGroup;

/**
 * Test screen for the LUT filters of config/filters.json. A tap on a row runs
 * FilterManager.applyFilter on the source picture (ActionRunnable2 0, downloading the LUT first when
 * it is not on disk) with the two bars as intensity and grain; the result lands in resultImageView.
 */
public class TestFilterActivity extends AppCompatActivity {

    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_INDEX = 0;

    public ActivityTestFilterBinding binding;
    public Bitmap sourceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityTestFilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        sourceBitmap = TestImages.load(TestImages.sourcePath(this, TestImages.EXTRA_IMAGE_PATH, TestImages.DEMO_ASSET));
        binding.resultImageView.setImageBitmap(sourceBitmap);

        FilterManager.instance.loadFilters();
        List<Filter> filters = new ArrayList<>();
        if (FilterManager.instance.filterGroups != null) {
            for (FilterGroup group : FilterManager.instance.filterGroups) {
                if (group.filters != null) {
                    filters.addAll(group.filters);
                }
            }
        }
        ModuleFSFilterAdapter adapter = new ModuleFSFilterAdapter();
        adapter.filters = filters;
        adapter.listener = new MultiEventHandler(this, 0);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerView.setAdapter(adapter);

        binding.initButton.setOnClickListener(new ClickDispatcher(0));
    }
}
