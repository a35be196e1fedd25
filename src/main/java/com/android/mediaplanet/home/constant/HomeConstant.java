/*
 * Holds static constants for the home screen: a string key for the city, and three parallel arrays
 * of picture URLs, description texts and short names. Entries at the same index describe one item,
 * for example index 0 pairs the first picture with "BENZ" and the Benz text.
 */
package com.android.mediaplanet.home.constant;

public class HomeConstant {
    // 城市
    public static final String KEY_CITY = "KEY_CITY";

    /**
     * Eight URLs, the same count as TEXTS and NAMES, so one index is valid in all three arrays.
     * The array reference is final, but its elements can still be reassigned.
     */
    public static final String IMAGES_VIP[] = {
            "http://pic39.nipic.com/20140307/2531170_213037883000_2.jpg",
            "http://pic10.nipic.com/20101020/3650425_202918301404_2.jpg",
            "http://pic8.nipic.com/20100709/4752803_210430061441_2.jpg",
            "http://pic4.nipic.com/20090924/3308315_095324041734_2.jpg",
            "http://pic8.nipic.com/20100709/4752803_210321000196_2.jpg",
            "http://pic95.nipic.com/file/20160420/11534761_200235584000_2.jpg",
            "http://pic96.nipic.com/file/20160422/11534761_222555386000_2.jpg",
            "http://pic44.huitu.com/res/20151215/447217_20151215104701922500_1.jpg"
    };
    /**
     * Each text goes with the image and name at the same index, for example index 3 with "HUMMER".
     */
    public static final String TEXTS[] = {
            "奔驰(Benz),德国汽车品牌,被认为是世界上最成功的高档汽车品牌之一,其完美的技术水平,过硬的质量标准,推陈出新的创新能力,以及一系列经典轿跑车款式令人称道.奔驰三叉星已成为世界上最著名的汽车及品牌标志之一.自1900年12月22日戴姆勒发动机工厂（Daimler-Motoren-Gesellschaft,DMG）向其客户献上了世界上第一辆以梅赛德斯（Mercedes）为品牌的轿车开始，奔驰汽车就成为汽车工业的楷模.",
            "奥迪（Audi）是德国大众汽车集团子公司奥迪汽车公司旗下的豪华汽车品牌,作为高技术水平,质量标准,创新能力,以及经典车型款式的代表,奥迪是世界最成功的汽车品牌之一.公司总部设在德国的英戈尔施塔特,并在中国等许多国家有分工公司.",
            "兰博基尼（Automobili Lamborghini S.p.A.）（粤港地区称之为林宝坚尼,台湾地区则将其译为蓝宝坚尼或蓝宝基尼）全球顶级跑车制造商及欧洲奢侈品标志之一,公司坐落于意大利圣亚加塔·波隆尼（Sant'Agata Bolognese）,由费鲁吉欧·兰博基尼在1963年创立.早期由于经营不善,于1980年破产;数次易主后,1998年归入奥迪旗下,现为大众集团（Volkswagen Group）旗下品牌之一.",
            "美国AMG公司以生产悍马（Hummer）而扬名世界.AMG公司的创始人乌特是一位自行车制造商,1903年成立越野（Overland）汽车部.1908年,约翰·威利购买了越野汽车部,并于1912年成立威利斯－越野（Willys－Overland）汽车公司,生产威利－骑士汽车.2009年,腾中重工从通用手中收购悍马以失败告终.",
            "BUGATTI,这个创立至今已经有百余年历史的法国跑车品牌.提起奢侈品,大家肯定会联想到来自法国的各种奢侈品牌.而汽车中的奢侈品——布加迪(Bugatti)无疑是其中法国奢侈品牌中重要的一员[1]  .早期的布加迪品牌将艺术与技术相融合,并在赛场上战绩辉煌,但在第二次世界大战后渐渐衰落并几经转手,1998年大众集团收购并复兴了布加迪品牌,将其确立为一个独立运营的法国汽车品牌.现在布加迪的总部依然设立在法国的莫尔塞姆.",
            "茶林乡位于湖南省永州市双牌县县境东北山区.东界阳明山国家森林公园管理局,南连麻江乡,西接国营五星岭林场,北邻零陵区.乡政府驻大河江村,辖大河江,联合,西边,西山岭,靛口,廖家湾,三家湾,老院子,新院子,桐子坳,高峰,铲子坪,全药冲,沈家,罗皇庙,木斗庙16个村,100个村民组.",
            "湿地公园（Wetland Park）是指以水为主题的公园。以湿地良好生态环境和多样化湿地景观资源为基础，以湿地的科普宣教,湿地功能利用,弘扬湿地文化等为主题,并建有一定规模的旅游休闲设施,可供人们旅游观光,休闲娱乐的生态型主题公园.",
            "泉州浮桥是900多年前始建的浮桥,又叫笋江桥,长200多米,桥墩15座;这个景观是泉州十八景之一.石笋桥:俗称“浮桥”,在泉州新门外,是横跨晋江的又一大桥.建于宋绍兴三十年（公元1160年）,全长八十多丈,原来桥墩高在,桥板厚长,十分巍峨壮美.50年代改为公路桥."
    };
    /**
     * These are short labels that match TEXTS by index. Changing the length of any one array
     * breaks that pairing.
     */
    public static final String NAMES[] = {
            "BENZ",
            "AUDI",
            "A.L.S.P.A",
            "HUMMER",
            "BUGAITI",
            "TEA",
            "PARK",
            "BRIDGE"
    };
}
