/*
 * DialogFragment that shows a frame-animated loading indicator and dims the background by 0.7 or
 * 0.1 depending on a flag. It takes cancelability from its arguments. dismiss is routed through
 * dismissAllowingStateLoss, which also removes any fragment tagged CommonProgressDialogFragment.
 * onDismiss forwards to an optional DismissCallback.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.cloudphotos.R;

/**
 * 加载对话框
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * Found in onCreateDialog and then hidden, so the message text is never displayed.
     */
    TextView messageView;
    /**
     * Defaults: no cancel on outside touch, and a 0.7 background dim.
     */
    private boolean canceledOnTouch = false;
    private boolean dimBackground = true;
    /**
     * Optional, and null-checked before onDismiss calls it.
     */
    private DismissCallback dismissCallback;

    /**
     * 生成新dialog
     * @param message 要显示的文字
     * @return ProgressDialogFragment 对象
     */
    public static ProgressDialogFragment newInstance(String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        // The message is stored under "message_text". onCreateDialog reads it but keeps the text
        // view hidden.
        args.putString("message_text", message);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes whichever fragment carries the CommonProgressDialogFragment tag, which need not be
     * this one. commitAllowingStateLoss lets this run after state is saved. Any exception is
     * printed and swallowed.
     */
    private void removeFragment() {
        try {
            FragmentManager fm = getFragmentManager();
            if (fm != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                if (transaction != null) {
                    Fragment fragment = fm.findFragmentByTag("CommonProgressDialogFragment");
                    if (fragment != null) {
                        transaction.remove(fragment).commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * dialog消失时执行的操作
     */
    @Override
    public void dismiss() {
        // Going through the state-loss variant keeps a dismiss made after onSaveInstanceState from
        // throwing.
        dismissAllowingStateLoss();
    }

    /**
     * dialog消失时候执行的操作, 仅在未分离时关闭
     */
    @Override
    public void dismissAllowingStateLoss() {
        removeFragment();
        // super is called only while the fragment is attached, and its exceptions are printed
        // rather than thrown.
        if (!isDetached()) {
            try {
                super.dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建dialog
     *
     * @param savedInstanceState 状态
     * @return dialog实例化对象
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle bundle = getArguments();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.cloudphotos_dialog_progress_view,
                null);
        Dialog dialog = new Dialog(getActivity(), R.style.cloudphotos_progress_dialog);

        dialog.setCanceledOnTouchOutside(canceledOnTouch);
        dialog.setContentView(view);

        ImageView LoadImageView = (ImageView) view.findViewById(R.id.progeress);
        //获取帧动画对象
        AnimationDrawable loadAnim = (AnimationDrawable) LoadImageView.getDrawable();
        //让帧动画开始
        loadAnim.start();

        //设置半透明度
        WindowManager.LayoutParams localwindowManager = dialog.getWindow().getAttributes();
        // dimBackground true gives a strong 0.7 dim, and false gives a faint 0.1.
        if (this.dimBackground) localwindowManager.dimAmount = 0.7F;
        else localwindowManager.dimAmount = 0.1F;
        dialog.getWindow().setAttributes(localwindowManager);

        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        messageView = (TextView) view.findViewById(R.id.tv_dialog_content);

        if (bundle != null) {
            // Cancelability changes only when the arguments contain "cancelable", and newInstance
            // does not set it.
            if (bundle.containsKey("cancelable")) {
                dialog.setCancelable(bundle.getBoolean("cancelable"));
            }
            String str = bundle.getString("message_text");
        }
        // 都设置为显示进度框，不显示文字。
        messageView.setVisibility(View.GONE);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removal runs again on view teardown, so the tagged fragment goes away however the dialog
        // closed.
        removeFragment();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The framework's dismiss handling runs before the callback is told.
        super.onDismiss(dialog);
        if (dismissCallback != null) {
            dismissCallback.onDialogDismissed(dialog);
        }
    }
}
