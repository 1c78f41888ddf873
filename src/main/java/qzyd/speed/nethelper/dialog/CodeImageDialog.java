/*
 * Wraps a Dialog that shows one image read from a file path, with small setters for cancel
 * behaviour and an option to raise the window above other apps. The constructor inflates the
 * layout and finds the ImageView; show decodes the file, attaches the view and displays it.
 * setSysAlert must run before show, since a window's type is fixed once it is added.
 */
package qzyd.speed.nethelper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import qzyd.speed.nethelper.R;
import qzyd.speed.nethelper.businessInterface.ICallBackListener;

public class CodeImageDialog {

    private Dialog dialog;

    private View view;
    private Context mContext;
    private ImageView iv_code;

    public CodeImageDialog(Context context) {

        mContext = context ;

        view = LayoutInflater.from(context).inflate(R.layout.qr_image, null);

        dialog = new Dialog(context ,R.style.zzCustomDialog);

        iv_code = (ImageView) view.findViewById(R.id.iv_code);

    }

    public void setSysAlert(){
        // From Android 8.0, apps must use TYPE_APPLICATION_OVERLAY instead of the older system
        // alert type; both need the app to hold the overlay permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else  {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    public void setCancelableOnTouchOutside(boolean flag){
        dialog.setCanceledOnTouchOutside(flag);
    }

    public void setOnDismissListener(final ICallBackListener listener){
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

     public void show(String img) {

         // decodeFile returns null for a missing or undecodable file, which leaves the ImageView
         // empty; the bitmap is decoded at full size.
         iv_code.setImageBitmap(BitmapFactory.decodeFile(img));

        dialog.getWindow().setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void dismiss(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }

    }

    public boolean isShowing() {
        boolean flag = false;

        // Reports false when no dialog exists.
        if(dialog !=null ){
            flag= dialog.isShowing();
        }

        return flag;
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }
}
