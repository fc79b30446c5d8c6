/*
 * Adds two flags to Photo for PhotoAdapter: editMode shows the tick box and changes what a tap
 * does, and selected is the tick, flipped on each tap in that mode. Both start false.
 */
package tiger.lion.camera.bean;

import tiger.lion.camera.opengl.album.Photo;

/**
 * A cell of the album grid: the photo plus whether select mode is on and whether it is ticked.
 */
public class PhotoBean extends Photo {

    private boolean selected;
    private boolean editMode;

    public PhotoBean(String path) {
        super(path);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
