// Stand-in for the GT3 (Geetest) captcha SDK's touch switch: there is no captcha view to switch.
package com.example.sdk;

public class Gt3GeetestTestMsg {
    public static void setCandotouch(boolean candotouch) {
    }
}
