// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), which no registry serves; the WeChat app is not installed here.
package com.tencent.mm.sdk.modelmsg;

public class WXEmojiObject implements WXMediaMessage.IMediaObject {

    public String emojiPath;
}
