package com.example.live_library.interfaces;

/**
 * 功能：推流界面控制器
 */

public interface PushViewCotoller {
}
