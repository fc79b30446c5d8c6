/*
 * Fills the success screen. getLayoutId supplies the layout for BaseActivity. initViews sets the
 * title from the edit_saved string and hands the path extra to ImageLoader, which puts the image
 * into the photo view.
 */
package tiger.lion.camera.ui.activity;

import android.widget.ImageView;

import tiger.lion.base.activity.BaseActivity;
import tiger.lion.base.fun.glide.ImageLoader;
import tiger.lion.camera.R;

/**
 * Shown after the editor saved a photo: the saved photo, whose path comes as "suc_img_path".
 */
public class SuccessInfoActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_success_info;
    }

    @Override
    protected void initViews() {
        setTitleText(getString(R.string.edit_saved));
        ImageView photo = (ImageView) findViewById(R.id.success_iv_photo);
        ImageLoader.with(this).load(getIntent().getStringExtra("suc_img_path")).into(photo);
    }
}
