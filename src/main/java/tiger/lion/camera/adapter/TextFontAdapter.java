/*
 * Lists font asset paths, labelling each cell with the file name drawn in that font, and posts
 * TypeFaceClickEvent with the path on a tap.
 */
package tiger.lion.camera.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import tiger.lion.camera.R;
import tiger.lion.camera.fun.event.TypeFaceClickEvent;

/**
 * The text panel's fonts, given as asset paths: each cell shows the font's file name in that font;
 * a tap posts TypeFaceClickEvent with the path.
 */
public class TextFontAdapter extends BaseRecyclerAdapter<String> {

    public TextFontAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    protected void bind(View itemView, String item, int position) {
        TextView name = (TextView) itemView.findViewById(R.id.item_type_face_tv);
        // lastIndexOf returns -1 for a path with no slash, so the whole string is kept; for
        // example, "fonts/a.ttf" becomes "a.ttf".
        String fileName = item.substring(item.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        // dot > 0 keeps a name that starts with a dot, such as ".ttf", whole; "a.ttf" shows as
        // "a".
        name.setText(dot > 0 ? fileName.substring(0, dot) : fileName);
        // A new Typeface is built from the asset on every bind.
        name.setTypeface(Typeface.createFromAsset(context.getAssets(), item));
    }

    @Override
    protected Object clickEvent(View itemView, String item, int position) {
        return new TypeFaceClickEvent(item);
    }
}
