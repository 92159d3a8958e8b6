// Stand-in for PowerMenu's MenuAnimation: the value the code passes. The stand-in menu uses the platform's
// drop-down animation for it.
package com.skydoves.powermenu;

public enum MenuAnimation {
    ELASTIC_TOP_RIGHT
}
