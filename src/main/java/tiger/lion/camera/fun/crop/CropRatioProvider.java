/*
 * Builds a new list on each call, so callers may change it freely; the free-form entry at index 0
 * uses -1 for both sides, which CropRatioAdapter shows as the free-form label.
 */
package tiger.lion.camera.fun.crop;

import java.util.ArrayList;
import java.util.List;

import tiger.lion.camera.bean.CropRatio;

/**
 * The ratios offered in the crop panel: free-form first, then the fixed ones.
 */
public class CropRatioProvider {

    public List<CropRatio> getCropRatios() {
        List<CropRatio> ratios = new ArrayList<>();
        ratios.add(new CropRatio(-1, -1));
        ratios.add(new CropRatio(1, 1));
        ratios.add(new CropRatio(3, 4));
        ratios.add(new CropRatio(4, 3));
        ratios.add(new CropRatio(16, 9));
        return ratios;
    }
}
