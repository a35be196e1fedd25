/*
 * Shows the personal center screen. It fills a scroll view that has refresh and load-more turned
 * off with a profile layout, loads the member's name, avatar and signed badge from the server, and
 * routes taps on menu rows to other activities, a call prompt, a settings popup or a logout
 * dialog. The profile reloads from initData, every onResume, the refresh callback, the upload
 * success callback and an "ACTION_REFRESH_PERSONAL_INFO" broadcast. The receiver for that
 * broadcast is registered in initView and unregistered in onDestroy. Avatar changes go from a
 * bottom picker dialog, through the camera or a photo picker, to onActivityResult; upload then
 * rotates and compresses the image before uploadImage sends it and reloads the profile. The
 * cameraFile field carries the pending image between these steps.
 */
package com.android.mediaplanet.me.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.app.App;
import com.android.mediaplanet.application.UApplication;
import com.android.mediaplanet.base.BaseFragment;
import com.android.mediaplanet.login.activity.LoginActivity;
import com.android.mediaplanet.me.activity.ApplyApproveActivity;
import com.android.mediaplanet.me.activity.ChangePwd;
import com.android.mediaplanet.me.activity.ContractTemplateActivity;
import com.android.mediaplanet.me.activity.InformationActivity;
import com.android.mediaplanet.me.activity.MessageFeedBackActivity;
import com.android.mediaplanet.me.activity.MyCollectionActivity;
import com.android.mediaplanet.me.activity.MyMessageActivity;
import com.android.mediaplanet.me.activity.MyOrderActivity;
import com.android.mediaplanet.me.activity.PhotoPickActivity;
import com.android.mediaplanet.me.model.PersonData;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.me.view.dialog.HeadPicker;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.apputil.AppUtil;
import com.android.mediaplanet.util.image.classs.UBitmap;
import com.android.mediaplanet.util.image.classs.XImage;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.prefrence.XPrefrence;
import com.android.mediaplanet.util.string.StringUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import com.android.mediaplanet.view.costum.XActionBar;
import com.android.mediaplanet.view.costum.XScrollView;

import java.io.File;
import java.util.List;

/**
 * 描述： 个人中心
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, XScrollView.IXScrollViewListener {
    /**
     * Folder name under the external storage root. FILE_LOCAL and FILE_PIC_SCREENSHOT are built
     * from it when the class loads, so camera shots are written to
     * <root>/automaintain/images/screenshots.
     */
    public static final String IMAGE_PATH = "automaintain";
    /**
     * Request code for the camera intent, matched in onActivityResult. The PHOTO_REQUEST branch is
     * tested first there, so this value must differ from PhotoPickActivity.PHOTO_REQUEST or camera
     * results would be handled as gallery picks.
     */
    public static final int REQUESTCODE_TAKE = 2;
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    private XScrollView xscrollview;
    private LinearLayout ll_order, ll_collection, ll_apply_authenticationr, ll_template, ll_message, ll_relation, ll_online_message, ll_login_exit;
    private TextView btn_right, btn_left, tv_name;
    private CircleImageView mIvHead;
    private ImageView iv_is_sign;
    private Dialog exitDialog;
    /**
     * Passed to LoginActivity as the "last" extra when the user confirms logout.
     */
    private final int LONGOUT = 901;
    private View view;
    private List<String> photos;
    /**
     * camera() sets this to the file the capture is written to, and upload() later replaces it
     * with the cache copy. onActivityResult reads it for REQUESTCODE_TAKE, so it must still hold
     * the capture path when the camera returns.
     */
    private File cameraFile;
    /**
     * Created on the first tap of btn_right and reused afterwards, so its item listeners and
     * version text are set up only once.
     */
    private PopupWindow popupWindow;
    private int screenWidth = 0;
    /**
     * Kept so dismiss() can close the open picker; it is set back to null only when dismiss()
     * closes a showing picker.
     */
    private HeadPicker headPicker;
    private XActionBar mine_xaction;

    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View contentView) {
        // Registered on the host activity, which is why onDestroy unregisters it there. Each
        // broadcast with this action reloads the profile.
        getActivity().registerReceiver(receiver,new IntentFilter("ACTION_REFRESH_PERSONAL_INFO"));
        // The profile layout is inflated on its own and handed to the scroll view. The row and
        // header lookups below therefore search this inflated view, while the scroll view and
        // action bar come from contentView.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_me, null);
        xscrollview = (XScrollView) contentView.findViewById(R.id.xscrollview_mine_frag);
        xscrollview.setView(view);
        xscrollview.setPullRefreshEnable(false);//设置下拉刷新功能
        xscrollview.setPullLoadEnable(false);//设置加载更多功能
        ll_order = (LinearLayout) view.findViewById(R.id.ll_me_order);
        ll_collection = (LinearLayout) view.findViewById(R.id.ll_collection);
        ll_apply_authenticationr = (LinearLayout) view.findViewById(R.id.ll_apply_authentication);
        ll_template = (LinearLayout) view.findViewById(R.id.ll_contract_template);
        ll_message = (LinearLayout) view.findViewById(R.id.ll_personage_message);
        ll_relation = (LinearLayout) view.findViewById(R.id.ll_relation_us);
        ll_online_message = (LinearLayout) view.findViewById(R.id.ll_online_message);
        ll_login_exit = (LinearLayout) view.findViewById(R.id.ll_login_exit);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        mIvHead = (CircleImageView) view.findViewById(R.id.headImg);

        iv_is_sign = (ImageView) view.findViewById(R.id.iv_is_sign);

        mine_xaction = (XActionBar) contentView.findViewById(R.id.mine_frag_xaction);
        // Both action bar buttons are looked up inside the XActionBar rather than the fragment
        // layout.
        btn_left = (TextView) mine_xaction.findViewById(R.id.btn_left);
        btn_right = (TextView) mine_xaction.findViewById(R.id.btn_right);
    }

    @Override
    public void initData() {
        InitInfomation();
    }

    @Override
    public void initClick() {
        xscrollview.setIXScrollViewListener(this);
        ll_order.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        ll_apply_authenticationr.setOnClickListener(this);
        ll_template.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        ll_online_message.setOnClickListener(this);
        ll_relation.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        mIvHead.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        ll_login_exit.setOnClickListener(this);
        // The action bar's right listener is this fragment too, so those taps go through onClick
        // and are matched by the clicked view's id.
        mine_xaction.setRightOnclickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Navigation cases only set intent. Cases that open a dialog, picker or popup leave it
        // null, so the single startActivity below runs only for navigation rows. Ids without a
        // case do nothing.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.headImg://点击弹出头像选择对话框
                // 打开头像选择对话框
                showHeadDialog();
                break;
            case R.id.ll_online_message://在线留言
                intent = new Intent(mActivity, MessageFeedBackActivity.class);
                break;
            case R.id.ll_apply_authentication://申请认证
                intent = new Intent(mActivity, ApplyApproveActivity.class);
                break;
            case R.id.ll_contract_template://合同模板
                intent = new Intent(mActivity, ContractTemplateActivity.class);
                break;
            case R.id.ll_me_order://我的约会
                intent = new Intent(mActivity, MyOrderActivity.class);
                break;
            case R.id.ll_collection://我的收藏
                intent = new Intent(mActivity, MyCollectionActivity.class);
                break;
            case R.id.ll_personage_message://个人信息
                intent = new Intent(mActivity, InformationActivity.class);
                break;
            case R.id.ll_relation_us://联系我们
                dialTelephone();
                break;
            case R.id.ll_login_exit:
                showExitDialog();
                break;
            case R.id.btn_left:
                intent = new Intent(mActivity, MyMessageActivity.class);
                break;
            case R.id.btn_right:
                popupWindowSetting();
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 将头像上传到服务器
     */
    private void uploadImage(File file) {
        // The progress shown here is hidden in both callbacks. On success InitInfomation runs
        // again, with its own progress indicator, so the header shows the avatar the server now
        // returns.
        mActivity.showLoadingProgress();
        IMeService service = new MeService();
        service.Upload(mActivity, file, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                mActivity.dissmissLoadingProgress();
                showToast("头像上传成功");
                InitInfomation();

            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

    /**
     * 从服务器获取用户信息
     */
    private void InitInfomation() {
        // Each call makes a fresh request and shows progress. Both callbacks hide the progress and
        // call stopRefresh, so a pull refresh indicator ends whatever the outcome.
        mActivity.showLoadingProgress();
        IMeService service = new MeService();
        service.checkPersonInfo(mActivity, new Callback<BaseResult<PersonData>>() {
            @Override
            public void onSuccesse(BaseResult<PersonData> response) {
                mActivity.dissmissLoadingProgress();
                xscrollview.stopRefresh();
                // The name and avatar URL come from the results. The signed badge is visible only
                // when IsSign is true; otherwise it is set to GONE and takes no layout space.
                PersonData results = response.getResults();
                tv_name.setText(results.MemberName);
                XImage.getInstance().display(results.Headimg, mIvHead);
                if (response.getResults().IsSign) {
                    iv_is_sign.setVisibility(View.VISIBLE);
                } else {
                    iv_is_sign.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                xscrollview.stopRefresh();
                // A toast appears only when errorInfo is non-null and its message differs from
                // this exact string, so that one server message passes silently.
                if(errorInfo != null && !StringUtil.equals(errorInfo.getErrorMessage(), "未能识别的会员标识")) {
                    mActivity.showToast(errorInfo.getErrorMessage());
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume in addition to initData, so the profile is fetched again after
        // returning from any screen started here.
        InitInfomation();
    }

    /**
     * 打开头像选择对话框
     */
    private void showHeadDialog() {
        // 关闭对话框
        dismiss();

        // The call above closes any picker already showing, so headPicker refers only to the new
        // one.
        headPicker = new HeadPicker(mActivity, new HeadPicker.OnHeadPickListener() {

            @Override
            public void headPicked(int type) {
                // CANCEL only closes the picker, CAMERA opens the camera, ALBUM opens the photo
                // picker. Other values do nothing.
                switch (type) {
                    case HeadPicker.CANCEL:
                        dismiss();
                        break;
                    case HeadPicker.CAMERA:
                        dismiss();
                        camera();
                        break;
                    case HeadPicker.ALBUM:
                        dismiss();
                        Intent intent = new Intent(mActivity, PhotoPickActivity.class);
                        intent.putExtra("max", 1);
                        // Started through the fragment rather than the activity, so the result
                        // comes back to this fragment's onActivityResult, where it is matched.
                        MeFragment.this.startActivityForResult(intent, PhotoPickActivity.PHOTO_REQUEST);
                        break;
                }
            }
        });
        // The picker window is given the full screen width in pixels, a wrap-content height,
        // bottom gravity and dialog_animation. These attributes are applied before show().
        Window dialogWindow = headPicker.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mActivity.getResources().getDisplayMetrics().widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        headPicker.show();
    }

    /**
     * 调用照相功能
     */
    public void camera() {
        // The camera starts only when external storage reports MEDIA_MOUNTED; otherwise only a
        // toast appears and cameraFile is left unchanged.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            try {
                File filePath = FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }

                // The file is named from the current time in milliseconds; for example, 1234567 ms
                // gives "1234567.png".
                String TEMP_IMG = System.currentTimeMillis() + ".png";
                //调用系统相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                //指定照片保存路径（SD卡）
                cameraFile = new File(filePath, TEMP_IMG);
                // The file Uri passed as EXTRA_OUTPUT tells the camera app where to write. The
                // result intent's data is not read; the path comes back through cameraFile
                // instead.
                Uri uri = Uri.fromFile(cameraFile);
                intent.putExtra("orientation", 0);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Started on the fragment, so the result returns to this onActivityResult with
                // REQUESTCODE_TAKE. If no app handles the capture intent, the
                // ActivityNotFoundException is only printed.
                startActivityForResult(intent, REQUESTCODE_TAKE);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            showToast("请检查SD卡是否可用");
        }
    }

    /**
     * 关闭对话框
     */
    private void dismiss() {
        // The picker is dismissed and cleared only when it is showing; a picker that was closed
        // some other way stays referenced until the next showHeadDialog replaces it.
        if (headPicker != null && headPicker.isShowing()) {
            headPicker.dismiss();
            headPicker = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled pick or capture leaves all state as it was.
        // For a gallery pick, the first path in the KEY_PHOTO list is uploaded; the picker was
        // asked for at most one image. For a capture, the file set in camera() is used.
        if(resultCode == Activity.RESULT_OK){
            // 获取选择的图片
            if (requestCode == PhotoPickActivity.PHOTO_REQUEST) {
                if(data == null)
                    return;
                photos = data.getStringArrayListExtra(PhotoPickActivity.KEY_PHOTO);
                if(photos == null || photos.size() == 0)
                    return;
                ULog.d("tag", "获取到图片数量:" + photos.size());
                if (photos != null && photos.size() > 0) {
                    File file = new File(photos.get(0));
                    upload(file);
                }
            } else if (requestCode == REQUESTCODE_TAKE) {
                upload(cameraFile);

            }
        }

    }

    /**
     * Decodes the file, rotates it by the angle read from its EXIF data, then compresses it into a
     * file of the same name in the app's cache folder, which is uploaded; the source file, such as
     * a gallery photo, is left as it is.
     * Any exception ends the method silently, with no upload and no toast.
     */
    private void upload(File file) {
        try {
            Bitmap decoded = UBitmap.getBitmap(file.getPath());
            int Degree = UBitmap.readPictureDegree(file.getPath());
            Bitmap bitmap = UBitmap.toturn(decoded,Degree);
            // This writes the rotated, compressed image to the copy in the cache folder.
            File copy = new File(getActivity().getCacheDir(), file.getName());
            // The copy takes the source's file name, so a later pick with the same name overwrites
            // the earlier copy in the cache folder.
            UBitmap.compressAndGenImage(bitmap, copy.getPath(), 1024);
            // cameraFile is pointed at the copy that is uploaded, of a camera shot or gallery pick.
            cameraFile = copy;
            // The angle is read from the copy only for the log line below; it is not used
            // otherwise.
            int copyDegree = UBitmap.readPictureDegree(copy.getPath());
            ULog.e("tag", "   Degree  " + copyDegree + "   Degree  22     " +Degree);
            // Reached only when decoding, rotation and compression threw nothing; the upload then
            // runs through its callbacks.
            uploadImage(cameraFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        InitInfomation();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * PopupWindow,展示设置选项
     */
    private void popupWindowSetting() {
        // Later taps show the same popup again, anchored below btn_right with no offset.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(btn_right, 0, 0);
            ULog.e("tag", "popup     " + popupWindow + "    123");
        } else {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_setting, null);
            screenWidth = mActivity.getResources().getDisplayMetrics().widthPixels;
            // The width is a third of the screen width in pixels; for example, 1080 px gives 360
            // px.
            popupWindow = new PopupWindow(v, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Outside touches, focus and a background drawable are set together so a touch outside
            // the popup can close it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.showAsDropDown(btn_right, 0, 0);
            final LinearLayout ll_clear_memory = (LinearLayout) v.findViewById(R.id.ll_clear_memory);
            LinearLayout ll_change_pwd = (LinearLayout) v.findViewById(R.id.ll_change_pwd);
            LinearLayout ll_exit_login = (LinearLayout) v.findViewById(R.id.ll_exit_login);
            LinearLayout ll_go_evaluate = (LinearLayout) v.findViewById(R.id.ll_go_evaluate);
            LinearLayout ll_version_information = (LinearLayout) v.findViewById(R.id.ll_version_information);
            TextView tv_version_information = (TextView) v.findViewById(R.id.tv_version_information);

            //监听事件
            ll_clear_memory.setOnClickListener(popitemClick());
            ll_change_pwd.setOnClickListener(popitemClick());
            ll_exit_login.setOnClickListener(popitemClick());
            ll_go_evaluate.setOnClickListener(popitemClick());
            ll_version_information.setOnClickListener(popitemClick());
            tv_version_information.setOnClickListener(popitemClick());
            // The version text is filled once, when the popup is first built.
            showVersion(tv_version_information);
        }

    }

    private View.OnClickListener popitemClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without a case, such as the version entries, do nothing when tapped.
                switch (view.getId()) {
                    case R.id.ll_clear_memory://清理缓存
                        showToast("清除缓存成功");
                        break;
                    case R.id.ll_change_pwd://修改密码
                        Intent intent = new Intent(mActivity, ChangePwd.class);
                        startActivity(intent);
                        break;
                    case R.id.ll_exit_login://退出登录
                        showExitDialog();
                        break;
                    case R.id.ll_go_evaluate://去评价
                        try {
                            // The market scheme with this package's name opens the app's store
                            // listing. FLAG_ACTIVITY_NEW_TASK is added, and any exception, such as
                            // no app handling the Uri, is ignored.
                            Uri uri = Uri.parse("market://details?id=" + mActivity.getPackageName());
                            Intent evaluateIntent = new Intent(Intent.ACTION_VIEW, uri);
                            evaluateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(evaluateIntent);
                        } catch (Exception e) {
                        }
                        break;
                }
            }
        };
    }

    //获取版本号和版本名
    private void showVersion(TextView tv) {
        // getPackageInfo is called with flags 0. If the package is not found, the text is left as
        // it was; otherwise a versionName of "1.2" shows as "1.2版本".
        PackageManager packageManager = mActivity.getPackageManager();
        String packageName = mActivity.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo != null) {
            tv.setText(packageInfo.versionName + "版本");
        }
    }
    /**
     * 展示推出界面
     */
    private void showExitDialog() {
        // A showing exit dialog is closed before a new one is built, so exitDialog always refers
        // to the newest dialog.
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
            exitDialog = null;
        }

        // The dialog uses the dialog style and the exit_layout view; its two buttons get listeners
        // from createClick and createConfirmClick.
        exitDialog = new Dialog(mActivity, R.style.dialog);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.exit_layout, null);
        Button cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        Button confirm = (Button) dialogView.findViewById(R.id.btn_confirm);
        cancel.setOnClickListener(createClick());
        confirm.setOnClickListener(createConfirmClick());
        exitDialog.setContentView(dialogView);
        exitDialog.show();
    }

    private View.OnClickListener createClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; exitDialog keeps its reference until the next
                // showExitDialog replaces it.
                if (null != exitDialog && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        };
    }

    private View.OnClickListener createConfirmClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out through App.loginOut, clears XPrefrence, opens LoginActivity with last
                // set to LONGOUT, finishes the host activity, then dismisses the dialog.
                App.loginOut();
                XPrefrence.clear();
                Intent intent = new Intent(mActivity, LoginActivity.class);
                intent.putExtra("last", LONGOUT);
                startActivity(intent);
                mActivity.finish();
                exitDialog.dismiss();
            }
        };
    }

    /*****
     * 拨打电话
     */
    private void dialTelephone() {
        // The number is shown in the message first. Confirm passes it to AppUtil.call with the
        // application context, and the negative button just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("提示:");
        builder.setMessage("400-555-0100");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppUtil.call(UApplication.context, "400-555-0100");
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same activity that registered the receiver in initView.
        getActivity().unregisterReceiver(receiver);
    }
    /**
     * Created with the fragment instance, so it already exists when initView registers it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            InitInfomation();

        }
    };
}
