/*
 * Shared static UI text: menu titles paired by index with menuIcons, and the labels for profile
 * fields.
 */
package com.obvovik.neng.common;

import com.obvovik.neng.R;

public class ProfileConstants {

    public static String emptyText = "";
    public static String[] menuTitles = {"捞一捞", "创建话题群", "育知圈", "查看评价", "育知地图"};
    //个人资料标签
    public static String[] profileLabels = {"出生日期:", "行业:", "头衔:", "咨询价格:", "特长:", "人脉圈:", "走过的路:", "正在做的事:", "喜欢做的事:", "未来要做的事:"};
    /**
     * Same order as menuTitles; both arrays have five entries.
     */
    public static int[] menuIcons = {R.drawable.grab_pop_laoyilao, R.drawable.grab_pop_build,
            R.drawable.grab_pop_circle, R.drawable.grab_pop_commend, R.drawable.grab_pop_map};

}
