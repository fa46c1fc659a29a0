/*
 * Shows a dialog with a text field, a submit image and a close image, and passes non-empty
 * submitted text to a registered TextListener. On first show, onCreate inflates and wires the
 * views, sizes the window to 90% of the screen width and lets outside taps dismiss it. Tapping
 * either image replays a fade-in on it. Submit with empty text only shows a short toast, and
 * submit never dismisses the dialog; only the close image or an outside tap does.
 */
package app.sdk.bridge;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ex.ppdfk.mig.R;

import app.shared.text.codec.impl.ByteStringDecoder;
import app.shared.text.codec.impl.StringDecoder;

public class InputDialog extends Dialog implements View.OnClickListener {

    /**
     * Stays null until setListener is called, in which case submitted text is dropped.
     */
    public TextListener listener;// 输入框内容监听器
    public LayoutInflater inflater;
    public ImageView close_btn, submit_btn;
    public EditText content;

    public InputDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Inflates without a parent and routes both images to this dialog's onClick. The fields stay
     * null until onCreate runs, so they cannot be used before the dialog is first shown.
     */
    public void initViews() {
        String packageName = getContext().getPackageName();
        inflater = (LayoutInflater) getContext().getSystemService(ByteStringDecoder.decode(new byte[]{}, 24));
        View view = inflater.inflate(R.layout.gkm, null);
        close_btn = view.findViewById(R.id.mo7);
        content = view.findViewById(R.id.q2r);
        submit_btn = view.findViewById(R.id.kit);
        submit_btn.setOnClickListener(this);
        close_btn.setOnClickListener(this);
        this.setContentView(view);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 设置宽度为屏幕的百分比
     *
     * @param ratio 占有屏幕的百分比(0.00~1.00)
     */
    public void setWidthPercent(float ratio) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        double d = getContext().getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // For a 1080 px wide display and ratio 0.9 this gives 972 px; the int cast truncates any
        // fraction.
        lp.width = (int) (d * ratio);
        dialogWindow.setAttributes(lp);
    }

    public interface TextListener {
        void onTextSubmitted(String text);
    }

    /**
     * 设置输入框监听器
     */
    public void setListener(TextListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Runs before the id check, so every click on either image fades it from invisible to
        // opaque over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0.0F, 1.0F).setDuration(300);
        animator.start();
        if (v.getId() == R.id.kit) {
            String text = content.getText().toString();
            // Empty text returns here after the toast, so the listener is not called and the
            // dialog stays open.
            if (TextUtils.isEmpty(text)) {
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, 29), Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.onTextSubmitted(text);
            }
        } else if (v.getId() == R.id.mo7) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Runs after initViews, so the content view is already set when the window is resized.
        setWidthPercent(0.9f);
        setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
    }
}
