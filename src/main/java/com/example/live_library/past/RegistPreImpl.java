/*
 * Posts a registration to the live-chat addUser endpoint and reports the outcome to the RegistView
 * passed in. A retCode of "200" means success, and a MUTEUSER of "1" calls jinyan before
 * registSucess. Any other code, or a request error, calls registFail.
 */
package com.example.live_library.past;

import com.example.b_common.constance.API;
import com.example.b_common.constance.JsonCallback;
import com.example.live_library.domain.LiveBaseBean;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.util.HashMap;
import java.util.Map;

public class RegistPreImpl implements RegistPre {
    private RegistView registView;

    public RegistPreImpl(RegistView registView) {
        this.registView = registView;
    }

    @Override
    public void registToHx(String trim, String next) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("username", trim);
        stringMap.put("nickname", next);

        PostRequest<LiveBaseBean> request = OkGo.<LiveBaseBean>post(API.URL_LIVE + "/video/vedio/mobLiveChat_addUser.htm").params(stringMap);
        request.execute(new JsonCallback<LiveBaseBean>() {
            @Override
            public void onSuccess(LiveBaseBean liveBaseBean) {
                // The code is compared as a string, so a null retCode goes to registFail instead
                // of throwing.
                if ("200".equals(liveBaseBean.getRetCode())) {

                    if ("1".equals(liveBaseBean.getMUTEUSER())) {
                        registView.jinyan();
                    }
                    registView.registSucess();
                } else {
                    registView.registFail();
                }

            }

            @Override
            public void onError(int code, String msg) {
                registView.registFail();
            }
        });

    }
}
