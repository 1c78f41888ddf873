/*
 * Collects a person's name, ID number and ID validity start and end dates, then submits them off
 * the main thread and routes the outcome back to the UI. onViewCreated resets the session's SMS
 * and open-data builders, builds the list of input fields and wires the text watcher, the date
 * pickers and the confirm button. The shared InputWatcher marks the confirm button as selected
 * only while every field is non-empty, and a click then starts submitTask. submitTask fills both
 * the request data and the session builders, calls OpenService, and posts message 4 or 5 to
 * ResultHandler, which either hands the result to the session's UI callback or opens a failure
 * status page.
 */
package cn.galtatix.lib_open.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.galtatix.common.lib.util.CodecUtils;
import cn.galtatix.common.lib.util.LogUtils2;
import cn.galtatix.common.lib.util.ObjectUtils;
import cn.galtatix.common.lib.util.ViewUtils;
import cn.galtatix.lib_open.R;
import cn.galtatix.lib_open.constants.StatusCodes;
import cn.galtatix.lib_open.sms.RandomNumberCode;
import cn.galtatix.lib_open.ui.base.BaseFragment;
import cn.galtatix.lib_open.ui.callback.MessageSink;
import cn.galtatix.lib_open.ui.presenter.model.OpenResult2;
import cn.galtatix.lib_open.ui.session.OpenSession;
import cn.galtatix.lib_open.ui.status.StatusPage;
import cn.miletro.fourbean.DataFourBean;
import cn.miletro.openctid_lib.beans.ApplySmsCode;
import cn.miletro.openctid_lib.beans.Data4X;
import cn.miletro.openctid_lib.beans.OpenData2;
import cn.miletro.openctid_lib.beans.Ret4X;
import cn.miletro.openctid_lib.service.OpenService;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Input4XInfoFragment extends BaseFragment {

    /**
     * Shown in the end date field when "no limit" is checked in the end picker; submitTask
     * compares the field text against it to decide which end date to send.
     */
    private final String longTermLabel = "长期";

    private TimePickerView endTimePicker, startTimePicker;
    /**
     * Looked up lazily inside each picker's customLayout callback, so they stay null until the
     * matching picker has built its layout.
     */
    private AppCompatCheckBox endNoLimitBox, startNoLimitBox;

    /**
     * Static, and holding the fragment only through a WeakReference, so queued messages posted by
     * the background task do not keep a destroyed fragment alive.
     */
    private static class ResultHandler extends Handler {
        private WeakReference<Input4XInfoFragment> fragmentRef;

        ResultHandler(Input4XInfoFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            Input4XInfoFragment fragment = fragmentRef.get();
            // Work is dropped when the fragment was collected, detached, or its activity is
            // finishing, because every branch below touches views or the activity.
            if (fragment == null || fragment.getContext() == null
                    || fragment.getActivity() == null ||
                    fragment.getActivity().isFinishing()) {
                // Clears every pending message as well, so later results are not handled against a
                // dead screen.
                removeCallbacksAndMessages(null);
                return;
            }
            switch (msg.what) {
                case 0:
                    fragment.loadingView.setVisibility(View.GONE);
                    fragment.confirmButton.setSelected(true);
                    break;
                case 3:
                    fragment.nameEdit.setText(msg.obj + "");
                    break;
                case 4:
                    OpenResult2 openResult = new OpenResult2();
                    // msg.obj is the status code map lookup, so a netCardState with no mapping
                    // arrives as null and becomes the string "null" here.
                    openResult.resultCd = msg.obj + "";
                    OpenSession.getInstance().uiCallback.onPrepare(openResult, null, fragment.getActivity());
                    break;
                case 5:
                    // Failure path: builds a failed status page carrying the error text, registers
                    // it with the session, opens StatusFragment in a new host and closes this
                    // activity so back does not return to the form.
                    StatusPage statusPage = new StatusPage.Builder().setFailedPreset(1, OpenSession.getInstance().statusBack)
                            .setDescription(msg.obj + "").build();
                    OpenSession.getInstance().setDialogHost(statusPage);
                    ShowActivity.start(fragment.getActivity(), StatusFragment.class);
                    fragment.getActivity().finish();
                    break;
            }
        }
    }

    private static String formatDate(Date date) {
        LogUtils2.log("getTime()", "choice date millis: " + date.getTime());
        // Produces the eight-digit year, month, day form that the date fields and the request
        // expect; the pattern uses the device's default locale.
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }

    private EditText nameEdit, idNumberEdit, startTimeEdit, endTimeEdit;
    private View loadingView, confirmButton;

    /**
     * Assigned from the session in onViewCreated and not read anywhere else in this file.
     */
    private Handler sharedHandler;

    private List<InputField> inputFields;

    /**
     * Created in onViewCreated before any listener can start submitTask, so the task can always
     * post to it.
     */
    private ResultHandler resultHandler;

    /**
     * Runs on whatever executor submitRequest picks, not on the main thread; it reads the EditText
     * contents from there and hands every UI change back through resultHandler.
     */
    private Runnable submitTask = new Runnable() {
        @Override
        public void run() {
            Context context = getContext();
            // Leaves without posting a message if the fragment has already detached, so the
            // loading view is not hidden in that case.
            if (context == null)
                return;
            String endTime = endTimeEdit.getText().toString();
            // The ID number is upper-cased before escaping, so a letter typed in lower case is
            // sent in upper case. When the end field holds the long-term label, the eight-zero
            // string is sent in its place.
            Data4X data4X = new Data4X.Builder().
                    idNumber(CodecUtils.toUnicodeEscape(idNumberEdit.getText().toString().toUpperCase())).
                    name(CodecUtils.toUnicodeEscape(nameEdit.getText().toString())).
                    startDate(CodecUtils.toUnicodeEscape(startTimeEdit.getText().toString())).
                    endDate(CodecUtils.toUnicodeEscape(longTermLabel.equals(endTime) ?
                            "00000000" : endTime)).
                    build(OpenSession.getInstance().organizeId, OpenSession.getInstance().appId,
                            context.getPackageName());

            // A fresh holder replaces any earlier one on each submit. Unlike the Data4X above, its
            // idEndDate keeps the raw field text, label included.
            OpenSession.getInstance().requestHolder = new DataFourBean();
            OpenSession.getInstance().requestHolder.idNumber = CodecUtils.
                    toUnicodeEscape(idNumberEdit.getText().toString().toUpperCase());
            OpenSession.getInstance().requestHolder.name = CodecUtils.toUnicodeEscape(nameEdit.getText().toString());
            OpenSession.getInstance().requestHolder.idStartDate = CodecUtils.toUnicodeEscape(startTimeEdit.getText().toString());
            OpenSession.getInstance().requestHolder.idEndDate = CodecUtils.toUnicodeEscape(endTimeEdit.getText().toString());
            try {
                OpenService service;
                // The request is encoded only when the session provides an encoder; otherwise
                // Data4X is sent as built.
                if (OpenSession.getInstance().encoder != null)
                    data4X.encode(OpenSession.getInstance().encoder);
                service = new OpenService();
                Ret4X ret = service.requestFourX(data4X);
                if (ret != null) {
                    if (ret.isSuccessful()) {
                        // The SMS builder gets a business number and random number only when the
                        // response carries one; the open-data builder below gets the business
                        // number on every success.
                        if (!TextUtils.isEmpty(ret.randomNumber)) {
                            RandomNumberCode code = new RandomNumberCode(ret.randomNumber);
                            OpenSession.getInstance().smsCodeBuilder.businessNo(ret.businessNo).
                                    randomNumber(code.getHeaderBase64());
                        }
                        OpenSession.getInstance().openDataBuilder.
                                x4(ret.businessNo);
                        // netCardState is turned into a result code through
                        // StatusCodes.statusCodeMap, and the handler forwards it to the session's
                        // UI callback on the main thread.
                        resultHandler.obtainMessage(4, StatusCodes.statusCodeMap.
                                get(ret.netCardState)).sendToTarget();
                    } else
                        resultHandler.obtainMessage(5, ret.errorDesc).sendToTarget();
                } else
                    resultHandler.obtainMessage(5, "网络忙").sendToTarget();

            } catch (Exception e) {
                e.printStackTrace();
                resultHandler.obtainMessage(5, "网络忙").sendToTarget();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the field list together with the view, so the list and the EditTexts it holds go
        // away with the view.
        inputFields.clear();
        OpenSession.ignore(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.ctid_open_fragment_input_4x_info, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Passes null to the host activity's showMessage when it accepts messages, before the form
        // is set up.
        if (getActivity() instanceof MessageSink)
            ((MessageSink) ObjectUtils.cast(getActivity())).showMessage(null);
        // Starting new builders here means a re-created view never carries SMS or open data left
        // from an earlier attempt.
        OpenSession.getInstance().smsCodeBuilder = new ApplySmsCode.Builder();
        OpenSession.getInstance().openDataBuilder = new OpenData2.Builder();

        resultHandler = new ResultHandler(this);
        sharedHandler = OpenSession.getInstance().handler;

        loadingView = v.findViewById(R.id.loadingKit);
        nameEdit = v.findViewById(R.id.name);
        idNumberEdit = v.findViewById(R.id.idNumber);
        startTimeEdit = v.findViewById(R.id.start_time);
        endTimeEdit = v.findViewById(R.id.end_time);
        inputFields = new ArrayList<>();
        InputField inputField = new InputField(nameEdit,
                R.string.please_input_name);
        // Only the name field is marked required; InputWatcher uses this flag to find the field
        // whose multi-byte length it limits.
        inputField.required = true;
        inputFields.add(inputField);
        inputFields.add(new InputField(idNumberEdit,
                R.string.please_input_id_no) {
            @Override
            boolean isValid() {
                // The ID number must be exactly 18 characters. With 17 typed, the toast shows the
                // hint followed by the count 17 and the click is refused.
                int len = getText().length();
                if (len != 18) {
                    showToast(getString(hintResId)
                            + "，已输入" + len + "位");
                    return false;
                }
                return super.isValid();
            }
        });
        inputFields.add(new InputField(startTimeEdit,
                R.string.hint_input_start_time));
        inputFields.add(new InputField(endTimeEdit,
                R.string.hint_input_end_time));


        EndTimeClickListener endTimeClickListener = new
                EndTimeClickListener();
        v.findViewById(R.id.end_time_holder).setOnClickListener(endTimeClickListener);
        StartTimeClickListener startTimeClickListener = new
                StartTimeClickListener();
        v.findViewById(R.id.start_time_holder).setOnClickListener(startTimeClickListener);
        confirmButton = v.findViewById(R.id.confirm);
        // Must run after inputFields is filled, since it attaches the watcher to every field in
        // that list.
        setupListeners();
    }

    private void setupListeners() {
        InputWatcher inputWatcher = new InputWatcher();
        // One watcher instance is shared by all four fields, so its modifying flag and lastStr are
        // shared too.
        for (final InputField field : inputFields)
            field.input.addTextChangedListener(inputWatcher);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means InputWatcher saw every field non-empty; only the ID length still
                // needs checking before the request starts.
                if (v.isSelected()) {
                    for (InputField field : inputFields) {
                        if (field.input == idNumberEdit) {
                            if (!field.isValid())
                                return;
                        }
                    }
                    submitRequest();
                } else {
                    // Not selected: the toast names the first empty field, or, when the ID field
                    // is reached non-empty, reports its length problem; at most one toast is
                    // shown.
                    for (InputField field : inputFields) {
                        if (TextUtils.isEmpty(field.getText())) {
                            showToast(getString(field.hintResId));
                            break;
                        } else if (field.input == idNumberEdit) {
                            if (!field.isValid())
                                break;
                        }
                    }
                }
            }
        });
        endTimePicker = createTimePicker(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // With no limit checked, the chosen date is ignored and the label is
                        // written instead.
                        if (endNoLimitBox.isChecked())
                            endTimeEdit.setText(longTermLabel);
                        else
                            endTimeEdit.setText(formatDate(date));
                    }
                },
                new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The library may call customLayout for the layout; the null check keeps
                        // the box lookup and its row click listener to one setup.
                        if (endNoLimitBox == null) {
                            endNoLimitBox = v.findViewById(R.id.no_limit);
                            ((ViewGroup) endNoLimitBox.getParent()).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            endNoLimitBox.
                                                    setChecked(!endNoLimitBox.isChecked());
                                        }
                                    });
                        }
                        TextView finishButton = v.findViewById(R.id.tv_finish);
                        TextView cancelButton = v.findViewById(R.id.iv_cancel);

                        finishButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData delivers the wheel's current date to the onTimeSelect
                                // listener above before the dialog closes; cancel closes without
                                // delivering.
                                endTimePicker.returnData();
                                endTimePicker.dismiss();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endTimePicker.dismiss();
                            }
                        });
                    }
                });
        startTimePicker = createTimePicker(new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        startTimeEdit.setText(formatDate(date));
                    }
                },
                new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        if (startNoLimitBox == null) {
                            startNoLimitBox = v.findViewById(R.id.no_limit);
                            ((ViewGroup) startNoLimitBox.getParent()).setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startNoLimitBox.setChecked(
                                                    !startNoLimitBox.isChecked());
                                        }
                                    });
                        }
                        TextView finishButton = v.findViewById(R.id.tv_finish);
                        TextView cancelButton = v.findViewById(R.id.iv_cancel);
                        finishButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startTimePicker.returnData();
                                startTimePicker.dismiss();
                            }
                        });
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startTimePicker.dismiss();
                            }
                        });
                    }
                });
        ((ViewGroup) startTimePicker.findViewById(R.id.no_limit).getParent()).
                setVisibility(View.GONE);

    }

    private void submitRequest() {
        // The loading view stays up until the handler processes a result message; it is hidden
        // only by case 0.
        loadingView.setVisibility(View.VISIBLE);
        // A task runner set on the session takes precedence; otherwise the session's own submit
        // method runs the task.
        if (OpenSession.getInstance().taskRunner != null)
            OpenSession.getInstance().taskRunner.execute(submitTask);
        else
            OpenSession.getInstance().submit(submitTask);
    }

    private class EndTimeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ignores taps while the picker is already open so it is not shown twice.
            if (endTimePicker.isShowing())
                return;
            // Keyboards are closed for every field first so the picker is not covered by the soft
            // keyboard.
            hideKeyboard();
            endTimePicker.show(v);
        }
    }


    private class StartTimeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (startTimePicker.isShowing())
                return;
            hideKeyboard();
            startTimePicker.show(v);
        }
    }

    /**
     * Pairs an EditText with the hint string resource used in its toast; the base isValid accepts
     * any text, and the ID field overrides it.
     */
    static class InputField {
        boolean required;
        EditText input;
        int hintResId;

        InputField(EditText input, int hintRes) {
            this.input = input;
            this.hintResId = hintRes;
        }

        String getText() {
            return input.getText().toString();
        }

        boolean isValid() {
            return true;
        }
    }

    private class InputWatcher implements TextWatcher {
        /**
         * Set just before the watcher rewrites the name field itself, so the afterTextChanged call
         * caused by that setText is skipped once.
         */
        boolean modifying;
        CharSequence lastStr;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skips changes while the fragment is not visible, such as text restored before it is
            // shown.
            if (!isVisible())
                return;
            if (modifying) {
                modifying = false;
                return;
            }

            String str = s.toString();
            int len = str.length();
            // Text counts as over the limit only beyond 22 characters. lastStr keeps the most
            // recent name text within the limit and is the value restored on rollback.
            boolean overLimit = len > 22;

            if (!overLimit && s == nameEdit.getText()) {
                lastStr = str;
            }

            // Only the first required field is checked for multi-byte text over the limit
            for (InputField field : inputFields) {
                if (field.required) {
                    // Character count differing from byte count means multi-byte characters are
                    // present. With a 23-character name of multi-byte characters, overLimit is
                    // true and the counts differ, so the earlier name is restored; 23 single-byte
                    // characters pass, as counts match.
                    if (len != str.getBytes().length && overLimit) {
                        showToast("中文字符最多22个");
                        if (lastStr != null) {
                            modifying = true;
                            int selectionIndex = lastStr.length();
                            // Restoring text re-enters this method, which is why modifying was set
                            // one line earlier; the cursor is moved to the end of the restored
                            // text.
                            nameEdit.setText(lastStr);
                            nameEdit.setSelection(selectionIndex);
                        }
                        // Returns before the button state is recalculated, since the restored text
                        // triggers its own pass.
                        return;
                    }
                    break;
                }
            }

            // The confirm button is selected only when no field is empty; its selected state
            // decides which branch the click handler takes.
            boolean enable = true;
            for (final InputField field : inputFields) {
                if (TextUtils.isEmpty(field.getText())) {
                    enable = false;
                    break;
                }
            }
            confirmButton.setSelected(enable);
        }
    }

    private void showToast(String msg) {
        // A Toast with a custom TextView: red background, white 16dp text, 30dp side and 15dp top
        // and bottom padding, centered and moved 150 pixels up.
        Toast toast = new Toast(getContext());
        TextView view = new TextView(getContext());
        view.setBackgroundColor(getResources().getColor(R.color.red_FF4081));
        int horizontalPadding = ObjectUtils.dpToPx(getContext(), 30.0F),
                verticalPadding = ObjectUtils.dpToPx(getContext(), 15.0F);
        view.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        view.setText(msg);
        view.setTextColor(getResources().getColor(android.R.color.white));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        view.setTypeface(Typeface.DEFAULT);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, -150);
        toast.show();
    }

    private TimePickerView createTimePicker(OnTimeSelectListener onTimeSelectListener,
                                            CustomListener customListener) {
        // Both pickers use cyclic wheels, a 3.1 line spacing and the shared wheel layout; the
        // custom listener wires the layout's finish, cancel and no-limit controls.
        return new TimePickerBuilder(getContext(), onTimeSelectListener).
                setLineSpacingMultiplier(3.1f).
                isCyclic(true).
                setLayoutRes(R.layout.ctid_open_layout_4x_wheel_time, customListener).
                build();
    }

    private void hideKeyboard() {
        // Hides the keyboard for each field, since the code does not track which field has focus.
        for (InputField field : inputFields)
            ViewUtils.hideKeyboard(field.input);
    }

}
