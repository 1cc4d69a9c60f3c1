/*
 * Builds the settings screen from activity_setting: a header with a back button, the app's version
 * line, and a two-row list whose taps open another screen with a slide animation.
 * SettingItemAdapter is a reusable row adapter that pairs a title array and an icon array by index
 * and reports taps by position through RowClickListener. SettingAgreementItemActivity reuses it
 * with its own rows.
 */
package com.calvinia.face.app.feature.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listener.ActionClickListener;

import com.calvinia.face.app.R;
import com.calvinia.face.app.databinding.ActivitySettingBinding;
import com.calvinia.face.app.databinding.SettingItemBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.calvinia.face.app.view.AppUITextView;
import com.prilaren.feedback.FeedbackActivity;

/**
 * The settings screen: terms and privacy, feedback, and the app version.
 */
public class SettingActivity extends BaseActivity {
    public ActivitySettingBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base setup has already finished the activity, no views are built and binding
        // stays null.
        if (isFinishing()) {
            return;
        }
        View root = getLayoutInflater().inflate(R.layout.activity_setting, null);
        // The binding is assembled by hand from the inflated root, with the arguments in the
        // constructor's order.
        binding = new ActivitySettingBinding((ConstraintLayout) root, root.findViewById(R.id.back_icon),
                root.findViewById(R.id.divider), root.findViewById(R.id.header_layout),
                root.findViewById(R.id.settings_list), root.findViewById(R.id.title_text),
                root.findViewById(R.id.version_text));
        setContentView(binding.getRoot());
        startBillingFlow(binding.headerLayout);
        // ActionClickListener's default branch closes this screen.
        binding.backIcon.setOnClickListener(new ActionClickListener(this, 12));
        try {
            // A missing versionName is shown as an empty string. If the package lookup fails, the
            // version text keeps whatever the layout gives it.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            binding.versionText.setText(getString(R.string.setting_version, versionName == null ? "" : versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        binding.settingsList.setLayoutManager(new LinearLayoutManager(this));
        // Row 0 opens the agreement list, and every other row opens the feedback screen.
        binding.settingsList.setAdapter(new SettingItemAdapter(
                new int[]{R.string.setting_agreement, R.string.feedback},
                new int[]{R.drawable.ic_arrow_right, R.drawable.ic_arrow_right},
                (position) -> {
                    Class<?> next = position == 0 ? SettingAgreementItemActivity.class : FeedbackActivity.class;
                    startActivity(new Intent(this, next));
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed, using the reverse of the pair set when a row opens a
        // screen.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /** A tap on row position. */
    public interface RowClickListener {
        void onRowClick(int position);
    }

    /**
     * Rows of the settings screens (setting_item): a title, an icon and no subtitle.
     */
    public static final class SettingItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Parallel arrays of string and drawable resource ids. icons must be at least as long as
         * titles, because the row count comes from titles alone.
         */
        public final int[] titles;
        public final int[] icons;
        public final RowClickListener listener;

        public SettingItemAdapter(int[] titles, int[] icons, RowClickListener listener) {
            this.titles = titles;
            this.icons = icons;
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is not attached to the parent here; the RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false);
            SettingItemBinding binding = new SettingItemBinding((ConstraintLayout) view,
                    (ImageView) view.findViewById(R.id.icon_image), (AppUITextView) view.findViewById(R.id.title_text),
                    (AppUITextView) view.findViewById(R.id.subtitle_text));
            // This is an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(binding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView.findViewById(R.id.title_text)).setText(titles[position]);
            ((ImageView) holder.itemView.findViewById(R.id.icon_image)).setImageResource(icons[position]);
            // The subtitle is hidden on every bind, so no row of this adapter shows one.
            holder.itemView.findViewById(R.id.subtitle_text).setVisibility(View.GONE);
            // The position is read at tap time, not captured at bind time, so it stays correct if
            // the row moves without being rebound.
            holder.itemView.setOnClickListener(v -> listener.onRowClick(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }
    }
}
