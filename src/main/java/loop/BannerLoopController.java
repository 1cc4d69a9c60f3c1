package loop;

import com.calvinia.face.app.feature.base.BaseAdapter;
import com.calvinia.face.app.feature.home.HomeToonItem;

import java.util.List;

/**
 * A looping banner of toon items; itemCallback gets the tap on the current item.
 */
public abstract class BannerLoopController implements LoopController {
    public BaseAdapter.ItemClickListener<HomeToonItem> itemCallback;

    public abstract void setData(List<HomeToonItem> data);
}
