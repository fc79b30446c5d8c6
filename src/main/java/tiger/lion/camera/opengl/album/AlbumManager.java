/*
 * Keeps the app's photos as JPEG files in one folder of the public DCIM directory. init fixes the
 * folder once. savePhoto and saveToAlbum write new files there under unique time-based names,
 * getPhotos lists them newest first, and the delete methods remove files by path. The shared
 * instance is null until init runs, and every call works on the file system on the calling thread.
 */
package tiger.lion.camera.opengl.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tiger.lion.camera.R;
import tiger.lion.camera.bean.PhotoBean;

/**
 * The app's photo album: one folder under the public DCIM directory holding JPEG files.
 */
public class AlbumManager {

    /**
     * Null until init is called; getInstance hands it out as it is.
     */
    private static AlbumManager instance;

    private final File folder;

    private AlbumManager(Context context) {
        // The folder need not exist yet; newFile creates it at the first save.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                context.getString(R.string.album_folder));
    }

    /**
     * Points the shared instance at the album folder; call before getInstance.
     */
    public static void init(Context context) {
        instance = new AlbumManager(context);
    }

    public static AlbumManager getInstance() {
        return instance;
    }

    /**
     * Writes the camera's JPEG bytes as a new file; returns its path, or null on failure.
     */
    public String savePhoto(byte[] jpeg) {
        try {
            File file = newFile();
            // Any IOException from claiming, opening, writing or closing the file makes the method
            // return null; the finally closes the stream even when write fails.
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(jpeg);
            } finally {
                out.close();
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compresses the bitmap into a new JPEG file; returns its path, or null on failure.
     */
    public String saveToAlbum(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null bitmap or a failed compress returns null before any file is made; 95 is the JPEG
        // quality on a 0 to 100 scale.
        if (bitmap == null || !bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
            return null;
        }
        return savePhoto(out.toByteArray());
    }

    /**
     * Creates an empty file named by the current time; a suffix keeps saves within the same
     * millisecond apart, and createNewFile makes the claim atomic.
     */
    private File newFile() throws IOException {
        // Does nothing when the folder exists; if it cannot be made, createNewFile below fails
        // with IOException and the save returns null.
        folder.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File file = new File(folder, name + ".jpg");
        // createNewFile returns false when the name is taken, so the tries go name.jpg,
        // name_1.jpg, name_2.jpg and so on until one is free.
        for (int i = 1; !file.createNewFile(); i++) {
            file = new File(folder, name + "_" + i + ".jpg");
        }
        return file;
    }

    public String getLatestPhotoPath() {
        List<Photo> photos = getPhotos();
        return photos.isEmpty() ? null : photos.get(0).getPath();
    }

    /**
     * The album's JPEG files, newest first: by modification time, then by name.
     */
    public List<Photo> getPhotos() {
        // listFiles gives null when the folder is missing or unreadable; that case yields an empty
        // list.
        File[] files = folder.listFiles();
        List<File> jpegs = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            // Case is ignored, so .JPG files count; .jpeg files are left out.
            if (file.isFile() && file.getName().toLowerCase(Locale.US).endsWith(".jpg")) {
                jpegs.add(file);
            }
        }
        Collections.sort(jpegs, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                // Equal times fall back to names in reverse order, so name_1.jpg comes before
                // name.jpg.
                return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
            }
        });
        List<Photo> photos = new ArrayList<>();
        for (File file : jpegs) {
            photos.add(new Photo(file.getPath()));
        }
        return photos;
    }

    public boolean deletePhoto(String path) {
        // False when nothing was at that path or the delete failed.
        return new File(path).delete();
    }

    /**
     * Tries every photo; true only when all were deleted.
     */
    public boolean deletePhotos(List<PhotoBean> photos) {
        boolean all = true;
        for (PhotoBean photo : photos) {
            // &= does not short-circuit, so a failed delete does not stop the rest; an empty list
            // gives true.
            all &= deletePhoto(photo.getPath());
        }
        return all;
    }
}
