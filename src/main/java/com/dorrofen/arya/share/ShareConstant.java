/*
 * Bundle keys for a share's title, content, link and image, plus default title and description
 * text, read by ShareManager and ShareManagerCallBack.
 */
package com.dorrofen.arya.share;

public class ShareConstant {
    public static final String SHARE_CONTENT = "content";
    public static final String SHARE_TITLE = "title";
    public static final String SHARE_LINKURL= "linkurl";
    public static final String SHARE_IMGURL = "";
    public static final String SHARE_DEFAULT_TITLE="招才进宝，用专业守一生";
    public static final String SHARE_DEFAULT_INFO="专业的企业员工生活OA云平台";
}
