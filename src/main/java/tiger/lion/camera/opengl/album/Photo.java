/*
 * An album photo carried between components as a Parcelable that holds only its file path.
 */
package tiger.lion.camera.opengl.album;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo file in the album. Subclasses parcel as their path only and come back as a Photo.
 */
public class Photo implements Parcelable {

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            // Reads the single string that writeToParcel writes; the two must stay in step.
            return new Photo(in.readString());
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
