/*
 * Shows a feedback form where the user types up to 200 characters, picks exactly one problem-type
 * tag loaded from the server, fills in a name and phone number, and attaches up to three images,
 * optionally starting with one whose path arrives in the launching intent. Tapping submit
 * validates the fields on the UI thread. It then base64-style encodes the attached images on a
 * worker thread and sends everything through NetmonitorManager.feedback. A successful reply is
 * passed to the Handler so the thank-you dialog is built there. uploadImgsSrc and picContainer
 * must be kept in step: each thumbnail in the container matches one queued path, in the same
 * order.
 */
package qzyd.speed.nethelper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import qzyd.speed.bmsh.constants.Constants;
import qzyd.speed.bmsh.model.PersonalModel;
import qzyd.speed.bmsh.network.RestError;
import qzyd.speed.bmsh.networkLLms.RestCallBackLLms;
import qzyd.speed.bmsh.utils.FriendPhoneUtils;
import qzyd.speed.nethelper.common.BaseActivity;
import qzyd.speed.nethelper.dialog.DialogHint;
import qzyd.speed.nethelper.https.NetUtils;
import qzyd.speed.nethelper.https.NetmonitorManager;
import qzyd.speed.nethelper.https.response.BaseResponse;
import qzyd.speed.nethelper.https.response.FBContentResponse;
import qzyd.speed.nethelper.sharepreferences.ShareManager;
import qzyd.speed.nethelper.utils.ConnectNetErrorShow;
import qzyd.speed.nethelper.utils.ImageUtil;
import qzyd.speed.nethelper.utils.PhoneInfoUtils;
import qzyd.speed.nethelper.utils.ToastUtils;
import qzyd.speed.nethelper.utils.Utils;
import qzyd.speed.nethelper.widget.LoadingProgressDialog;
import qzyd.speed.nethelper.widget.LoadingView;

public class FeedbackActivity extends BaseActivity implements OnClickListener
{

    private LoadingProgressDialog loadingProgressDialog;
    private LoadingView loadingView;
    private EditText et_content;
    private Context mContext;
    private EditText inputName;
    private EditText inputPhone;

    private TextView textCnt;

    private LinearLayout picContainer;
    private ImageView picAddMore;
    private LinearLayout problemContainer;


    /**
     * Request code for the gallery pick; onActivityResult only acts on results carrying this code.
     */
    private final int RESULT_LOAD_IMAGE = 1;
    /**
     * Every tag TextView created by createLinearLayout, kept so a tap can reset all of them before
     * highlighting one.
     */
    private ArrayList<TextView> problemTexts = new ArrayList<TextView>();

    private Uri selectedImage=null;

    //存放截屏图片，即上传可执行的图片
    private ArrayList<String> uploadImgsSrc=new ArrayList<String>();

    /**
     * Stays null until a tag is tapped, which blocks submission; if the tag request fails, no tags
     * appear and the form cannot be sent.
     */
    private String selectProblemType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback_new);
        mContext=this;
        loadingView = new LoadingView(this);
        loadingProgressDialog = new LoadingProgressDialog(this);

        initView();
    }


    private void initView()
    {
        setLeftBtnListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FeedbackActivity.this.finish();
            }
        });
        setTitleNameByString("建议反馈");
        setRightButtonGone();
        findViewById(R.id.fb_btn_feedback).setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.fb_et_content);
        inputPhone = (EditText) findViewById(R.id.inputPhone);
        inputName = (EditText) findViewById(R.id.inputName);
        textCnt=(TextView)findViewById(R.id.textCnt);

        picContainer=(LinearLayout)findViewById(R.id.picContainer);
        picAddMore=(ImageView)findViewById(R.id.picAddMore);
        problemContainer=(LinearLayout)findViewById(R.id.problemContainer);

        et_content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_content.setError(null);
            }
        });

        // The phone field is prefilled with the login number and the name with the nickname from
        // the cached profile JSON. A missing or unparsable profile is only logged, and the name
        // field stays empty.
        inputPhone.setText(PhoneInfoUtils.getLoginPhoneNum(this));
        try {
            String profile = ShareManager.getValue(mContext, Constants.USER_PROFILE);
            PersonalModel profileModel = JSONObject.parseObject(profile, PersonalModel.class);
            if (profileModel != null) {
                inputName.setText(profileModel.getNickName());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        findViewById(R.id.fb_btn_feedback).setOnClickListener(this);
        picAddMore.setOnClickListener(this);

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the counter in the "n/200" form, for example "37/200" after 37 characters.
                // The counter does not block typing; the 200 limit is enforced in onClick.
                if(!TextUtils.isEmpty(s.toString())){
                    textCnt.setText(s.toString().length()+"/200");
                }else{
                    textCnt.setText("0/200");
                }
            }
        });

        // A caller may pass an image path under "params", which becomes the first attachment
        // before the user adds any.
        String filePath=getIntent().getStringExtra("params");
        if(!TextUtils.isEmpty(filePath)){
            addPic2View(filePath);
        }

        //问题类型
        NetmonitorManager.feedbackContent(new RestCallBackLLms<FBContentResponse>() {
            @Override
            public void success(final FBContentResponse fbContentResponse) {

                // Tags are laid out in rows as soon as the titles arrive. Failure is ignored,
                // leaving the tag area empty.
                showHaveSelectContactInfo(problemContainer,fbContentResponse.titleNames);

            }

            @Override
            public void failure(RestError restError) {

            }
        });
    }

    /**
     * Handles the submit button and the add-picture button. Submit checks, in order, the network,
     * empty content, content over 200 characters, the problem type, the name and the phone, and
     * stops at the first failure.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fb_btn_feedback:
                if (!NetUtils.isNetworkAvailable(this))
                {
                    ToastUtils.showToast(this, R.string.error_nonet_again, Toast.LENGTH_SHORT);
                    return;
                }
                final String content = et_content.getText().toString();
                final String name=inputName.getText().toString();
                final String phone = inputPhone.getText().toString();
                final String title = selectProblemType;
                if (TextUtils.isEmpty(content))
                {
                    et_content.setError(Html.fromHtml("<font color=#ff0000>请输入反馈内容</font>"));
                    et_content.requestFocus();
                    return;

                }

                if (content != null && content.length() > 200){
                    et_content.setError(Html.fromHtml("<font color=#ff0000>反馈内容过长,请限制在200字以内</font>"));
                    et_content.requestFocus();
                    return;
                }
                if(TextUtils.isEmpty(selectProblemType)){
                    ToastUtils.showToastShort("请选择问题类型");
                    return;
                }

                if(TextUtils.isEmpty(name)){
                    ToastUtils.showToastShort("请输入联系人的名字");
                    return;
                }

                if (TextUtils.isEmpty(phone))
                {
                    ToastUtils.showToastShort("请输入联系电话");
                    return;
                }
                loadingProgressDialog.setTipMsg("正在反馈...");
                loadingProgressDialog.show();

                // Image decoding and encoding run off the UI thread, and the progress dialog stays
                // up until a reply arrives.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        StringBuilder uploadByteStr=new StringBuilder();
                        StringBuilder uploadSuffixStr=new StringBuilder();
                        // Builds two parallel comma-joined strings in attachment order. For
                        // example, "/x/a.png" and "/y/b.jpg" give suffixes "png,jpg" and two
                        // encoded images separated by one comma. With no attachments both strings
                        // are empty.
                        if(uploadImgsSrc.size()>0){
                            for(int i=0;i<uploadImgsSrc.size();i++){
                                String filePath=uploadImgsSrc.get(i);
                                // Takes the text after the last dot; a path without a dot gives
                                // lastIndexOf -1, so substring(0) returns the whole path.
                                uploadSuffixStr.append(filePath.substring(filePath.lastIndexOf(".")+1));
                                // Each image is downsampled toward 500x500 before encoding, to
                                // limit the payload size.
                                uploadByteStr.append(FriendPhoneUtils.bitmaptoString(ImageUtil.decodeSampledBitmapFromResource(filePath, 500, 500)));
                                // With a single image no separator is wanted, and leaving the loop
                                // here has the same effect as the index check below.
                                if(uploadImgsSrc.size()==1){
                                    break;
                                }else{
                                    if(i<uploadImgsSrc.size()-1){
                                        uploadByteStr.append(",");
                                        uploadSuffixStr.append(",");
                                    }
                                }
                            }
                        }
                        NetmonitorManager.feedback(phone, title, content, name, uploadByteStr.toString(),uploadSuffixStr.toString(), new RestCallBackLLms<BaseResponse>()
                        {
                            @Override
                            public void success(BaseResponse resp)
                            {
                                // A success is routed through the Handler, whose handleMessage
                                // builds the dialog. A failure is handled directly in the callback
                                // without it.
                                handle.sendMessage(handle.obtainMessage(1, resp));
                            }

                            @Override
                            public void failure(RestError e)
                            {
                                if (loadingView != null)
                                {
                                    loadingView.stop();
                                }

                                loadingProgressDialog.dismiss();
                                ConnectNetErrorShow.showErrorMsg(e);
                            }
                        });

                    }
                }).start();

                break;
            case R.id.picAddMore:

                // Opens the system picker limited to images in external media; the result comes
                // back in onActivityResult.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, null);
                photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);

                break;
            default:
                break;
        }
    }

    //添加图片到视图区域,并加到上传队列中
    private void addPic2View(final String picturePath){

        // Decodes a thumbnail sized to 80dp. If decoding returns null, nothing is shown or queued,
        // but the add button's visibility is still rechecked.
        Bitmap screenPic= ImageUtil.decodeSampledBitmapFromResource(picturePath, Utils.dip2px(this, 80), Utils.dip2px(this, 80));
        if(screenPic!=null){
            final View view= LayoutInflater.from(this).inflate(R.layout.feedback_img_bg, null);
            ImageView image = (ImageView) view.findViewById(R.id.screenPic);
            image.setImageBitmap(screenPic);

            view.findViewById(R.id.screenPicDel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除该项
                    picContainer.removeView(view);
                    //同时删除上传队列中加入该项
                    uploadImgsSrc.remove(picturePath);
                    //判断添加是否可显示
                    checkAddVisiable();
                }
            });
            LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(Utils.dip2px(this,80),Utils.dip2px(this,80));
            lp.rightMargin=Utils.dip2px(this,10);
            picContainer.addView(view, lp);
            //往上传队列中加入项
            uploadImgsSrc.add(picturePath);
        }//endif
        checkAddVisiable();

    }

    /**
     * 仅在3张时隐藏添加项
     */
    private void checkAddVisiable() {

        // The add button hides at exactly three thumbnails and reappears once one is deleted, so
        // picking stops at three.
        if(picContainer.getChildCount()==3)
            picAddMore.setVisibility(View.GONE);
        else picAddMore.setVisibility(View.VISIBLE);

    }


    /**
     * Turns the picked content URI into a file path through the MediaStore DATA column and
     * attaches it. Any exception, including one from a null cursor or a missing column, is printed
     * and the pick is dropped.
     */
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {

        try {
            if (reqCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
                selectedImage = data.getData();
                if (selectedImage != null) {
                    String[] filePathColumn={MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    String picturePath;
                    try {
                        // The first row of the query holds the file path; the finally block closes
                        // the cursor whether or not the read succeeds.
                        cursor.moveToFirst();
                        int columnIndex= cursor.getColumnIndex(filePathColumn[0]);
                        picturePath=cursor.getString(columnIndex);
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    addPic2View(picturePath);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    /**
     * Receives only the what=1 message from a successful feedback call, with the BaseResponse in
     * obj.
     */
    Handler handle = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            final BaseResponse re = (BaseResponse) msg.obj;
            if (loadingView != null)
            {
                loadingView.stop();
            }
            loadingProgressDialog.dismiss();
            // On success, a dialog shows the server's returnInfo, or a default thank-you line if
            // it is empty, and its confirm button closes this screen. Otherwise returnInfo is
            // shown as a toast and the form stays open.
            if (re.isSuccess())
            {
                final DialogHint fbDialog = new DialogHint(FeedbackActivity.this);
                fbDialog.setTitle("感谢您的反馈");
                fbDialog.setContent(TextUtils.isEmpty(re.returnInfo) ? "我们将针对您反馈的问题进行排查处理" : re.returnInfo);
                fbDialog.setConfirmText("好的");
                fbDialog.setConfirmBtn(null, new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        fbDialog.dismiss();
                        finish();
                    }
                });
                fbDialog.show();
            } else
            {
                ToastUtils.showToastShort(re.returnInfo);
            }

        }

    };



    /**问题类型标签按行排列，放不下时换到新的一行*/
    private void showHaveSelectContactInfo(LinearLayout parentLayout,ArrayList<String> names) {

        // Measuring with UNSPECIFIED specs gives each row and tag its natural width, which is then
        // compared against the container's current width.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // Clears earlier rows so a repeated call starts over. A null or empty list leaves the area
        // blank.
        parentLayout.removeAllViews();
        if (names == null || names.isEmpty()) {
            return;
        }
        for (final String bean : names) {

            // Set only when a new row is started, so the row is added to the parent once, after
            // the tag is placed in it.
            boolean haveCreateChildContain = false;
            LinearLayout wantAdd = createLinearLayout(mContext,bean);
            // 检查一下孩子的个数
            int allSize = parentLayout.getChildCount();
            // 若当前无孩子 ， 则直接创建
            LinearLayout childContain = null;
            // The first tag always opens the first row. Later tags go into the last child, which
            // is always a row, because spacers are added just before a new row.
            if (allSize == 0) {
                childContain = new LinearLayout(mContext);
                haveCreateChildContain = true;
            }
            // 若已有孩子， 则
            else {
                // childContain是最后一个孩子
                childContain = ((LinearLayout) parentLayout
                        .getChildAt(allSize - 1));
                // 先要测量其大小
                childContain.measure(w, h);
                // A tag wraps when the row's width plus the tag's width exceeds the container
                // width minus 20dp. For example, a 1080px container with a 60px margin allows
                // 1020px, so a 700px row plus a 400px tag (1100) starts a new row. If the
                // container has not been laid out, its width is 0 and every tag after the first
                // gets its own row.
                wantAdd.measure(w, h);
                final int childlineHeight = childContain.getMeasuredHeight();
                // 和父布局的宽度比较,大于父布局,则创建新的LinearLayout
                if ((childContain.getMeasuredWidth() + wantAdd
                        .getMeasuredWidth()) > (parentLayout.getWidth() - Utils.dp2px(this, 20))) {
                    childContain = new LinearLayout(mContext);
                    haveCreateChildContain = true;
                    // 创建分割线
                    LinearLayout.LayoutParams lpT = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            Utils.dp2px(this, 5));
                    // An empty 5dp-high view is added before the new row to space the rows apart.
                    View view = new View(this);
                    parentLayout.addView(view, lpT);

                }
            }

            childContain.addView(wantAdd);
            // 根据需求，添加新创建的LinearLayout
            if (haveCreateChildContain) {
                parentLayout.addView(childContain);
            }

        }
    }

    /**
     * Inflates one tappable tag showing the given title and registers its TextView in
     * problemTexts.
     */
    private LinearLayout createLinearLayout(Context mContext,final String bean) {
        LinearLayout lyAddName = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.item_feedback, null);

        final TextView tv = (TextView) lyAddName
                .findViewById(R.id.tvText);
        tv.setText(bean + "");

        problemTexts.add(tv);

        // Single choice: a tap turns every tag back to white with black text, then marks this one
        // blue with white text and stores its title as the selected type.
        lyAddName.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                for(TextView tmp:problemTexts){
                    tmp.setBackgroundResource(R.drawable.xml_rectangle_white);
                    tmp.setTextColor(getResources().getColor(R.color.balck));
                }
                selectProblemType=bean;
                tv.setBackgroundResource(R.drawable.xml_rectangle_blue_full);
                tv.setTextColor(getResources().getColor(R.color.white));

            }
        });
        return lyAddName;
    }

}
