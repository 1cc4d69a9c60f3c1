/*
 * Builds analytics event names for the result screen and sends them through logEvent. Most methods
 * branch on HomeCartoonSelection.instance.resolveType(): for -1 they log the "加号" variant with
 * version "1.2", and otherwise the plain variant with "1.1", often with a gaName prefix. Template
 * numbers come from toTemplateIndex, and compare modes run from 0 to 3. Several call sites,
 * including logSaveCompareMode and SaveDoneRunnable, log twice: once with "" for the generic event
 * and once with getGaName() for the function-specific one.
 */
package app.editresult;

import analytics.AnalyticsTracker;

import com.calvinia.face.app.feature.home.HomeToonItem;

import app.manager.HomeCartoonSelection;

public final class EditResultStats extends AnalyticsTracker {
    /**
     * The prefix comes from the home toon currently stored in the shared HomeCartoonSelection
     * singleton, so it changes whenever that field changes.
     */
    public static String getGaName() {
        return HomeToonItem.getFunctionGaName(HomeCartoonSelection.instance.homeToon);
    }

    /**
     * 101 → 2，102 → 1，其余 → 0
     */
    public static int toTemplateIndex(int taskId) {
        // Every id other than 101 and 102, including negatives, maps to 0.
        if (taskId == 101) {
            return 2;
        } else if (taskId == 102) {
            return 1;
        }
        return 0;
    }

    /**
     * 完成页-点击视频模板_
     */
    public static void logClickVideoTemplate(int from) {
        // gaName is not used here. The plain name has no underscore before the index, so task 101
        // logs "完成页_点击视频模板2", while the plus branch logs "加号完成页_点击视频模板_2".
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            logEvent("加号完成页_点击视频模板_" + toTemplateIndex(from), "1.2");
        } else {
            logEvent("完成页_点击视频模板" + toTemplateIndex(from), "1.1");
        }
    }


    /**
     * 完成页-展示视频模板_
     */
    public static void logShowVideoTemplate(int from, String gaName) {
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            logEvent("加号完成页_展示视频模板_" + toTemplateIndex(from), "1.2");
        } else {
            // Only the plain branch applies the gaName prefix. Java string concatenation turns a
            // null gaName into the text "null".
            logEvent(gaName + "完成页_展示视频模板" + toTemplateIndex(from), "1.1");
        }
    }

    /**
     * 完成页-保存成功_
     */
    public static void logSaveVideoSuccess(int from, String gaName) {
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            // In the plus branch gaName is ignored, and the event name depends only on the mapped
            // template index.
            logTemplateSaved(toTemplateIndex(from));
        } else {
            logEvent(gaName + "完成页_保存成功_视频模板" + toTemplateIndex(from), "1.1");
        }
    }

    /**
     * 加号完成页-保存成功_视频模板_
     */
    public static void logTemplateSaved(int index) {
        // Takes an already mapped index from 0 to 2, not a task id, and always logs the plus
        // variant with version "1.2".
        logEvent("加号完成页_保存成功_视频模板_" + index, "1.2");
    }

    /**
     * 完成页-分享成功_
     */
    public static void logShareVideoSuccess(int from, String gaName) {
        // There is no resolveType check here, so this method always logs the plain "1.1" name,
        // even in plus mode.
        logEvent(gaName + "完成页_分享成功_视频模板" + toTemplateIndex(from), "1.1");
    }

    /**
     * 完成页-保存_
     * <p>
     * case 0：对比方式无
     * case 1：对比方式方
     * case 2：对比方式圆
     * case 3：对比方式左右
     */
    public static void logSaveCompareWithPrefix(int from, String gaName) {
        // Values outside 0 to 3 log nothing. Passing "" for gaName yields the generic event name.
        switch (from) {
            case 0:
                logEvent(gaName + "完成页_保存_对比方式无", "1.1");
                break;
            case 1:
                logEvent(gaName + "完成页_保存_对比方式方", "1.1");
                break;
            case 2:
                logEvent(gaName + "完成页_保存_对比方式圆", "1.1");
                break;
            case 3:
                logEvent(gaName + "完成页_保存_对比方式左右", "1.1");
                break;
            default:
        }
    }

    /**
     * 完成页-保存_
     * <p>
     * case 0：对比方式无
     * case 1：对比方式方
     * case 2：对比方式圆
     * case 3：对比方式左右
     * <p>
     * 加号完成页_保存_对比方式无
     */
    public static void logSaveCompareMode(int from) {
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            // In plus mode only modes 0 and 3 produce an event; modes 1, 2 and any other value
            // send nothing.
            switch (from) {
                case 0:
                    logEvent("加号完成页_保存_对比方式无", "1.2");
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    logEvent("加号完成页_保存_对比方式左右", "1.2");
                    break;
                default:
            }
        } else {
            // In the plain mode both the generic and the prefixed events are sent. For example,
            // mode 2 logs "完成页_保存_对比方式圆" and then the same name with getGaName() in front.
            final String gaName = getGaName();
            logSaveCompareWithPrefix(from, "");
            logSaveCompareWithPrefix(from, gaName);
        }
    }

    /**
     * 完成页-分享_
     * <p>
     * case 0：对比方式无
     * case 1：对比方式方
     * case 2：对比方式圆
     * case 3：对比方式左右
     */
    public static void logShareCompareMode(int from, String gaName) {
        // A null prefix sends nothing. There is no resolveType check, so only the "1.1" names
        // exist for sharing.
        if (gaName == null) {
            return;
        }
        switch (from) {
            case 0:
                logEvent(gaName + "完成页_分享_对比方式无", "1.1");
                break;
            case 1:
                logEvent(gaName + "完成页_分享_对比方式方", "1.1");
                break;
            case 2:
                logEvent(gaName + "完成页_分享_对比方式圆", "1.1");
                break;
            case 3:
                logEvent(gaName + "完成页_分享_对比方式左右", "1.1");
                break;
            default:
        }
    }

    /**
     * 完成页-保存_视频模板_
     */
    public static void logSaveTemplateVideo(int from, String gaName) {
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            logEvent("加号完成页_保存_视频模板_" + toTemplateIndex(from), "1.2");
        } else {
            logEvent(gaName + "完成页_保存_视频模板" + toTemplateIndex(from), "1.1");
        }
    }

    /**
     * 完成页-分享_视频模板_
     */
    public static void logShareVideoTemplate(int from, String gaName) {
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            logEvent("加号完成页_分享_视频模板_" + toTemplateIndex(from), "1.2");
        } else {
            logEvent(gaName + "完成页_分享_视频模板" + toTemplateIndex(from), "1.1");
        }
    }

    /**
     * 完成页-切换到视频_
     */
    public static void logSwitchToVideo() {
        // The plain branch sends two events: the generic one, and one with getGaName() prepended.
        if (HomeCartoonSelection.instance.resolveType() == -1) {
            logEvent("加号完成页_点击切换到视频", "1.2");
        } else {
            logEvent("完成页_点击切换到视频", "1.1");
            logEvent(getGaName() + "完成页_点击切换到视频", "1.1");
        }
    }
}
