// Stand-in for ShareSDK (cn.sharesdk.system.email.Email): the platform's name.
package cn.sharesdk.system.email;

public class Email {

    public static final String NAME = "Email";
}
