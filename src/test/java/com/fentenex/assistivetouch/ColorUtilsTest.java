package com.fentenex.assistivetouch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The colour blend behind the DragButton's knob.
 */
public class ColorUtilsTest {

    @Test
    public void blendsFromFirstToSecondColourRoundingDown() {
        assertEquals("#ffd3d3d3", ColorUtils.blendColors("#FFD3D3D3", "#FFFFC600", 0));
        assertEquals("#ffffc600", ColorUtils.blendColors("#FFD3D3D3", "#FFFFC600", 1));
        // Alpha goes halfway from 0x00 to 0xff: 127.5 is rounded down to 0x7f. The output is lower
        // case.
        assertEquals("#7f000000", ColorUtils.blendColors("#00000000", "#FF000000", 0.5f));
        // Red goes halfway from 0x00 to 0x0a, which gives exactly 0x05.
        assertEquals("#ff05ff00", ColorUtils.blendColors("#FF00FF00", "#FF0AFF00", 0.5f));
    }
}
