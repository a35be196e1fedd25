/*
 * Shows and edits the signed-in user's profile. On load, and again on each resume, it fetches the
 * user record through MeService and fills in the avatar, nickname, gender, birth date and a masked
 * phone number. Nickname and birth-date edits send an EditUserInfo request that also carries the
 * gender currently shown on screen, while the gender dialog sends the value the user picked. A new
 * avatar comes either from the camera, written to a timestamped file, or from PhotoPickActivity;
 * onActivityResult passes that file to upload, which compresses a copy into the cache directory,
 * posts it, then shows and stores the resulting server URL. Every request reports back through a
 * Callback that hides the loading spinner before doing anything else.
 */
package com.android.mediaplanet.me.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.model.UserItem;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.me.util.StringUtil;
import com.android.mediaplanet.me.view.dialog.HeadPicker;
import com.android.mediaplanet.net.URLConstant;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.clickutil.ClickUtils;
import com.android.mediaplanet.util.image.classs.UBitmap;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.UString;
import de.hdodenhof.circleimageview.CircleImageView;
import com.android.mediaplanet.view.costum.XActionBar;

import java.io.File;
import java.util.List;

public class InformationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout headMsg;
    private CircleImageView iv_headimg;
    private RelativeLayout rl_psw;
    private RelativeLayout rl_register_data;
    private TextView tv_register_data;
    private TextView tv_phone;
    /**
     * This EditText also serves as the nickname display; it stays disabled except while edit mode
     * is on, which the action bar's right button turns on and off.
     */
    private EditText tv_nickname;
    private TextView tv_gender;
    private RelativeLayout rl_gender;
    private HeadPicker headPicker;
    /**
     * Set by camera() before the camera app is launched, and read back in onActivityResult for
     * REQUESTCODE_TAKE. After that, upload repoints it at the compressed copy in the cache
     * directory.
     */
    private File cameraFile;//拍照后的图片存放路径
    /**
     * Request code for the camera intent. Gallery picks use PhotoPickActivity.PHOTO_REQUEST, and
     * onActivityResult tells the two apart by this value.
     */
    public static final int REQUESTCODE_TAKE = 3;
    public static final File FILE_SDCARD = Environment
            .getExternalStorageDirectory();
    public static final String IMAGE_PATH = "automaintain";//图片存放
    //时间戳+.png为文件的命名
    private static String TEMP_IMG = "tempHead.png";
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    /**
     * Captured photos go into external storage, under automaintain/images/screenshots; camera()
     * creates these directories when they are missing.
     */
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
            "images/screenshots");
    private XActionBar xActionBar_information;
    private TextView redactName;
    private String nickName;
    /**
     * True while the nickname field is editable; each press of the action bar's right button flips
     * it.
     */
    private boolean isEidt = false;
    /**
     * Gender picked in the gender dialog; true stands for 男 and false for 女, the same mapping the
     * rest of the class uses when it reads tv_gender.
     */
    private boolean gender;
    private UserItem user;
    private Dialog genderdialog;
    private TextView tv_man;
    private TextView tv_woman;
    private TextView tv_cancel;
    private TextView tv_complete;
    private View inflate;
    /**
     * Paths returned by PhotoPickActivity; only the first entry is ever uploaded.
     */
    private List<String> photos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public void initView() {
        headMsg = (RelativeLayout) findViewById(R.id.head_msg);
        iv_headimg = (CircleImageView) findViewById(R.id.iv_headimg);
        rl_psw = (RelativeLayout) findViewById(R.id.rl_psw);
        rl_register_data = (RelativeLayout) findViewById(R.id.rl_register_data);
        tv_register_data = (TextView) findViewById(R.id.tv_register_data);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_nickname = (EditText) findViewById(R.id.tv_nickname);
        tv_nickname.setEnabled(false);
        tv_gender = (TextView) findViewById(R.id.tv_gender);
        rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
        xActionBar_information = (XActionBar) findViewById(R.id.xActionBar_information);
        redactName = (TextView) xActionBar_information.findViewById(R.id.btn_right);
    }

    @Override
    public void initData() {
        InitInfomation();
    }

    /**
     * Fetches the user record and fills the views. It runs from initData and from every onResume,
     * so the screen reloads each time the user returns, for example from ChangePwd. On error only
     * a toast is shown and the views keep their old values.
     */
    private void InitInfomation() {
        mActivity.showLoadingProgress();
        IMeService service = new MeService();
        service.FindUserInfo(mActivity, new Callback<BaseResult<UserItem>>() {
            @Override
            public void onSuccesse(BaseResult<UserItem> response) {
                mActivity.dissmissLoadingProgress();
                user = response.getResults();
                tv_nickname.setText(user.getMemberName());
                tv_gender.setText(user.getGender()?"男":"女");
                tv_register_data.setText(user.getBirth());

                // A value that is not an email is masked: the first 3 characters and everything
                // from index 7 on are kept, so 13812345678 becomes 138****5678. An email value
                // shows as empty.
                if (!StringUtil.isEmail(user.getPhone())) {
                    String phone = user.getPhone().trim();
                    String startPhone = phone.substring(0, 3);
                    String endPhone = phone.substring(7);
                    tv_phone.setText(startPhone + "****" + endPhone);
                } else {
                    tv_phone.setText("");
                }

                XImage.getInstance().display(user.getHeadimg(), iv_headimg);
                Log.i("aa", "查看个人信息 : " + response.getResults());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                mActivity.showToast(errorInfo.getErrorMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        InitInfomation();
    }


    @Override
    public void initClick() {
        headMsg.setOnClickListener(this);
        rl_register_data.setOnClickListener(this);
        rl_psw.setOnClickListener(this);
        rl_gender.setOnClickListener(this);
        xActionBar_information.setRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The first press only unlocks the field and relabels the button 完成. The second
                // press locks the field and submits the name, so nothing is sent while the user is
                // still typing.
                if (isEidt) {
                    isEidt = false;
                    redactName.setText("编辑");
                    tv_nickname.setEnabled(false);
                    modifyName();

                } else {
                    isEidt = true;
                    redactName.setText("完成");
                    tv_nickname.setEnabled(true);
                }
            }
        });
    }

    /**
     * Depends on isValid to copy the field's text into nickName before the request is built. It
     * sends an empty birth string and the gender parsed from tv_gender, and on success it
     * broadcasts the refresh action so other screens can reload.
     */
    private void modifyName() {
        if (isValid()) {
            showLoadingProgress();
            IMeService service = new MeService();
            service.EditUserInfo(mActivity, nickName, "男".equals(tv_gender.getText().toString()), "", new Callback<BaseResult<UserItem>>() {
                @Override
                public void onSuccesse(BaseResult<UserItem> response) {
                    dissmissLoadingProgress();
                    Log.i("aa", "onSuccesse: " + response.getResults());
                    showToast("修改成功");
                    sendRefreshPersonalInfoBroceiver();

                }

                @Override
                public void onError(ErrorInfo errorInfo) {
                    dissmissLoadingProgress();
                    showToast(errorInfo.getErrorMessage());
                }
            });
        }

    }

    /**
     * 发送广播  允许我的界面刷新数据
     */
    private void sendRefreshPersonalInfoBroceiver() {
        // An implicit broadcast carrying only the action string and no extras; any receiver
        // registered for ACTION_REFRESH_PERSONAL_INFO gets it.
        Intent intent = new Intent("ACTION_REFRESH_PERSONAL_INFO");
        sendBroadcast(intent);
    }

    /**
     * Writes the field text into nickName before checking it, so even rejected text is stored
     * there. It returns false, with a toast, only when UString.isEmpty reports the text empty.
     */
    private boolean isValid() {
        nickName = tv_nickname.getText().toString();
        if (UString.isEmpty(nickName)) {
            showToast("亲,请输入新的昵称");
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_msg:
                // ClickUtils.isFastDoubleClick filters rapid repeat taps, so one burst of taps
                // builds only one picker.
                if (!ClickUtils.isFastDoubleClick())
                    showHeadDialog();
                break;
            case R.id.rl_psw:
                Intent intent = new Intent(mActivity, ChangePwd.class);
                startActivity(intent);
                break;
            case R.id.rl_register_data:
                // A new Handler is created on every tap to receive the date picker's result. A
                // message with what == 1 triggers ModifyBirth, which sends whatever
                // tv_register_data shows at that moment.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                ModifyBirth();
                                break;
                        }
                    }
                };
                StringUtil.getDateSetDate(mActivity, handler, tv_register_data);
                break;
            case R.id.rl_gender:
                showDialog();
                break;
        }
    }

    /**
     * Sends an empty nickname, the gender shown on screen and the text in tv_register_data. On
     * success it only logs, with no toast and no refresh broadcast.
     */
    private void ModifyBirth() {
        showLoadingProgress();
        IMeService service = new MeService();
        ULog.e("tag", "  tv_register_data   " + tv_register_data.getText().toString());
        service.EditUserInfo(mActivity, "", "男".equals(tv_gender.getText().toString()), tv_register_data.getText().toString(), new Callback<BaseResult<UserItem>>() {
            @Override
            public void onSuccesse(BaseResult<UserItem> response) {
                dissmissLoadingProgress();
                Log.i("aa", "onSuccesse: " + response.getResults());

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

    /**
     * Closes any earlier picker first, then builds a new HeadPicker. Choice 2 opens the camera,
     * choice 3 opens PhotoPickActivity limited to one picture, and choice 1 only closes the
     * picker.
     */
    private void showHeadDialog() {

        dismiss();

        headPicker = new HeadPicker(mActivity, new HeadPicker.OnHeadPickListener() {

            @Override
            public void headPicked(int which) {

                switch (which) {

                    case 2:
                        dismiss();
                        camera();
                        break;

                    case 3:
                        dismiss();
                        Intent intent = new Intent(mActivity, PhotoPickActivity.class);
                        intent.putExtra("max", 1); // 最大图片数
                        startActivityForResult(intent, PhotoPickActivity.PHOTO_REQUEST);
                        break;

                    // Case 1 falls through into default, so the only effect is closing the picker.
                    case 1:
                        dismiss();

                    default:
                        break;
                }
            }

        });

        Window dialogWindow = headPicker.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_animation); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        // The picker window spans the full screen width and is anchored at the bottom, with its
        // height wrapping its content.
        lp.width = mActivity.getResources().getDisplayMetrics().widthPixels; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.setAttributes(lp);
        headPicker.show();

    }

    /**
     * Releases headPicker only when it is showing; if nothing is shown, the call does nothing.
     */
    private void dismiss() {

        if (headPicker != null && headPicker.isShowing()) {

            headPicker.dismiss();
            headPicker = null;
        }
    }

    //调用相机拍照
    public void camera() {
        // Needs mounted external storage; otherwise only a toast appears. The "output" extra, the
        // value of MediaStore.EXTRA_OUTPUT, asks the camera app to write the full photo to
        // cameraFile, so the result intent's data is never read. If no camera app exists, the
        // ActivityNotFoundException is only printed.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 创建用来保存照片的文件
            try {
                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                TEMP_IMG = System.currentTimeMillis() + ".png";
                Intent imageCaptureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                cameraFile = new File(filePath, TEMP_IMG);
                Uri uri = Uri.fromFile(cameraFile);
                imageCaptureIntent.putExtra("orientation", 0);
                imageCaptureIntent.putExtra("output", uri);
                startActivityForResult(imageCaptureIntent, REQUESTCODE_TAKE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            showToast("请检查SD卡是否可用");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled capture or pick, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPickActivity.PHOTO_REQUEST) {
                if (data != null) {
                    // The picker returns file path strings under KEY_PHOTO. Only the first one is
                    // used, which matches the max of 1 requested.
                    photos = data.getStringArrayListExtra("KEY_PHOTO");
                    if (photos == null || photos.size() == 0)
                        return;
                    ULog.d("tag", "获取到图片数量:" + photos.size());
                    {
                        if (photos != null && photos.size() > 0) {
                            String url = photos.get(0);
                            File file = new File(url);
                            upload(file);
                        }
                    }
                }
            } else if (requestCode == REQUESTCODE_TAKE) {
                // A camera result brings no path in the intent; the photo is found through
                // cameraFile, which camera() set or onRestoreInstanceState brought back.
                upload(cameraFile);
            }
        }
    }

    /**
     * cameraFile is kept when the activity is recreated while the camera app is in front, so the
     * camera's result still finds its photo.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The framework calls this only when a saved state exists, so the bundle is not null here.
        cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
    }

    /**
     * Any failure while decoding, compressing or starting the upload is printed and swallowed; the
     * user sees no message for it.
     */
    private void upload(File file) {
        try {
            Bitmap bitmap = UBitmap.getBitmap(file.getPath());
            // The compressed image is written to a copy in the cache dir, and that copy is
            // uploaded; the picked file stays as it was. cameraFile points at the copy, also for
            // gallery picks.
            cameraFile = new File(getCacheDir(), file.getName());
            UBitmap.compressAndGenImage(bitmap, cameraFile.getPath(), 1024);
            uploadImage(cameraFile);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success the result string has its [, ] and double-quote characters removed, so ["a.png"]
     * becomes a.png. That name is appended to API_HOST plus /uploadpics/useravatars/, and the new
     * URL is displayed and saved into App's cached user info when that info exists.
     */
    private void uploadImage(File file) {
        mActivity.showLoadingProgress();
        IMeService service = new MeService();
        service.Upload(mActivity, file, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                mActivity.dissmissLoadingProgress();
                showToast("头像上传成功");
                String head = response.getResults().replace("[", "")
                        .replace("]", "").replace("\"", "");
                String url = URLConstant.API_HOST + "/uploadpics/useravatars/" + head;
                ULog.d("tag", "头像:" + url);
                XImage.getInstance().display(url, iv_headimg);
                UserItem item = App.getUserInfo();
                if (item != null) {
                    item.setHeadimg(url);
                    App.saveUserInfo(item);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

    /**
     * Each call replaces any gender dialog still showing with a new one. The four option views are
     * looked up in the newly inflated layout and stored in fields, so the listeners from
     * createClick can recolour them.
     */
    public void showDialog() {

        if (genderdialog != null && genderdialog.isShowing()) {
            genderdialog.dismiss();
            genderdialog = null;
        }

        genderdialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // Until a gender is tapped, the dialog keeps the one shown on the screen.
        gender = "男".equals(tv_gender.getText().toString());
        //填充对话框的布局
        inflate = LayoutInflater.from(this).inflate(R.layout.layout_gender_dialog, null);

        tv_man = (TextView) inflate.findViewById(R.id.tv_man);
        tv_woman = (TextView) inflate.findViewById(R.id.tv_woman);
        tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel_gender);
        tv_complete = (TextView) inflate.findViewById(R.id.tv_complete);

        tv_man.setOnClickListener(createClick());
        tv_woman.setOnClickListener(createClick());
        tv_cancel.setOnClickListener(createClick());
        tv_complete.setOnClickListener(createClick());

        genderdialog.setContentView(inflate);
        Window dialogWindow = genderdialog.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值

        //20为距离屏幕底部的距离
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        genderdialog.show();

        //获取屏幕宽度然后给对话框的设置宽度
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();
        // The width is set after show(), from the default display's width, so the sheet spans the
        // screen; the same lp object, still holding the y offset, is applied again.
        lp.width = d.getWidth();
        genderdialog.getWindow().setAttributes(lp);
    }

    /**
     * Every call returns a new listener, but all of them read and write the shared gender field.
     * tv_man and tv_woman only recolour the options and set gender, tv_cancel_gender closes
     * without sending anything, and tv_complete sends modifySex and then closes.
     */
    private View.OnClickListener createClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_man:
                        //设置文本颜色
                        tv_man.setTextColor(getResources().getColor(R.color.color_black));
                        tv_woman.setTextColor(getResources().getColor(R.color.color_grey));
                        //设置值
                        gender = true;

                        break;
                    case R.id.tv_woman:
                        tv_woman.setTextColor(getResources().getColor(R.color.color_black));
                        tv_man.setTextColor(getResources().getColor(R.color.color_grey));
                        gender = false;

                        break;
                    case R.id.tv_cancel_gender:
                        genderdialog.dismiss();
                        break;
                    case R.id.tv_complete:
                        // Without a tap, gender is the one shown when the dialog opened.
                        modifySex();
                        genderdialog.dismiss();
                        break;
                }
            }
        };
    }

    /**
     * Sends an empty nickname and birth together with the picked gender. tv_gender changes only on
     * success, so after a failure the old value stays and the next dialog starts from it.
     */
    private void modifySex() {
        showLoadingProgress();
        IMeService service = new MeService();
        service.EditUserInfo(mActivity, "", gender, "", new Callback<BaseResult<UserItem>>() {
            @Override
            public void onSuccesse(BaseResult<UserItem> response) {
                dissmissLoadingProgress();
                if (gender) {
                    tv_gender.setText("男");
                } else {
                    tv_gender.setText("女");

                }
                Log.i("aa", "onSuccesse: " + response.getResults());

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

}
