/*
 * Shows the saved photos in a three-column grid, reloaded from AlbumManager by an AsyncTask on
 * every resume. A tap opens PhotoBrowserActivity with the whole list; a long press or the right
 * toolbar button enters select mode, and a second press of that button deletes the selected photos
 * and leaves select mode. Clicks, long presses and selection changes arrive as EventBus events on
 * the main thread, registered in initViews and unregistered in onDestroy. Back leaves select mode
 * first and otherwise returns to the app's launch screen.
 */
package tiger.lion.camera.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tiger.lion.base.activity.BaseActivity;
import tiger.lion.camera.R;
import tiger.lion.camera.adapter.PhotoAdapter;
import tiger.lion.camera.bean.PhotoBean;
import tiger.lion.camera.fun.event.AlbumSelectEvent;
import tiger.lion.camera.fun.event.PhotoClickEvent;
import tiger.lion.camera.fun.event.PhotoLongPressEvent;
import tiger.lion.camera.opengl.album.AlbumManager;
import tiger.lion.camera.opengl.album.Photo;

public class PhotoAlbumActivity extends BaseActivity {

    @BindView(R.id.album_list)
    RecyclerView mPhotoListView;
    @BindView(R.id.album_empty_view)
    TextView mEmptyView;

    /**
     * Besides the item edit controls, this decides what the right button and Back do.
     */
    private boolean selectMode = false;
    private PhotoAdapter photoAdapter;


    /**
     * Entering select mode clears old ticks first, so a later delete only removes photos picked
     * this time. When the adapter has no data, the flag and button text stay as they were.
     */
    private void setSelectMode(boolean select) {
        if (select) {
            clearSelection();
        }
        List<PhotoBean> photos = photoAdapter.getData();
        if (photos != null) {
            for (int i = 0; i < photos.size(); i++) {
                photos.get(i).setEditMode(select);
            }
            photoAdapter.notifyDataSetChanged();
            this.selectMode = select;
            if (this.selectMode) {

                setRightText("delete");
            } else {
                setRightText("edit");
            }
        }

    }

    /**
     * Unticks every photo without redrawing; the notifyDataSetChanged in setSelectMode shows the
     * change.
     */
    private void clearSelection() {
        List<PhotoBean> photos = photoAdapter.getData();
        for (int i = 0; i < photos.size(); i++) {
            photos.get(i).setSelected(false);
        }
    }

    /**
     * Collects the ticked beans and hands them to AlbumManager in one call.
     */
    private void deleteSelected() {
        List<PhotoBean> deleteList = new ArrayList<>();
        List<PhotoBean> photos = photoAdapter.getData();
        for (int i = 0; i < photos.size(); i++) {
            PhotoBean photo = photos.get(i);
            if (photo.isSelected()) {
                deleteList.add(photo);
            }
        }

        if (AlbumManager.getInstance().deletePhotos(deleteList)) {
            // On success the same objects are removed from the adapter's list; on false the list
            // is rebuilt from AlbumManager rather than edited here.
            photos.removeAll(deleteList);
            photoAdapter.notifyDataSetChanged();
            // The empty text appears only once the last photo goes.
            if (photos.isEmpty()) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            loadPhotos();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoItemClick(PhotoClickEvent event) {
        int position = event.getPosition();
        Intent intent = new Intent(this, PhotoBrowserActivity.class);
        intent.putExtra("position", position);
        // The browser reads the tapped index and the full list back under the keys "position" and
        // "list" in its initViews.
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) photoAdapter.getData());
        if (Build.VERSION.SDK_INT >= 21) {

            // The tapped view is the shared element named "image", matching the transition name
            // the browser gives the opened photo; the animation is used only on API 21 and up.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, event.getView(), "image");
            ActivityCompat.startActivity(this, intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumItemSelectRefresh(AlbumSelectEvent event) {
        // Redraws only the item whose tick changed.
        photoAdapter.refreshItem(event.getPosition());
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // Deletion runs while the selection flags are still set, and only then does the screen
        // leave select mode, which clears nothing more than the edit controls.
        if (selectMode) {
            deleteSelected();
            setSelectMode(false);
        } else {
            setSelectMode(true);
        }
    }

    @Override
    public void restartApp() {
        super.restartApp();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TOP closes the activities above the launch screen if it is already in the task,
        // and this screen then finishes itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoItemLongClick(PhotoLongPressEvent event) {
        setSelectMode(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_album;
    }

    @Override
    protected void initViews() {
        // init must precede the getInstance calls in the loader and in deleteSelected.
        AlbumManager.init(this);
        setRightText("edit");
        setTitleText("Album");
        com.jaeger.library.StatusBarUtil.setTransparent(this);
        EventBus.getDefault().register(this);
        // Three columns.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        photoAdapter = new PhotoAdapter(this, R.layout.item_photo_view);
        mPhotoListView.setLayoutManager(manager);
        mPhotoListView.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Reads the album on a worker thread and applies the result on the UI thread; each path is
     * wrapped in a new PhotoBean, so edit and selection flags start out from the bean's defaults.
     */
    private class LoadAlbumTask extends AsyncTask<Void, Void, List<PhotoBean>> {

        @Override
        protected List<PhotoBean> doInBackground(Void... params) {
            return loadInBackground(params);
        }

        @Override
        protected void onPostExecute(List<PhotoBean> result) {
            updatePhotoList(result);
        }

        protected List<PhotoBean> loadInBackground(Void... params) {
            List<Photo> localPhotos = AlbumManager.getInstance().getPhotos();
            List<PhotoBean> beans = new ArrayList<>();
            for (int i = 0; i < localPhotos.size(); i++) {
                Photo photo = localPhotos.get(i);
                PhotoBean photoBean = new PhotoBean(photo.getPath());
                beans.add(photoBean);
            }

            return beans;
        }

        protected void updatePhotoList(List<PhotoBean> photos) {
            super.onPostExecute(photos);
            photoAdapter.setData(photos);
            photoAdapter.notifyDataSetChanged();
            // A null or empty result shows the empty text; the right button is shown only when
            // there are photos.
            if (photos == null || photos.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                showRightButton();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a failure to start the load is caught here; errors inside the background work do
        // not reach this block.
        try {
            loadPhotos();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Error");
        }
    }

    @Override
    public void onBackPressed() {
        // With select mode on, Back only leaves it.
        if (selectMode) {
            setSelectMode(false);
        } else {
            super.onBackPressed();
            // After the default handling, the launch screen is opened with CLEAR_TOP, which is how
            // the user gets back to the camera that closed itself when the album opened.
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

    }

    public void loadPhotos() {
        // Each call starts a new task, and every task that finishes replaces the whole list.
        new LoadAlbumTask().execute();
    }
}
