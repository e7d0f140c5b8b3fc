package com.evvato.netlinx.devicedescriptor.engine.util;

/**
 * Stand-in for the controller's device-descriptor engine, which cannot be had here. The engine that CommandParser reads device commands with; this stand-in matches command
 * headers as plain text, so it holds nothing.
 */
public class DescriptorScriptEngine {
}
