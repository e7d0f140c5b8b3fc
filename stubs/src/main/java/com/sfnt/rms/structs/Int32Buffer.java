package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's 32-bit output buffer. */
public class Int32Buffer {
}
