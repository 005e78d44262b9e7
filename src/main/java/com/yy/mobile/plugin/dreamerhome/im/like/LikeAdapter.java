/*
 * Binds one user record to a recycled row of layout_like_item: convert hands each item to
 * fillItem, which sets name, info line, avatar, gender icon, VIP badge and up to three interest
 * tags. Because rows are reused, each part is set on every bind, including the hidden and cleared
 * cases, so nothing from the item shown earlier in that row stays visible.
 */
package com.yy.mobile.plugin.dreamerhome.im.like;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.core.like.bean.LikeListBean;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.widget.TagCloudView;

import java.util.ArrayList;
import java.util.List;

public class LikeAdapter extends BaseQuickAdapter<LikeListBean.DatasBean, BaseViewHolder> {

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LikeListBean.DatasBean item) {
        // Keeping the binding in the protected fillItem lets a subclass override it.
        fillItem(helper, item);
    }

    public LikeAdapter() {
        super(R.layout.layout_like_item);
    }

    protected void fillItem(@NonNull BaseViewHolder helper, LikeListBean.DatasBean user) {
        helper.setText(R.id.tv_name, user.getNick());
        // The string resource supplies the format, and age, location and constellation fill its
        // placeholders in that order.
        helper.setText(R.id.tv_info, String.format(mContext.getString(R.string.str_info), user.getAge(), user.getLocation(), user.getConstellation()));
        ImageView ivPortrait = helper.getView(R.id.iv_portrait);
        ImageManager.getInstance().loadImageWithCache(user.getAvatar(), ivPortrait, ImageConfig.getMedium(), R.drawable.default_portrait, true);
        int iconId = R.drawable.icon_male;
        // Gender 0 selects the female icon; any other value keeps the male icon.
        if (user.getGender() == 0) {
            iconId = R.drawable.icon_female;
        }
        ImageView ivGender = helper.getView(R.id.iv_gender);
        ivGender.setBackground(ivGender.getResources().getDrawable(iconId));

        ImageView iv_vip = helper.getView(R.id.iv_vip);
        // Only type 2 shows the VIP badge, and the else branch hides it again on a reused row.
        if (user.getType() == 2) {
            iv_vip.setVisibility(View.VISIBLE);
        } else {
            iv_vip.setVisibility(View.GONE);
        }
        // A null interest list clears the tag cloud and returns here.
        if (user.getInterest() == null) {
            TagCloudView emptyCloud = helper.getView(R.id.tag_cloud_view);
            emptyCloud.setTags(new ArrayList<TagCloudView.TagBean>());
            return;
        }
        List<TagCloudView.TagBean> dataSource = new ArrayList<>();
        int count = 0;
        // Copies interest names in list order and stops after the third: interests a, b, c, d give
        // tags a, b, c, and an empty list gives no tags.
        for (LikeListBean.DatasBean.InterestBean interestBean : user.getInterest()) {
            // Each tag carries only the interest name, with -1L and null for its other two fields.
            dataSource.add(new TagCloudView.TagBean(-1L, null, interestBean.getInterestName()));
            count++;
            if (count >= 3) {
                break;
            }
        }
        TagCloudView tagCloudView = helper.getView(R.id.tag_cloud_view);
        tagCloudView.setIsMultiColor(true);
        tagCloudView.setTags(dataSource);
    }
}
