/*
 * Holds a volatile flag toggled by setReceiveData and declares the callback interface for
 * delivering video and audio packets and connection outcomes.
 */
package com.zalrezo.gundam.fengwo.ui.anbox.websocket;

public class LiveProtocolProxy {

    private volatile boolean isReceiveData;

    public interface ILiveProtocolProxy {
        int playVedioPacket(VedioPackage vedioPackage);

        int playAudioPacket(VedioPackage vedioPackage);

        void recoonectLiveFailure();

        void socketConnSuccess();
    }

    public void setReceiveData(boolean isReceiveData) {
        this.isReceiveData = isReceiveData;
    }
}
