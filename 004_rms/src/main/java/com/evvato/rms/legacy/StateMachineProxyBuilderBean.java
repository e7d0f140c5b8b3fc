package com.evvato.rms.legacy;

import org.apache.mina.statemachine.StateMachineProxyBuilder;
import org.apache.mina.statemachine.context.StateContextLookup;

/**
 * Builds proxy objects for a state machine using a state context lookup object.
 */
public class StateMachineProxyBuilderBean extends StateMachineProxyBuilder
{
  /**
   * Create a new instance of a StateMachineProxyBuilder.
   * 
   * @param stateContextLookup A state context lookup object.
   */
  public StateMachineProxyBuilderBean(StateContextLookup stateContextLookup)
  {
    super();
    // Set here so every proxy built from this bean uses the given context lookup.
    setStateContextLookup(stateContextLookup);
  }
}
