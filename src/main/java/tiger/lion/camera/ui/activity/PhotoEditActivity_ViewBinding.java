/*
 * Connects PhotoEditActivity to its layout. The constructor finds each required view in source and
 * stores it in the activity's field, then attaches one click listener to every button listed in
 * CLICK_IDS and keeps those views. unbind undoes both by clearing the fields and the listeners,
 * and may run only once per binding. The constructor must run after the layout exists, and the
 * activity's fields hold views only between construction and unbind.
 */
package tiger.lion.camera.ui.activity;

import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import tiger.lion.camera.R;
import tiger.lion.camera.widget.BottomSlidePanel;

import uz.shift.colorpicker.LineColorPicker;

/**
 * Binds PhotoEditActivity's lists, pickers, seek bars, panels, container and top buttons, and
 * sends clicks from every button of its panels to onClick. Each lookup throws, naming the field or
 * method, when the id is missing or has the wrong type.
 */
public class PhotoEditActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null here marks the binding as already undone.
     */
    private PhotoEditActivity target;

    /**
     * Every id here gets the shared listener; a new button needs only its id added, since
     * clickViews is sized from this array.
     */
    private static final int[] CLICK_IDS = {R.id.edit_main_btn_back, R.id.edit_main_btn_crop,
            R.id.edit_main_btn_rotate, R.id.edit_main_btn_frame, R.id.edit_main_btn_crop_cancel,
            R.id.edit_main_btn_crop_ok, R.id.edit_main_btn_crop_close, R.id.edit_main_btn_rotate_left,
            R.id.edit_main_btn_rotate_right, R.id.edit_main_btn_rotate_mirror_lr,
            R.id.edit_main_btn_rotate_mirror_tb, R.id.edit_main_btn_rotate_cancel,
            R.id.edit_main_btn_rotate_ok, R.id.edit_main_btn_rotate_close, R.id.edit_main_btn_text,
            R.id.edit_main_btn_text_close, R.id.edit_main_btn_text_cancel, R.id.edit_main_btn_text_ok,
            R.id.edit_main_btn_brush_close, R.id.edit_main_btn_brush_cancel,
            R.id.edit_main_btn_brush_ok, R.id.edit_main_btn_save};

    /**
     * The clicked views, in CLICK_IDS order, kept only so unbind can detach their listener.
     */
    private View[] clickViews = new View[CLICK_IDS.length];

    public PhotoEditActivity_ViewBinding(final PhotoEditActivity target, View source) {
        this.target = target;

        target.mLvPhotoFilter = Utils.findRequiredViewAsType(source, R.id.edit_main_lv_photo_filter, "field 'mLvPhotoFilter'", RecyclerView.class);
        target.mLvTextTypeFaces = Utils.findRequiredViewAsType(source, R.id.edit_main_lv_text_typeface, "field 'mLvTextTypeFaces'", RecyclerView.class);
        target.mPhotoCropRatioListView = Utils.findRequiredViewAsType(source, R.id.edit_main_lv_photo_crop, "field 'mPhotoCropRatioListView'", RecyclerView.class);
        target.mTextColorPicker = Utils.findRequiredViewAsType(source, R.id.edit_main_color_picker_text, "field 'mTextColorPicker'", LineColorPicker.class);
        target.mBrushColorPicker = Utils.findRequiredViewAsType(source, R.id.edit_main_brush_color_picker, "field 'mBrushColorPicker'", LineColorPicker.class);
        target.mSeekBarSize = Utils.findRequiredViewAsType(source, R.id.edit_main_brush_seekbar_size, "field 'mSeekBarSize'", AppCompatSeekBar.class);
        target.mSeekBarOpacity = Utils.findRequiredViewAsType(source, R.id.edit_main_brush_seekbar_opacity, "field 'mSeekBarOpacity'", AppCompatSeekBar.class);
        target.mBottomSlidePanelMain = Utils.findRequiredViewAsType(source, R.id.edit_slide_panel_main, "field 'mBottomSlidePanelMain'", BottomSlidePanel.class);
        target.mBottomSlidePanelCrop = Utils.findRequiredViewAsType(source, R.id.edit_slide_panel_crop, "field 'mBottomSlidePanelCrop'", BottomSlidePanel.class);
        target.mBottomSlidePanelRotate = Utils.findRequiredViewAsType(source, R.id.edit_slide_panel_rotate, "field 'mBottomSlidePanelRotate'", BottomSlidePanel.class);
        target.mBottomSlidePanelBrush = Utils.findRequiredViewAsType(source, R.id.edit_slide_panel_brush, "field 'mBottomSlidePanelBrush'", BottomSlidePanel.class);
        target.mBottomSlidePanelText = Utils.findRequiredViewAsType(source, R.id.edit_slide_panel_text, "field 'mBottomSlidePanelText'", BottomSlidePanel.class);
        target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.edit_layout_container, "field 'mLayoutContainer'", FrameLayout.class);
        // Back and Save are stored as fields here and found again in the loop below, where they
        // get the same click listener as the other buttons.
        target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.edit_main_btn_back, "field 'mBtnBack' and method 'onClick'", ImageView.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.edit_main_btn_save, "field 'mBtnSave' and method 'onClick'", ImageView.class);

        // One listener serves every button. DebouncingOnClickListener ignores further clicks
        // until the main loop resets it, so a quick double tap calls onClick once.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed on, so onClick tells the buttons apart by its id.
                target.onClick(clicked);
            }
        };
        for (int i = 0; i < CLICK_IDS.length; i++) {
            // Kept by index, so clickViews[i] is always the view for CLICK_IDS[i].
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
            clickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        // Copied to a local so the field can be cleared before the activity's fields are.
        PhotoEditActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields become null, so code running after unbind must not use them.
        target.mLvPhotoFilter = null;
        target.mLvTextTypeFaces = null;
        target.mPhotoCropRatioListView = null;
        target.mTextColorPicker = null;
        target.mBrushColorPicker = null;
        target.mSeekBarSize = null;
        target.mSeekBarOpacity = null;
        target.mBottomSlidePanelMain = null;
        target.mBottomSlidePanelCrop = null;
        target.mBottomSlidePanelRotate = null;
        target.mBottomSlidePanelBrush = null;
        target.mBottomSlidePanelText = null;
        target.mLayoutContainer = null;
        target.mBtnBack = null;
        target.mBtnSave = null;

        // Listeners are removed so the views no longer hold a reference to the activity.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        // Dropping the array releases the views; on a second call the null target check above
        // throws before this loop is reached.
        clickViews = null;
    }
}
