package com.numato.xblite;

/**
 * Stand-in for the memory-access library's board descriptor (the real library is not
 * available here). It holds the name the user gave the board and its serial number.
 */
public class XBLiteBoardInfo {
    final String name;
    final String serial;

    public XBLiteBoardInfo(String name, String serial) {
        this.name = name;
        this.serial = serial;
    }
}
