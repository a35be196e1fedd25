package com.android.mediaplanet.product.model;

import java.io.Serializable;

public class ProductListInfo implements Serializable {

    /**
     * ProductFragment passes this value to the detail screen under the "product" extra.
     */
    public String ProductNo;// 产品或者活动的ID
    public String ProductTag; //产品类型
    public String ProductName;//产品或者活动的名字
    public String ProductPic;//产品或者活动的图片
    public String ProductPrice0;//产品的0号价格
    public String ProductPrice;//产品的默认价格
    public String ProductLoc;//产品或者活动地址
    public String PublishTime;  //产品或者活动发布时间
    public int MaxUserCount;//拼团最大人数
    public int OrderUserCount;//拼团人数
    public String AdvertiserName;// 广告商名称
    public boolean IsCol;     //是否收藏
    public boolean IsLoc;     //是否定位
    public boolean IsGroup;     //是否拼团
    public boolean IsSoldout;     //是否已售完

}
