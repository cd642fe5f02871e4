/*
 * Turns a tap on one of the ten profile rows into an editor launch: each position from 0 to 9
 * starts its own screen with startActivityForResult under request codes 5 through 14, in order, so
 * a returning result can be matched to its row. The birthday and position screens get the current
 * value from the activity's userInfo, while the industry screen gets nothing. The seven free-text
 * rows all reuse CommonEditActivity, told apart by a display title and a short "name" key, and
 * receive the current text as "content" only when it is not null.
 */
package com.obvovik.neng.mine.information;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.neng.mine.CommonEditActivity;
import com.obvovik.neng.mine.PersonBirthdayActivity;
import com.obvovik.neng.mine.PersonIndustryActivity;
import com.obvovik.neng.mine.PersonPostActivity;

class EditInfoItemClickListener implements AdapterView.OnItemClickListener
{
    final EditPersonInfoActivity activity;
    EditInfoItemClickListener(EditPersonInfoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions must follow the row order of the list this listener is attached to; any
        // position outside 0 to 9 falls to the default and does nothing.
        switch (position){
            case 0:
                // 生日
                Intent birthintent = new Intent(activity,
                        PersonBirthdayActivity.class);
                // The birthday is put into the intent without a null check, unlike the
                // CommonEditActivity rows below.
                birthintent.putExtra("birthday", activity.userInfo.getBirthday());
                activity.startActivityForResult(birthintent, 5);
                break;
            case 1:
                // 所属行业
                Intent industryintent = new Intent(activity,
                        PersonIndustryActivity.class);
                // No extra is attached, so the industry screen receives nothing from userInfo.
                activity.startActivityForResult(industryintent, 6);
                break;
            case 2:
                // 所从事职位
                Intent postToint = new Intent(activity,
                        PersonPostActivity.class);
                postToint.putExtra("post", activity.userInfo.getPosition());
                activity.startActivityForResult(postToint, 7);
                break;
            case 3:
                // 咨询价格
                Intent commonToPrice = new Intent(activity,
                        CommonEditActivity.class);
                commonToPrice.putExtra("title", "咨询价格");
                commonToPrice.putExtra("name", "price");
                // When the price is null the "content" extra is left out entirely, so the editor
                // sees no content key rather than a null value.
                if (activity.userInfo.getPrice() != null)
                    commonToPrice.putExtra("content",
                            activity.userInfo.getPrice());
                // Request codes 8 through 14 all launch the same CommonEditActivity; only the
                // code, the title and the name key separate one text field from another.
                activity.startActivityForResult(commonToPrice, 8);
                break;
            case 4:
                // 特长
                Intent specIntent = new Intent(activity,
                        CommonEditActivity.class);
                specIntent.putExtra("title", "特长");
                specIntent.putExtra("name", "spec");
                if (activity.userInfo.getAdept() != null)
                    specIntent.putExtra("content",
                            activity.userInfo.getAdept());
                activity.startActivityForResult(specIntent, 9);
                break;
            case 5:
                //人脉圈
                Intent circleToIntent = new Intent(activity,
                        CommonEditActivity.class);
                circleToIntent.putExtra("title", "人脉圈");
                circleToIntent.putExtra("name", "circle");
                if (activity.userInfo.getSocialNet() != null)
                    circleToIntent.putExtra("content",
                            activity.userInfo.getSocialNet());
                activity.startActivityForResult(circleToIntent, 10);

                break;
            case 6:
                //走过的路

                Intent backToIntent = new Intent(activity,
                        CommonEditActivity.class);
                backToIntent.putExtra("title", "走过的路");
                backToIntent.putExtra("name", "land");
                if (activity.userInfo.getDescBefore() != null)
                    backToIntent.putExtra("content",
                            activity.userInfo.getDescBefore());
                activity.startActivityForResult(backToIntent, 11);

                break;
            case 7:
                //正在做的事
                Intent doingToIntent = new Intent(activity,
                        CommonEditActivity.class);
                doingToIntent.putExtra("title", "正在做的事");
                doingToIntent.putExtra("name", "doing");
                if (activity.userInfo.getDescNow() != null)
                    doingToIntent.putExtra("content",
                            activity.userInfo.getDescNow());
                activity.startActivityForResult(doingToIntent, 12);


                break;
            case 8:
                //喜欢做的事

                Intent likeToIntent = new Intent(activity,
                        CommonEditActivity.class);
                likeToIntent.putExtra("title", "喜欢做的事");
                likeToIntent.putExtra("name", "like");
                if (activity.userInfo.getDescLike() != null)
                    likeToIntent.putExtra("content",
                            activity.userInfo.getDescLike());
                activity.startActivityForResult(likeToIntent, 13);

                break;
            case 9:
                //未来要做的事

                Intent afterToIntent = new Intent(activity,
                        CommonEditActivity.class);
                afterToIntent.putExtra("title", "未来要做的事");
                afterToIntent.putExtra("name", "after");
                if (activity.userInfo.getDescAfter() != null)
                    afterToIntent.putExtra("content",
                            activity.userInfo.getDescAfter());
                // Code 14 is the highest used in this switch; a new row would need a code not
                // already taken by 1 or by 5 through 14 on this activity.
                activity.startActivityForResult(afterToIntent, 14);

                break;
            default:
                break;
        }
    }
}
