package prilaren.com.pack.filterset;

/**
 * One step of a watercolor preset ("Lookup" or "Blend"). maxPercent and percent default to 1 when
 * parsed data leaves them out; scaleable blends get their overlay scaled by the second slider.
 */
public class WatercolorFilter {
    public String type;
    public String name;
    public String image;
    public boolean intensityable;
    public boolean scaleable;
    public float maxPercent = 1;
    public float percent = 1;

    public WatercolorFilter() {
    }

    public WatercolorFilter(String type, String name, String image, boolean intensityable, boolean scaleable, float maxPercent, float percent) {
        this.type = type;
        this.name = name;
        this.image = image;
        this.intensityable = intensityable;
        this.scaleable = scaleable;
        this.maxPercent = maxPercent;
        this.percent = percent;
    }

    public WatercolorFilter(WatercolorFilter filter) {
        this(filter.type, filter.name, filter.image, filter.intensityable, filter.scaleable, filter.maxPercent, filter.percent);
    }
}
