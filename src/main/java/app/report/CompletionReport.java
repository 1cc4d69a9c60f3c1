/*
 * Sends analytics events for actions on a completion page, using sendEvent inherited from
 * AnalyticsTracker. Each static method takes the page's HomeToonItem and first sends a general
 * event for the action. It then sends a second event whose name depends on item.type, chosen by an
 * if/else chain. The methods share no state and can be called in any order. A null item makes a
 * method return at once without sending anything.
 */
package app.report;

import analytics.AnalyticsTracker;

import com.calvinia.face.app.feature.home.HomeToonItem;

/** @noinspection unused*/
public final class CompletionReport extends AnalyticsTracker {
    public static void reportEnter(HomeToonItem item){
        if (item == null) {
            return;
        }
        // type is read before any event is sent; the general event still goes out first, as in the
        // other methods.
        int type = item.type;
        // The general event is sent for every non-null item, including types that no branch below
        // matches.
        sendEvent("完成页_进入","1.0");
        // Worked example: type 4 sends the general event and then the type-4 event with "1.1". A
        // type such as 6 matches no branch, so only the general event is sent.
        if(type == 0){
            sendEvent("性转功能完成页_进入","1.0");
        } else if(type == 1){
            sendEvent("变老功能完成页_进入","1.0");
        } else if(type == 2){
            sendEvent("变年轻功能完成页_进入","1.0");
        } else if(type == 3){
            sendEvent("美颜功能完成页_进入","1.0");
        } else if(type == 4){
            // The second argument differs by type: "1.0" for types 0 to 3, "1.1" for 4 and 5, and
            // "1.2" for -1.
            sendEvent("艺术滤镜功能完成页_进入","1.1");
        } else if(type == -1){
            sendEvent("加号完成页_进入","1.2");
        } else if(type == 5){
            sendEvent("换发型功能完成页_进入","1.1");
        }

    }

    public static void reportFacebookShare(HomeToonItem item){
        if (item == null) {
            return;
        }
        // Here the general event comes before type is read, and both events are still sent in the
        // same order.
        sendEvent("完成页_facebook分享", "1.0");
        int type = item.type;
        if(type == 0){
            sendEvent("性转功能完成页_facebook分享", "1.0");
        } else if(type == 1){
            sendEvent("变老功能完成页_facebook分享", "1.0");
        } else if(type == 2){
            sendEvent("变年轻功能完成页_facebook分享", "1.0");
        } else if(type == 3){
            sendEvent("美颜功能完成页_facebook分享", "1.0");
        } else if(type == 4){
            sendEvent("艺术滤镜功能完成页_facebook分享","1.1");
        } else if(type == -1){
            sendEvent("加号完成页_facebook分享","1.2");
        } else if(type == 5){
            sendEvent("换发型功能完成页_facebook分享","1.1");
        }
    }

    public static void reportReturn(HomeToonItem item){
        if (item == null) {
            return;
        }
        sendEvent("完成页_返回", "1.0");
        int type = item.type;
        if(type == 0){
            sendEvent("性转功能完成页_返回", "1.0");
        } else if(type == 1){
            sendEvent("变老功能完成页_返回", "1.0");
        } else if(type == 2){
            sendEvent("变年轻功能完成页_返回", "1.0");
        } else if(type == 3){
            sendEvent("美颜功能完成页_返回", "1.0");
        } else if(type == 4){
            sendEvent("艺术滤镜功能完成页_返回","1.1");
        } else if(type == -1){
            sendEvent("加号完成页_返回","1.2");
        } else if(type == 5){
            sendEvent("换发型功能完成页_返回","1.1");
        }
    }

    public static void reportSystemShare(HomeToonItem item){
        if (item == null) {
            return;
        }
        sendEvent("完成页_系统分享", "1.0");
        int type = item.type;
        if(type == 0){
            sendEvent("性转功能完成页_系统分享", "1.0");
        } else if(type == 1){
            sendEvent("变老功能完成页_系统分享", "1.0");
        } else if(type == 2){
            sendEvent("变年轻功能完成页_系统分享", "1.0");
        } else if(type == 3){
            sendEvent("美颜功能完成页_系统分享", "1.0");
        } else if(type == 4){
            sendEvent("艺术滤镜功能完成页_系统分享","1.1");
        } else if(type == -1){
            sendEvent("加号完成页_系统分享","1.2");
        }
    }

    public static void reportInsShare(HomeToonItem item){
        if (item == null) {
            return;
        }
        sendEvent("完成页_ins分享", "1.0");
        int type = item.type;
        if(type == 0){
            sendEvent("性转功能完成页_ins分享", "1.0");
        } else if(type == 1){
            sendEvent("变老功能完成页_ins分享", "1.0");
        } else if(type == 2){
            sendEvent("变年轻功能完成页_ins分享", "1.0");
        } else if(type == 3){
            sendEvent("美颜功能完成页_ins分享", "1.0");
        } else if(type == 4){
            sendEvent("艺术滤镜功能完成页_ins分享","1.1");
        } else if(type == -1){
            sendEvent("加号完成页_ins分享","1.2");
        } else if(type == 5){
            sendEvent("换发型功能完成页_ins分享","1.1");
        }
    }



}
