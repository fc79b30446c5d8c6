/*
 * Edits one photo on screen. The picture is loaded into a PhotoBitmapHolder, turned upright from
 * its EXIF orientation, and shown through an OpenGL renderer that applies the chosen filter. It
 * can then be changed in crop, rotate/mirror, brush and text modes and finally saved to the album.
 * Each mode builds its own view inside mLayoutContainer and starts from the holder's current
 * bitmap; its OK action writes the result back into the holder before switchMode returns to the
 * main GL view. Leaving the main mode first captures the rendered GL frame, so a newly picked
 * filter is baked into the holder's bitmap. Filter, crop-ratio and typeface picks arrive as
 * EventBus events on the main thread, so the activity registers in initData and unregisters in
 * onDestroy.
 */
package tiger.lion.camera.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.edmodo.cropper.CropImageView;
import com.jaeger.library.StatusBarUtil;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tiger.lion.base.activity.BaseActivity;
import tiger.lion.base.util.ToastUtil;
import tiger.lion.camera.R;
import tiger.lion.camera.bean.FilterItem;
import tiger.lion.camera.bean.CropRatio;
import tiger.lion.camera.fun.event.CropModeEvent;
import tiger.lion.camera.fun.event.FilterClickEvent;
import tiger.lion.camera.fun.event.TypeFaceClickEvent;
import tiger.lion.camera.fun.filter.FilterListProvider;
import tiger.lion.camera.fun.crop.CropRatioProvider;
import tiger.lion.camera.fun.photo.PhotoBitmapHolder;
import tiger.lion.camera.fun.typeface.TypeFaceProvider;
import tiger.lion.camera.opengl.album.AlbumManager;
import tiger.lion.camera.opengl.core.ImageFilter;
import tiger.lion.camera.opengl.core.PhotoGlRenderer;
import tiger.lion.camera.opengl.filter.image.PrimitiveFilter;
import tiger.lion.camera.opengl.util.BitmapRotator;
import tiger.lion.camera.adapter.CropRatioAdapter;
import tiger.lion.camera.adapter.TextFontAdapter;
import tiger.lion.camera.adapter.PhotoFilterAdapter;
import tiger.lion.camera.ui.dialog.TextEditorDialog;
import tiger.lion.camera.widget.BottomSlidePanel;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

/**
 * 图像编辑 Activity
 */
public class PhotoEditActivity extends BaseActivity {


    @BindView(R.id.edit_main_lv_photo_filter)
    RecyclerView mLvPhotoFilter;
    @BindView(R.id.edit_main_lv_text_typeface)
    RecyclerView mLvTextTypeFaces;
    @BindView(R.id.edit_main_lv_photo_crop)
    RecyclerView mPhotoCropRatioListView;
    @BindView(R.id.edit_main_color_picker_text)
    LineColorPicker mTextColorPicker;
    @BindView(R.id.edit_main_brush_color_picker)
    LineColorPicker mBrushColorPicker;
    @BindView(R.id.edit_main_brush_seekbar_size)
    AppCompatSeekBar mSeekBarSize;
    @BindView(R.id.edit_main_brush_seekbar_opacity)
    AppCompatSeekBar mSeekBarOpacity;
    @BindView(R.id.edit_slide_panel_main)
    BottomSlidePanel mBottomSlidePanelMain;
    @BindView(R.id.edit_slide_panel_crop)
    BottomSlidePanel mBottomSlidePanelCrop;
    @BindView(R.id.edit_slide_panel_rotate)
    BottomSlidePanel mBottomSlidePanelRotate;
    @BindView(R.id.edit_slide_panel_brush)
    BottomSlidePanel mBottomSlidePanelBrush;
    @BindView(R.id.edit_slide_panel_text)
    BottomSlidePanel mBottomSlidePanelText;
    @BindView(R.id.edit_layout_container)
    FrameLayout mLayoutContainer;
    @BindView(R.id.edit_main_btn_back)
    ImageView mBtnBack;
    @BindView(R.id.edit_main_btn_save)
    ImageView mBtnSave;

    /**
     * Stays null on devices without OpenGL ES 2.0, because initGlView returns before creating it;
     * applyMode's main case checks for that.
     */
    GLSurfaceView glSurfaceView;
    private FilterListProvider filterProvider;

    private String photoPath;
    /**
     * Created on the first entry into rotate mode and reused on later entries.
     */
    private ImageView rotateImageView;
    /**
     * Created lazily on the first entry into crop mode and reused; on crop OK its cropped image
     * becomes the holder's bitmap.
     */
    private CropImageView cropView;
    /**
     * The bottom panel shown now; applyMode hides the previous one and shows the new one, and
     * onBackPressed compares it with the main panel to decide whether back leaves the activity.
     */
    private BottomSlidePanel currentPanel;
    private PhotoGlRenderer glRenderer;
    /**
     * A new editor is built over photoEditView on each brush or text entry; it is set to null when
     * text mode is closed or cancelled, on back from a sub-panel, and after a successful commit.
     */
    private PhotoEditor photoEditor;
    private PhotoEditorView photoEditView;
    /**
     * Working copy used only in rotate mode: the rotate and mirror buttons replace it, and only
     * rotate OK copies it into the holder, so cancel leaves the holder's bitmap untouched.
     */
    private Bitmap currentBitmap;

    /**
     * Holds the bitmap every mode starts from, plus the original bitmap used by the back button
     * and the output path used by commitEdits.
     */
    private PhotoBitmapHolder bitmapHolder;
    private CropRatioAdapter cropRatioAdapter;
    private CropRatioProvider cropRatioProvider;
    private TextFontAdapter textFontAdapter;
    private AlbumManager imageSaver = AlbumManager.getInstance();
    PhotoFilterAdapter photoFilterAdapter;
    /**
     * Filter class last baked into the holder's bitmap; switchMode compares it with the renderer's
     * current filter to decide whether the rendered frame must replace that bitmap.
     */
    private Class<? extends ImageFilter> currentFilterClass = PhotoGlRenderer.DEFAULT_FILTER;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_edit;
    }

    @Override
    protected void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
        // The path from saved state is read first, and the intent extra checked below overrides it
        // whenever the intent carries one.
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("photo_path");
            if (path != null) {
                photoPath = path;
            }
        }
        setToolbarVisible(false);
        StatusBarUtil.setTransparent(this);
        final String incomePath = getIntent().getStringExtra("photo_path");
        if (incomePath != null) {
            photoPath = incomePath;
        }
        bitmapHolder = new PhotoBitmapHolder(this);
        // For example, an EXIF tag of ROTATE_90 gives 90, so the decoded pixels are rotated by 90
        // degrees with filtering and stored as the current bitmap; with no rotation the holder
        // decodes the file itself.
        int exifRotation = getExifRotation(photoPath);
        if (exifRotation != 0) {
            // The file is decoded at full size, with no sampling options.
            Bitmap origin = BitmapFactory.decodeFile(photoPath);
            Matrix matrix = new Matrix();
            matrix.postRotate(exifRotation);
            Bitmap rotatedBmp = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
            setCurrentBitmap(rotatedBmp);
        } else {
            loadPhoto(photoPath);
        }
    }

    private void loadPhoto(String photoPath) {
        bitmapHolder.loadPath(photoPath);
    }

    private void setCurrentBitmap(Bitmap bitmap) {
        bitmapHolder.setBitmap(bitmap);
    }

    private Bitmap getCurrentBitmap() {
        return bitmapHolder.getBitmap();
    }

    private Bitmap getOriginalBitmap() {
        return bitmapHolder.getOriginalBitmap();
    }

    @Override
    protected void initGlView() {
        setToolbarVisible(false);

        // 预检查
        final ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        final ConfigurationInfo info = am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means version
        // 2.0.
        final boolean supportES2 = info.reqGlEsVersion >= 0x20000;
        if (!supportES2) {
            ToastUtil.show("not support OpenGL ES 2.0 version");
            return;
        }

        glSurfaceView = new GLSurfaceView(this);
        glSurfaceView.setEGLContextClientVersion(2);
        final Bitmap bitmap = getCurrentBitmap();
        glRenderer = new PhotoGlRenderer(this, bitmap);
        glSurfaceView.setRenderer(glRenderer);
        // Frames are drawn only on request, so every change to the renderer's bitmap or filter is
        // followed by requestRender.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The lists, pickers and seek bars are set up only after the ES 2.0 check passes.
        initFilterList();
        initCropList();
        initTextColorPicker();
        initSeekBars();

        // Any focus change anywhere in the view tree rebuilds the main GL view through
        // switchMode(MODE_MAIN), which clears whatever mode view the container held.
        mLayoutContainer.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                switchMode(MODE_MAIN);
            }
        });
    }

    private void initSeekBars() {
        // Progress runs from 0 to 100 and is passed to the editor unchanged as the brush opacity.
        mSeekBarOpacity.setMax(100);
        mSeekBarOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                photoEditor.setOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Brush size runs from 0 to 70, and the progress value is passed on as the size.
        mSeekBarSize.setMax(70);
        mSeekBarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                photoEditor.setBrushSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each colour picked on the brush line becomes the editor's brush colour straight away.
        mBrushColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                photoEditor.setBrushColor(c);
            }
        });
    }

    private void initTextColorPicker() {
        // Recolours the current text view while keeping its typeface and text; it does nothing
        // when there is no text view or no editor.
        mTextColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                final View currentTextView = getCurrentTextView();
                if (currentTextView != null) {
                    TextView textView = (TextView) currentTextView.findViewById(R.id.tvPhotoEditorText);
                    if (photoEditor != null) {
                        photoEditor.editText(currentTextView, textView.getTypeface(), textView.getText().toString(), c);
                    }
                }
            }
        });
        // Horizontal typeface list; its data comes from the TypeFaceProvider singleton and is
        // filled at once, unlike the filter and crop lists.
        textFontAdapter = new TextFontAdapter(this, R.layout.item_text_type_face_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mLvTextTypeFaces.setLayoutManager(mLayoutManager);
        mLvTextTypeFaces.setAdapter(textFontAdapter);
        TypeFaceProvider faceProvider = TypeFaceProvider.getInstance();
        textFontAdapter.setData(faceProvider.getTypefaces());
        textFontAdapter.notifyDataSetChanged();
    }

    private View getCurrentTextView() {
        View currentTextView = null;
        try {
            // Reads PhotoEditor's private field "addedViews" by reflection and casts it to
            // List<View>, taking element 0 as the current text view. A missing field or denied
            // access prints a stack trace and yields null, so every caller must handle a null
            // result.
            final Field viewsField = PhotoEditor.class.getDeclaredField("addedViews");
            viewsField.setAccessible(true);
            List<View> views = (List<View>) viewsField.get(photoEditor);
            if (views != null && views.size() != 0) {
                currentTextView = views.get(0);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return currentTextView;
    }

    /**
     * The adapter starts empty; initCropRatios fills it later from initData.
     */
    private void initCropList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mPhotoCropRatioListView.setLayoutManager(mLayoutManager);
        cropRatioAdapter = new CropRatioAdapter(this, R.layout.item_crop_ratio_view);
        mPhotoCropRatioListView.setAdapter(cropRatioAdapter);
    }

    /**
     * The adapter starts empty; loadFilters fills it later from initData.
     */
    private void initFilterList() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mLvPhotoFilter.setLayoutManager(mLayoutManager);
        photoFilterAdapter = new PhotoFilterAdapter(this, R.layout.item_photo_filter_view);
        mLvPhotoFilter.setAdapter(photoFilterAdapter);
    }

    /**
     * Needs photoFilterAdapter to exist already, since initFilterList creates it. The first filter
     * is preselected so that one item shows as selected at start; an empty list leaves none
     * selected.
     */
    private void loadFilters() {
        filterProvider = new FilterListProvider();
        final List<FilterItem> filters = filterProvider.getFilters();
        if (filters.size() != 0) {
            filters.get(0).setSelected(true);
        }
        photoFilterAdapter.setData(filters);
        photoFilterAdapter.notifyDataSetChanged();
    }

    private void initCropRatios() {
        cropRatioProvider = new CropRatioProvider();
        cropRatioAdapter.setData(cropRatioProvider.getCropRatios());
        cropRatioAdapter.notifyDataSetChanged();
    }

    @Override
    @OnClick({R.id.edit_main_btn_back, R.id.edit_main_btn_crop, R.id.edit_main_btn_rotate, R.id.edit_main_btn_frame,
            R.id.edit_main_btn_crop_cancel, R.id.edit_main_btn_crop_ok, R.id.edit_main_btn_crop_close, R.id.edit_main_btn_rotate_left,
            R.id.edit_main_btn_rotate_right, R.id.edit_main_btn_rotate_mirror_lr, R.id.edit_main_btn_rotate_mirror_tb, R.id.edit_main_btn_rotate_cancel,
            R.id.edit_main_btn_rotate_ok, R.id.edit_main_btn_rotate_close, R.id.edit_main_btn_text, R.id.edit_main_btn_text_close,
            R.id.edit_main_btn_text_cancel, R.id.edit_main_btn_text_ok, R.id.edit_main_btn_brush_close, R.id.edit_main_btn_brush_cancel,
            R.id.edit_main_btn_brush_ok, R.id.edit_main_btn_save})
    public void onClick(View view) {
        // Main buttons switch modes; each sub-panel's cancel and close return to the main view
        // without writing anything to the holder, and OK buttons commit first.
        switch (view.getId()) {
            case R.id.edit_main_btn_back: {
                // With an original bitmap present, back redraws that original in the GL view
                // instead of closing; the activity finishes only when the holder has none.
                final Bitmap bitmap = getOriginalBitmap();
                if (bitmap == null) {
                    finish();
                    return;
                }
                glRenderer.setBitmap(bitmap);
                glSurfaceView.requestRender();
                break;
            }
            case R.id.edit_main_btn_save: {
                // Captures the filtered frame from the GL view, saves it to the album, and then
                // moves to the UI thread to act on the result.
                glRenderer.captureBitmap(glSurfaceView, new PhotoGlRenderer.BitmapCallback() {
                    @Override
                    public void onBitmapReady(final Bitmap bitmap) {
                        // A null path from saveToAlbum shows a toast and keeps the activity open;
                        // otherwise the saved path is passed under "suc_img_path" and this
                        // activity finishes.
                        final String savedPath = imageSaver.saveToAlbum(bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (savedPath != null) {
                                    Intent intent = new Intent(PhotoEditActivity.this, SuccessInfoActivity.class);
                                    intent.putExtra("suc_img_path", savedPath);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showToast("save fail");
                                }
                            }
                        });
                    }
                });
                break;
            }
            case R.id.edit_main_btn_rotate: {
                switchMode(MODE_ROTATE);
                break;
            }
            case R.id.edit_main_btn_crop: {
                switchMode(MODE_CROP);
                break;
            }
            // The frame button opens brush mode.
            case R.id.edit_main_btn_frame: {
                switchMode(MODE_BRUSH);
                break;
            }
            case R.id.edit_main_btn_text: {
                switchMode(MODE_TEXT);
                break;
            }
            case R.id.edit_main_btn_crop_cancel: {
                switchMode(MODE_MAIN);
                break;
            }
            case R.id.edit_main_btn_crop_ok: {
                // The crop view holds the bitmap set in applyMode, so the crop applies to the
                // holder's current image; switching to main then redraws the result.
                final Bitmap croppedBitmap = cropView.getCroppedImage();
                setCurrentBitmap(croppedBitmap);
                switchMode(MODE_MAIN);
                break;
            }
            case R.id.edit_main_btn_crop_close: {
                switchMode(MODE_MAIN);
                break;
            }
            case R.id.edit_main_btn_rotate_left: {
                // Turns the working copy by -90 degrees; presses add up, so two presses give -180,
                // and nothing reaches the holder until rotate OK.
                currentBitmap = BitmapRotator.rotate(currentBitmap, -90);
                rotateImageView.setImageBitmap(currentBitmap);
                break;
            }
            case R.id.edit_main_btn_rotate_right: {
                currentBitmap = BitmapRotator.rotate(currentBitmap, 90);
                rotateImageView.setImageBitmap(currentBitmap);
                break;
            }
            case R.id.edit_main_btn_rotate_mirror_lr: {
                // A scale of -1 on x mirrors left to right around the bitmap, and createBitmap
                // returns a new bitmap of the same size.
                Matrix matrix = new Matrix();
                matrix.preScale(-1, 1);
                currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
                rotateImageView.setImageBitmap(currentBitmap);
                break;
            }
            case R.id.edit_main_btn_rotate_mirror_tb: {
                // A scale of -1 on y mirrors top to bottom (a 180-degree turn would flip both ways).
                Matrix matrix = new Matrix();
                matrix.preScale(1, -1);
                currentBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight(), matrix, true);
                rotateImageView.setImageBitmap(currentBitmap);
                break;
            }
            case R.id.edit_main_btn_rotate_cancel: {
                switchMode(MODE_MAIN);
                break;
            }
            case R.id.edit_main_btn_rotate_ok: {
                // Commits the rotated or mirrored working copy to the holder; main mode then draws
                // it.
                setCurrentBitmap(currentBitmap);
                switchMode(MODE_MAIN);
                break;
            }
            case R.id.edit_main_btn_rotate_close: {
                switchMode(MODE_MAIN);
                break;
            }
            case R.id.edit_main_btn_text_close: {
                // Dropping both references makes the next brush or text entry build a fresh
                // PhotoEditorView, so the uncommitted texts are discarded.
                photoEditView = null;
                photoEditor = null;
                switchMode(MODE_MAIN);
                break;
            }
            case R.id.edit_main_btn_text_cancel: {
                photoEditView = null;
                photoEditor = null;
                switchMode(MODE_MAIN);
                break;
            }
            case R.id.edit_main_btn_text_ok: {
                // Text and brush OK share commitEdits, which saves the editor's composite image
                // and reloads it as the current bitmap.
                commitEdits();
                break;
            }
            // Returns to the main view without saving the strokes into the holder's bitmap.
            case R.id.edit_main_btn_brush_close: {
                switchMode(MODE_MAIN);
                break;
            }
            case R.id.edit_main_btn_brush_cancel: {
                // Removes everything drawn or added in the editor but stays in brush mode.
                photoEditor.clearAllViews();
                break;
            }
            case R.id.edit_main_btn_brush_ok: {
                commitEdits();
                break;
            }
            default: {
                break;
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void commitEdits() {
        // The editor writes its composite image to the holder's output path; only the success
        // callback changes state.
        photoEditor.saveAsFile(bitmapHolder.getOutputPath(), new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(String imagePath) {
                // The saved file becomes the new current bitmap, and both editor references are
                // dropped so the next entry builds new ones.
                loadPhoto(imagePath);
                photoEditor = null;
                photoEditView = null;
                switchMode(MODE_MAIN);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure the mode stays open with its edits, so the user can retry or cancel.
                showToast("save fail");
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCropModeClick(CropModeEvent event) {
        CropRatio cropRatio = event.getCropRatio();
        // A width or height of -1 marks a free crop ratio; any other pair, such as 4 and 3, locks
        // the crop frame to that aspect.
        if (cropRatio.getWidth() == -1 || cropRatio.getHeight() == -1) {
            cropView.setFixedAspectRatio(false);
        } else {
            cropView.setFixedAspectRatio(true);
            cropView.setAspectRatio(cropRatio.getWidth(), cropRatio.getHeight());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeFaceItemClick(TypeFaceClickEvent event) {
        // Applies the picked font, loaded from the asset path in the event, to the current text
        // view, keeping its text and colour; with no text view it does nothing.
        final View currentTextView = getCurrentTextView();
        if (currentTextView != null) {
            TextView textView = (TextView) currentTextView.findViewById(R.id.tvPhotoEditorText);
            photoEditor.editText(currentTextView, Typeface.createFromAsset(getAssets(), event.getTypefacePath()),
                    textView.getText().toString(), textView.getCurrentTextColor());
        }
    }

    private void initPlaceholder() {


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterClick(FilterClickEvent event) {
        // glRenderer is null when initGlView stopped at the ES 2.0 check, so a pick only shows a
        // toast.
        if (glRenderer == null) {
            showToast("not support OpenGL ES 2.0 version");
        } else {
            glRenderer.setFilter(event.getItem().getFilterClass());
            glSurfaceView.requestRender();
            // Clearing every item before marking the clicked one keeps exactly one filter selected
            // in the list.
            for (final FilterItem item : photoFilterAdapter.getData()) {
                item.setSelected(false);
            }
            event.getItem().setSelected(true);
            photoFilterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        // Registers for the filter, crop-ratio and typeface events handled above; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initPlaceholder();
        loadFilters();
        initCropRatios();
    }

    /**
     * Returns the bitmap's display size inside the container's padded area, or null when the
     * bitmap already matches both limits, and callers then fall back to WRAP_CONTENT.
     */
    private int[] calcFitSize(View container, Bitmap bitmap) {
        int[] fit = null;
        int bmpW = bitmap.getWidth();
        int bmpH = bitmap.getHeight();
        int widthLimited = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        int heightLimited = container.getHeight() - container.getPaddingTop() - container.getPaddingBottom();
        // Bitmap sizes are never negative, so the fit is skipped only when width and height both
        // equal the limits.
        boolean needFit = (bmpW >= 0 && widthLimited != bmpW) || (bmpH >= 0 && heightLimited != bmpH);
        if (needFit) {
            float targetW = bmpW;
            float targetH = bmpH;
            float ratio = 1;
            // Only larger images shrink: a 2000x1500 bitmap in a 1080x1600 area gives min(0.54,
            // 1.07) = 0.54 and so 1080x810, while a 500x400 bitmap keeps ratio 1 and stays
            // 500x400.
            if (bmpW > widthLimited || bmpH > heightLimited) {
                ratio = Math.min(widthLimited / targetW, heightLimited / targetH);
            }
            targetW *= ratio;
            targetH *= ratio;
            // The float sizes are truncated to whole pixels.
            fit = new int[]{(int) targetW, (int) targetH};
        }
        return fit;
    }

    /**
     * Maps the EXIF orientation tag to degrees: 90, 180 or 270 for the matching rotations,
     * otherwise 0.
     */
    public int getExifRotation(String path) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
        }
        // ORIENTATION_UNDEFINED is 0, so an unreadable file or a missing tag yields no rotation.
        int rotation = ExifInterface.ORIENTATION_UNDEFINED;
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    // Mirrored and transposed orientations fall through here and count as 0.
                    default:
                        break;
                }
            }
        }
        return rotation;
    }

    /**
     * Mode ids; the code only compares them with each other.
     */
    private static final int MODE_MAIN = 257;
    private static final int MODE_CROP = 258;
    private static final int MODE_ROTATE = 259;
    private static final int MODE_BRUSH = 260;
    private static final int MODE_TEXT = 261;

    /**
     * Any mode other than main waits for a GL frame capture before changing views, so the filtered
     * picture becomes the base for crop, rotate, brush and text.
     */
    private void switchMode(int mode) {
        if (mode != MODE_MAIN) {
            glRenderer.captureBitmap(glSurfaceView, new PhotoGlRenderer.BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    // The capture replaces the holder's bitmap only when the renderer's filter
                    // class differs from the one last baked in, and that class is then recorded.
                    if (currentFilterClass != glRenderer.getFilter().getClass()) {
                        setCurrentBitmap(bitmap);
                        currentFilterClass = glRenderer.getFilter().getClass();
                    }
                    // The view changes are posted with runOnUiThread so they run on the main
                    // thread whichever thread delivers the capture.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBtnBack.setVisibility(View.GONE);
                            mBtnSave.setVisibility(View.GONE);
                            applyMode(mode);
                        }
                    });
                }
            });
        } else {
            // Back and save are shown only in the main mode; every other mode hides them.
            mBtnBack.setVisibility(View.VISIBLE);
            mBtnSave.setVisibility(View.VISIBLE);
            applyMode(mode);
        }
    }

    private void applyMode(int mode) {
        // The old panel is taken before the switch below replaces currentPanel, so it can be
        // hidden afterwards.
        BottomSlidePanel curPanel = currentPanel;
        // The container holds one mode view at a time, so it is cleared before the new view is
        // added.
        mLayoutContainer.removeAllViews();
        final Bitmap currentBitmap = getCurrentBitmap();
        // The size fits the holder's current bitmap into the container; null means the bitmap
        // already fits exactly.
        final int[] fitSize = calcFitSize(mLayoutContainer, currentBitmap);
        FrameLayout.LayoutParams layoutParams = null;
        if (fitSize != null) {
            layoutParams = new FrameLayout.LayoutParams(fitSize[0], fitSize[1]);
            layoutParams.gravity = Gravity.CENTER;
        }
        switch (mode) {
            case MODE_MAIN: {
                if (glSurfaceView != null) {
                    if (layoutParams != null) {
                        mLayoutContainer.addView(glSurfaceView, layoutParams);
                    } else {
                        mLayoutContainer.addView(glSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    }
                    // The renderer gets the latest holder bitmap, with any crop, rotation or edit
                    // already applied.
                    glRenderer.setBitmap(currentBitmap);
                    // Each return to main resets the renderer to PrimitiveFilter, because the
                    // chosen filter is already part of the holder's bitmap.
                    glRenderer.setFilter(PrimitiveFilter.class);
                    glSurfaceView.requestRender();
                }
                currentPanel = mBottomSlidePanelMain;
                break;
            }
            case MODE_CROP: {
                if (cropView == null) {
                    cropView = new CropImageView(this);
                }
                cropView.setImageBitmap(currentBitmap);
                if (layoutParams != null) {
                    mLayoutContainer.addView(cropView, layoutParams);
                } else {
                    mLayoutContainer.addView(cropView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
                currentPanel = mBottomSlidePanelCrop;
                break;
            }
            case MODE_ROTATE: {
                if (rotateImageView == null) {
                    rotateImageView = new ImageView(this);
                }
                // Copies the holder's bitmap into the field that the rotate and mirror buttons
                // change.
                this.currentBitmap = currentBitmap;
                rotateImageView.setImageBitmap(currentBitmap);
                // Rotate mode ignores the fit size and centres the image at its own size.
                FrameLayout.LayoutParams rotateParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                rotateParams.gravity = Gravity.CENTER;
                mLayoutContainer.addView(rotateImageView, rotateParams);
                currentPanel = mBottomSlidePanelRotate;
                break;
            }
            case MODE_BRUSH: {
                // photoEditView is kept until text mode, back or a commit clears it, so brush mode
                // may reuse the previous view.
                if (photoEditView == null) {
                    photoEditView = new PhotoEditorView(this);
                }
                createBrushEditor();
                // The editor's source image is set to the holder's current bitmap, so strokes and
                // texts are drawn over it.
                photoEditView.getSource().setImageBitmap(currentBitmap);
                if (layoutParams != null) {
                    mLayoutContainer.addView(photoEditView, layoutParams);
                } else {
                    mLayoutContainer.addView(photoEditView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
                // Brush mode resets opacity to 100 and size to 10 on every entry. setProgress fires
                // the listeners only when the value changes, so the new editor is also given them
                // directly.
                mSeekBarOpacity.setProgress(100);
                mSeekBarSize.setProgress(10);
                photoEditor.setOpacity(100);
                photoEditor.setBrushSize(10);
                currentPanel = mBottomSlidePanelBrush;
                break;
            }
            case MODE_TEXT: {
                if (photoEditView == null) {
                    photoEditView = new PhotoEditorView(this);
                }
                createTextEditor();
                photoEditView.getSource().setImageBitmap(currentBitmap);
                if (layoutParams != null) {
                    mLayoutContainer.addView(photoEditView, layoutParams);
                } else {
                    mLayoutContainer.addView(photoEditView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
                // Tapping the editor view asks the editor to edit the current text view from
                // getCurrentTextView.
                photoEditView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        photoEditor.requestEditText(getCurrentTextView());
                    }
                });
                currentPanel = mBottomSlidePanelText;
                break;
            }
        }
        // Hiding happens after the new panel is chosen; with the same mode twice, the same panel
        // is hidden and then shown again.
        if (curPanel != null) {
            curPanel.hide();
        }
        currentPanel.show();
    }

    /**
     * Builds a new editor over photoEditView, with brush drawing on, for each brush-mode entry.
     */
    private void createBrushEditor() {
        photoEditor = new PhotoEditor.Builder(this, photoEditView)
                .setPinchTextScalable(true)
                .build();
        photoEditor.setBrushDrawingMode(true);
    }

    /**
     * Builds a new editor for text mode whose text-edit callback opens TextEditorDialog, and adds
     * the starting text.
     */
    private void createTextEditor() {
        photoEditor = new PhotoEditor.Builder(this, photoEditView)
                .setPinchTextScalable(true)
                .build();
        photoEditor.setOnPhotoEditorListener(new OnPhotoEditorListener() {
            @Override
            public void onEditTextChangeListener(View view, String oldText, int colorCode) {
                // The dialog starts with the tapped view's old text, and its result is written
                // back into that same view.
                TextEditorDialog textEditorDialog = new TextEditorDialog();
                textEditorDialog.setOnTextSetListener(new TextEditorDialog.OnTextSetListener() {
                    @Override
                    public void onTextSet(String inputText) {
                        // The typeface and colour come from the view getCurrentTextView returns,
                        // so only the text itself changes.
                        final View currentTextView = getCurrentTextView();
                        TextView textView = (TextView) currentTextView.findViewById(R.id.tvPhotoEditorText);
                        photoEditor.editText(view, textView.getTypeface(), inputText, textView.getCurrentTextColor());
                    }
                });
                textEditorDialog.setInitialText(oldText);
                textEditorDialog.show(getFragmentManager(), "TextEditorDialog");
            }

            @Override
            public void onAddViewListener(ja.burhanrashid52.photoeditor.ViewType viewType, int numberOfAddedViews) {
            }

            @Override
            public void onRemoveViewListener(int numberOfAddedViews) {
            }

            @Override
            public void onStartViewChangeListener(ja.burhanrashid52.photoeditor.ViewType viewType) {
            }

            @Override
            public void onStopViewChangeListener(ja.burhanrashid52.photoeditor.ViewType viewType) {
            }
        });
        // Every text-mode entry adds one placeholder text, in white.
        photoEditor.addText("click me!", Color.WHITE);
    }

    @Override
    public void onBackPressed() {
        // In any sub-panel, back drops the editor references and returns to main without
        // committing; only from the main panel does it leave the activity.
        if (currentPanel != null && currentPanel != mBottomSlidePanelMain) {
            photoEditView = null;
            photoEditor = null;
            switchMode(MODE_MAIN);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, then recycles and releases the holder's bitmaps.
        EventBus.getDefault().unregister(this);
        if (bitmapHolder != null) {
            bitmapHolder.recycle();
            bitmapHolder.release();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "photo_path" key that initParams reads, so a recreated activity
        // reloads the same file unless its intent carries a path.
        outState.putString("photo_path", photoPath);
    }
}
