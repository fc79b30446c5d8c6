/*
 * Binds the album's grid and empty-text fields by id from the inflated layout and nulls them again
 * in unbind. There are no click bindings, and a second unbind throws IllegalStateException because
 * target is cleared on the first.
 */
package tiger.lion.camera.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import tiger.lion.camera.R;

public class PhotoAlbumActivity_ViewBinding implements Unbinder {
    private PhotoAlbumActivity target;

    public PhotoAlbumActivity_ViewBinding(PhotoAlbumActivity target, View source) {
        this.target = target;

        // The required lookups fail when an id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mPhotoListView = Utils.findRequiredViewAsType(source, R.id.album_list, "field 'mPhotoListView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.album_empty_view, "field 'mEmptyView'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotoAlbumActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhotoListView = null;
        target.mEmptyView = null;
    }
}
