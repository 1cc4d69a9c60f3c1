/*
 * Extends BasePathParam with a project, a user image path and a female flag.
 */
package com.calvinia.face.app.feature.haircut;

import com.garviria.picsfeature.bean.Project;
import com.calvinia.face.app.bean.BasePathParam;

public class HairPathParam extends BasePathParam {
    public Project project;
    public String userImagePath;
    public boolean isFemale;
}
