// Stand-in for the ObvaDex ad SDK (com.obvadex): an ad service, not rebuilt; its images, downloads and installs do the real work.
package com.obvadex.zkad.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks before a download: the network hint, then confirm or cancel. */
public class DownConfirmDialog extends Dialog {
    public interface ConfirmDialogCallBack {
        void sure();

        void no();
    }

    private final String hint;
    private final ConfirmDialogCallBack callBack;

    public DownConfirmDialog(Activity activity, String hint, ConfirmDialogCallBack callBack) {
        super(activity);
        this.hint = hint;
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(48, 48, 48, 48);
        TextView text = new TextView(getContext());
        text.setText(hint);
        content.addView(text);
        content.addView(button("确定", true));
        content.addView(button("取消", false));
        setContentView(content);
    }

    private Button button(String label, final boolean sure) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            dismiss();
            if (sure) callBack.sure();
            else callBack.no();
        });
        return button;
    }
}
