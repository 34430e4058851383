/*
 * Names Glide's disk cache folder and caps its size at 150,000,000.
 */
package com.zaltefen.springrain.constant;

/**
 * glide缓存文件夹名称和大小
 */

public class GlideCatchConfig {

    public final static String GLIDE_CARCH_DIR = "image_catch";// 缓存的文件名称
    public final static int GLIDE_CATCH_SIZE = 150000000;// 150m
}
