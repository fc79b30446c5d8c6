/*
 * Lists CropRatio values as labels, with the free-form string when either side is -1, and posts
 * CropModeEvent carrying the tapped ratio.
 */
package tiger.lion.camera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import tiger.lion.camera.R;
import tiger.lion.camera.bean.CropRatio;
import tiger.lion.camera.fun.event.CropModeEvent;

/**
 * The crop panel's ratios, shown as "w:h" or as the free-form word; a tap posts CropModeEvent.
 */
public class CropRatioAdapter extends BaseRecyclerAdapter<CropRatio> {

    public CropRatioAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    protected void bind(View itemView, CropRatio item, int position) {
        TextView label = (TextView) itemView.findViewById(R.id.item_crop_ratio_tv);
        // Either side being -1 is enough; for example, CropRatio(-1, -1) shows edit_crop_free and
        // CropRatio(16, 9) shows "16:9".
        if (item.getWidth() == -1 || item.getHeight() == -1) {
            label.setText(R.string.edit_crop_free);
        } else {
            label.setText(item.getWidth() + ":" + item.getHeight());
        }
    }

    @Override
    protected Object clickEvent(View itemView, CropRatio item, int position) {
        return new CropModeEvent(item);
    }
}
