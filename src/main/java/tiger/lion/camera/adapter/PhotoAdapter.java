/*
 * Fills album grid cells from PhotoBean: Glide loads the image, and the tick box shows only when
 * the bean's select mode is on, reflecting its selected flag. A long press always posts
 * PhotoLongPressEvent. A tap either opens the photo or, in select mode, flips the flag and posts
 * AlbumSelectEvent so a subscriber can redraw that cell with refreshItem.
 */
package tiger.lion.camera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;

import tiger.lion.base.fun.glide.ImageLoader;
import tiger.lion.camera.R;
import tiger.lion.camera.bean.PhotoBean;
import tiger.lion.camera.fun.event.AlbumSelectEvent;
import tiger.lion.camera.fun.event.PhotoClickEvent;
import tiger.lion.camera.fun.event.PhotoLongPressEvent;

/**
 * The album grid: each cell shows its photo and, in select mode, its tick. A tap opens the photo,
 * or in select mode flips its tick; a long press asks for select mode.
 */
public class PhotoAdapter extends BaseRecyclerAdapter<PhotoBean> {

    public PhotoAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    protected void bind(View itemView, PhotoBean item, int position) {
        ImageLoader.with(context).load(item.getPath()).into((ImageView) itemView.findViewById(R.id.item_photo_img));
        CheckBox check = (CheckBox) itemView.findViewById(R.id.item_photo_check);
        check.setVisibility(item.isEditMode() ? View.VISIBLE : View.GONE);
        check.setChecked(item.isSelected());
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                EventBus.getDefault().post(new PhotoLongPressEvent());
                // Returning true consumes the long press, so no tap follows it.
                return true;
            }
        });
    }

    @Override
    protected Object clickEvent(View itemView, PhotoBean item, int position) {
        if (!item.isEditMode()) {
            return new PhotoClickEvent(position, itemView.findViewById(R.id.item_photo_img));
        }
        // The flag changes here but the cell is not rebound, so the tick box shows the old state
        // until refreshItem or another rebind runs.
        item.setSelected(!item.isSelected());
        return new AlbumSelectEvent(position);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
