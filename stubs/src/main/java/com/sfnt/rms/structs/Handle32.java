package com.sfnt.rms.structs;

/** Stand-in for the licence SDK's licence handle; the refusing stand-in never grants one. */
public class Handle32 {
}
