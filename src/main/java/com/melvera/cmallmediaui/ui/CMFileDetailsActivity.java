/*
 * Shows a file's name, size and type icon from string extras on the launching intent, and opens
 * the file on a button tap. onCreate stores the intent in mIntent, then initView binds the views,
 * wires the clicks and fills the views from the extras "filePath", "fileName", "fileSize" and
 * "fileType". The open button acts only when filePath is non-empty and names a file that exists,
 * and it passes that file and this activity to FileUtils.openFile.
 */
package com.melvera.cmallmediaui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvera.cmallmedialib.utils.glide.CMGlide;
import com.melvera.cmallmediaui.R;
import com.hyphenate.util.FileUtils;

import java.io.File;

public class CMFileDetailsActivity extends CMBaseActivity {

    private ImageView mFileType;
    private TextView mFileName;
    private TextView mFileSize;

    /**
     * Held so initView can read the extras, so onCreate must assign it before calling initView.
     */
    private Intent mIntent;
    private String filePath;
    private String fileName;
    private String fileSize;
    private String fileType;

    private void initView() {
        mFileType = (ImageView) findViewById(R.id.iv_file_type);
        mFileName = (TextView) findViewById(R.id.tv_file_name);
        mFileSize = (TextView) findViewById(R.id.tv_file_size);
        // The listener reads filePath when the tap happens, so it sees the value assigned further
        // down in this method rather than the null held at this point.
        findViewById(R.id.ll_file_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(filePath)) {
                    File file = new File(filePath);
                    if (file.exists()) {
                        FileUtils.openFile(file, CMFileDetailsActivity.this);
                    }
                }
            }
        });


        findViewById(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing or empty extra leaves its view as the layout inflated it.
        if (mIntent != null) {
            filePath = mIntent.getStringExtra("filePath");
            fileName = mIntent.getStringExtra("fileName");
            fileSize = mIntent.getStringExtra("fileSize");
            fileType = mIntent.getStringExtra("fileType");
            if (!TextUtils.isEmpty(fileName)) {
                mFileName.setText(fileName);
            }
            if (!TextUtils.isEmpty(fileSize)) {
                // The size string is shown as given and only wrapped in brackets, for example
                // "2.5MB" becomes "(2.5MB)".
                mFileSize.setText("(" + fileSize + ")");
            }
            if (!TextUtils.isEmpty(fileType)) {
                // Matching is exact and case-sensitive, so "PDF" or "doc" matches no branch and
                // the icon view keeps its layout image.
                if ("pdf".equals(fileType)) {
                    CMGlide.with(this).load(R.drawable.cm_ic_filetype_pdf_success).into(mFileType);
                } else if ("docx".equals(fileType)) {
                    CMGlide.with(this).load(R.drawable.cm_ic_filetype_word_success).into(mFileType);
                } else if ("xlsx".equals(fileType)) {
                    CMGlide.with(this).load(R.drawable.cm_ic_filetype_excel_success).into(mFileType);
                } else if ("ppt".equals(fileType)) {
                    CMGlide.with(this).load(R.drawable.cm_ic_filetype_ppt_success).into(mFileType);
                } else if ("txt".equals(fileType)) {
                    CMGlide.with(this).load(R.drawable.cm_ic_filetype_txt_success).into(mFileType);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmui_activity_file_details);
        mIntent = getIntent();
        initView();
    }

}
