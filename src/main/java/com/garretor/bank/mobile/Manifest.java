package com.garretor.bank.mobile;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name kept as a constant so every user shares one spelling of this string.
     */
    public static final class permission {
        public static final String mobile="getui.permission.GetuiService.com.garretor.bank.mobile";
    }
}
