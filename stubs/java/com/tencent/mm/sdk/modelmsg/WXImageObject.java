// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry serves; the WeChat app is not installed here.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public String imageUrl;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
