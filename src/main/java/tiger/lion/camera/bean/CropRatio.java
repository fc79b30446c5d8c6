/*
 * Immutable ratio that CropRatioAdapter shows as "width:height" unless a side is -1.
 */
package tiger.lion.camera.bean;

/**
 * A crop aspect ratio, width to height; -1 by -1 stands for free-form cropping.
 */
public class CropRatio {

    private final int width;
    private final int height;

    public CropRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
