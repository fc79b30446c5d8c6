/*
 * Shows FilterItem names for the camera's filter strip. On a tap it posts FilterSelectEvent with
 * the item's filter class rather than the item, so the FilterItem's selected flag is never read or
 * changed here.
 */
package tiger.lion.camera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tiger.lion.camera.R;
import tiger.lion.camera.bean.FilterItem;
import tiger.lion.camera.fun.event.FilterSelectEvent;

/**
 * The camera screen's filter strip: each cell shows a camera filter's name; a tap posts
 * FilterSelectEvent with the filter's class.
 */
public class FilterAdapter extends BaseRecyclerAdapter<FilterItem> {

    public FilterAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    protected void bind(View itemView, FilterItem item, int position) {
        ((TextView) itemView.findViewById(R.id.item_camera_filter_tv_name)).setText(item.getName());
    }

    @Override
    protected Object clickEvent(View itemView, FilterItem item, int position) {
        return new FilterSelectEvent(item.getFilterClass());
    }
}
