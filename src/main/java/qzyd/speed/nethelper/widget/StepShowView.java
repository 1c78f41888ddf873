/*
 * Shows one of three step layouts at a time, together with three hint texts. The constructor reads
 * the starting step from the StepView styleable, and onFinishInflate applies it. setStepOne,
 * setStepTwo and setStepThree switch the visible layout afterwards.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;

/**
 * 显示 1 2 3 步骤显示
 */

public class StepShowView extends RelativeLayout {

    private int whichStep;
    private View stepOneLayout;
    private View stepTwoLayout;
    private View stepThreeLayout;


    private TextView txStepOneHint;
    private TextView txStepTwoHint;
    private TextView txStepThreeHint;

    private Context context;

    public StepShowView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        LayoutInflater.from(context).inflate(R.layout.layout_select_step, this, true);

        // With no attribute set, whichStep stays 0, and the default branch in onFinishInflate
        // turns that into step one.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.StepView);
        int N=typedArray.getIndexCount();
        for(int i=0;i<N;i++){
            int attr=typedArray.getIndex(i);
            switch(attr){
                // Only index 0, the first attribute of the StepView styleable, is read.
                case 0:
                    whichStep=typedArray.getInteger(attr,1);
            }
        }
        typedArray.recycle();
    }

    public StepShowView(Context context) {
        this(context,null);
        this.context=context;
    }


    /**
     * Views are bound only here, after inflation from XML, so the step and hint methods need the
     * view to have been created from a layout file. Values outside 1 to 3 show step one.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        stepOneLayout = findViewById(R.id.stepOneLayout);
        stepTwoLayout = findViewById(R.id.stepTwoLayout);
        stepThreeLayout = findViewById(R.id.stepThreeLayout);
        txStepOneHint=(TextView)findViewById(R.id.txStepOneHint);
        txStepTwoHint=(TextView)findViewById(R.id.txStepTwoHint);
        txStepThreeHint=(TextView)findViewById(R.id.txStepThreeHint);
        switch(whichStep){
            case 1:
                setStepOne();
                break;
            case 2:
                setStepTwo();
                break;
            case 3:
                setStepThree();
                break;
            default:
                setStepOne();
                break;
        }

    }
    /**
     * Hides every step layout, so exactly one is visible after each setStep call.
     */
    private void diableAllStep(){
        stepOneLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.GONE);
    }

    public void initStepHintStr(String stepOne,String stepTwo,String stepTHree){
        txStepOneHint.setText(stepOne);
        txStepTwoHint.setText(stepTwo);
        txStepThreeHint.setText(stepTHree);
    }
    /**
     * The ints are string resource ids passed to TextView.setText(int).
     */
    public void initStepHintStr(int stepOne,int stepTwo,int stepThree){
        txStepOneHint.setText(stepOne);
        txStepTwoHint.setText(stepTwo);
        txStepThreeHint.setText(stepThree);
    }

    public void setStepOne(){
        diableAllStep();
        stepOneLayout.setVisibility(View.VISIBLE);
    }
    /**
     * Hint colours are only ever set to bule and never reset. After setStepThree, a later
     * setStepOne or setStepTwo keeps hints two and three blue.
     */
    public void setStepTwo(){
        diableAllStep();
        stepTwoLayout.setVisibility(View.VISIBLE);
        txStepTwoHint.setTextColor(getResources().getColor(R.color.bule));
    }
    /**
     * Step three colours both the second and third hints.
     */
    public void setStepThree(){
        diableAllStep();
        stepThreeLayout.setVisibility(View.VISIBLE);

        txStepThreeHint.setTextColor(getResources().getColor(R.color.bule));
        txStepTwoHint.setTextColor(getResources().getColor(R.color.bule));
    }
}
