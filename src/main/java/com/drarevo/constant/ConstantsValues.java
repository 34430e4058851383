/*
 * Keeps one shared static drive state and turns an incoming type code into the stored state.
 */
package com.drarevo.constant;

public class ConstantsValues {
    /**
     * 驱动状态
     */
    public static int mStateType = 0;

    /**
     * 设置驱动状态
     * 1 对应状态设置为0
     * 2,3,7 对应状态设置为1
     * 5,6 对应状态设置为5
     * 其他状态保持不变
     * @param type 状态类型
     */
    public static void setStateType(int type) {
        // The raw code is stored first, so any value no case matches, such as 4 or 8, stays as
        // given. For example, 6 ends as 5 and 3 ends as 1.
        ConstantsValues.mStateType = type;
        switch (type) {
            case 0:
            case 1:
                ConstantsValues.mStateType = 0;
                break;
            case 2:
            case 3:
            case 7:
                ConstantsValues.mStateType = 1;
                break;
            case 5:
            case 6:
                ConstantsValues.mStateType = 5;
                break;
        }
    }
}
