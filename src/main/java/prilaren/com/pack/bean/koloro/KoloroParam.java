package prilaren.com.pack.bean.koloro;

import java.io.Serializable;

/**
 * Koloro grading values as the sliders show them: the two-sided ones (brightness ... saturation)
 * rest at 0 in -100..100, and KoloroRenderer.halveParam maps them to 0..100 (neutral 50) for the
 * renderer; sharpen and fade rest at 0 in 0..100. A true *NotNeedDraw flag skips that stage.
 */
public class KoloroParam implements Serializable, Cloneable {
    public float brightness;
    public float exposure;
    public float contrast;
    public float highlights;
    public float shadows;
    public float ambience;
    public float temperature;
    public float tint;
    public float structure;
    public float sharpen;
    public float vibrance;
    public float saturation;
    public float fade;

    public boolean brightnessNotNeedDraw;
    public boolean exposureNotNeedDraw;
    public boolean contrastNotNeedDraw;
    public boolean highlightsNotNeedDraw;
    public boolean shadowsNotNeedDraw;
    public boolean ambienceNotNeedDraw;
    public boolean temperatureNotNeedDraw;
    public boolean tintNotNeedDraw;
    public boolean structureNotNeedDraw;
    public boolean sharpenNotNeedDraw;
    public boolean vibranceNotNeedDraw;
    public boolean saturationNotNeedDraw;
    public boolean fadeNotNeedDraw;

    /** A field-by-field copy (all fields are primitives). */
    @Override
    public KoloroParam clone() {
        try {
            return (KoloroParam) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
