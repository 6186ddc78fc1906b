/*
 * Modal privacy consent dialog. setupViews runs from the constructor: it fills the body text with
 * two clickable document titles and wires the agree and decline buttons. Every user action goes to
 * the single PrivacyDialogListener. No handler checks for null, so setListener must be called
 * before the dialog is shown.
 */
package com.sollavio.unity.sdk.splash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sollavio.sdk.R;
import com.sollavio.ytBUIS.Constants;

/**
 * 隐私政策提示的弹窗
 * */
public class PrivacyDialog extends Dialog {

    private Context context;

    //内容TextView
    private TextView contentText;
    
    //同意按钮
    private Button sureButton;
    
    //不同意按钮
    private Button notButton;

    private PrivacyDialogListener listener;

    public PrivacyDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        setupViews();
    }
    
    private void setupViews() {
        setContentView(R.layout.dialog_alert_persion);
        contentText = findViewById(R.id.tv_content);
        sureButton = findViewById(R.id.bt_sure);
        notButton = findViewById(R.id.bt_not);

        //填充内容
        //隐私协议点击跳转
        SpannableStringBuilder privateSSB = new SpannableStringBuilder("《" + Constants.APP_NAME + "隐私政策》");
        // The span covers the whole title, brackets included. Tapping it reports type 2, the
        // privacy policy, to the listener.
        privateSSB.setSpan(new ColorLinkSpan() {
            @Override
            public void onClick(View widget) {
                listener.toXieYi(2);
            }
        }, 0, privateSSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        //用户协议点击跳转
        SpannableStringBuilder agreementSSB = new SpannableStringBuilder ("《用户服务协议》");
        // Same pattern for the user agreement, which reports type 1.
        agreementSSB.setSpan(new ColorLinkSpan() {
            @Override
            public void onClick(View widget) {
                listener.toXieYi(1);
            }
        }, 0, agreementSSB.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // The body is built in reading order: intro, agreement link, connector word, privacy link,
        // closing sentence. TextView.append turns the text editable and keeps the spans, so each
        // title stays clickable.
        contentText.setText("欢迎使用" + Constants.APP_NAME + "APP。我们非常重视您的个人信息和隐私保护，" +
                "在您使用“"+Constants.APP_NAME+"”服务之前，请务必审慎阅读 ");
        contentText.append(agreementSSB);
        contentText.append("和");
        contentText.append(privateSSB);
        contentText.append("，并充分理解协议条款内容。" +
                "我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。");
        //显示超链接文字
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons dismiss first and then notify, so the dialog is already closed when
                // the listener acts on the choice.
                dismiss();
                listener.sureDialog();
            }
        });


        notButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.notDialog();
            }
        });
    }
    
    public void setListener(PrivacyDialogListener listener) {
        this.listener = listener;
    }

    /**
     * 隐私协议Interface
     * */
    public interface PrivacyDialogListener{
        /**
         * 用户已同意
         * */
        void sureDialog();

        /**
         * 用户不同意
         * */
        void notDialog();

        /**
         * 跳转页面
         * @param type 1：用户服务协议；2：隐私政策
         * */
        void toXieYi(int type);
    }

}
