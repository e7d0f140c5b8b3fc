/*
 * Translates a numeric action code into a string key of the form "Interface.Action" through one
 * static lookup, with no state kept between calls. Known codes fall into three ranges: 1001–1047
 * give IControlSystem keys, 1061–1065 give ILight keys and 1131–1138 give IVCR keys. Every other
 * code builds its key from the supplied label instead.
 */
package com.evvato.rms.model.controlmacro;

public class ControlMethodKeyFromConnectlinxAction {

  /**
   * returns the CM Key based on the Connectlinxcode and label; unknown codes map to
   * "IControlSystem." followed by the label with spaces replaced by underscores
   */
  public static final String lookupActionKey(long actionID, String name) {
    // The prefix survives only on the default path, because each matched case replaces the whole
    // key. Fixed keys such as "IControlSystem.SelectLaser Disc" therefore keep their spaces and
    // hyphens, unlike keys built from a label.
    String key = "IControlSystem.";
    // The cast keeps only the low 32 bits of the long, so 4294968297 (2^32 + 1001) also lands on
    // case 1001 and yields "IControlSystem.PowerOn".
    switch ((int) actionID) {
      case 1001:
        key = "IControlSystem.PowerOn";
        break;
      case 1002:
        key = "IControlSystem.PowerOff";
        break;
      case 1011:
        key = "IControlSystem.SelectVHS";
        break;
      case 1012:
        key = "IControlSystem.SelectHi-8";
        break;
      case 1013:
        key = "IControlSystem.SelectUmatic";
        break;
      case 1014:
        key = "IControlSystem.SelectDVD";
        break;
      case 1015:
        key = "IControlSystem.SelectLaser Disc";
        break;
      case 1016:
        key = "IControlSystem.SelectTV-DSS-Cable";
        break;
      case 1017:
        key = "IControlSystem.SelectVideoConference";
        break;
      case 1018:
        key = "IControlSystem.SelectDocumentCamera";
        break;
      case 1019:
        key = "IControlSystem.SelectRoomCamera";
        break;
      case 1020:
        key = "IControlSystem.SelectWhiteboard";
        break;
      case 1021:
        key = "IControlSystem.SelectRackComputer";
        break;
      case 1022:
        key = "IControlSystem.SelectAuxPCInput";
        break;
      case 1023:
        key = "IControlSystem.SelectAuxVidInput";
        break;
      case 1024:
        key = "IControlSystem.SelectSlide";
        break;
      case 1025:
        key = "IControlSystem.SelectDigitalMediaPlayer";
        break;
      case 1041:
        key = "IControlSystem.SelectMusic";
        break;
      case 1042:
        key = "IControlSystem.SelectCDPlayer";
        break;
      case 1043:
        key = "IControlSystem.SelectCassette";
        break;
      case 1044:
        key = "IControlSystem.SelectDAT";
        break;
      case 1045:
        key = "IControlSystem.SelectMinidisc";
        break;
      case 1046:
        key = "IControlSystem.SelectAuxAudioInput";
        break;
      case 1047:
        key = "IControlSystem.SelectDigitalAudioPlayer";
        break;
      case 1061:
        key = "ILight.LightsAllOff";
        break;
      case 1062:
        key = "ILight.LightsAllOn";
        break;
      case 1063:
        key = "ILight.LightsMeetingMode";
        break;
      case 1064:
        key = "ILight.LightsPresentationMode";
        break;
      case 1065:
        key = "ILight.LightsConferenceMode";
        break;
      case 1131:
        key = "IVCR.Play";
        break;
      case 1132:
        key = "IVCR.Stop";
        break;
      case 1133:
        key = "IVCR.Pause";
        break;
      case 1134:
        key = "IVCR.FastForward";
        break;
      case 1135:
        key = "IVCR.Rewind";
        break;
      case 1136:
        key = "IVCR.SearchFwd";
        break;
      case 1137:
        key = "IVCR.SearchRev";
        break;
      case 1138:
        key = "IVCR.Record";
        break;
      default:
        // The label is read only on this path, so a null name throws NullPointerException only for
        // unmatched codes. For example, code 9999 with "Screen Up" gives
        // "IControlSystem.Screen_Up".
        key += name.replace(' ', '_');
    }
    return key;
  }
}
