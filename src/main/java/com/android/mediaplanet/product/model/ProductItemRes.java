package com.android.mediaplanet.product.model;

import java.io.Serializable;
import java.util.List;

/**
 * Detail counterpart of ProductListInfo. It shares the list fields and adds group members, extra
 * pictures, description and address.
 */
public class ProductItemRes implements Serializable {

    public String ProductNo;    //产品或活动编番号
    public String ProductTag;   //产品类型
    public String ProductName;      //产品或活动的名称
    public String ProductPic;       //产品ICON图片(高分辨率)
    public String ProductPrice0;    //产品0号价格
    public String ProductPrice;     //产品或活动的默认的价格
    public String ProductLoc;       //产品地址，没有具体的详细地址
    public String DetailProductLoc;       //产品地址，有具体的详细地址
    public String PublishTime;      //产品或者活动发布时间
    public String Logo;//产品发布人图标
    public int MaxUserCount;//拼团最大人数
    public List<MemberUser> MemberList; //参加拼团的用户
    public int OrderUserCount;//拼团人数
    public String AdvertiserName;// 广告商名称
    public String GroupEndDateTime;//拼团结束时间
    /**
     * PicCount is set separately from OtherPics, and nothing here keeps it equal to that list's
     * size.
     */
    public int PicCount;//产品图片数
    public List<String> OtherPics;
    public String FullDescription;//产品描述
    public String Address;//产品或者活动的详细地址
    public boolean IsCol;     //是否收藏
    public boolean IsGroup;     //是否拼团
    public boolean IsSoldout;     //是否已售完
    public boolean IsLoc;     //是否定位

}
