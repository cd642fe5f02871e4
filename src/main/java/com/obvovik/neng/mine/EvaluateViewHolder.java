/*
 * Caches the views of one evaluation row so EvaluateAdapter looks them up once per inflated view.
 */
package com.obvovik.neng.mine;

import android.widget.RatingBar;
import android.widget.TextView;

import com.obvovik.neng.common.widget.MyGridView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 获取用户留言ViewHolder
 */

class EvaluateViewHolder {
    final EvaluateAdapter adapter;
    TextView nameView;// 昵称
    CircleImageView headerView;// 头像
    TextView dateView;// 时间
    TextView questionTagView;// 疑难问题
    RatingBar ratingBar;// 评星
    MyGridView tagGrid;// 标签
    /**
     * Month heading, shown only on the row that claims its trade month.
     */
    TextView monthLabel;

    EvaluateViewHolder(EvaluateAdapter adapter) {
        this.adapter = adapter;
    }
}
