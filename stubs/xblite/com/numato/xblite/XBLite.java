package com.numato.xblite;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the memory-access library that the memory demos use to read and write a
 * board's DDR and block RAM (the real library and board are not available here).
 *
 * Each board's memory is kept per serial number in a static sparse map of 4 KB pages, so what
 * one view writes another reads back. Addresses are unsigned 32-bit; unwritten memory reads 0.
 *
 * Ping() answers whether the memory-demo design is loaded on the board. While the system
 * property or environment variable XBLITE_DESIGN_LOADED is "false", each board starts without
 * it, which lets a user see the memory demo's auto-configure path: once the program has closed
 * the connection after a failed Ping (as it does before it programs the board), the board counts
 * as reconfigured and Ping answers true from then on.
 */
public class XBLite {
    private static final int PAGE = 4096;
    private static final Map<String, Map<Long, byte[]>> MEMORY = new HashMap<>();
    private static final Set<String> RECONFIGURED = new HashSet<>();

    private final XBLiteBoardInfo boardInfo;
    private boolean pingFailed;

    public XBLite(XBLiteBoardInfo boardInfo) {
        this.boardInfo = boardInfo;
    }

    public void XBLiteOpen() {
    }

    public void XBLiteClose() {
        if (pingFailed) {
            synchronized (RECONFIGURED) {
                RECONFIGURED.add(boardInfo.serial);
            }
        }
    }

    public boolean Ping() {
        String loaded = System.getProperty("XBLITE_DESIGN_LOADED", System.getenv("XBLITE_DESIGN_LOADED"));
        synchronized (RECONFIGURED) {
            pingFailed = "false".equalsIgnoreCase(loaded) && !RECONFIGURED.contains(boardInfo.serial);
        }
        return !pingFailed;
    }

    public byte[] Read(int address, int length) {
        byte[] data = new byte[length];
        synchronized (MEMORY) {
            Map<Long, byte[]> pages = MEMORY.computeIfAbsent(boardInfo.serial, k -> new HashMap<>());
            for (int i = 0; i < length; i++) {
                long at = (Integer.toUnsignedLong(address) + i) & 0xFFFFFFFFL;
                byte[] page = pages.get(at / PAGE);
                data[i] = page == null ? 0 : page[(int) (at % PAGE)];
            }
        }
        return data;
    }

    public void Write(int address, byte[] data) {
        synchronized (MEMORY) {
            Map<Long, byte[]> pages = MEMORY.computeIfAbsent(boardInfo.serial, k -> new HashMap<>());
            for (int i = 0; i < data.length; i++) {
                long at = (Integer.toUnsignedLong(address) + i) & 0xFFFFFFFFL;
                pages.computeIfAbsent(at / PAGE, k -> new byte[PAGE])[(int) (at % PAGE)] = data[i];
            }
        }
    }
}
