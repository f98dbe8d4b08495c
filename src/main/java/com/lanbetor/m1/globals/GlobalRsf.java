/*
 * Builds a single ASCII request from fixed tag letters, a status field and the raw counts of axes
 * 0, 1 and 2, then appends a checksum over everything before it. With the empty separator the
 * result is "$", "I", "m", "00", three four-digit hex counts and a four-digit hex CRC, 21
 * characters in all.
 */
package com.lanbetor.m1.globals;

import java.util.Locale;

public class GlobalRsf {
    public static String mz1060_commandAxisValues() {
        String cmd = tagStart() + tagAxisValues() + tagMachineCoordinates() + tagStatus()
                + tagXAxisCounts() + tagYAxisCounts() + tagZAxisCounts();
        // The checksum covers exactly the string built so far, so any tag added to the line above
        // changes it.
        cmd += tagChecksum(cmd);
        return cmd;
    }

    public static String tagStart() {
        return "$" + tagSeparatorForDebugging();
    }

    public static String tagAxisValues() {
        return "I" + tagSeparatorForDebugging();
    }

    public static String tagMachineCoordinates() {
        return "m" + tagSeparatorForDebugging();
    }

    public static String tagMachineCoordinatesWithCompensation() {
        return "k" + tagSeparatorForDebugging();
    }

    public static String tagMachineCoordinatesWithCompensationAndPreset() {
        return "p" + tagSeparatorForDebugging();
    }

    public static String tagStatus() {
        return "00" + tagSeparatorForDebugging();
    }

    public static String formatAxis(int value) {
        // Masking to the low 16 bits always yields four hex digits: -1 becomes FFFF and 70000
        // (0x11170) becomes 1170.
        return String.format(Locale.getDefault(), "%04X", value & 0xFFFF);
    }

    public static String tagXAxisCounts() {
        return formatAxis(GlobalAxes.getRawCounts(0)) + tagSeparatorForDebugging();
    }

    public static String tagYAxisCounts() {
        return formatAxis(GlobalAxes.getRawCounts(1)) + tagSeparatorForDebugging();
    }

    public static String tagZAxisCounts() {
        return formatAxis(GlobalAxes.getRawCounts(2)) + tagSeparatorForDebugging();
    }

    // CRC-16 (polynomial 0x1021, initial value 0) over the command characters.
    public static String tagChecksum(String cmd) {
        int crc = 0x0000;
        byte[] bytes = cmd.getBytes();
        int len = cmd.length();
        for (int i = 0; i < len; i++) {
            crc ^= (bytes[i] << 8);
            // crc is an int shifted left without masking, so bits above 15 pile up; they never
            // feed back into the low 16 bits because only bit 15 is tested, and the final mask
            // drops them.
            for (int j = 0; j < 8; j++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ 0x1021;
                } else {
                    crc = crc << 1;
                }
            }
        }
        return String.format("%04X", crc & 0xFFFF);
    }

    public static String tagSeparatorForDebugging() {
        // Returning empty joins tags directly; a non-empty value would follow every tag, including
        // the counts, and would also be covered by the checksum.
        return "";
    }
}
