/*
 * Base for custom linear layouts whose subclasses supply a layout resource and setup hooks. Every
 * constructor inflates that resource into this view when its id is non-zero, then calls initView
 * and initDate in that order. A lazily built loading dialog can be shown and hidden through the
 * helper methods.
 */
package qzyd.speed.nethelper.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import qzyd.speed.nethelper.widget.LoadingProgressDialog;

public abstract class BaseLinearLayout extends LinearLayout {

    private LayoutInflater inflater;

    private Context context;

    private LoadingProgressDialog progressDialog;

    public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.inflater = LayoutInflater.from(context);
        this.context = context;

        // Zero means there is no layout to inflate, but the hooks still run so a subclass can
        // build its children in code. These abstract methods run from the constructor, before the
        // subclass's own field initializers.
        if (getMainContentViewId() != 0) {
            inflater.inflate(getMainContentViewId(), this, true);
        }
        initView(context);
        initDate(context);
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.inflater = LayoutInflater.from(context);
        this.context = context;

        if (getMainContentViewId() != 0) {
            inflater.inflate(getMainContentViewId(), this, true);
        }
        initView(context);
        initDate(context);
    }

    public BaseLinearLayout(Context context) {
        super(context);

        this.inflater = LayoutInflater.from(context);
        this.context = context;

        if (getMainContentViewId() != 0) {
            inflater.inflate(getMainContentViewId(), this, true);
        }
        initView(context);
        initDate(context);
    }

    protected abstract int getMainContentViewId();

    protected abstract void initView(Context context);

    protected abstract void initDate(Context context);

    protected abstract void addListener(Context context);

    /**
     * Created on first use with the context stored at construction.
     */
    public LoadingProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(context);
        }
        return progressDialog;
    }

    public void showProgressDialog() {
        getProgressDialog().show();
    }

    public void showProgressDialog(String text) {
        getProgressDialog().setTipMsg(text);
        getProgressDialog().show();
    }

    public void dismisProgressDialog() {
        getProgressDialog().dismiss();
        // Dropping the reference makes the next show build a fresh dialog.
        progressDialog = null;
    }

}
