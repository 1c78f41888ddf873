/*
 * Shows three step hints as text and marks progress by colour: the current step and those before
 * it use t_gray, later ones use c_gray. The constructor reads the step from the StepView
 * styleable, and it is applied once the layout is inflated. Callers can then set the hint texts
 * and move to another step.
 */
package qzyd.speed.nethelper.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qzyd.speed.nethelper.R;

public class StepShowOnlyTextView extends RelativeLayout{
    private int whichStep;

    /**
     * Both hold color resource ids, which getColor resolves to colour values when they are used.
     */
    private int colorDefault = R.color.t_gray;
    private int colorGray = R.color.c_gray;

    private TextView txStepOneHint;
    private TextView txStepTwoHint;
    private TextView txStepThreeHint;

    private Context context;

    public StepShowOnlyTextView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

        LayoutInflater.from(context).inflate(R.layout.layout_select_step_only_text, this, true);

        // When the attribute is absent, whichStep stays 0, which onFinishInflate treats as step
        // one.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.StepView);
        int N=typedArray.getIndexCount();
        for(int i=0;i<N;i++){
            int attr=typedArray.getIndex(i);
            switch(attr){
                // Index 0 is the first attribute declared in the StepView styleable; no other
                // index is read.
                case 0:
                    whichStep=typedArray.getInteger(attr,1);
            }
        }
        typedArray.recycle();
    }

    public StepShowOnlyTextView(Context context) {
        this(context,null);
        this.context=context;
    }



    /**
     * The framework calls this after inflating this view from XML, and it is the only place the
     * hint views are looked up. So the setters and initStepHintStr need the view to come from a
     * layout file; otherwise the fields stay null. Any whichStep outside 1 to 3 falls back to step
     * one.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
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
     * Resets every hint to the inactive colour, so each setStep method only has to mark the steps
     * up to its own.
     */
    private void diableAllStep(){
        txStepOneHint.setTextColor(getColor(colorGray));
        txStepTwoHint.setTextColor(getColor(colorGray));
        txStepThreeHint.setTextColor(getColor(colorGray));
    }

    public void initStepHintStr(String stepOne,String stepTwo,String stepTHree){
        txStepOneHint.setText(stepOne);
        txStepTwoHint.setText(stepTwo);
        txStepThreeHint.setText(stepTHree);
    }
    /**
     * These ints are string resource ids passed to TextView.setText(int).
     */
    public void initStepHintStr(int stepOne,int stepTwo,int stepThree){
        txStepOneHint.setText(stepOne);
        txStepTwoHint.setText(stepTwo);
        txStepThreeHint.setText(stepThree);
    }

    public void setStepOne(){
        diableAllStep();
        txStepOneHint.setTextColor(getColor(colorDefault));
    }
    /**
     * For example, step two leaves hints one and two in t_gray and hint three in c_gray.
     */
    public void setStepTwo(){
        diableAllStep();
        txStepOneHint.setTextColor(getColor(colorDefault));
        txStepTwoHint.setTextColor(getColor(colorDefault));
    }
    public void setStepThree(){
        diableAllStep();
        txStepOneHint.setTextColor(getColor(colorDefault));

        txStepTwoHint.setTextColor(getColor(colorDefault));
        txStepThreeHint.setTextColor(getColor(colorDefault));
    }
    private int getColor(int id){
        return getResources().getColor(id);
    }
}
