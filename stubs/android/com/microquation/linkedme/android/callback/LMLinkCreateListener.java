// Stand-in for the LinkedME SDK's short-link result callback: url on success, error otherwise.
package com.microquation.linkedme.android.callback;

import com.microquation.linkedme.android.referral.LMError;

public interface LMLinkCreateListener {
    void onLinkCreate(String url, LMError error);
}
