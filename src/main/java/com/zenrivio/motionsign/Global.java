package com.zenrivio.motionsign;

/**
 * 全局数据
 */
public class Global {

    /**
     * 屏幕宽高（像素），在启动时设置
     */
    public static int windowsWidth, windowsHeight;
}
