/*
 * Builds a one-field text prompt once, in the constructor, and reuses that AlertDialog whenever
 * show is called. The confirm button passes the text to the InputDialogListener only when it is
 * not empty. Otherwise it marks the field with the validation error and keeps the dialog open.
 * Cancel just dismisses without calling the listener.
 */
package evtalix.hidefiles.ui.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import evtalix.hidefiles.ui.listeners.InputDialogListener;
import evtalix.hidefiles.utils.ViewUtils;

public class InputDialog extends AlertDialog.Builder {

    EditText input;
    InputDialogListener inputListener;
    AlertDialog alert;
    /**
     * Lets the anonymous click handlers reach the builder's input field.
     */
    InputDialog inputDialog = this;

    public InputDialog(Context context, String titleText, String hintText, final String allowText, String denyText, final String validationError) {
        super(context);

        setTitle(titleText);

        // The null listeners only make the buttons appear; their real handlers are attached in
        // onShow, because the default handler would dismiss the dialog even on empty input.
        setPositiveButton(allowText, null);

        setNegativeButton(denyText, null);

        // Set up the input
        input = new EditText(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setHint(hintText);
        input.setError(null);
        ViewUtils.setPaddingInDP(input, 15, 15, 15, 15);
        setView(input);

        // The dialog is created once here, so builder settings applied after construction do not
        // reach it.
        alert = create();

        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                // getButton only returns the buttons once the dialog is shown, which is why the
                // handlers are wired inside onShow.
                Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String text = inputDialog.input.getText().toString();
                        if (TextUtils.isEmpty(text)) {
                            inputDialog.input.setError(validationError);
                        }else{
                            inputDialog.input.setError(null);
                            // setInputDialogListener has to be called before the user confirms
                            // non-empty text.
                            inputListener.onValueGiven(text);
                            alert.dismiss();
                        }
                    }
                });
                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.dismiss();
                    }
                });
            }
        });
    }

    public void setInputDialogListener(InputDialogListener inputListener) {
        this.inputListener = inputListener;
    }

    @Override
    public AlertDialog show() {
        alert.show();
        return alert;
    }
}
