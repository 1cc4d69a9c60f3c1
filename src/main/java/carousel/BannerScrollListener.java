/*
 * Listens to scrolls of the icon list and scrolls the carousel's bottom strip to the same
 * position, counted in items. Both lists must be laid out by BannerLayoutManager, since its
 * offsets are what gets compared.
 */
package carousel;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvinia.face.app.feature.home.homeview.banner.BannerLayoutManager;
import com.calvinia.face.app.feature.home.homeview.banner2.HomeBanner2Carousel;

/**
 * Moves the carousel's bottom strip along with the icon list it listens to, at the same share of
 * one item per item.
 */
public final class BannerScrollListener extends RecyclerView.OnScrollListener {
    public final HomeBanner2Carousel carousel;

    public BannerScrollListener(HomeBanner2Carousel carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (!(recyclerView.getLayoutManager() instanceof BannerLayoutManager)
                || !(carousel.bottomBar.getLayoutManager() instanceof BannerLayoutManager)) {
            return;
        }
        BannerLayoutManager source = (BannerLayoutManager) recyclerView.getLayoutManager();
        BannerLayoutManager strip = (BannerLayoutManager) carousel.bottomBar.getLayoutManager();
        // The offset of position 1 is used as the width of one item step.
        float sourceInterval = source.getOffsetForPosition(1);
        // A step of zero or less (for example before layout) would divide by zero, so the strip is
        // left alone.
        if (sourceInterval <= 0) {
            return;
        }
        float ratio = source.scrollOffset / sourceInterval;
        // Example: a 200 px source step at offset 300 gives ratio 1.5. With a 40 px strip step the
        // target is 60, so a strip at 50 moves 10 px.
        int move = Math.round(strip.getOffsetForPosition(1) * ratio - strip.scrollOffset);
        if (move != 0) {
            carousel.bottomBar.scrollBy(move, 0);
        }
    }
}
