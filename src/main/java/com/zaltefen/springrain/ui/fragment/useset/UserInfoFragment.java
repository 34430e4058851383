/*
 * Shows a read-only profile summary (gender, birthday, city and earlier nicknames) from a
 * LoginUserInfo handed in through setUserInfo. The rows are filled once in initView and initData
 * loads nothing, so setUserInfo must be called before initView for any data to appear; with no
 * info or no obj, every row keeps its layout default.
 */
package com.zaltefen.springrain.ui.fragment.useset;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltefen.springrain.R;
import com.zaltefen.springrain.ui.activity.login.bean.LoginUserInfo;
import com.zaltefen.springrain.ui.fragment.BaseFragment;
import com.zaltefen.springrain.ui.widget.AccountItemView;

import java.util.List;

public class UserInfoFragment extends BaseFragment {
    private LoginUserInfo loginUserInfo;

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public UserInfoFragment setUserInfo(LoginUserInfo loginUserInfo) {
        this.loginUserInfo = loginUserInfo;
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    protected void initView(View view, ViewGroup container, Bundle savedInstanceState) {
        AccountItemView aiv_gender = (AccountItemView) view.findViewById(R.id.aiv_gender);
        AccountItemView aiv_age = (AccountItemView) view.findViewById(R.id.aiv_age);
        AccountItemView aiv_city = (AccountItemView) view.findViewById(R.id.aiv_city);
        TextView tv_user_more_name = (TextView) view.findViewById(R.id.tv_user_more_name);
        if (loginUserInfo != null && loginUserInfo.obj != null) {
            // Sex code "1" shows the male label, "2" shows the female label, and any other value,
            // null included, shows the not-set label.
            if ("1".equals(loginUserInfo.obj.sex)) {
                aiv_gender.setRightText("男");
            } else if ("2".equals(loginUserInfo.obj.sex)) {
                aiv_gender.setRightText("女");
            } else {
                aiv_gender.setRightText("未设置");
            }
            // The birthday string goes into the age row unchanged, without any formatting.
            aiv_age.setRightText(loginUserInfo.obj.birthday);// 年龄
            // A null or empty city shows the not-set label.
            if (TextUtils.isEmpty(loginUserInfo.obj.city)) {// 所在地
                aiv_city.setRightText("未设置");
            } else {
                aiv_city.setRightText(loginUserInfo.obj.city);
            }

            // 改名信息
            List nickHis = loginUserInfo.obj.nickHis;
            // With a null or empty history, the nickname text view keeps its layout text.
            if (nickHis != null && nickHis.size() > 0) {
                String nickName = "";
                for (int i = 0; i < nickHis.size(); i++) {
                    // Each earlier nickname is followed by the R.string.balank text, so ["a","b"]
                    // gives a, separator, b, separator, ending with a separator.
                    nickName = nickName + nickHis.get(i) + getString(R.string.balank);
                }
                tv_user_more_name.setText(nickName);
            }
        }
    }

    @Override
    protected void initData() {

    }


}
