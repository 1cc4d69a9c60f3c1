/*
 * After the model is in place, queues a download of every distill file needed by the selected home
 * item's cartoon groups and starts the queue with a callback that ignores progress. It returns
 * without queuing when the item or its show list is null, and skips show items whose group id
 * CartoonManager cannot resolve.
 */
package app.home;

import android.text.TextUtils;

import com.android.billingclient.api.AppHelper;
import com.calvinia.face.app.feature.home.CartoonShowItem;

import app.download.DownloadCallback;
import app.download.DownloadQueue;
import app.download.DownloadTask;
import app.effects.CartoonDistillUtil;
import app.effects.CartoonManager;

import java.util.ArrayList;

import prilaren.com.pack.bean.CartoonGroup;

public final class CartoonListBuilder implements DownloadCallback {
    public final ModelDownloadTask holder;
    public CartoonListBuilder(ModelDownloadTask task) {
        this.holder = task;
    }

    @Override
    public void onComplete() {
            if (holder.item == null) return;
            ArrayList<CartoonShowItem> showList = holder.item.cartoonShowList;
            if (showList == null) return;

            DownloadQueue queue = new DownloadQueue();
            for (int i = 0; i < showList.size(); i++) {
                CartoonShowItem showItem = showList.get(i);
                CartoonGroup group = CartoonManager.INSTANCE.findGroupById(showItem.cartoonGroupId);
                if (group == null) continue;

                if (CartoonDistillUtil.hasDistill(group)) {
                    String url = AppHelper.resourceUrl("cartoon_res/distill/" + group.distill);
                    String path = CartoonDistillUtil.distillFilePath(group);
                    DownloadTask task = new DownloadTask(url, path);
                    // A task is queued only when both URL and target path are non-empty, and
                    // totalCount grows with each add so it matches the queue size.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)) {
                        queue.queue.add(task);
                        queue.totalCount++;
                    }
                }
            }
        queue.drainQueue(new EmptyUpdateCallback());
    }
}
