package loopbanner;

import loop.LoopController;

/**
 * The loop controller of HomeViewBanner.
 */
public interface ILoopBannerController extends LoopController {
}
