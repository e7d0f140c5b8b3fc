package com.evvato.rms.client.netlinx.adapter.command;

/*
 * CommandParameter names one parameter of a RMS-command in the ?HELP listing: a required parameter
 * is shown by its name, an optional one in brackets (for instance "message-body, [location-id]").
 */
public class CommandParameter {
  private String name;
  private boolean required;

  public CommandParameter(String name, boolean required) {
    this.name = name;
    this.required = required;
  }

  public String getFormattedParameter() {
    return required ? name : "[" + name + "]";
  }
}
