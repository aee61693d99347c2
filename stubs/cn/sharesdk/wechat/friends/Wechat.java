// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): the platform's name.
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
