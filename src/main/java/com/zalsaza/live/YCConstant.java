package com.zalsaza.live;

public class YCConstant {

    public enum ScaleMode {
        AspectFit,
        ClipToBounds,
    }
}
