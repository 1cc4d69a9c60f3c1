/*
 * Plain holder of file paths for the result screen, extending the base path bean. Every field
 * starts as null and is set and read directly by callers such as ResultSetupTask and
 * SaveResultTask.
 */
package app.editresult;

import com.calvinia.face.app.bean.BasePathParam;

public final class ResultPathParam extends BasePathParam {
    public String resultForServerPath;
    public String resultPath2;

    public String sourceForServerPath;
    public String originalPathTypeAdd;

    public String sourcePath;

    public String sourcePathTypeAdd;

    public String humanSegKoloroPath;
    public String humanSegPath;

    public String addComparePathSrcLeft;

    public String comparedSquareOriginalPath;

    public String resultPath1;

    public String addResultPath;

    public String preProcessedPic;

    public String resultPath3;
}
