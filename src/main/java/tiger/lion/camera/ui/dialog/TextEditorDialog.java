/*
 * Shows an edit box preset with a text and reports the edited text through a one-method callback.
 * The host must call setInitialText and setOnTextSetListener before the view is built, because
 * onCreateView reads initialText only once, when it fills the box. A later setInitialText changes
 * nothing on screen. A later listener is still used, since the click reads the field when it
 * happens.
 */
package tiger.lion.camera.ui.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import tiger.lion.camera.R;

/**
 * Asks for a text, starting from the one given; "done" hands the typed text to the listener and
 * closes the dialog.
 */
public class TextEditorDialog extends DialogFragment {

    public interface OnTextSetListener {
        void onTextSet(String text);
    }

    private String initialText;
    private OnTextSetListener listener;

    public void setInitialText(String initialText) {
        this.initialText = initialText;
    }

    public void setOnTextSetListener(OnTextSetListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text_editor, container, false);
        final EditText editText = (EditText) view.findViewById(R.id.text_editor_et);
        // A null initial text leaves the box empty, as TextView.setText treats null as empty text.
        editText.setText(initialText);
        view.findViewById(R.id.text_editor_btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, done still closes the dialog and the typed text is dropped.
                if (listener != null) {
                    listener.onTextSet(editText.getText().toString());
                }
                dismiss();
            }
        });
        return view;
    }
}
