package com.android.mediaplanet.home.model;

import java.util.List;

/**
 * 行业动态轮播新闻
 */
public class IndustryInfoBean{

    public int Total;//    总数
    public List<IndustryInfoItemBean> List;//    列表
    /**
     * Static, so one carousel entry can be built without an enclosing IndustryInfoBean.
     */
    public static class IndustryInfoItemBean {

        public String Name;//       名称
        public String PicUrl;//    图片地址
        public String LinkUrl;//    跳转地址
        public int Style;//    样式
        public boolean IsEnabled;//    广告条是否可用
        public String TitleAttribute;//    注释
        public int DisplayOrder;//    显示顺序
        public int Id;//    id
    }
}
