package prilaren.com.pack.bean.bgres;

import java.io.Serializable;

import app.download.DownloadState;

/**
 * One background of the AI-cutout panel. bgType: 1 gradient, 2 pattern, 3 texture, 4 solid color
 * (then color holds the ARGB value and name is empty). pro is 1 for premium items.
 */
public class BgResItem implements Serializable {
    public String name;
    public int pro;
    public int color;
    public int bgType;
    public DownloadState downloadState = DownloadState.UNKNOWN;
}
