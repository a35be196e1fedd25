/*
 * Shows a grid of local images, each with a check button, and tracks which image paths are
 * selected, up to a limit set through setMax. Each getView call loads an image from its file path
 * and sets a check listener. That listener flips the item's selected flag, updates selectPhotos
 * and reports to the CheckListener. The check icon is drawn from the PhotoPickerPo flag, so
 * notifyDataSetChanged after a toggle brings every row in line.
 */
package com.android.mediaplanet.me.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.mediaplanet.R;
import com.android.mediaplanet.base.XBaseAdapter;
import com.android.mediaplanet.util.image.classs.XImage;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickAdapter extends XBaseAdapter<PhotoPickerPo> {
    /**
     * Selection limit, null until setMax is given a value.
     */
    private Integer max;

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final int index = position;
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_image, null);
            holder = new ViewHolder(view);
            holder.check_button.setTag(position);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The listener is set on every bind, not only on inflate, so a recycled view's button acts
        // on its current position.
        holder.check_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPickerPo photoPickerPo = getItem(index);
                boolean isChecked = photoPickerPo.selected;
                // Adding is refused once selectPhotos holds max paths; unchecking is still allowed
                // at the limit.
                if (selectPhotos.size() >= max && !photoPickerPo.selected) {
                    Toast.makeText(viewGroup.getContext(), "最多只能选择10张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                photoPickerPo.selected = !isChecked;
                notifyDataSetChanged();
                // selectPhotos changes only while a listener is set, so the limit counts only
                // toggles made with a listener attached.
                if (clickListener != null) {
                    if (photoPickerPo.selected) {
                        selectPhotos.add(photoPickerPo.path);
                    } else {
                        selectPhotos.remove(photoPickerPo.path);
                    }
                    clickListener.onCheck(photoPickerPo.selected, view, index, photoPickerPo.path);
                }
            }
        });
        PhotoPickerPo photoPickerPo = getItem(position);
        if (photoPickerPo.selected) {
            holder.check_button.setImageResource(R.drawable.check_checked);
        } else {
            holder.check_button.setImageResource(R.drawable.check_normal);
        }
        showImage(holder.iv_image, photoPickerPo);
        return view;
    }

    private CheckListener clickListener;


    public interface CheckListener {
        void onCheck(boolean selected, View v, int position, String path);

    }

    class ViewHolder {
        private ImageView iv_image;
        private ImageView check_button;

        public ViewHolder(View view) {
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            check_button = (ImageView) view.findViewById(R.id.icheck_button);
        }
    }

    private void showImage(ImageView imageView, PhotoPickerPo photoPickerPo) {
        XImage.getInstance().display("file://" + photoPickerPo.path, imageView);
    }

    public void setOnCheckListener(CheckListener checkListener) {
        clickListener = checkListener;
    }

    /**
     * Paths currently checked, in the order they were checked; unchecking removes a path by
     * equality.
     */
    private List<String> selectPhotos = new ArrayList<String>();


    public void setMax(Integer max) {
        // A null argument keeps the previous limit.
        if (max != null)
            this.max = max;
    }
}
