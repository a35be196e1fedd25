/*
 * Lets the user fill in a company certification application, pick or shoot supporting images, and
 * submit it, after first showing the server's current review state. initData loads the state
 * through Audit, and setApproveInfo fills the form, locks or unlocks it and lists earlier images
 * read-only. The photos list feeds the editable grid and always keeps an add tile (camera != 0) at
 * its end while fewer than 10 images are held; clear() and addIcon() remove and re-append it
 * around every change. isValid must run before submit(), because it copies the trimmed field texts
 * into the String fields that submit() sends.
 */
package com.android.mediaplanet.me.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.adapter.AnnounceCommentAdapter;
import com.android.mediaplanet.me.model.ApproveInfoBean;
import com.android.mediaplanet.me.model.ImageInfo;
import com.android.mediaplanet.me.model.UserInfo;
import com.android.mediaplanet.me.service.IMeService;
import com.android.mediaplanet.me.service.impl.MeService;
import com.android.mediaplanet.me.view.dialog.HeadPicker;
import com.android.mediaplanet.net.entity.BaseResult;
import com.android.mediaplanet.net.entity.ErrorInfo;
import com.android.mediaplanet.net.interfaces.Callback;
import com.android.mediaplanet.util.apputil.AppUtil;
import com.android.mediaplanet.util.density.DpUtil;
import com.android.mediaplanet.util.image.classs.UBitmap;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.util.string.StringUtil;
import com.android.mediaplanet.util.string.UString;
import com.android.mediaplanet.view.costum.MGridView;
import com.android.mediaplanet.view.costum.XActionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApplyApproveActivity extends BaseActivity implements View.OnClickListener {
    public static final String IMAGE_PATH = "automaintain";
    public static final int REQUESTCODE_TAKE = 3;
    /**
     * FILE_LOCAL and FILE_PIC_SCREENSHOT are built on FILE_SDCARD, so camera() writes its shots to
     * images/screenshots inside the IMAGE_PATH folder of external storage.
     */
    public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
    public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
    public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
    /**
     * Holds the picker dialog only while it is showing; dismiss() resets it to null so
     * showHeadDialog never stacks two pickers.
     */
    private HeadPicker headPicker;
    private MGridView lb_gridView, lb_gridView1;

    private TextView tv_cancel;
    private TextView tv_status;
    private TextView btn_right, tv_new_pic;
    private AnnounceCommentAdapter announceCommentAdapter, submittedAdapter;
    /**
     * Images chosen for the new application, each with a path, plus the add tile with no path,
     * which is kept last; isValid reads index 0 and onActivityResult uses the size for the
     * 10-image limit.
     */
    private ArrayList<ImageInfo> photos = new ArrayList<>();
    /**
     * Earlier submitted images shown by the read-only second grid; they are never uploaded again.
     */
    private ArrayList<ImageInfo> submittedPhotos = new ArrayList<>();
    /**
     * Gathers the result string of each successful uploadImage call.
     */
    private List<String> photosGuids = new ArrayList<>();
    /**
     * Compressed cache copies built by upload(); the same list object is passed to uploadImage and
     * is cleared on the next upload() call.
     */
    private List<File> cameraFiles = new ArrayList<>();
    private UserInfo userInfo;
    /**
     * Output file of the pending camera shot; onActivityResult reads its path when the
     * REQUESTCODE_TAKE result arrives.
     */
    private File cameraFile;
    /**
     * True after the first tap on the action bar's right button; the next tap then validates and
     * submits.
     */
    private boolean isEidt = false;
    private XActionBar xActionBar;
    /**
     * The form's five values, refreshed by each isValid call and sent by submit(); they hold stale
     * text if submit runs without isValid.
     */
    private String CompanyName;
    private String CompanyAddress;
    private String ContactName;
    private String PhoneNumber;
    private String ContactPhone;
    private RelativeLayout layout_old_apply, layout_new_apply;
    private View line_old, line_new;

    private EditText et_company_name, et_company_name_details_addres;
    private EditText et_contact_name, et_phone_number, et_number;


    @Override
    public int getLayoutId() {
        return R.layout.activity_apply_approve;
    }

    @Override
    public void initView() {
        xActionBar = (XActionBar) findViewById(R.id.xActionBar);
        // Looks up btn_right inside the action bar, while the next btn_right lookup searches the
        // whole activity, so the two fields are resolved from different roots.
        tv_cancel = (TextView) xActionBar.findViewById(R.id.btn_right);
        tv_status = (TextView) findViewById(R.id.tv_status);
        btn_right = (TextView) findViewById(R.id.btn_right);
        et_company_name = (EditText) findViewById(R.id.et_company_name);
        et_company_name.clearFocus();
        et_company_name_details_addres = (EditText) findViewById(R.id.et_company_name_details_addres);
        et_contact_name = (EditText) findViewById(R.id.et_contact_name);
        et_phone_number = (EditText) findViewById(R.id.et_phone_number);
        et_number = (EditText) findViewById(R.id.et_number);
        lb_gridView = (MGridView) findViewById(R.id.lb_gridView);
        lb_gridView1 = (MGridView) findViewById(R.id.lb_gridView1);
        // Only the editable grid gets a fixed 125dp height with 35dp side and 30dp top and bottom
        // margins; the submitted-images grid keeps its layout size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DpUtil.dip2px(this, 125));

        params.leftMargin = DpUtil.dip2px(this, 35);
        params.rightMargin = DpUtil.dip2px(this, 35);
        params.topMargin = DpUtil.dip2px(this, 30);
        params.bottomMargin = DpUtil.dip2px(this, 30);
        lb_gridView.setLayoutParams(params);
        announceCommentAdapter = new AnnounceCommentAdapter();
        submittedAdapter = new AnnounceCommentAdapter();
        // The second adapter hides delete, so earlier submitted images can only be viewed.
        submittedAdapter.setDeleteInvisible();
        lb_gridView.setAdapter(announceCommentAdapter);
        lb_gridView1.setAdapter(submittedAdapter);
        tv_new_pic = (TextView) findViewById(R.id.tv_new_pic_layout);
        layout_old_apply = (RelativeLayout) findViewById(R.id.layout_old_apply);
        layout_new_apply = (RelativeLayout) findViewById(R.id.layout_new_apply);
        line_old = findViewById(R.id.view_line_old);
        line_new = findViewById(R.id.view_line_new);


    }

    @Override
    public void initData() {
        // The add tile goes in before the state request, so the editable grid is never empty while
        // the reply is pending.
        addIcon();
        checkState();
    }

    private void addIcon() {
        ImageInfo info = new ImageInfo();
        info.camera = R.mipmap.certification_7;
        // Inserting at index size() is a plain append, which keeps the add tile after every image.
        photos.add(photos.size(), info);
        announceCommentAdapter.setData(photos);
    }


    @Override
    public void initClick() {
        btn_right.setOnClickListener(this);
        xActionBar.setRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only enters edit mode and relabels the button to submit. A later
                // tap leaves edit mode and submits only if the form is valid; otherwise the form
                // stays in edit mode, so the next tap submits again.
                if (isEidt) {
                    if (isValid()) {
                        isEidt = false;
                        // The button is disabled while the request runs so a second tap cannot
                        // submit twice; submit's onError enables it again.
                        tv_cancel.setText("取消");
                        tv_cancel.setEnabled(false);
                        submit();
                    }

                } else {
                    // Entering edit mode only relabels the button; the fields are enabled or
                    // disabled by setApproveInfo, not here.
                    isEidt = true;
                    tv_cancel.setText("提交");
                    tv_cancel.setEnabled(true);

                }

            }
        });
        announceCommentAdapter.setOnDeleteListener(new AnnounceCommentAdapter.OnDeleteListener() {
            @Override
            public void delete(int position) {
                if (photos != null) {
                    //删除操作
                    photos.remove(position);
                    // After the removal the add tile is dropped and re-appended, so it comes back
                    // even if the list had reached 10 images without one. Example: 10 images,
                    // delete one, giving 9 images and then the tile.
                    clear();
                    addIcon();
                    announceCommentAdapter.setData(photos);
                }
            }

        });
        lb_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the add tile open the picker; taps on real images have no effect.
                ImageInfo info = photos.get(position);
                //增加图片
                if (info.camera != 0) {
                    showHeadDialog();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                // Unlike the action bar button, this one skips the edit-mode step and submits
                // straight after validation.
                if (isValid()) {
                    submit();
                }
                break;
        }
    }

    private void checkState() {
        IMeService stateservicie = new MeService();
        // Audit runs once from initData; its reply decides which hint blocks show and whether the
        // fields can be edited.
        stateservicie.Audit(mActivity, new Callback<BaseResult<ApproveInfoBean>>() {
            @Override
            public void onSuccesse(BaseResult<ApproveInfoBean> response) {
                ApproveInfoBean results = response.getResults();
                setApproveInfo(results);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                // The server's no-data message means nothing has been applied for yet, so only the
                // new-application blocks are shown and the submit button is offered; any other
                // error shows a toast.
                if ("未查询到相关的数据".equals(errorInfo.getErrorMessage())) {
                    tv_status.setText(R.string.text_apply_approve_default);
                    xActionBar.setRightVisiable(true);
                    setApplyHintVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
                } else
                    showToast(R.string.text_apply_error);
            }
        });

    }

    private void setApproveInfo(ApproveInfoBean results) {
        // RegSt arrives as a string code. "1" means rejected, with AuditMemo as the reason when
        // present; "2" is certified; "3" is under review. Any other value shows the default text
        // and leaves the form editable.
        switch (results.RegSt) {
            case "1":
                if (!StringUtil.isNullOrEmpty(results.AuditMemo)) {
                    tv_status.setText("审核不通过，请重新提交.原因：" + results.AuditMemo);
                    setEditViewEnalbe();
                    setApplyHintVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                } else {
                    tv_status.setText("审核不通过，请重新提交.");
                    setEditViewEnalbe();
                    setApplyHintVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                }
                // Only the rejected and default cases offer the right-hand button, so a certified
                // or pending application cannot be sent again from here.
                xActionBar.setRightVisiable(true);
                break;
            case "2":
                tv_status.setText("已认证");
                // Certified and pending states lock the fields and hide the editable grid, leaving
                // only the earlier data visible.
                setEditViewDisalbe();
                setApplyHintVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                break;
            case "3":
                tv_status.setText("审核中");
                setEditViewDisalbe();
                setApplyHintVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                break;
            default:
                tv_status.setText(R.string.text_apply_approve_default);
                xActionBar.setRightVisiable(true);
                setEditViewEnalbe();
                setApplyHintVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                break;
        }
        // Each field gets the server value or an empty string, so text left from an earlier state
        // does not remain.
        if (!StringUtil.isNullOrEmpty(results.CompName)) {
            et_company_name.setText(results.CompName);
        } else et_company_name.setText("");
        if (!StringUtil.isNullOrEmpty(results.CompDetailAddress)) {
            et_company_name_details_addres.setText(results.CompDetailAddress);
        } else et_company_name_details_addres.setText("");
        if (!StringUtil.isNullOrEmpty(results.Contact)) {
            et_contact_name.setText(results.Contact);
        } else et_contact_name.setText("");
        if (!StringUtil.isNullOrEmpty(results.ContactPhone)) {
            et_phone_number.setText(results.ContactPhone);
        } else et_phone_number.setText("");
        if (!StringUtil.isNullOrEmpty(results.ContactTel)) {
            et_number.setText(results.ContactTel);
        } else et_number.setText("");
        // Earlier submitted images go in the second grid, which has delete hidden. submittedPhotos is
        // cleared first so repeated calls do not duplicate entries. A null list leaves the grid
        // untouched.
        if (results.Pics != null) {
            lb_gridView1.setVisibility(View.VISIBLE);
            submittedPhotos.clear();
            for (int i = 0; i < results.Pics.size(); i++) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.picImg = results.Pics.get(i);
                submittedPhotos.add(imageInfo);
            }
            submittedAdapter.setData(submittedPhotos);
        }

    }

    /**
     * The four arguments map in order to the old-application block, its divider line, the
     * new-application block and its divider line.
     */
    private void setApplyHintVisibility(int oldLayout, int oldLine, int newLayout, int newLine) {
        layout_old_apply.setVisibility(oldLayout);
        line_old.setVisibility(oldLine);
        layout_new_apply.setVisibility(newLayout);
        line_new.setVisibility(newLine);
    }

    /**
     * Also shows the new-picture label and editable grid, which the disable method hides only
     * partly: it leaves tv_new_pic as it was.
     */
    private void setEditViewEnalbe() {
        et_company_name.setEnabled(true);

        et_company_name_details_addres.setEnabled(true);
        et_contact_name.setEnabled(true);
        et_phone_number.setEnabled(true);
        et_number.setEnabled(true);
        tv_new_pic.setVisibility(View.VISIBLE);
        lb_gridView.setVisibility(View.VISIBLE);
    }

    /**
     * Disabling the EditTexts blocks typing but keeps the loaded text shown.
     */
    private void setEditViewDisalbe() {
        et_company_name.setEnabled(false);
        et_company_name_details_addres.setEnabled(false);
        et_contact_name.setEnabled(false);
        et_phone_number.setEnabled(false);
        et_number.setEnabled(false);
        lb_gridView.setVisibility(View.GONE);
    }

    private void submit() {
        IMeService meservie = new MeService();
        showLoadingProgress();
        // The fifth argument gets the value of et_number and the sixth the mobile number from
        // et_phone_number, in that order.
        meservie.CommitApprove(mActivity, CompanyName, CompanyAddress, ContactName, ContactPhone, PhoneNumber, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                dissmissLoadingProgress();

                if (photos.size() != 0) {
                    List<File> listPhoto = new ArrayList<File>();
                    for (ImageInfo info : photos) {
                        // The add tile has no path, so this test keeps it out of the upload list.
                        if (info.path != null) {
                            File file = new File(info.path);
                            listPhoto.add(file);
                        }
                    }

                    upload(listPhoto);
                }
                // finish() runs right after upload() returns, not from the upload callback, so the
                // success toast comes from uploadImage's callback.
                finish();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                dissmissLoadingProgress();
                // The button is enabled again so the application can be sent once more.
                tv_cancel.setEnabled(true);
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 有焦点时隐藏软键盘
        if (getCurrentFocus() != null) {
            InputMethodManager minputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Returning the hide result consumes the touch whenever a view has focus, so the
            // superclass handler runs only when nothing is focused.
            return minputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Returns false at the first missing or bad value, showing one toast for it; fields after that
     * point are not checked.
     */
    private boolean isValid() {
        boolean success = true;
        CompanyName = et_company_name.getText().toString().trim();
        CompanyAddress = et_company_name_details_addres.getText().toString().trim();
        ContactName = et_contact_name.getText().toString().trim();
        PhoneNumber = et_phone_number.getText().toString().trim();
        ContactPhone = et_number.getText().toString().trim();

        // Only the mobile number gets a format check, through AppUtil.isMobileNO; the other fields
        // only need to be non-empty after trimming.
        if (StringUtil.isNullOrEmpty(CompanyName)) {
            showToast("请输入公司名字");
            success = false;
        } else if (UString.isEmpty(CompanyAddress)) {
            showToast("请输入公司详细地址");
            success = false;
        } else if (UString.isEmpty(ContactName)) {
            showToast("请输入联系人姓名");
            success = false;
        } else if (UString.isEmpty(PhoneNumber)) {
            showToast("请输入手机号码");
            success = false;
        } else if (!AppUtil.isMobileNO(PhoneNumber)) {
            showToast(R.string.input_right_phone_num);
            success = false;
        } else if (UString.isEmpty(ContactPhone)) {
            showToast("请输入电话");
            success = false;
        } else if ((photos.size() == 0) || (photos.get(0).path == null)) {
            showToast("请上传认证图片");
            success = false;
        } else
            userInfo = new UserInfo(CompanyName, CompanyAddress, ContactName, PhoneNumber, ContactPhone);
        return success;


    }


    /**
     * Shows the progress dialog and sends all given files in one UploadMore call; on success the
     * result string is stored and a success toast is shown.
     */
    private void uploadImage(List<File> files) {
        mActivity.showLoadingProgress();
        IMeService service = new MeService();
        service.UploadMore(mActivity, files, new Callback<BaseResult<String>>() {
            @Override
            public void onSuccesse(BaseResult<String> response) {
                ULog.e("tag", "   onSuccesse ");
                mActivity.dissmissLoadingProgress();
                photosGuids.add(response.getResults());

                showToast("申请认证提交成功!");
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mActivity.dissmissLoadingProgress();
                showToast(errorInfo.getErrorMessage());
            }
        });
    }

    private void showHeadDialog() {
        dismiss();
        // The picker reports 1 for cancel, 2 for camera and 3 for the album; the dialog is closed
        // before either source is opened.
        headPicker = new HeadPicker(mActivity, new HeadPicker.OnHeadPickListener() {
            @Override
            public void headPicked(int what) {
                switch (what) {
                    case 1://取消
                        dismiss();
                        break;
                    case 2://拍照
                        dismiss();
                        camera();
                        break;
                    case 3://手机相册
                        dismiss();
                        Intent intent = new Intent(mActivity, PhotoPickActivity.class);
                        // The size includes the add tile, so the album limit is 11 - size.
                        // Example: 3 images plus the tile gives size 4 and a limit of 7, so at
                        // most 10 images in total.
                        intent.putExtra("max", 11 - photos.size());
                        startActivityForResult(intent, PhotoPickActivity.PHOTO_REQUEST);
                        break;
                }
            }
        });
        Window dialogWindow = headPicker.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_animation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The picker spans the full screen width, sits at the bottom and uses the dialog_animation
        // style.
        lp.width = mActivity.getResources().getDisplayMetrics().widthPixels;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        headPicker.show();
    }


    public void camera() {
        // Without mounted external storage no capture starts and only a toast is shown.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            try {
                // 拍照图片保存目录
                File filePath = ApplyApproveActivity.FILE_PIC_SCREENSHOT;
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                // The file is named by the current time in milliseconds, so each shot gets its own
                // file in the folder.
                String TEMP_IMG = System.currentTimeMillis() + ".png";
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraFile = new File(filePath, TEMP_IMG);
                Uri uri = Uri.fromFile(cameraFile);
                imageCaptureIntent.putExtra("orientation", 0);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(imageCaptureIntent, REQUESTCODE_TAKE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            showToast("请检查SD卡是否可用");
        }

    }

    /**
     * The field is reset only when the dialog is showing; a dialog that is already hidden keeps
     * its reference.
     */
    private void dismiss() {
        if (headPicker != null && headPicker.isShowing()) {
            headPicker.dismiss();
            headPicker = null;
        }

    }

    /**
     * Removes every add tile, using the iterator so removal during the loop is allowed; callers
     * then append new images and re-add a single tile at the end.
     */
    private void clear() {
        Iterator<ImageInfo> iterator = photos.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().camera != 0) {
                iterator.remove();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and photos stays unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoPickActivity.PHOTO_REQUEST) {
                if (data != null) {
                    // Removing the tile first lets the new paths follow the older images directly,
                    // with the tile re-added after them.
                    clear();
                    List<String> urls = data.getStringArrayListExtra("KEY_PHOTO");
                    if (urls != null && urls.size() != 0) {
                        for (String url : urls) {
                            ImageInfo info = new ImageInfo();
                            info.path = url;
                            photos.add(info);
                        }
                        if (photos != null && photos.size() != 0) {
                            ULog.d("tag", "获取到图片数量:" + photos.size());
                            if (photos != null && photos.size() > 0) {
                                //循环上传资源

                                List<File> listPhoto = new ArrayList<File>();
                                // The upload list holds every image now in photos, including ones
                                // picked earlier, not only the new picks.
                                for (int i = 0; i < photos.size(); i++) {
                                    File file = new File(photos.get(i).path);
                                    listPhoto.add(file);
                                }
                                upload(listPhoto);
                            }
                            // The tile is re-added only below 10 images. Example: 9 images gives 9
                            // plus the tile; 10 images gives no tile, so no more can be added.
                            if (photos.size() < 10) {
                                addIcon();
                            }
                            announceCommentAdapter.setData(photos);
                        }
                    }
                }
            } else if (requestCode == REQUESTCODE_TAKE) {
                // Camera results do not check data, because the image is written to cameraFile
                // through EXTRA_OUTPUT, and they are not uploaded here; submit uploads them later.
                clear();
                ImageInfo info = new ImageInfo();
                info.path = cameraFile.getPath();
                ULog.e("tag", "   info.path     " + info.path);
                photos.add(info);
                if (photos.size() < 10) {
                    addIcon();
                }
                announceCommentAdapter.setData(photos);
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
        // Restores the pending camera file saved in onSaveInstanceState so REQUESTCODE_TAKE can
        // still read its path.
        cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
    }

    /**
     * Each file is compressed into a copy in the cache dir, and the copies are sent; the picked
     * files stay as they were. cameraFiles is cleared first, so each call uploads only the files
     * it is given. Any exception stops the rest of the loop and skips the upload.
     */
    private void upload(List<File> files) {
        try {
            cameraFiles.clear();
            for (int i = 0; i < files.size(); i++) {
                Bitmap bitmap = UBitmap.getBitmap(files.get(i).getPath());
                File copy = new File(getCacheDir(), files.get(i).getName());
                // Each compressed copy is written into the cache dir under the source file's name.
                UBitmap.compressAndGenImage(bitmap, copy.getPath(), 1024);
                cameraFiles.add(copy);
            }
            uploadImage(cameraFiles);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
