// Stand-in for ja.burhanrashid52:photoeditor (not served here): the editor's callbacks.
package ja.burhanrashid52.photoeditor;

import android.view.View;

public interface OnPhotoEditorListener {

    /**
     * A text view was tapped: asks to edit its text and colour.
     */
    void onEditTextChangeListener(View rootView, String text, int colorCode);

    /**
     * A view of this type was added; numberOfAddedViews counts the added views now present.
     */
    void onAddViewListener(ViewType viewType, int numberOfAddedViews);

    /**
     * Something was removed; numberOfAddedViews counts the added views still present.
     */
    void onRemoveViewListener(int numberOfAddedViews);

    /**
     * A change of this type (a brush stroke) starts.
     */
    void onStartViewChangeListener(ViewType viewType);

    /**
     * A change of this type (a brush stroke) ends.
     */
    void onStopViewChangeListener(ViewType viewType);
}
