/*
 * Converts an asset control method argument enumeration to and from the NetLinx
 * ASSET.METHOD.ARGUMENT.ENUMERATION command. getNetLinxSendString builds the command text from the
 * list that getNetLinxParameters produces. parseNetLinxParameters fills an existing object from a
 * received parameter list.
 */
package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsAssetControlMethodArgumentEnumeration;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;

import java.util.ArrayList;
import java.util.List;

public class RmsAssetControlMethodArgumentEnumerationSendStringUtil {

    public final static String NETLINX_COMMAND_NAME = "ASSET.METHOD.ARGUMENT.ENUMERATION";

    public static String getNetLinxSendString(
            RmsAssetControlMethodArgumentEnumeration rmsAssetControlMethodArgumentEnumeration) {
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsAssetControlMethodArgumentEnumeration));
        return ssb.toString();
    }

    public static List getNetLinxParameters(
            RmsAssetControlMethodArgumentEnumeration rmsAssetControlMethodArgumentEnumeration) {
        // The order is ordinal, then value, so ordinal 3 with value "Low" gives ["3", "Low"].
        List parameters = new ArrayList();
        parameters.add(Integer.toString(rmsAssetControlMethodArgumentEnumeration.getOrdinal()));
        parameters.add(rmsAssetControlMethodArgumentEnumeration.getValue());
        return parameters;
    }

    public static void parseNetLinxParameters(
            RmsAssetControlMethodArgumentEnumeration rmsAssetControlMethodArgumentEnumeration, List parameters)
            throws RmsIncorrectNumberOfArgumentsException {
        // Exactly two parameters are accepted. Index 0 is read as the value and index 1 is parsed
        // as the ordinal, so a non-numeric second entry throws NumberFormatException.
        if (parameters.size() != 2) {
            throw new RmsIncorrectNumberOfArgumentsException("Must have 2 command arguments");
        }
        rmsAssetControlMethodArgumentEnumeration.setValue(parameters.get(0).toString());
        rmsAssetControlMethodArgumentEnumeration.setOrdinal(Integer.parseInt(parameters.get(1).toString()));
    }
}
