/*
 * Converts an asset control method to and from the NetLinx ASSET.METHOD command.
 * getNetLinxParameters lists the key, name and description, and getNetLinxSendString joins that
 * list with the command name through SendStringBuilder. parseNetLinxParameters reads the same
 * order back into an existing method object.
 */
package com.evvato.rms.client.netlinx.adapter.sendstring;

import com.evvato.rms.client.exception.RmsIncorrectNumberOfArgumentsException;
import com.evvato.rms.client.model.RmsAssetControlMethod;
import com.evvato.rms.client.netlinx.adapter.util.SendStringBuilder;
import com.evvato.rms.client.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class RmsAssetControlMethodSendStringUtil {

    public final static String NETLINX_COMMAND_NAME = "ASSET.METHOD";

    public static String getNetLinxSendString(RmsAssetControlMethod rmsAssetControlMethod) {
        SendStringBuilder ssb = new SendStringBuilder(NETLINX_COMMAND_NAME);
        ssb.setIncludeHeaderDelimiter(true);
        ssb.addParameters(getNetLinxParameters(rmsAssetControlMethod));
        return ssb.toString();
    }

    public static List getNetLinxParameters(RmsAssetControlMethod rmsAssetControlMethod) {
        List parameters = new ArrayList();
        parameters.add(rmsAssetControlMethod.getKey());
        parameters.add(rmsAssetControlMethod.getName());
        parameters.add(rmsAssetControlMethod.getDescription());
        return parameters;
    }

    public static void parseNetLinxParameters(RmsAssetControlMethod rmsAssetControlMethod, List parameters)
            throws RmsIncorrectNumberOfArgumentsException {
        // Two or three parameters are accepted, so a received command may leave out the
        // description. Key and name are required and are copied as text.
        if (parameters.size() < 2 || parameters.size() > 3) {
            throw new RmsIncorrectNumberOfArgumentsException("Must have between 2 and 3 command arguments");
        }
        rmsAssetControlMethod.setKey(parameters.get(0).toString());
        rmsAssetControlMethod.setName(parameters.get(1).toString());
        // The description is set only when ListUtil.isNotNullorEmptyString accepts position 2, so
        // an empty third entry keeps the current description.
        if (ListUtil.isNotNullorEmptyString(parameters, 2)) {
            rmsAssetControlMethod.setDescription(parameters.get(2).toString());
        }
    }
}
