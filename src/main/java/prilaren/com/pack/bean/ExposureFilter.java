/*
 * One adjustable layer inside an Exposure preset, holding its type, name, image and whether
 * intensity and scale may change.
 */
package prilaren.com.pack.bean;

public class ExposureFilter {
    public String type;
    public String name;
    public String image;
    public boolean intensityable;
    public boolean scaleable;
    /**
     * Both default to 1 and keep that value when a parser fills the object through the no-argument
     * constructor and the data lacks these keys.
     */
    public float maxPercent = 1;
    public float percent = 1;

    public ExposureFilter(){
    }

    public ExposureFilter(String type, String name, String image, boolean intensityable, boolean scaleable, float maxPercent, float percent) {
        this.type = type;
        this.name = name;
        this.image = image;
        this.intensityable = intensityable;
        this.scaleable = scaleable;
        this.maxPercent = maxPercent;
        this.percent = percent;
    }

    public ExposureFilter(ExposureFilter filter){
        this(filter.type,filter.name,filter.image,filter.intensityable,filter.scaleable,filter.maxPercent,filter.percent);
    }
}
