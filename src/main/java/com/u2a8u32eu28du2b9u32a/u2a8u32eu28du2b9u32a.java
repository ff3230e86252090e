/*
 * Stand-in for the string decoder that SensorRisk calls and that no file of this SDK holds.
 * It decodes nothing: it hands back the text it is given and ignores the hidden data.
 */
package com.u2a8u32eu28du2b9u32a;

public final class u2a8u32eu28du2b9u32a {

    /**
     * The char array is never read, so nested calls collapse to the text of the innermost call.
     */
    public static String ɽ_ɥ́ͯ_2(char[] data, String text) {
        return text;
    }
}
