/*
 * Shows a coach's qualification card. The caller builds the fragment and passes the qualification
 * bean and a city through setData before it is shown. initView then copies the bean's fields into
 * the layout's views, and nothing is fetched, since initData is empty.
 */
package com.zaltefen.springrain.ui.fragment.match.data;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.match.bean.CoachData;
import com.zaltefen.springrain.ui.fragment.BaseFragment;

/**
 * 教练资质
 *
 */
public class AptitudeFragment extends BaseFragment {
    private CoachData.ObjBean.QualificationBean mBean;
    private String city;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_aptitude;
    }

    /**
     * Must be called before the view is built, because initView reads both fields; returns this so
     * it can be chained right after construction.
     */
    public AptitudeFragment setData(CoachData.ObjBean.QualificationBean mBean,String city){
        this.mBean = mBean;
        this.city = city;
        return this;
    }

    @Override
    protected void initView(View rootView, ViewGroup container, Bundle savedInstanceState) {
        View ll_aptitude = rootView.findViewById(R.id.ll_aptitude);
        TextView tv_grade = (TextView) rootView.findViewById(R.id.tv_grade);
        TextView tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        TextView tv_native_place = (TextView) rootView.findViewById(R.id.tv_native_place);
        TextView tv_age = (TextView) rootView.findViewById(R.id.tv_age);
        TextView tv_dfb = (TextView) rootView.findViewById(R.id.tv_dfb);
        TextView tv_teach = (TextView) rootView.findViewById(R.id.tv_teach);

        // With a null bean every view keeps its layout text, the native place too, because city is
        // only applied inside this branch.
        if(mBean != null){
            // The container is marked selected only when renzheng is exactly "1"; any other value,
            // null included, leaves it unselected.
            ll_aptitude.setSelected("1".equals(mBean.renzheng));//获取资质认证信息
            tv_grade.setText(mBean.Qual);//获取教练级别
            tv_name.setText(mBean.pname);//获取教练名字
            tv_native_place.setText(city);//获取籍贯

            // Age is shown only when it is non-empty and not "未知"; e.g. "35" is shown as "35"
            // followed by the year string resource, otherwise the age view keeps its layout text.
            if(!TextUtils.isEmpty(mBean.age) && !TextUtils.equals("未知",mBean.age)){
                tv_age.setText(mBean.age + getString(R.string.year));
            }
            tv_dfb.setText(mBean.registered);//获取注册单位
            tv_teach.setText(mBean.teaching);//获取执教生涯
        }
    }

    @Override
    protected void initData() {

    }
}
