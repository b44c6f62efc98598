package com.briritra.project.util;

import java.math.BigDecimal;

/** Money kept as text and summed without binary rounding. */
public class DecimalUtil {
    public static String add(String a, String b) {
        return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
    }

    public static String multiply(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).toPlainString();
    }
}
