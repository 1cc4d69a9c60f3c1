package reload;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Load-more of the album's face tab: pulling up the list asks for the next batch (onReload).
 */
public interface ReloadCallback extends OnLoadMoreListener {
    void onReload();

    @Override
    default void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        onReload();
    }
}
