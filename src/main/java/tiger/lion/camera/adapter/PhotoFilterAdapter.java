/*
 * Shows the editor's FilterItem list, colouring the selected item with edit_item_selected and the
 * others with edit_item_normal, and posts FilterClickEvent with the whole item on a tap.
 */
package tiger.lion.camera.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import tiger.lion.camera.R;
import tiger.lion.camera.bean.FilterItem;
import tiger.lion.camera.fun.event.FilterClickEvent;

/**
 * The editor's filter list: each cell shows the filter's name, highlighted when it is selected; a
 * tap posts FilterClickEvent.
 */
public class PhotoFilterAdapter extends BaseRecyclerAdapter<FilterItem> {

    public PhotoFilterAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    protected void bind(View itemView, FilterItem item, int position) {
        TextView name = (TextView) itemView.findViewById(R.id.item_photo_filter_tv_name);
        name.setText(item.getName());
        // The colour is set on every bind in both cases, so a recycled cell never keeps the
        // previous item's highlight; this adapter never changes selected itself.
        name.setTextColor(ContextCompat.getColor(context,
                item.isSelected() ? R.color.edit_item_selected : R.color.edit_item_normal));
    }

    @Override
    protected Object clickEvent(View itemView, FilterItem item, int position) {
        return new FilterClickEvent(item);
    }
}
