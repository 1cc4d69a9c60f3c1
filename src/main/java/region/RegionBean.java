package region;

import java.io.Serializable;

/**
 * Face region data a FaceInfoBean may carry; no caller fills it (getRegionBean answers null).
 */
public class RegionBean implements Serializable {
}
