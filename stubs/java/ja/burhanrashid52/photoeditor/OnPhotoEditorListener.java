// Stand-in for ja.burhanrashid52:photoeditor (not served here): the editor's callbacks, under the
// names the app implements.
package ja.burhanrashid52.photoeditor;

import android.view.View;

public interface OnPhotoEditorListener {

    /**
     * A text view was tapped: asks to edit its text and colour.
     */
    void uj(View view, String text, int colorCode);

    /**
     * A view of this type was added; numberOfAddedViews counts the added views now present.
     */
    void uj(ViewType viewType, int numberOfAddedViews);

    /**
     * Something was removed; numberOfAddedViews counts the added views still present.
     */
    void uj(int numberOfAddedViews);

    /**
     * A change of this type (a brush stroke) starts.
     */
    void uj(ViewType viewType);

    /**
     * A change of this type (a brush stroke) ends.
     */
    void ht(ViewType viewType);
}
