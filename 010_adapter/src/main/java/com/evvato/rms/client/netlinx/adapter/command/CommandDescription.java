/*
 * Describes one command for help output: its key, an ordered parameter list and the DPS string of
 * the device it is sent to. Descriptions are built either through the constructors or through the
 * Creator builder, then given a DPS by setDPS before being formatted into one help line.
 */
package com.evvato.rms.client.netlinx.adapter.command;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * CommandDescription defines a RMS-command. (for instance in order to construct the ?HELP command)
 */
public class CommandDescription {
  private String key;
  private List parameters;
  /**
   * Left null by every constructor; it must be set through setDPS before the one-argument
   * formatter runs, or the line prints null.
   */
  private String DPS;
  
  public CommandDescription() {
    parameters = new ArrayList();
  }

  public CommandDescription(String key) {
    parameters = new ArrayList();
    this.key = key;
  }

  private CommandDescription(Creator creator) {
    this.key = creator.key;
    // The builder's list is shared, not copied, so parameters added to the Creator after create()
    // also show up here.
    this.parameters = creator.parameters;
  }

  /**
   * Identical to the one-argument version except that the DPS comes from the argument instead of
   * the field.
   */
  public String getFormattedDescription(String DPS, int maxKeyLength) {
    StringBuffer sb = new StringBuffer();
    sb.append(padRight(key, maxKeyLength));
    sb.append(" - SEND_COMMAND "+ DPS +", '" + key);
    Iterator it = parameters.iterator();
    if (it.hasNext())
      sb.append("-");
    while (it.hasNext()) {
      sb.append(((CommandParameter)it.next()).getFormattedParameter());
      if (it.hasNext())
        sb.append(",");
    }
    sb.append("'");
    return sb.toString();
  }

  public String getFormattedDescription(int maxKeyLength) {
    StringBuffer sb = new StringBuffer();
    sb.append(padRight(key, maxKeyLength));
    // With DPS 33001:1:0 and key CLIENT.CONNECT the line reads CLIENT.CONNECT - SEND_COMMAND
    // 33001:1:0, 'CLIENT.CONNECT'.
    sb.append(" - SEND_COMMAND "+ DPS +", '" + key);
    Iterator it = parameters.iterator();
    // A dash separates key and parameters only when at least one parameter exists, and the
    // parameters are joined by commas.
    if (it.hasNext())
      sb.append("-");
    while (it.hasNext()) {
      sb.append(((CommandParameter)it.next()).getFormattedParameter());
      if (it.hasNext())
        sb.append(",");
    }
    sb.append("'");
    return sb.toString();
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public List getParameters() {                 
    return parameters;
  }
  
  public void setParameters(List parameters) {
    this.parameters = parameters;
  }

  public void addParameter(CommandParameter commandParameter) {
    this.parameters.add(commandParameter);
  }

  
  public static class Creator {
    private String key;
    private List parameters;

    public Creator(String key) {
      this.key = key;
      this.parameters = new ArrayList();
    }

    public Creator addParameter(CommandParameter commandParameter) {
      this.parameters.add(commandParameter);
      return this;
    }

    public CommandDescription create() {
      return new CommandDescription(this);
    }
  }

  /**
   * Appends spaces until s reaches n characters; a longer s is returned unchanged, never
   * truncated.
   */
  private String padRight(String s, int n) { 
    int l = s.length();
    StringBuffer sb = new StringBuffer();
    sb.append(s);

    int difference = n - l;
    while (difference > 0) {
      sb.append(" ");
      difference --;
    }
    return sb.toString(); 
  } 

  public void setDPS(String DPS) {
    this.DPS = DPS;
  }
  
}
