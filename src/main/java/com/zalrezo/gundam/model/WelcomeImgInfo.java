/*
 * Self-nesting bean: call getImgList on the top object, then getImgPath on each entry.
 */
package com.zalrezo.gundam.model;

import java.util.List;

/**
 * Reply of GetWelcomeV6, {ImgList: [{ImgPath}]}; the same class is the list and its items.
 */
public class WelcomeImgInfo {

    private List<WelcomeImgInfo> ImgList;

    private String ImgPath;

    public List<WelcomeImgInfo> getImgList() {
        return ImgList;
    }

    public String getImgPath() {
        return ImgPath;
    }
}
