/*
 * Binds the browser's pager, both bars and the counter text by id, and routes the back, delete and
 * edit buttons to onBtnClick through debouncing listeners. The three buttons have no fields in the
 * activity, so their views are kept here only so unbind can remove their listeners. unbind clears
 * target first, so a second call throws IllegalStateException.
 */
package tiger.lion.camera.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tiger.lion.camera.R;
import tiger.lion.camera.widget.AlbumViewPager;

public class PhotoBrowserActivity_ViewBinding implements Unbinder {
    private PhotoBrowserActivity target;

    private View viewBack;
    private View viewDelete;
    private View viewEdit;

    public PhotoBrowserActivity_ViewBinding(final PhotoBrowserActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups fail when an id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.browser_viewpager, "field 'mViewPager'", AlbumViewPager.class);
        target.mLayoutTopBar = Utils.findRequiredViewAsType(source, R.id.browser_top_bar, "field 'mLayoutTopBar'", RelativeLayout.class);
        target.mLayoutBottomBar = Utils.findRequiredViewAsType(source, R.id.browser_bottom_bar, "field 'mLayoutBottomBar'", LinearLayout.class);
        target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.browser_tv_info, "field 'mTvInfo'", TextView.class);
        // Method-only bindings find the view but never cast it, since nothing in the activity
        // stores it.
        view = Utils.findRequiredView(source, R.id.browser_btn_back, "method 'onBtnClick'");
        viewBack = view;
        // The debouncing listener collapses rapid repeated taps, so a double tap on delete does
        // not run deleteCurrentPhoto twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.browser_btn_delete, "method 'onBtnClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.browser_btn_edit, "method 'onBtnClick'");
        viewEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PhotoBrowserActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mLayoutTopBar = null;
        target.mLayoutBottomBar = null;
        target.mTvInfo = null;

        // Removing the listeners drops the views' references to the activity held by the anonymous
        // classes.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
        viewEdit.setOnClickListener(null);
        viewEdit = null;
    }
}
