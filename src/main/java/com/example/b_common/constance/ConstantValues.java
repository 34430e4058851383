package com.example.b_common.constance;

public interface ConstantValues {

    class VALUE {
        /** Class name of the screen in front, for the feedback page. */
        public static String mFeedbackName;
    }
}
