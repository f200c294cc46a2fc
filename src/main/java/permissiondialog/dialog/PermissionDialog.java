/*
 * Shows a custom-styled dialog with an OK and a cancel button that report to one listener. Each
 * click closes the dialog first and then calls its callback if a listener is set. A later call to
 * the setter replaces the earlier listener.
 */
package permissiondialog.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tencent.tmgp.freeking.R;

/**
 * Tells why the game asks for the storage and device-information permissions. Each button closes
 * the dialog and calls its callback.
 */
public class PermissionDialog extends Dialog {
    public interface OnCertainButtonClickListener {
        void onCertainButtonClick();
        void onQuXiaoButtonClick();
    }

    private OnCertainButtonClickListener listener;

    public PermissionDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_permission);
        findViewById(R.id.permission_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing comes before the listener check, so a click with no listener still
                // closes the dialog.
                dismiss();
                if (listener != null) listener.onCertainButtonClick();
            }
        });
        findViewById(R.id.permission_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onQuXiaoButtonClick();
            }
        });
    }

    public void setOnCertainButtonClickListener(OnCertainButtonClickListener listener) {
        this.listener = listener;
    }
}
