package com.evvato.rms.dto.controlmacro;

import java.io.Serializable;
import java.util.List;

/**
 * A wrapper class for marshalling to/from xml
 *
 */
public class ControlMacroSchedulesDto implements Serializable
{
  /**
   * The list is null until setControlMacroSchedules is called. Nothing in this class creates or
   * copies it.
   */
  private static final long serialVersionUID = 583464610987946047L;
  
  /** List of schedule objects **/
  private List<ControlMacroScheduleDto> controlMacroSchedules;
  
  /**
   * @return the controlMacroSchedules
   */
  public List<ControlMacroScheduleDto> getControlMacroSchedules()
  {
    return controlMacroSchedules;
  }

  /**
   * @param controlMacroSchedules the controlMacroSchedules to set
   */
  public void setControlMacroSchedules(List<ControlMacroScheduleDto> controlMacroSchedules)
  {
    this.controlMacroSchedules = controlMacroSchedules;
  }
}
