package com.yy.mobile.plugin.dreamerhome.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.core.profile.bean.TagCategoryBean;
import com.yy.core.user.bean.UserInterestEntity;
import com.yy.mobile.plugin.dreamerhome.R;
import com.yy.mobile.plugin.dreamerhome.me.adapter.TagAdapter;
import com.yy.mobile.plugin.dreamerhome.widget.flowtag.FlowTagLayout;
import com.yy.mobile.plugin.dreamerhome.widget.flowtag.OnTagSelectListener;

import java.util.List;

/**
 * One category title with a multi-select tag flow. Selection changes are forwarded to
 * OnItemSelectListener.
 */
public class TagCategoryView extends LinearLayout {

    TextView typeTitle;
    public FlowTagLayout flowTagLayout;
    public TagAdapter<UserInterestEntity> tagAdapter;
    OnItemSelectListener itemSelectListener;

    public TagCategoryView(Context context) {
        this(context, null);
    }

    public TagCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this LinearLayout before initViews looks up its children.
        LayoutInflater.from(context).inflate(R.layout.layout_tag_category_item, this);
        initViews();
    }

    private void initViews() {
        typeTitle = findViewById(R.id.tv_tag_type);
        flowTagLayout = findViewById(R.id.flow_tag_layout);
        tagAdapter = new TagAdapter<>(getContext());
        // multi-select mode
        flowTagLayout.setTagCheckedMode(2);
        flowTagLayout.setAdapter(tagAdapter);
        flowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {
            @Override
            public void onTagSelected(FlowTagLayout parent, List<Integer> selectedList, int position, boolean selected) {
                // Selections are dropped while no listener is set.
                if(itemSelectListener != null) itemSelectListener.onItemSelected(selectedList, position, selected);
            }

            @Override
            public void onSelectionChanged() {

            }

            @Override
            public void onSelectionCleared() {

            }
        });
    }

    public void setData(TagCategoryBean bean) {
        // A null bean leaves the current title and tags unchanged.
        if (bean == null) {
            return;
        }
        typeTitle.setText(bean.getCategoryName());
        tagAdapter.setItems(bean.getTagList());
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    public void setCheckList(List<UserInterestEntity> list){
        tagAdapter.setCheckedItems(list);
    }

    public void setSelectPosition(int position){
        flowTagLayout.setSelectPosition(position);
    }

    public int getCheckListNum(){
        int count = 0;
        // Counts the true entries in the checked flags, i.e. how many tags are currently selected.
        for(int i=0;i<flowTagLayout.getCheckedTag().size();i++){
            if(flowTagLayout.getCheckedTag().get(i)){
                count++;
            }
        }
        return count;
    }

    public interface OnItemSelectListener{
        void onItemSelected(List<Integer> selectedList, int position, boolean selected);
    }
}
