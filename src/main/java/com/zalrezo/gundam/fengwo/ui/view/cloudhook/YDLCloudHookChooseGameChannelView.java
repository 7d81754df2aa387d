/*
 * It has no members and a private constructor, so it can never be instantiated, and only the class
 * object itself is usable.
 */
package com.zalrezo.gundam.fengwo.ui.view.cloudhook;

/**
 * The cloud-hook game-channel chooser. Its screen is not part of this app; YDLCloudHookChooseGameChannelModel
 * uses this class's name as its log tag.
 */
public final class YDLCloudHookChooseGameChannelView {

    private YDLCloudHookChooseGameChannelView() {
    }
}
