/*
 * Shows a consent dialog whose text holds two tappable agreement links and two buttons, and passes
 * every tap to the PerssionOnClickListenser given through setPerssion. The link spans call toXieYi
 * with 1 for the user service agreement and 2 for the privacy policy. The buttons first dismiss
 * the dialog and then call sureDialog or notDialog. The listener is read only when a tap happens,
 * so setPerssion must be called before the dialog is shown.
 */
package com.sollavio.unity.sdk.splash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollavio.sdk.R;
import com.sollavio.ytBUIS.Constants;

public class AlertDialogSplash extends Dialog {

    private TextView tv_content;
    private Context mContext;
    private Button bt_sure, bt_not;
    private PerssionOnClickListenser perssion;

    public AlertDialogSplash(Context context) {
        super(context, R.style.MyDialog);
        mContext = context;
        init();
    }


    protected AlertDialogSplash(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        init();
    }

    /**
     * Builds all views once per instance, and both constructors call it, so the layout and
     * listeners exist before any caller can reach the dialog.
     */
    private void init() {
        setContentView(R.layout.dialog_alert_persion);
        tv_content = findViewById(R.id.tv_content);
        bt_sure = findViewById(R.id.bt_sure);
        bt_not = findViewById(R.id.bt_not);
        SpannableStringBuilder spanString = new SpannableStringBuilder("《" + Constants.APP_NAME + "隐私政策》");
        spanString.setSpan(new URLSpanClick() {
            @Override
            public void onClick(View view) {
                perssion.toXieYi(2);
            }
        }, 0, spanString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder yhstring = new SpannableStringBuilder("《用户服务协议》");
        yhstring.setSpan(new URLSpanClick() {
            @Override
            public void onClick(View view) {
                perssion.toXieYi(1);
            }
        }, 0, yhstring.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The plain intro is set first and the spans are appended after it, so the finished text
        // reads intro, agreement link, then privacy link.
        tv_content.setText("欢迎使用" + Constants.APP_NAME + "APP。我们非常重视您的个人信息和隐私保护，在您使用“" + Constants.APP_NAME + "”服务之前，请务必审慎阅读 ");
        tv_content.append(yhstring);
        tv_content.append("和");
        tv_content.append(spanString);
        tv_content.append("，并充分理解协议条款内容。我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。");
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpans, so
        // neither link would respond.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                perssion.sureDialog();
            }
        });
        bt_not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                perssion.notDialog();
            }
        });
    }

    public void setPerssion(PerssionOnClickListenser perssion) {
        this.perssion = perssion;
    }

    public interface PerssionOnClickListenser {
        void sureDialog();
        void notDialog();
        void toXieYi(int position);
    }
}
