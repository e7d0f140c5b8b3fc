/*
 * Converts asset control method arguments to and from NetLinx ASSET.METHOD.ARGUMENT commands.
 * getNetLinxSendString passes the command name and the list from getNetLinxParameters to
 * SendStringBuilder. Each parse method checks the parameter count, sets the ordinal and name from
 * the first two positions, and copies later positions only when ListUtil accepts them. The typed
 * variants then set a fixed data type. Parsing changes the argument object passed in and creates
 * no new one.
 */
package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsAssetControlMethodArgument;
import com.evvato.rms.client.model.RmsAssetControlMethodArgumentEnumerations;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.ListUtil;
import com.evvato.rms.client.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RmsAssetControlMethodArgumentSendStringUtil {

    public final static String NETLINX_COMMAND_NAME = "ASSET.METHOD.ARGUMENT";

    public static String getNetLinxSendString(RmsAssetControlMethodArgument rmsAssetControlMethodArgument) {
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsAssetControlMethodArgument));
        return ssb.toString();
    }

    /**
     * Builds the outgoing list in the order ordinal, name, description, default value. The ordinal
     * becomes decimal text, so 2 gives "2"; the other values are added as their getters return
     * them.
     */
    public static List getNetLinxParameters(RmsAssetControlMethodArgument rmsAssetControlMethodArgument) {
        List parameters = new ArrayList();
        parameters.add(Integer.toString(rmsAssetControlMethodArgument.getOrdinal()));
        parameters.add(rmsAssetControlMethodArgument.getName());
        parameters.add(rmsAssetControlMethodArgument.getDescription());
        parameters.add(rmsAssetControlMethodArgument.getDefaultValue());

        return parameters;
    }

    /**
     * General parser that accepts 2 to 9 parameters. The positions are 0 ordinal, 1 name, 2
     * description, 3 data type, 4 default value, 5 min, 6 max, 7 step, and 8 a pipe-separated list
     * of enumeration values.
     */
    public static void parseNetLinxParameters(RmsAssetControlMethodArgument rmsAssetControlMethodArgument,
            List parameters) throws RmsIncorrectNumberOfArgumentsException {
        if (parameters.size() < 2 || parameters.size() > 9) {
            throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 and 9 command arguments");
        }
        // Ordinal and name are required. A non-numeric ordinal throws NumberFormatException before
        // any field is set.
        rmsAssetControlMethodArgument.setOrdinal(Integer.parseInt(parameters.get(0).toString()));
        rmsAssetControlMethodArgument.setName(parameters.get(1).toString());
        // Each optional field is set only when ListUtil.isNotNullorEmptyString accepts that
        // position; otherwise the field keeps whatever the argument already held.
        if (ListUtil.isNotNullorEmptyString(parameters, 2)) {
            rmsAssetControlMethodArgument.setDescription(parameters.get(2).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 3)) {
            rmsAssetControlMethodArgument.setDataType(parameters.get(3).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 4)) {
            rmsAssetControlMethodArgument.setDefaultValue(parameters.get(4).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 5)) {
            // Min, max and step must be whole numbers: "10" is stored as 10, while "1.5" throws
            // NumberFormatException.
            rmsAssetControlMethodArgument.setMin(new Integer(parameters.get(5).toString()));
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 6)) {
            rmsAssetControlMethodArgument.setMax(new Integer(parameters.get(6).toString()));
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 7)) {
            rmsAssetControlMethodArgument.setStep(new Integer(parameters.get(7).toString()));
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 8)) {
            // The text at position 8 is split by StringUtil on the pipe character, and the
            // resulting array builds a new enumerations object that replaces any the argument
            // held.
            String[] enumerationValues = StringUtil.split(parameters.get(8).toString(), "|");
            rmsAssetControlMethodArgument.setEnumerations(new RmsAssetControlMethodArgumentEnumerations(
                    enumerationValues));
        }
    }

    /**
     * String variant accepting 2 to 4 parameters in the order ordinal, name, description, default
     * value. The default value is copied as text.
     */
    public static void parseNetLinxParametersForString(RmsAssetControlMethodArgument rmsAssetControlMethodArgument,
            List parameters) throws RmsIncorrectNumberOfArgumentsException {
        if (parameters.size() < 2 || parameters.size() > 4) {
            throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 and 4 command arguments");
        }
        rmsAssetControlMethodArgument.setOrdinal(Integer.parseInt(parameters.get(0).toString()));
        rmsAssetControlMethodArgument.setName(parameters.get(1).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 2)) {
            rmsAssetControlMethodArgument.setDescription(parameters.get(2).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 3)) {
            rmsAssetControlMethodArgument.setDefaultValue(parameters.get(3).toString());
        }
        // The data type is set after the optional fields and does not depend on the input, so it
        // is always STRING after a successful parse.
        rmsAssetControlMethodArgument.setDataType("STRING");
    }

    /**
     * Boolean variant with the same 2 to 4 parameter layout as the string variant. The default
     * value is stored as "1" or "0".
     */
    public static void parseNetLinxParametersForBoolean(RmsAssetControlMethodArgument rmsAssetControlMethodArgument,
            List parameters) throws RmsIncorrectNumberOfArgumentsException {
        if (parameters.size() < 2 || parameters.size() > 4) {
            throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 and 4 command arguments");
        }
        rmsAssetControlMethodArgument.setOrdinal(Integer.parseInt(parameters.get(0).toString()));
        rmsAssetControlMethodArgument.setName(parameters.get(1).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 2)) {
            rmsAssetControlMethodArgument.setDescription(parameters.get(2).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 3)) {
            // The Boolean(String) constructor is true only for "true" in any letter case. So
            // "TRUE" stores "1", while "yes" or "1" store "0".
            Boolean defaultValue = new Boolean(parameters.get(3).toString());
            if (defaultValue.booleanValue()) {
                rmsAssetControlMethodArgument.setDefaultValue("1");
            }
            else {
                rmsAssetControlMethodArgument.setDefaultValue("0");
            }
        }
        rmsAssetControlMethodArgument.setDataType("BOOLEAN");
    }

    /**
     * Number variant accepting 2 to 7 parameters: ordinal, name, description, default value, min,
     * max and step. It always ends with data type NUMBER.
     */
    public static void parseNetLinxParametersForNumber(RmsAssetControlMethodArgument rmsAssetControlMethodArgument,
            List parameters) throws RmsIncorrectNumberOfArgumentsException {
        if (parameters.size() < 2 || parameters.size() > 7) {
            throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 and 7 command arguments");
        }
        rmsAssetControlMethodArgument.setOrdinal(Integer.parseInt(parameters.get(0).toString()));
        rmsAssetControlMethodArgument.setName(parameters.get(1).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 2)) {
            rmsAssetControlMethodArgument.setDescription(parameters.get(2).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 3)) {
            // The default value passes through Integer, which normalizes it: "007" is stored as
            // "7", and "1.5" throws NumberFormatException.
            Integer i = new Integer(parameters.get(3).toString());
            rmsAssetControlMethodArgument.setDefaultValue(i.toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 4)) {
            rmsAssetControlMethodArgument.setMin(new Integer(parameters.get(4).toString()));
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 5)) {
            rmsAssetControlMethodArgument.setMax(new Integer(parameters.get(5).toString()));
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 6)) {
            rmsAssetControlMethodArgument.setStep(new Integer(parameters.get(6).toString()));
        }
        rmsAssetControlMethodArgument.setDataType("NUMBER");
    }

    /**
     * Decimal variant with the same seven positions as the number variant, but the default value
     * is parsed as a double.
     */
    public static void parseNetLinxParametersForDecimal(RmsAssetControlMethodArgument rmsAssetControlMethodArgument,
            List parameters) throws RmsIncorrectNumberOfArgumentsException {
        if (parameters.size() < 2 || parameters.size() > 7) {
            throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 and 7 command arguments");
        }
        rmsAssetControlMethodArgument.setOrdinal(Integer.parseInt(parameters.get(0).toString()));
        rmsAssetControlMethodArgument.setName(parameters.get(1).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 2)) {
            rmsAssetControlMethodArgument.setDescription(parameters.get(2).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 3)) {
            // Passing the value through Double normalizes the text: "2" is stored as "2.0" and
            // "1.50" as "1.5".
            Double d = new Double(parameters.get(3).toString());
            rmsAssetControlMethodArgument.setDefaultValue(d.toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 4)) {
            // Min, max and step are parsed with Integer, as in the number variant, so a value such
            // as "0.5" throws NumberFormatException.
            rmsAssetControlMethodArgument.setMin(new Integer(parameters.get(4).toString()));
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 5)) {
            rmsAssetControlMethodArgument.setMax(new Integer(parameters.get(5).toString()));
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 6)) {
            rmsAssetControlMethodArgument.setStep(new Integer(parameters.get(6).toString()));
        }
        rmsAssetControlMethodArgument.setDataType("DECIMAL");
    }

    /**
     * Level variant requiring at least 2 parameters, with no upper limit. Positions 0 to 6 are
     * read as in the number variant, except that the default value is stored as given. Any
     * position past 6 is ignored.
     */
    public static void parseNetLinxParametersForLevel(RmsAssetControlMethodArgument rmsAssetControlMethodArgument,
            List parameters) throws RmsIncorrectNumberOfArgumentsException {
        if (parameters.size() < 2) {
            throw new RmsIncorrectNumberOfArgumentsException("Must have 2 or more command arguments");
        }
        rmsAssetControlMethodArgument.setOrdinal(Integer.parseInt(parameters.get(0).toString()));
        rmsAssetControlMethodArgument.setName(parameters.get(1).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 2)) {
            rmsAssetControlMethodArgument.setDescription(parameters.get(2).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 3)) {
            rmsAssetControlMethodArgument.setDefaultValue(parameters.get(3).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 4)) {
            rmsAssetControlMethodArgument.setMin(new Integer(parameters.get(4).toString()));
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 5)) {
            rmsAssetControlMethodArgument.setMax(new Integer(parameters.get(5).toString()));
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 6)) {
            rmsAssetControlMethodArgument.setStep(new Integer(parameters.get(6).toString()));
        }
        rmsAssetControlMethodArgument.setDataType("LEVEL");
    }

    /**
     * Enumeration variant accepting 2 to 5 parameters: ordinal, name, description, default value,
     * and at position 4 a pipe-separated list of values.
     */
    public static void parseNetLinxParametersForEnum(RmsAssetControlMethodArgument rmsAssetControlMethodArgument,
            List parameters) throws RmsIncorrectNumberOfArgumentsException {
        if (parameters.size() < 2 || parameters.size() > 5) {
            throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 and 5 command arguments");
        }
        rmsAssetControlMethodArgument.setOrdinal(Integer.parseInt(parameters.get(0).toString()));
        rmsAssetControlMethodArgument.setName(parameters.get(1).toString());
        if (ListUtil.isNotNullorEmptyString(parameters, 2)) {
            rmsAssetControlMethodArgument.setDescription(parameters.get(2).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 3)) {
            rmsAssetControlMethodArgument.setDefaultValue(parameters.get(3).toString());
        }
        if (ListUtil.isNotNullorEmptyString(parameters, 4)) {
            // StringUtil splits the text on the pipe character, and the pieces build a new
            // enumerations object that replaces any the argument held.
            String[] enumerationValues = StringUtil.split(parameters.get(4).toString(), "|");
            rmsAssetControlMethodArgument.setEnumerations(new RmsAssetControlMethodArgumentEnumerations(
                    enumerationValues));
        }
        rmsAssetControlMethodArgument.setDataType("ENUMERATION");
    }
}
