/*
 * Posted by CropRatioAdapter; carries the tapped CropRatio itself, where -1 by -1 means free-form.
 */
package tiger.lion.camera.fun.event;

import tiger.lion.camera.bean.CropRatio;

/**
 * A crop ratio was tapped in the editor's crop panel.
 */
public class CropModeEvent {

    private final CropRatio cropRatio;

    public CropModeEvent(CropRatio cropRatio) {
        this.cropRatio = cropRatio;
    }

    public CropRatio getCropRatio() {
        return cropRatio;
    }
}
