/*
 * Shows a full-screen camera preview with a horizontal filter strip, flash and facing toggles, a
 * capture button and an album thumbnail button. The CameraView is created only once the
 * permissions in PERMISSIONS are held: either in initViews, or in onPermissionsGranted after
 * onResume has asked for them. Until then cameraView is null, and the other callers check for
 * that. Filter choices arrive as FilterSelectEvent over EventBus, registered in initData and
 * unregistered in onDestroy. Captured bytes are saved on a lazily created background thread, and
 * the album thumbnail is then reloaded on the main thread.
 */
package tiger.lion.camera.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.taobao.sophix.SophixManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tiger.lion.base.activity.BaseActivity;
import tiger.lion.base.fun.glide.ImageLoader;
import tiger.lion.base.util.Prefs;
import tiger.lion.camera.R;
import tiger.lion.camera.adapter.FilterAdapter;
import tiger.lion.camera.fun.event.FilterSelectEvent;
import tiger.lion.camera.fun.filter.FilterSource;
import tiger.lion.camera.fun.transform.RoundCornerTransform;
import tiger.lion.camera.opengl.album.AlbumManager;
import tiger.lion.camera.opengl.camera.CameraView;
import tiger.lion.camera.widget.RoundImageView;

public class MainActivity extends BaseActivity {

    /**
     * The camera view is created only after hasPermissions reports all of these held, and onResume
     * asks for the whole set again otherwise.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @BindView(R.id.main_lv_filter)
    RecyclerView mListFilter;
    @BindView(R.id.main_layout_container_cameraView)
    FrameLayout mLayoutContainer;
    @BindView(R.id.main_btn_switch)
    ImageButton mBtnSwitch;
    @BindView(R.id.main_btn_flash)
    ImageButton mBtnFlash;
    @BindView(R.id.main_btn_album)
    RoundImageView mBtnAlbum;

    /**
     * One handler serves all four buttons and dispatches on the view id; the binding class
     * forwards each click here through a debouncing listener.
     */
    @OnClick({
            R.id.main_btn_switch,
            R.id.main_btn_flash,
            R.id.main_btn_album,
            R.id.main_btn_capture
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_btn_switch:
                switchCamera();
                break;
            case R.id.main_btn_flash:
                // The toggle is stored before the UI update so it survives restarts; initViews
                // reads it back under the same key.
                flashOn = !flashOn;
                Prefs.getInstance().put("SHARE_KEY_FLASH_STATUS", flashOn);
                updateFlashUi();
                break;
            case R.id.main_btn_album:
                startActivity(new Intent(this, PhotoAlbumActivity.class));
                // The camera screen closes itself once the album opens; the album's Back handling
                // relaunches the app's launch screen to return here.
                this.finish();
                break;
            case R.id.main_btn_capture:
                if (cameraView != null) {
                    // The picture mode is read from the view itself, and the saved bytes come back
                    // asynchronously through onPictureTaken, registered in startCamera.
                    cameraView.takePicture(cameraView.getPictureMode());
                }
                break;
        }
    }

    /**
     * Created on first use by getBackgroundHandler and shut down in onDestroy; it stays null if no
     * photo was ever taken.
     */
    private Handler backgroundHandler;

    /**
     * Maps the flag to setFlash(1) when on and setFlash(0) when off, along with the matching icon;
     * neither the camera nor the icon changes while cameraView is null.
     */
    private void updateFlashUi() {
        if (cameraView != null) {
            if (flashOn) {
                cameraView.setFlash(1);
                mBtnFlash.setImageResource(R.drawable.ic_flashlight);
            } else {
                cameraView.setFlash(0);
                mBtnFlash.setImageResource(R.drawable.ic_flashlight_forbid);
            }
        }
    }

    private void switchCamera() {
        if (cameraView != null) {
            int facing = cameraView.getFacing();
            // Back becomes front, and any other facing becomes back.
            cameraView.setFacing(facing == Camera.CameraInfo.CAMERA_FACING_BACK
                    ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        super.onPreCreate(savedInstanceState);

        setFullScreen();

        setToolbarVisible(false);
    }

    @Override
    protected void initViews() {
        // Without the permissions no view is created here; onResume requests them and
        // onPermissionsGranted builds the camera.
        if (hasPermissions(PERMISSIONS)) startCamera();

        setupFilterList();

        // updateFlashUi does nothing while cameraView is null; onPermissionsGranted applies the
        // choice once it creates the view.
        flashOn = (boolean) Prefs.getInstance().get("SHARE_KEY_FLASH_STATUS", false);
        updateFlashUi();

        // onPatchQueried is called straight after the query is started, and its body is empty.
        SophixManager.getInstance().queryAndLoadNewPatch();
        onPatchQueried();
    }

    private void onPatchQueried() {
    }

    // Logs the SHA hash of each signing certificate, Base64 encoded
    private void printKeyHash() {
        // Each certificate gets a fresh MessageDigest; a failed package lookup or a missing
        // algorithm is caught and nothing is logged. Called from onPermissionsGranted.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupFilterList() {
        // Horizontal and not reversed, so filters run left to right in adapter order; the data
        // itself arrives later through refreshFilters.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mListFilter.setLayoutManager(layoutManager);
        filterAdapter = new FilterAdapter(this, R.layout.item_camera_filter_view);
        mListFilter.setAdapter(filterAdapter);
    }

    /**
     * EventBus's MAIN mode delivers this on the UI thread, so setFilter runs there; a choice made
     * before the camera exists is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterClick(FilterSelectEvent event) {
        if (cameraView != null) {
            cameraView.setFilter(event.getFilter());
        }
    }

    private void refreshFilters() {
        // Replaces the adapter's whole list, so filterAdapter must already exist, which means
        // setupFilterList has to run before this.
        filterAdapter.setData(filterSource.getFilters());
        filterAdapter.notifyDataSetChanged();
    }


    private Handler getBackgroundHandler() {
        // The first call starts a single HandlerThread, and later calls reuse it, so saves run one
        // after another in the order they were posted.
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    private void startCamera() {
        cameraView = new CameraView(this);
        // The preview fills the container; the open and close callbacks below only defer to the
        // superclass.
        mLayoutContainer.addView(cameraView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cameraView.addCallback(new CameraView.CameraCallback() {
            @Override
            public void onCameraOpened(CameraView cameraView) {
                super.onCameraOpened(cameraView);
            }

            @Override
            public void onCameraClosed(CameraView cameraView) {
                super.onCameraClosed(cameraView);
            }

            @Override
            public void onPictureTaken(CameraView cameraView, final byte[] data) {
                super.onPictureTaken(cameraView, data);
                // The photo is written on the background thread; once it is saved, the thumbnail
                // reload, which touches views, is posted to the main looper, unless the screen is
                // gone by then (onDestroy unbinds its views).
                getBackgroundHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // albumManager is assigned in initData, before any capture can happen.
                        albumManager.savePhoto(data);
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (mBtnAlbum != null) {
                                    loadAlbumThumbnail();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        if (backgroundHandler != null) {
            // Queued behind any pending save, so the thread ends once those photos are written.
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The runnable runs on the background thread, so myLooper is that thread's
                    // looper.
                    Looper.myLooper().quit();
                }
            });
        }
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // init must come before getInstance, and both the save path and loadAlbumThumbnail use the
        // instance kept here.
        AlbumManager.init(this);
        albumManager = AlbumManager.getInstance();
        filterSource = new FilterSource();
        refreshFilters();
        // Shows the newest saved photo on the album button at start-up.
        loadAlbumThumbnail();
    }

    @Override
    protected void onPermissionsGranted(int requestCode) {
        super.onPermissionsGranted(requestCode);
        // Creates the camera now that access is granted, applies the stored flash choice that
        // updateFlashUi skipped while the view was null, then starts the preview.
        startCamera();
        updateFlashUi();
        cameraView.start();
        printKeyHash();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The preview restarts on each resume when allowed, and onPause stops it, so the camera is
        // only held while the screen is in front.
        if (hasPermissions(PERMISSIONS)) {
            if (cameraView != null) {
                cameraView.start();
            }
        } else {
            // Asks again on every resume for as long as hasPermissions reports false.
            requestAppPermissions(273, PERMISSIONS);
        }
    }

    public void loadAlbumThumbnail() {
        String thumbnailPath = albumManager.getLatestPhotoPath();
        // A null path, as for an empty album, leaves the button's current image; otherwise the
        // photo is drawn with a corner value of 5 passed to RoundCornerTransform.
        if (thumbnailPath != null) {
            ImageLoader.with(this).load(thumbnailPath).transform(new RoundCornerTransform(this, 5)).into(
                    mBtnAlbum);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.stop();
        }
    }

    FilterAdapter filterAdapter;
    AlbumManager albumManager;
    FilterSource filterSource;
    private boolean flashOn = false;
    /**
     * Null until startCamera runs; onPermissionsGranted calls start on it only right after
     * creating it.
     */
    CameraView cameraView;

}
