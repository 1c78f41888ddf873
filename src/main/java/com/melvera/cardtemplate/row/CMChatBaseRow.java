/*
 * Base LinearLayout for every card row. The constructor fixes the order: the subclass inflates its
 * layout, looks up its views, a tap listener is attached to bubbleLayout if the subclass set it,
 * onSetUpView fills in card data, and finally the feedback area is configured from message
 * attributes. Feedback choices go to an optional CardFeedbackClickListener and are stored back on
 * the message, and only one of the two buttons can stay enabled.
 */
package com.melvera.cardtemplate.row;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.melvera.cardtemplate.R;
import com.melvera.cardtemplate.bean.CMCardBase;
import com.melvera.cardtemplate.bean.ShareBean;
import com.melvera.cardtemplate.views.CMCustomRadioButton;
import com.melvera.cmallmedialib.CMConstant;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

public abstract class CMChatBaseRow extends LinearLayout {

    protected static final String TAG = CMChatBaseRow.class.getSimpleName();

    /**
     * Subclasses assign this in onFindViewById; setClickListener runs immediately afterwards, so a
     * row that leaves it null gets no tap handling.
     */
    protected View bubbleLayout;
    //设置外部点击分享回调事件
    protected OnShareListener onShareListener;

    protected LayoutInflater inflater;
    protected Context context;

    protected Activity activity;
    public CMCardBase cmCardBase;

    public CMChatBaseRow(Context context, EMMessage message, CMCardBase cmCardBase) {
        super(context);
        this.context = context;
        // The context must be an Activity or construction fails with ClassCastException.
        this.activity = (Activity) context;
        this.cmCardBase = cmCardBase;
        inflater = LayoutInflater.from(context);
        // All hooks run inside super(), before subclass field initialisers; a subclass field given
        // an initial value in its declaration would overwrite whatever a hook stored in it.
        initView();
        setUpBaseView();
        onSetUpView();
        initFeedbackView(message);
    }

    private void initView(){
        onInflateView();
        onFindViewById();
        setClickListener();
    }

    public void initFeedbackView(final EMMessage message) {
        try {
            // Only a commentFlag of "1" shows the feedback area; any other value hides it, and a
            // HyphenateException while reading it hides it as well.
            if (TextUtils.equals("1", message.getStringAttribute("commentFlag"))) {
                findViewById(R.id.commentLayout).setVisibility(View.VISIBLE);
                if (message != null ){
                    try {
                        // A stored choice from an earlier vote restores the radio state: ROW_PRO
                        // checks the pro button and disables con, while any other non-null value
                        // checks con and disables pro.
                        if(message.getStringAttribute(CMConstant.PROANDCON) != null ){
                            if(CMConstant.ROW_PRO.equals(message.getStringAttribute(CMConstant.PROANDCON))){
                                ((CMCustomRadioButton) findViewById(R.id.btn_pro)).setChecked(true);
                                ((CMCustomRadioButton) findViewById(R.id.btn_con)).setEnabled(false);
                            } else {
                                ((CMCustomRadioButton) findViewById(R.id.btn_con)).setChecked(true);
                                ((CMCustomRadioButton) findViewById(R.id.btn_pro)).setEnabled(false);
                            }
                        }
                    } catch (HyphenateException e) {
                        // A failure reading the stored choice only logs, and the choice listener
                        // is still attached below.
                        e.printStackTrace();
                    }
                    ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            if (checkedId == R.id.btn_pro){
                                if (cardFeedbackClickListener != null) {
                                    cardFeedbackClickListener.onSolveClick(message);
                                }
                                message.setAttribute(CMConstant.PROANDCON, CMConstant.ROW_PRO);
                                ((CMCustomRadioButton) findViewById(R.id.btn_con)).setEnabled(false);
                            }else {
                                if (cardFeedbackClickListener != null) {
                                    // The commit callback passed to the listener does nothing when
                                    // called.
                                    cardFeedbackClickListener.onUnsolvedClick(message, new OnCommitListener() {
                                        @Override
                                        public void onCommitted() {
                                        }
                                    });
                                }
                                ((CMCustomRadioButton) findViewById(R.id.btn_pro)).setEnabled(false);
                                message.setAttribute(CMConstant.PROANDCON, CMConstant.ROW_CON);
                            }
                        }
                    });
                }
            } else {
                findViewById(R.id.commentLayout).setVisibility(View.GONE);
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
            findViewById(R.id.commentLayout).setVisibility(View.GONE);
        }
    }

    protected interface OnShareListener {
        void share(ShareBean shareBean);
    }

    public interface OnCommitListener {
        void onCommitted();
    }

    public interface CardFeedbackClickListener {
        void onSolveClick(EMMessage message);
        void onUnsolvedClick(EMMessage message, OnCommitListener onCommitListener);
    }

    /**
     * Package-private and set through the setter; it may stay null, so every use checks it first.
     */
    CardFeedbackClickListener cardFeedbackClickListener;

    public void setCardFeedbackClickListener(CardFeedbackClickListener cardFeedbackClickListener) {
        this.cardFeedbackClickListener = cardFeedbackClickListener;
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    private void setUpBaseView(){

    }

    protected abstract void onUpdateView();

    private void setClickListener(){
        if(bubbleLayout != null){
            bubbleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBubbleClick();
                }
            });
        }
    }

    protected abstract void onSetUpView();

    protected abstract void onBubbleClick();

    //设置外部点击分享事件
    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }
}
