/*
 * Pages through the photos passed from the album full screen, starting at the tapped index, with a
 * "current/total" counter, a back button, deletion of the shown photo and a hand-off to
 * PhotoEditActivity. Each page is a PhotoView built in initViews and paired with its path in a
 * BrowserPhoto. The adapter's list is the single source for the count, the current path and
 * deletion. Deletion goes through AlbumManager, and the list changes only when that call succeeds.
 */
package tiger.lion.camera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import tiger.lion.base.activity.BaseActivity;
import tiger.lion.camera.R;
import tiger.lion.camera.adapter.BrowserPagerAdapter;
import tiger.lion.camera.bean.BrowserPhoto;
import tiger.lion.camera.opengl.album.AlbumManager;
import tiger.lion.camera.opengl.album.Photo;
import tiger.lion.camera.widget.AlbumViewPager;

public class PhotoBrowserActivity extends BaseActivity {

    @BindView(R.id.browser_viewpager)
    AlbumViewPager mViewPager;
    @BindView(R.id.browser_top_bar)
    RelativeLayout mLayoutTopBar;
    @BindView(R.id.browser_bottom_bar)
    LinearLayout mLayoutBottomBar;
    @BindView(R.id.browser_tv_info)
    TextView mTvInfo;

    @OnClick({R.id.browser_btn_back, R.id.browser_btn_delete, R.id.browser_btn_edit})
    public void onBtnClick(View v) {
        switch (v.getId()) {
            case R.id.browser_btn_back:
                onBackPressed();
                break;
            case R.id.browser_btn_delete:
                deleteCurrentPhoto();
                break;
            case R.id.browser_btn_edit:
                openEditor();
                break;
        }
    }

    private BrowserPagerAdapter browserAdapter;

    private void openEditor() {
        // With no pages left there is nothing to edit; otherwise the current page's path is sent
        // as "photo_path".
        if (browserAdapter.getCount() == 0) {
            return;
        }
        Intent intent = new Intent(this, PhotoEditActivity.class);
        int position = mViewPager.getCurrentItem();
        String path = browserAdapter.getData().get(position).getPath();
        intent.putExtra("photo_path", path);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_browser;
    }

    @Override
    protected void initViews() {
        com.jaeger.library.StatusBarUtil.setTransparent(this);

        Intent intent = getIntent();
        // Defaults to the first photo when no index was sent.
        int position = intent.getIntExtra("position", 0);

        List<Photo> localPhotos = intent.getParcelableArrayListExtra("list");
        List<BrowserPhoto> photos = new ArrayList<>();
        // One PhotoView is created per photo here, before any page is shown.
        for (int i = 0; i < localPhotos.size(); i++) {

            PhotoView photoView = new PhotoView(this);
            photos.add(new BrowserPhoto(photoView, localPhotos.get(i).getPath()));

            // The opened photo takes part in the shared element transition
            if (i == position) {
                ViewCompat.setTransitionName(photoView, "image");
            }
        }
        browserAdapter = new BrowserPagerAdapter();
        browserAdapter.setData(photos);
        // Keeps up to five pages on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setAdapter(browserAdapter);
        mViewPager.setCurrentItem(position);
        // The counter is 1-based: index 0 of 12 photos shows "1/12".
        mTvInfo.setText((position + 1) + "/" + browserAdapter.getCount());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvInfo.setText((position + 1) + "/" + browserAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);
        setToolbarVisible(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void deleteCurrentPhoto() {
        if (browserAdapter.getCount() == 0) {
            return;
        }
        int position = mViewPager.getCurrentItem();
        BrowserPhoto photo = browserAdapter.getData().get(position);
        // The list is edited only when the file deletion succeeds; the index is kept, so the next
        // photo slides into it, e.g. deleting index 2 of 5 shows "3/4".
        if (AlbumManager.getInstance().deletePhoto(photo.getPath())) {
            browserAdapter.getData().remove(position);
            if (browserAdapter.getCount() == 0) {

                mTvInfo.setText("No Photos");
            } else {

                mTvInfo.setText(
                        (position + 1) + "/" + browserAdapter.getCount());
            }
            // Called after the counter update so the pager redraws from the shortened list.
            browserAdapter.notifyDataSetChanged();
        }
    }


}
