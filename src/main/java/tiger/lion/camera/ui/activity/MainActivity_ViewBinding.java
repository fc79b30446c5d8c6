/*
 * Wires MainActivity's annotated fields and its click handler to views in an inflated layout, and
 * undoes that in unbind. The constructor looks each id up in source, casts it where a field
 * receives it, and gives the clickable views a debouncing listener that forwards to
 * target.onClick. The four clicked views are kept here only so unbind can detach their listeners.
 * unbind works once; a second call throws IllegalStateException.
 */
package tiger.lion.camera.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tiger.lion.camera.R;
import tiger.lion.camera.widget.RoundImageView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View viewSwitch;
    private View viewFlash;
    private View viewAlbum;
    private View viewCapture;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups fail when the id is missing or the view has another type, and the
        // quoted text names the field in that error.
        target.mListFilter = Utils.findRequiredViewAsType(source, R.id.main_lv_filter, "field 'mListFilter'", RecyclerView.class);
        target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.main_layout_container_cameraView, "field 'mLayoutContainer'", FrameLayout.class);
        // The switch button is both a field and a click source, so it is found once, cast for the
        // field, and then given a listener.
        view = Utils.findRequiredView(source, R.id.main_btn_switch, "field 'mBtnSwitch' and method 'onClick'");
        target.mBtnSwitch = Utils.castView(view, R.id.main_btn_switch, "field 'mBtnSwitch'", ImageButton.class);
        viewSwitch = view;
        // The debouncing listener collapses rapid repeated clicks into one call of onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.main_btn_flash, "field 'mBtnFlash' and method 'onClick'");
        target.mBtnFlash = Utils.castView(view, R.id.main_btn_flash, "field 'mBtnFlash'", ImageButton.class);
        viewFlash = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        view = Utils.findRequiredView(source, R.id.main_btn_album, "field 'mBtnAlbum' and method 'onClick'");
        target.mBtnAlbum = Utils.castView(view, R.id.main_btn_album, "field 'mBtnAlbum'", RoundImageView.class);
        viewAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        // The capture button has no field in the activity, only a click binding, so it is not
        // cast.
        view = Utils.findRequiredView(source, R.id.main_btn_capture, "method 'onClick'");
        viewCapture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what lets a repeated call be detected.
        this.target = null;

        target.mListFilter = null;
        target.mLayoutContainer = null;
        target.mBtnSwitch = null;
        target.mBtnFlash = null;
        target.mBtnAlbum = null;

        // Removing the listeners drops the views' references to the activity through the anonymous
        // classes.
        viewSwitch.setOnClickListener(null);
        viewSwitch = null;
        viewFlash.setOnClickListener(null);
        viewFlash = null;
        viewAlbum.setOnClickListener(null);
        viewAlbum = null;
        viewCapture.setOnClickListener(null);
        viewCapture = null;
    }
}
