/*
 * Holds every photo adjustment slider value as an int, together with nested HSL and Highlight
 * settings, plus a copy constructor and a check for whether everything is still neutral. Most
 * sliders start at 50; grain, blur, vignette, fade and glow start at 0. isDefaultVal compares each
 * field with exactly these starting values, so a default and its check must be changed together.
 */
package prilaren.com.pack.bean.adjust;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class Adjust {
    /**
     * These initial values are the neutral values that isDefaultVal tests. A new slider needs a
     * matching clause there and a parameter in both constructors.
     */
    public int grainProgress = 0; //grain
    public int exposureProgress = 50;  //exposure
    public int contrastProgress = 50;  //contrast
    public int saturationProgress = 50;  //saturation
    public int vibranceProgress = 50;  //vibrance
    public int sharpenProgress = 50;  //sharpen
    public int hueProgress = 50;   //hue
    public int tempProgress = 50;  //temp
    public int highlightsProgress = 50;   //highlights
    public int shadowsProgress = 50;   //shadows
    public int blurProgress = 0;      //blur
    public int brightnessProgress = 50;    //brightness
    public int ambianceProgress = 50;   //ambiance
    public int vignetteProgress = 0;    //vignette
    public int fadeProgress = 0;    //fade
    public int tintProgress = 50;     //tint
    @Nullable
    public HSL hsl = new HSL();
    public int glowProgress = 0;
    @NonNull
    public Highlight highlight = new Highlight();

    public Adjust() {
    }

    public Adjust(@Nullable HSL hsl,@NonNull Highlight highlight, int grainProgress, int exposureProgress, int contrastProgress, int saturationProgress, int vibranceProgress, int sharpenProgress, int hueProgress, int tempProgress, int highlightsProgress, int shadowsProgress, int blurProgress, int brightnessProgress, int ambianceProgress, int vignetteProgress, int fadeProgress, int tintProgress,int glow) {
        // new HSL(null) gives a reset HSL with every value at 0.5, so a built Adjust always has a
        // non-null hsl, even when the source's was null.
        this.hsl = new HSL(hsl);
        this.highlight = new Highlight(highlight);
        this.grainProgress = grainProgress;
        this.exposureProgress = exposureProgress;
        this.contrastProgress = contrastProgress;
        this.saturationProgress = saturationProgress;
        this.vibranceProgress = vibranceProgress;
        this.sharpenProgress = sharpenProgress;
        this.hueProgress = hueProgress;
        this.tempProgress = tempProgress;
        this.highlightsProgress = highlightsProgress;
        this.shadowsProgress = shadowsProgress;
        this.blurProgress = blurProgress;
        this.brightnessProgress = brightnessProgress;
        this.ambianceProgress = ambianceProgress;
        this.vignetteProgress = vignetteProgress;
        this.fadeProgress = fadeProgress;
        this.tintProgress = tintProgress;
        // The glow argument comes last in the parameter list, although its field is declared
        // between hsl and highlight.
        this.glowProgress = glow;
    }

    public Adjust(Adjust bean) {
        // The arguments must follow the constructor's order exactly; since they are all ints, a
        // swapped pair still compiles.
        this(bean.hsl, bean.highlight, bean.grainProgress, bean.exposureProgress, bean.contrastProgress, bean.saturationProgress, bean.vibranceProgress, bean.sharpenProgress, bean.hueProgress, bean.tempProgress, bean.highlightsProgress, bean.shadowsProgress, bean.blurProgress, bean.brightnessProgress, bean.ambianceProgress, bean.vignetteProgress, bean.fadeProgress, bean.tintProgress, bean.glowProgress);
    }

    @JsonIgnore
    public boolean isDefaultVal() {
        // A single off-neutral slider makes this false; for example, exposureProgress 51 does, and
        // so does a non-default hsl or highlight.
        return grainProgress == 0 && exposureProgress == 50 && contrastProgress == 50 && saturationProgress == 50 && vibranceProgress == 50 && sharpenProgress == 50 && hueProgress == 50 && tempProgress == 50 && highlightsProgress == 50 && shadowsProgress == 50 && blurProgress == 0 && brightnessProgress == 50 && ambianceProgress == 50 && vignetteProgress == 0 && fadeProgress == 0 && tintProgress == 50 && (hsl == null || hsl.isDefaultVal()) && glowProgress == 0  && highlight.isDefaultVal();
    }
}
