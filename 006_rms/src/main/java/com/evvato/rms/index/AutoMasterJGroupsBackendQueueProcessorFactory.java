/*
 * Declares an empty class with no fields or methods.
 */
package com.evvato.rms.index;

public class AutoMasterJGroupsBackendQueueProcessorFactory
{
}
