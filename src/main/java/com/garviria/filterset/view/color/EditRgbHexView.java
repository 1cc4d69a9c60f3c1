/*
 * A hexadecimal keypad that edits a six-digit RGB code. The constructor inflates the keypad
 * layout, checks for its delete icon, sixteen digit keys, hide key and display label, builds
 * FsViewEditRgbHexBinding from them and gives each key a listener that holds this view. hexText is
 * the current code and tvRgbHex displays it: setColor fills it from an int colour, and editHex
 * appends one digit or deletes the last one. setColor has to run before editing changes anything,
 * because editHex leaves a null hexText untouched.
 */
package com.garviria.filterset.view.color;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.garviria.filterset.databinding.FsViewEditRgbHexBinding;
import com.calvinia.face.app.R;

import java.util.Locale;

import listener.HexKeyListenerC;
import listener.HexKeyListenerD;
import listener.HexKeyListenerE;
import listener.HexKeyListenerF;
import listener.HexKeyListenerG;
import listener.HexKeyListenerB;
import listener.HexKeyListenerA;

public class EditRgbHexView extends FrameLayout {

    public static final int DEFAULT_CODE = 0;

    public FsViewEditRgbHexBinding binding;

    /**
     * Null until setColor runs; setColor leaves it exactly six characters long.
     */
    public String hexText;

    public EditRgbHexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.fs_view_edit_rgb_hex, this, false);
        addView(view);

        // Look up every required child view, remembering the first one that is missing
        int missingId;
        // missingId is updated before each lookup, so a break carries the id of the first absent
        // child into the exception below and the later lookups are skipped.
        missing: {
            missingId = R.id.iv_delete;
            ImageView ivDelete = ViewBindings.findChildViewById(view, R.id.iv_delete);
            if (ivDelete == null) {
                break missing;
            }
            missingId = R.id.tv_0;
            TextView tv0 = ViewBindings.findChildViewById(view, R.id.tv_0);
            if (tv0 == null) {
                break missing;
            }
            missingId = R.id.tv_1;
            TextView tv1 = ViewBindings.findChildViewById(view, R.id.tv_1);
            if (tv1 == null) {
                break missing;
            }
            missingId = R.id.tv_2;
            TextView tv2 = ViewBindings.findChildViewById(view, R.id.tv_2);
            if (tv2 == null) {
                break missing;
            }
            missingId = R.id.tv_3;
            TextView tv3 = ViewBindings.findChildViewById(view, R.id.tv_3);
            if (tv3 == null) {
                break missing;
            }
            missingId = R.id.tv_4;
            TextView tv4 = ViewBindings.findChildViewById(view, R.id.tv_4);
            if (tv4 == null) {
                break missing;
            }
            missingId = R.id.tv_5;
            TextView tv5 = ViewBindings.findChildViewById(view, R.id.tv_5);
            if (tv5 == null) {
                break missing;
            }
            missingId = R.id.tv_6;
            TextView tv6 = ViewBindings.findChildViewById(view, R.id.tv_6);
            if (tv6 == null) {
                break missing;
            }
            missingId = R.id.tv_7;
            TextView tv7 = ViewBindings.findChildViewById(view, R.id.tv_7);
            if (tv7 == null) {
                break missing;
            }
            missingId = R.id.tv_8;
            TextView tv8 = ViewBindings.findChildViewById(view, R.id.tv_8);
            if (tv8 == null) {
                break missing;
            }
            missingId = R.id.tv_9;
            TextView tv9 = ViewBindings.findChildViewById(view, R.id.tv_9);
            if (tv9 == null) {
                break missing;
            }
            missingId = R.id.tv_a;
            TextView tvA = ViewBindings.findChildViewById(view, R.id.tv_a);
            if (tvA == null) {
                break missing;
            }
            missingId = R.id.tv_b;
            TextView tvB = ViewBindings.findChildViewById(view, R.id.tv_b);
            if (tvB == null) {
                break missing;
            }
            missingId = R.id.tv_c;
            TextView tvC = ViewBindings.findChildViewById(view, R.id.tv_c);
            if (tvC == null) {
                break missing;
            }
            missingId = R.id.tv_d;
            TextView tvD = ViewBindings.findChildViewById(view, R.id.tv_d);
            if (tvD == null) {
                break missing;
            }
            missingId = R.id.tv_e;
            TextView tvE = ViewBindings.findChildViewById(view, R.id.tv_e);
            if (tvE == null) {
                break missing;
            }
            missingId = R.id.tv_f;
            TextView tvF = ViewBindings.findChildViewById(view, R.id.tv_f);
            if (tvF == null) {
                break missing;
            }
            missingId = R.id.tv_hide;
            TextView tvHide = ViewBindings.findChildViewById(view, R.id.tv_hide);
            if (tvHide == null) {
                break missing;
            }
            missingId = R.id.tv_rgb_hex;
            TextView tvRgbHex = ViewBindings.findChildViewById(view, R.id.tv_rgb_hex);
            if (tvRgbHex == null) {
                break missing;
            }

            // The layout's root must be a RelativeLayout for this cast to succeed. The binding is
            // built only after all nineteen lookups succeed, so the listeners below can rely on
            // its fields.
            binding = new FsViewEditRgbHexBinding((RelativeLayout) view,
                    ivDelete, tv0, tv1, tv2, tv3,
                    tv4, tv5, tv6, tv7, tv8,
                    tv9, tvA, tvB, tvC, tvD,
                    tvE, tvF, tvHide, tvRgbHex);

            // Each listener class serves three keys, chosen by its int argument. For example,
            // HexKeyListenerC takes 1 for key 0, 2 for key 7 and 0 for key A;
            // HexKeyListenerA takes 0 for delete, 2 for 5 and 1 for F.
            ivDelete.setOnClickListener(new HexKeyListenerA(this, 0));
            // Each class-and-argument pair is used by at most one key; E, F and G with argument 2
            // are not used here.
            binding.tv0.setOnClickListener(new HexKeyListenerC(this, 1));
            binding.tv1.setOnClickListener(new HexKeyListenerD(this, 1));
            binding.tv2.setOnClickListener(new HexKeyListenerE(this, 1));
            binding.tv3.setOnClickListener(new HexKeyListenerF(this, 1));
            binding.tv4.setOnClickListener(new HexKeyListenerG(this, 1));

            binding.tv5.setOnClickListener(new HexKeyListenerA(this, 2));
            binding.tv6.setOnClickListener(new HexKeyListenerB(this, 2));
            binding.tv7.setOnClickListener(new HexKeyListenerC(this, 2));
            binding.tv8.setOnClickListener(new HexKeyListenerD(this, 2));

            binding.tv9.setOnClickListener(new HexKeyListenerB(this, 0));
            binding.tvA.setOnClickListener(new HexKeyListenerC(this, 0));
            binding.tvB.setOnClickListener(new HexKeyListenerD(this, 0));
            binding.tvC.setOnClickListener(new HexKeyListenerE(this, 0));
            binding.tvD.setOnClickListener(new HexKeyListenerF(this, 0));
            binding.tvE.setOnClickListener(new HexKeyListenerG(this, 0));

            binding.tvF.setOnClickListener(new HexKeyListenerA(this, 1));
            binding.tvHide.setOnClickListener(new HexKeyListenerB(this, 1));
            return;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Deleting from "A3F" gives "A3", and deleting from an empty code leaves it empty. Appending
     * "0" to "A3F" gives "A3F0", but a code that is already six long, as it is right after
     * setColor, is left unchanged, so a digit can be added only after a delete. The label is
     * refreshed in every case.
     */
    public final void editHex(String hex, boolean delete) {
        if (hexText != null) {
            int len = hexText.length();
            if (delete) {
                len--;
                if (len >= 0) {
                    hexText = hexText.substring(0, len);
                }
            } else {
                if (hexText.length() != 6) {
                    hexText += hex;
                }
            }
        }

        binding.tvRgbHex.setText(hexText);
    }

    public void setColor(int color) {
        // Masking drops the alpha byte and %06X pads to six upper-case digits: 0xFF12AB34 gives
        // "12AB34" and 0xFF0000FF gives "0000FF".
        hexText = String.format(Locale.US, "%06X",
                (0xFFFFFF & color));
        binding.tvRgbHex.setText(hexText);
    }

    public void setRgbHexEditListener(RgbHexEditListener listener) {
    }

    public interface RgbHexEditListener {
    }
}
