/*
 * Sets up every screen: it initialises the shared Prefs and ToastUtil singletons and lets the
 * subclass act both before and after super.onCreate. It then places the subclass layout from
 * getLayoutId inside the base_content area of a common layout that has a bar with a title and a
 * right button. After ButterKnife binds the subclass's fields, initGlView, initViews and initData
 * run in that order, so each can rely on bound views. onPermissionsGranted fires only when every
 * permission asked for through requestAppPermissions comes back granted.
 */
package tiger.lion.base.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import tiger.lion.base.util.Prefs;
import tiger.lion.base.util.ToastUtil;
import tiger.lion.camera.R;

/**
 * Base of every screen: puts the subclass's layout under a bar with a title and a right button,
 * binds its views with ButterKnife and runs the creation hooks in a fixed order.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Set by ButterKnife.bind in onCreate and cleared in onDestroy, so unbinding happens at most
     * once.
     */
    private Unbinder unbinder;
    /**
     * The bar views are looked up after setContentView and are null before onCreate reaches that
     * point.
     */
    private View toolbar;
    private TextView titleView;
    private Button rightButton;
    /**
     * Kept until the bar exists, since subclasses may hide it in onPreCreate.
     */
    private boolean toolbarVisible = true;

    /**
     * Layout resource inflated into base_content; its views are the ones ButterKnife binds.
     */
    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both singletons are ready from here on, so every hook, onPreCreate included, can use
        // Prefs.getInstance() and showToast.
        Prefs.init(getApplicationContext());
        ToastUtil.init(getApplicationContext());
        // Runs before super.onCreate and before any content is set, so window flags such as
        // setFullScreen belong here; setToolbarVisible(false) only stores the flag, because the
        // bar doesn't exist yet.
        onPreCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        initParams(savedInstanceState);
        setContentView(R.layout.activity_base);
        toolbar = findViewById(R.id.base_toolbar);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        rightButton = (Button) findViewById(R.id.base_btn_right);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });
        // Applies any visibility chosen in onPreCreate or initParams, now that the bar view
        // exists.
        setToolbarVisible(toolbarVisible);
        // attachToRoot is true, so the subclass layout is added under base_content before binding
        // runs.
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.base_content), true);
        // Must come after the subclass layout is attached, or its annotated views would not be
        // found.
        unbinder = ButterKnife.bind(this);
        initGlView();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and the reset make a second call do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    protected void onPreCreate(Bundle savedInstanceState) {
    }

    protected void initParams(Bundle savedInstanceState) {
    }

    protected void initGlView() {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    /**
     * Called by the bar's right button.
     */
    protected void onRightButtonClick() {
    }

    protected void onPermissionsGranted(int requestCode) {
    }

    public void restartApp() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The choice is stored so it survives until onCreate creates the bar; after that, GONE also
     * frees the bar's space.
     */
    public void setToolbarVisible(boolean visible) {
        toolbarVisible = visible;
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * titleView is null until onCreate has run setContentView, so call this from initViews or
     * later; the same holds for the right-button setters.
     */
    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setRightText(String text) {
        rightButton.setText(text);
    }

    /**
     * Only shows the button; nothing in this class hides it again.
     */
    public void showRightButton() {
        rightButton.setVisibility(View.VISIBLE);
    }

    public void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void showToast(String text) {
        ToastUtil.show(text);
    }

    /**
     * Stops at the first permission that is not granted; with no arguments the loop never runs and
     * the result is true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestAppPermissions(int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request was cancelled, counts as not granted.
        if (grantResults.length == 0) {
            return;
        }
        // One denial is enough to skip the callback; for example, results [granted, denied] call
        // nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }
}
