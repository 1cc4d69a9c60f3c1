/*
 * Carries a render's inputs, a flag and an image path, plus the Project that HairRenderTask writes
 * back.
 */
package app.hair;

import com.garviria.picsfeature.bean.Project;

public final class HairRenderParams {
    public final boolean useDefault;
    public final String path;
    public Project result;

    public HairRenderParams(boolean useDefault, String path) {
        this.useDefault = useDefault;
        this.path = path;
    }
}
