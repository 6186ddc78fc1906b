package com.tencent.mm.opensdk.modelmsg;

/** Stand-in for the WeChat OpenSDK's WXMediaMessage (not the real SDK): the message a share carries. */
public class WXMediaMessage {

    /** What a message holds (an image, ...). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
