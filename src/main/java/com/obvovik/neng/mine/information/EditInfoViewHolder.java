/*
 * Caches one profile row's label and value views so recycled rows skip the view lookups.
 */
package com.obvovik.neng.mine.information;

import android.widget.TextView;

class EditInfoViewHolder {
    TextView nameView;
    TextView contentView;
    final EditInfoAdapter adapter;
    EditInfoViewHolder(EditInfoAdapter adapter){
        this.adapter=adapter;
    }
}
