/*
 * Lets the user pick JPEG photos from the device's MediaStore in a grid and returns their file
 * paths to the caller. inqueryPhoto loads every JPEG into the adapter, newest modified first. The
 * adapter's check listener adds or removes paths in selectedPhotos, and that list drives the count
 * badge and the button states. The complete button returns the paths as a string list under
 * KEY_PHOTO with RESULT_OK, while either action-bar button finishes without setting a result.
 */
package com.android.mediaplanet.me.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.BaseActivity;
import com.android.mediaplanet.me.adapter.PhotoPickAdapter;
import com.android.mediaplanet.me.adapter.PhotoPickerPo;
import com.android.mediaplanet.util.log.ULog;
import com.android.mediaplanet.view.costum.XActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选图片页面
 */
public class PhotoPickActivity extends BaseActivity {

    public static final int PHOTO_REQUEST = 1001;
    public static final String KEY_PHOTO = "KEY_PHOTO";
    private XActionBar top;
    private RelativeLayout bottom;
    private GridView gridView;
    private TextView btn_preView;
    private TextView btn_complete;
    private TextView tv_num;
    private PhotoPickAdapter adapter;
    private List<PhotoPickerPo> datas = new ArrayList<>();
    /**
     * File paths in the order the user checked them. This list is what the complete button
     * returns.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * The upper limit handed to the adapter. initView replaces this value before the adapter is
     * built.
     */
    private int max = 12;//最多选择多个张图片




    @Override
    public int getLayoutId() {
        return R.layout.activity_pick_photo;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the starting intent has no "max" extra, the limit becomes 10 rather than the
            // field's initial 12.
            max = intent.getIntExtra("max", 10);
        }
        top = (XActionBar) findViewById(R.id.top);
        bottom = (RelativeLayout) findViewById(R.id.bottom);
        gridView = (GridView) findViewById(R.id.gv_image);
        btn_preView = (TextView) findViewById(R.id.btn_preview);
        btn_complete = (TextView) findViewById(R.id.btn_complete);
        tv_num = (TextView) findViewById(R.id.tv_num);
        adapter = new PhotoPickAdapter();
        adapter.setMax(max);
        gridView.setAdapter(adapter);
        // Nothing is selected at the start, so the badge is hidden and both buttons are disabled
        // and greyed.
        tv_num.setVisibility(View.GONE);
        btn_preView.setEnabled(false);
        btn_complete.setEnabled(false);
        btn_preView.setTextColor(getResources().getColor(R.color.color_grey));
        btn_complete.setTextColor(getResources().getColor(R.color.color_grey));

    }

    @Override
    public void initData() {
        datas.clear();
        selectedPhotos.clear();
        inqueryPhoto();
    }

    @Override
    public void initClick() {
        top.setLeftOnclickListener(cancelClickListener());
        // The left and right action-bar buttons both cancel. Finishing without setResult returns
        // RESULT_CANCELED to the caller.
        top.setRightOnclickListener(cancelClickListener());
        btn_complete.setOnClickListener(completeClickListener());
        adapter.setOnCheckListener(new PhotoPickAdapter.CheckListener() {
            @Override
            public void onCheck(boolean isSelect, View view, int position, String path) {
                ULog.d("tag", "选择图片:" + isSelect);
                if (isSelect) {
                    selectedPhotos.add(path);
                }else {
                    // Unchecking removes the path by value, so the other selected paths keep their
                    // order.
                    selectedPhotos.remove(path);
                }

                // After each change the buttons, the complete button's colour and the badge follow
                // the count. Checking one photo shows 1 and enables both buttons; unchecking it
                // hides the badge and disables them again.
                btn_preView.setEnabled(selectedPhotos.size() != 0);
                btn_complete.setEnabled(selectedPhotos.size() != 0);
                if (selectedPhotos.size() == 0) {
                    btn_complete.setTextColor(getResources().getColor(R.color.color_grey));
                    tv_num.setVisibility(View.GONE);
                } else {
                    btn_complete.setTextColor(getResources().getColor(R.color.color_text));
                    tv_num.setVisibility(View.VISIBLE);
                    tv_num.setText("" + selectedPhotos.size());
                }
            }
        });
    }

    private View.OnClickListener cancelClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
    }

    private View.OnClickListener completeClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This runs only with at least one path selected, because the button is disabled
                // while the count is zero.
                intent.putStringArrayListExtra(KEY_PHOTO,selectedPhotos);
                setResult(RESULT_OK, intent);
                finish();
            }
        };
    }

    /*
    * 获取图片集
    */
    private void inqueryPhoto() {
        datas.clear();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = getContentResolver();
        String[] projectionPhotos = {
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE
        };

        // Only rows whose MIME type is image/jpeg are returned, so other image formats never
        // appear in the grid. The rows are sorted by modification date, newest first.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] args = {"image/jpeg"};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        Cursor cursor = mContentResolver.query(mImageUri, projectionPhotos, selection, args, sortOrder);

        // A null cursor leaves the grid empty. Otherwise the cursor is closed after its last row
        // is read.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                PhotoPickerPo photo = new PhotoPickerPo();
                photo.selected = false;
                // Only the file-path column is read from each row, and every photo starts
                // unselected.
                photo.path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                datas.add(photo);
            }
            cursor.close();
        }
        ULog.d("tag", "图片总数:" + datas.size());
        adapter.setData(datas);
    }
}
